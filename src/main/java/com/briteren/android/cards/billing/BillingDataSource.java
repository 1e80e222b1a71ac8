package com.briteren.android.cards.billing;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's view of Play Billing: for each known product, whether it is owned and, once the store
 * has described it, its details. Purchases are read again when an activity that observes this
 * source resumes and when a purchase flow ends.
 */
public class BillingDataSource implements LifecycleEventObserver, PurchasesUpdatedListener {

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
        billingClient = new BillingClient(application, this);
        for (String productId : knownInappProducts) {
            productStateMap.put(productId, new MutableLiveData<>(ProductState.UNPURCHASED));
            productDetailsMap.put(productId, new MutableLiveData<>());
        }
        for (SkuDetails details : billingClient.querySkuDetails(Arrays.asList(knownInappProducts))) {
            productDetailsMap.get(details.productId).setValue(details);
        }
        refreshPurchases();
    }

    /**
     * Marks each known product as owned or not from the purchases the billing client reports.
     */
    public void refreshPurchases() {
        for (Map.Entry<String, MutableLiveData<ProductState>> entry : productStateMap.entrySet()) {
            boolean owned = billingClient.queryPurchases().contains(entry.getKey());
            ProductState state = owned ? ProductState.PURCHASED : ProductState.UNPURCHASED;
            // Observers hear of a change only.
            if (entry.getValue().getValue() != state) {
                entry.getValue().setValue(state);
            }
        }
    }

    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            refreshPurchases();
        }
    }

    /**
     * A purchase flow ended, paid or not: the flow is over and the owned products are read again.
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<String> purchases) {
        // Posted like the flag raised at the flow's start, so that one cannot land after this.
        billingFlowInProgress.postValue(false);
        refreshPurchases();
    }
}
