package com.briteren.android.cards;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.briteren.android.twentynine.OptionsStore;
import com.briteren.android.twentynine.R;

import java.util.Arrays;
import java.util.List;

import app.bridge.BiddingGameVariant;
import app.ui2.CardGameListener;
import app.ui2.GameApplication;

/**
 * Binds a spinner to a string preference: the spinner shows the entries array, the preference
 * stores the matching item of the values array.
 */
public class GameVariationSetting implements CardGameListener {

    public final int spinnerId;
    public final int entriesArray;
    public final int valuesArray;
    public final String key;

    public GameVariationSetting(int spinnerId, int entriesArray, int valuesArray, String key) {
        this.spinnerId = spinnerId;
        this.entriesArray = entriesArray;
        this.valuesArray = valuesArray;
        this.key = key;
    }

    @Override
    public void onItemSelected2(MainActivity activity, String value) {
        Spinner spinner = (Spinner) activity.findViewById(spinnerId);
        int pos = values(activity).indexOf(value);
        if (pos >= 0 && pos < spinner.getAdapter().getCount()) {
            spinner.setSelection(pos);
        }
    }

    @Override
    public void onCancelled(final MainActivity activity) {
        final List<String> values = values(activity);
        Spinner spinner = (Spinner) activity.findViewById(spinnerId);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
                String value = values.get(position);
                // the save rules button depends on the chosen variation
                if (!value.equals(preferences.getString(key, null))) {
                    // The rule settings take the chosen type's rules: a preset's own, a custom
                    // type's as saved under it (slot 0 keeps the rules last set in the settings).
                    OptionsStore store = (OptionsStore) GameApplication.preferences;
                    BiddingGameVariant.GameType type = BiddingGameVariant.GameType.valueOf(value);
                    int slot = type.getCustomGameTypes().indexOf(type);
                    store.updateGameSettings(slot < 0 ? new BiddingGameVariant(type)
                            : store.getCustomOptions().getCustomOption(slot).game);
                    preferences.edit().putString(key, value).apply();
                    activity.refreshViews();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // populate the drop down selector
        String[] from = activity.getResources().getStringArray(entriesArray);
        spinner.setAdapter(new ArrayAdapter<>(activity, R.layout.my_spinner_dropdown_item, from));
    }

    private List<String> values(MainActivity activity) {
        return Arrays.asList(activity.getResources().getStringArray(valuesArray));
    }
}
