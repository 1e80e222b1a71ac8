// Stand-in for the Play Billing client's BillingClient (not served). There is no Play Store here:
// a product is described by its id alone, a purchase flow opens the store's purchase screen and
// ends unpaid, and nothing is owned unless a test adds it.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {

    /** Product ids the user owns; empty unless a test adds one. */
    public static final Set<String> ownedProducts = new HashSet<>();

    private final PurchasesUpdatedListener listener;

    /** newBuilder(context).setListener(listener).build(). */
    public BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** The owned one-time products. */
    public Set<String> queryPurchases() {
        return ownedProducts;
    }

    /** querySkuDetails: a plain detail for each product id asked. */
    public List<SkuDetails> querySkuDetails(List<String> productIds) {
        List<SkuDetails> details = new ArrayList<>();
        for (String productId : productIds) {
            details.add(new SkuDetails(productId));
        }
        return details;
    }

    /**
     * launchBillingFlow(activity, params): opens the purchase screen for the product; nothing is
     * paid there, so the flow then ends with USER_CANCELED (1) and no purchase.
     */
    public BillingResult a(Activity activity, l3.c_2 params) {
        activity.startActivity(new Intent("com.android.vending.billing.PURCHASE")
                .putExtra("productId", params.skuDetailsList.get(0).productId));
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onPurchasesUpdated(new BillingResult(1), null));
        return new BillingResult(0);
    }
}
