/*
 * Builds the body of the per-seat computer level dialog in code, with a label and a spinner for
 * each of four seats. onCreateDialogView selects each spinner from the stored comma-separated
 * value, and onDialogClosed joins the spinner positions back into values and saves them only if
 * the change listener accepts. A spinner position indexes both abbreviatedLevels, which is shown,
 * and levelValues, which is stored, so the two lists must line up.
 */
package dialogs;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.preference.PreferenceDialogFragmentCompat;

import app.cards.Direction;

import com.briteren.android.cards.preferences.PlayerComputerLevelsPreference;

/**
 * One level choice per player, labelled with the player's name. OK stores the four level values
 * joined by ',', e.g. "1,2,3,C".
 */
public class ComputerLevelsDialogFragment extends PreferenceDialogFragmentCompat {
    /**
     * Index i is seat Direction.get(i), matching its label and the i-th stored value.
     */
    public final Spinner[] levelSpinners = new Spinner[4];
    public View dialogView;

    @Override
    public View onCreateDialogView(Context context) {
        final PlayerComputerLevelsPreference preference = (PlayerComputerLevelsPreference) getPreference();
        // A null stored value gives no entries, so every spinner starts at the first level.
        final String[] levels = preference.levelValue == null ? new String[0] : preference.levelValue.split(",");

        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < levelSpinners.length; i++) {
            final TextView label = new TextView(context);
            label.setText(preference.levelLabels.get(Direction.get(i)));
            layout.addView(label);

            levelSpinners[i] = new Spinner(context);
            levelSpinners[i].setAdapter(new ArrayAdapter<>(context,
                    android.R.layout.simple_spinner_dropdown_item, preference.abbreviatedLevels));
            // An unknown level shows the first entry
            final int index = i < levels.length ? preference.levelValues.indexOf(levels[i]) : -1;
            // With "1,X" stored, where X is no level, seat 0 selects the position of "1" and seats
            // 1 to 3 select position 0.
            levelSpinners[i].setSelection(Math.max(index, 0));
            layout.addView(levelSpinners[i]);
        }
        dialogView = layout;
        return layout;
    }

    public Spinner getLevelSpinner(int seat) {
        return levelSpinners[seat];
    }

    /** With one level for all, only the first choice can be changed. */
    public void setSameLevel(boolean sameLevel) {
        // Starts at 1, so seat 0 stays editable; the disabled spinners' values are still saved on
        // OK.
        for (int i = 1; i < levelSpinners.length; i++) {
            levelSpinners[i].setEnabled(!sameLevel);
        }
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            final PlayerComputerLevelsPreference preference = (PlayerComputerLevelsPreference) getPreference();
            final StringBuilder levels = new StringBuilder();
            for (int i = 0; i < levelSpinners.length; i++) {
                if (i > 0) {
                    levels.append(',');
                }
                levels.append(preference.levelValues.get(levelSpinners[i].getSelectedItemPosition()));
            }
            // A listener that rejects the value leaves the stored levels unchanged.
            if (preference.callChangeListener(levels.toString())) {
                preference.setComputerLevel(levels.toString());
            }
        }
    }
}
