package com.briteren.android.cards.billing;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's view of Play Billing: for each known product, whether it is owned and, once the store
 * has described it, its details.
 */
public class BillingDataSource {

    public static volatile BillingDataSource instance;

    public enum ProductState {
        UNPURCHASED,
        PURCHASED
    }

    public final BillingClient billingClient;

    public final Map<String, MutableLiveData<ProductState>> productStateMap = new HashMap<>();
    public final Map<String, MutableLiveData<SkuDetails>> productDetailsMap = new HashMap<>();

    public final MutableLiveData<Boolean> billingFlowInProgress = new MutableLiveData<>(false);

    /**
     * Only one-time products are sold, so the subscription and auto-consume lists may be null.
     */
    public BillingDataSource(Application application, String[] knownInappProducts,
            String[] knownSubscriptions, String[] autoConsumeProducts) {
        billingClient = new BillingClient(application);
        for (String productId : knownInappProducts) {
            productStateMap.put(productId, new MutableLiveData<>(ProductState.UNPURCHASED));
            productDetailsMap.put(productId, new MutableLiveData<>());
        }
        refreshPurchases();
    }

    /**
     * Marks each known product as owned or not from the purchases the billing client reports.
     */
    public void refreshPurchases() {
        for (Map.Entry<String, MutableLiveData<ProductState>> entry : productStateMap.entrySet()) {
            boolean owned = billingClient.queryPurchases().contains(entry.getKey());
            entry.getValue().setValue(owned ? ProductState.PURCHASED : ProductState.UNPURCHASED);
        }
    }
}
