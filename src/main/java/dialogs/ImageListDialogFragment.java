/*
 * Replaces the list preference dialog's body with a single-choice list whose rows carry an image
 * beside the text, and removes the OK button. onPrepareDialogBuilder marks the current value's
 * row, and a row click records its index, reports a positive result and dismisses. onDialogClosed
 * then stores the entry value at that index if the change listener agrees. Subclasses change the
 * rows through getEntryImage and getEntryText.
 */
package dialogs;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceDialogFragmentCompat;

import com.briteren.android.cards.preferences.ImageListPreference;

/**
 * Single-choice list of the preference's entries, each drawn with its image. Choosing an entry
 * closes the dialog and stores its value.
 */
public class ImageListDialogFragment extends PreferenceDialogFragmentCompat {
    /**
     * Row stored on close; -1 means none, as when the current value matches no entry.
     */
    public int clickedIndex = -1;

    public ListPreference getListPreference() {
        return (ListPreference) getPreference();
    }

    /**
     * The drawable named by imageNames at index at its own size, or null when there is no such
     * drawable.
     */
    public Drawable getEntryImage(final int index) {
        final ImageListPreference preference = (ImageListPreference) getPreference();
        // Looks the name up among this app's drawables; getIdentifier gives 0 when none has that
        // name.
        final int id = getResources().getIdentifier(preference.imageNames[index], "drawable",
                requireContext().getPackageName());
        if (id == 0) {
            return null;
        }
        final Drawable image = ContextCompat.getDrawable(requireContext(), id);
        // A compound drawable needs bounds; these keep the image's own size.
        image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
        return image;
    }

    public CharSequence getEntryText(final int index) {
        return getListPreference().getEntries()[index];
    }

    @Override
    public void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        final ListPreference preference = getListPreference();
        clickedIndex = preference.findIndexOfValue(preference.getValue());

        // Rows use the platform single-choice layout but take their text and image per position,
        // so subclasses can change both.
        final ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(builder.getContext(),
                android.R.layout.select_dialog_singlechoice, preference.getEntries()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getEntryText(position));
                view.setCompoundDrawablesRelative(getEntryImage(position), null, null, null);
                return view;
            }
        };

        builder.setSingleChoiceItems(adapter, clickedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clickedIndex = which;

                // Clicking an item counts as OK
                ImageListDialogFragment.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                // Dismissing ends the dialog, which calls onDialogClosed with the positive result
                // just recorded.
                dialog.dismiss();
            }
        });

        // With no OK button, clicking a row is the only way to store a choice.
        builder.setPositiveButton(null, null);
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult && clickedIndex >= 0) {
            final ListPreference preference = getListPreference();
            // Entries and entry values share indices, so the row index picks the stored value.
            final String value = preference.getEntryValues()[clickedIndex].toString();
            if (preference.callChangeListener(value)) {
                preference.setValue(value);
            }
        }
    }
}
