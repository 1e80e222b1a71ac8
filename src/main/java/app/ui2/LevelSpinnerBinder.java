/*
 * Binds the main screen's computer level spinner to the playerComputerLevels preference.
 * onCancelled installs a listener that writes the chosen LEVELS entry, skipping CUSTOM, and fills
 * the spinner from a string array resource. onItemSelected2 moves the spinner to the entry
 * matching a stored levels string. A spinner position is used directly as a LEVELS index, so the
 * resource array must list its entries in the same order.
 */
package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.briteren.android.cards.MainActivity;
import com.briteren.android.twentynine.R;

public class LevelSpinnerBinder implements CardGameListener {

    /**
     * Each entry holds four comma-separated levels; CUSTOM is last, so an unmatched string falls
     * back to it.
     */
    public static final com.google.common.collect.ImmutableList<String> LEVELS =
            com.google.common.collect.ImmutableList.of("1,1,1,1", "2,2,2,2", "3,3,3,3", "4,4,4,4", "5,5,5,5", "6,6,6,6", "C,C,C,C", "CUSTOM");

    /**
     * The argument is ignored.
     */
    public LevelSpinnerBinder(int i) {}

    @Override
    public void onItemSelected2(final MainActivity listenerContext, String levels) {

        final Spinner spinner = (Spinner) listenerContext.findViewById(R.id.main_computer_level_spinner);

        // unknown levels select the last entry
        int pos = LEVELS.indexOf(levels);
        if (pos < 0) {
            pos = LEVELS.size() - 1;
        }

        // If the spinner has fewer items than LEVELS, no selection is made; for example, pos 7
        // with 7 items is skipped.
        if (pos >= 0 && pos < spinner.getAdapter().getCount()) {
            spinner.setSelection(pos);
        }
    }

    @Override
    public void onCancelled(MainActivity activity) {
        final Context listenerContext = activity;

        final Spinner spinner = (Spinner) activity.findViewById(R.id.main_computer_level_spinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {

                SharedPreferences preferences =
                        PreferenceManager.getDefaultSharedPreferences(listenerContext);

                // A position past the last LEVELS entry would throw IndexOutOfBoundsException.
                String levels = LEVELS.get(position);

                // Selecting CUSTOM leaves whatever value is already stored.
                if (!"CUSTOM".equals(levels)) {

                    // play levels changed
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("playerComputerLevels", levels);
                    editor.apply();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // populate the drop down selector
        String[] from = activity.getResources().getStringArray(R.array.main_screen_computer_levels);
        final ArrayAdapter<String> adapter =
                new ArrayAdapter<>(activity, R.layout.my_spinner_dropdown_item, from);
        spinner.setAdapter(adapter);
    }
}
