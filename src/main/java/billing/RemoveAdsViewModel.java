/*
 * Exposes whether ads are removed, and starts the purchase for the single "remove_ads" product.
 * Both go through one BillingDataSource instance that all view models share. The constructor
 * creates that instance if needed and maps its product state into adsRemoved. purchaseRemoveAds
 * then reads the product details the data source has already loaded.
 */
package billing;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.android.billingclient.api.SkuDetails;
import com.briteren.android.cards.billing.BillingDataSource;

import java.util.ArrayList;

import app.ui2.GameApplication;

import livedata.AdsRemovedMapper;

public class RemoveAdsViewModel {

    public BillingDataSource billingSource;

    public LiveData<Boolean> adsRemoved;

    public RemoveAdsViewModel(Application application) {
        String[] productIds = new String[]{"remove_ads"};
        // Double-checked creation: only the first constructor call builds the data source, and
        // every later call reuses the stored instance.
        if (BillingDataSource.instance == null) {
            synchronized (BillingDataSource.class) {
                if (BillingDataSource.instance == null) {
                    BillingDataSource.instance = new BillingDataSource(application, productIds, null, null);
                }
            }
        }
        billingSource = BillingDataSource.instance;
        LiveData source = billingSource.productStateMap.get("remove_ads");
        // maps the product's live data onto a mediator that holds whether the ads are removed
        adsRemoved = Transformations.map(source, AdsRemovedMapper.INSTANCE);
    }

    public boolean isPurchased() {
        Object lock = u4.e_2.c;
        // Returns true only when the call's result is 0.
        return u4.e_2.d.f(GameApplication.getAppContext()) == 0;
    }


    public void purchaseRemoveAds(Activity activity) {
        SkuDetails details = (SkuDetails) ((LiveData<SkuDetails>) billingSource.productDetailsMap.get("remove_ads")).getValue();
        // Does nothing until the product details have loaded, so a tap before the details arrive
        // is ignored.
        if (details != null) {
            l3.c_2.a_2 builder = new l3.c_2.a_2();
            ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
            skuDetailsList.add(details);
            builder.c = skuDetailsList;
            // The in-progress flag is posted only when the launch call's result code is 0; any
            // other code leaves the flag unchanged.
            if (billingSource.billingClient.a(activity, builder.a()).a == 0)
                billingSource.billingFlowInProgress.postValue(Boolean.TRUE);
        }
    }


}
