/*
 * List preference for the ad choice. It hides the purchase entry for removing ads until that
 * purchase has been made, and turns picking that entry into a purchase instead of a stored value.
 * Both constructors keep the context and filter the entries right away.
 */
package com.briteren.android.cards.preferences;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

import app.ui2.GameApplication;

public class AdPreferenceListPreference extends ListPreference {
    /**
     * The constructor context is kept because callChangeListener casts it to Activity to start
     * the purchase.
     */
    public Context context;

    public AdPreferenceListPreference(Context context) {
        super(context);
        this.context = context;
        hideRemoveAdsEntry();
    }

    public AdPreferenceListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        hideRemoveAdsEntry();
    }

    public final void hideRemoveAdsEntry() {
        // Also sets the simple summary provider, so the summary shows the label of the selected
        // entry.
        setSummaryProvider(ListPreference.SimpleSummaryProvider.getInstance());
        if (!GameApplication.instance.adManager.isPurchased()) {
            int removeAdsIndex = findIndexOfValue("PURCHASE_REMOVE_ADS");

            // When the purchase entry is not in the list, the arrays are left as they are.
            if (removeAdsIndex != -1) {
                // Create new arrays without the "PURCHASE_REMOVE_ADS" entry
                CharSequence[] entries = getEntries();
                CharSequence[] entryValues = getEntryValues();
                // The new arrays are one element shorter. For example, four values with the
                // purchase entry at index 2 copy indexes 0, 1 and 3 into positions 0 to 2.
                CharSequence[] newEntries = new CharSequence[entryValues.length - 1];
                CharSequence[] newEntryValues = new CharSequence[entryValues.length - 1];

                int i2 = 0;
                for (int i = 0; i < entryValues.length; i++) {
                    if (i != removeAdsIndex) {
                        newEntries[i2] = entries[i];
                        newEntryValues[i2] = entryValues[i];
                        i2++;
                    }
                }

                // Assign the new arrays to the ListPreference
                setEntries(newEntries);
                setEntryValues(newEntryValues);
            }
        }
    }

    @Override
    public boolean callChangeListener(Object value) {
        // Returning false keeps the stored choice unchanged while the purchase flow starts.
        if ("PURCHASE_REMOVE_ADS".equals(value)) {
            final Activity activity = (Activity) context;
            GameApplication.instance.adManager.purchaseRemoveAds(activity);

            return false;
        }

        // Because this override does not call super, any OnPreferenceChangeListener set on this
        // preference is never invoked.
        return true;
    }
}
