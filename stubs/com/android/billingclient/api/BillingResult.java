// Stand-in for the Play Billing client's BillingResult (not served).
package com.android.billingclient.api;

public class BillingResult {

    /** The response code: 0 OK, 1 USER_CANCELED. */
    public final int a;

    public BillingResult(int responseCode) {
        this.a = responseCode;
    }
}
