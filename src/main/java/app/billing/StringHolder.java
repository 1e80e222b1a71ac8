/*
 * Mutable box holding one string, null until it is assigned.
 */
package app.billing;

public final class StringHolder {
    public String value;
}
