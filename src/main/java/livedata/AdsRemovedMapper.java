/*
 * Maps a billing product state to whether ads are removed; one shared instance serves every
 * caller.
 */
package livedata;

import androidx.arch.core.util.Function;

import com.briteren.android.cards.billing.BillingDataSource;

/**
 * Ads are removed once the remove-ads product is purchased.
 */
public final class AdsRemovedMapper implements Function<BillingDataSource.ProductState, Boolean> {

    public static final AdsRemovedMapper INSTANCE = new AdsRemovedMapper();

    @Override
    public Boolean apply(BillingDataSource.ProductState state) {
        // Any other state, and null, gives false.
        return state == BillingDataSource.ProductState.PURCHASED;
    }
}
