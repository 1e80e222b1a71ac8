// Stand-in for the Play Billing client's SkuDetails (not served): a product as the store
// describes it. Without the store a product is described by its id alone.
package com.android.billingclient.api;

public class SkuDetails {

    public final String productId;

    public SkuDetails(String productId) {
        this.productId = productId;
    }
}
