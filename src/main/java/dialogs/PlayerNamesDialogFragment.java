/*
 * Builds the player-names dialog from the preference's colon-joined string and writes the edited
 * names back in the same form. onCreateDialogView fills the four nameFields, which onDialogClosed
 * reads back, so the view must exist before a positive close.
 */
package dialogs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.preference.PreferenceDialogFragmentCompat;

import com.briteren.android.cards.preferences.PlayerNamesDialogPreference;

/**
 * One text field per player, in Direction order. OK stores the four names joined by ':'.
 */
public class PlayerNamesDialogFragment extends PreferenceDialogFragmentCompat {
    public final EditText[] nameFields = new EditText[4];

    @Override
    public View onCreateDialogView(Context context) {
        final PlayerNamesDialogPreference preference = (PlayerNamesDialogPreference) getPreference();
        // Split drops trailing empty strings, so "A::" gives one name and the later fields stay
        // empty, as they do for null.
        final String[] names = preference.names == null ? new String[0] : preference.names.split(":");

        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < nameFields.length; i++) {
            nameFields[i] = new EditText(context);
            nameFields[i].setSingleLine();
            if (i < names.length) {
                nameFields[i].setText(names[i]);
            }
            layout.addView(nameFields[i]);
        }
        return layout;
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            final PlayerNamesDialogPreference preference = (PlayerNamesDialogPreference) getPreference();
            final StringBuilder names = new StringBuilder();
            for (int i = 0; i < nameFields.length; i++) {
                if (i > 0) {
                    names.append(':');
                }
                names.append(nameFields[i].getText().toString().trim());
            }
            // The value, e.g. "N:E:S:W", is stored only if the change listener accepts it.
            if (preference.callChangeListener(names.toString())) {
                preference.setNames(names.toString());
            }
        }
    }
}
