/*
 * Mutable holder pairing a numeric response code with a debug message.
 */
package app.billing;

public final class BillingResult {
    public int responseCode;
    public String debugMessage;
}
