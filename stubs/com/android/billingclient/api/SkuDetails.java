// Stand-in for the Play Billing client's SkuDetails (not served): a product as the store
// describes it. Without the store no product is ever described.
package com.android.billingclient.api;

public class SkuDetails {
}
