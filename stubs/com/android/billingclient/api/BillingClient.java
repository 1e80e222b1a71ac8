// Stand-in for the Play Billing client's BillingClient (not served). There is no Play Store here:
// nothing is owned and no purchase flow can start. Only a test may add owned products.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class BillingClient {

    /** Product ids the user owns; empty unless a test adds one. */
    public static final Set<String> ownedProducts = new HashSet<>();

    public BillingClient(Context context) {
    }

    /** The owned one-time products. */
    public Set<String> queryPurchases() {
        return ownedProducts;
    }

    /** launchBillingFlow(activity, params): billing is unavailable. */
    public BillingResult a(Activity activity, l3.c_2 params) {
        return new BillingResult(3);
    }
}
