// Stand-in for the Play Billing client's PurchasesUpdatedListener (not served): told how a
// purchase flow ended.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    /** The result and the purchases made (null when none). */
    void onPurchasesUpdated(BillingResult result, List<String> purchases);
}
