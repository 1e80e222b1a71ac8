/*
 * Keeps the image list dialog's flow but draws each row as a colour square from the preference's
 * colour adapter and changes what closing does. A positive close on the custom entry starts the
 * helper activity with the preference key as an extra and stores nothing here; every other close
 * goes to the parent's handling.
 */
package dialogs;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.briteren.android.cards.preferences.ColorListPreference;
import com.briteren.android.cards.preferences.colorlist.ColorListPreferenceHelperActivity;

/**
 * The image list with a colour square per entry and no text. The CUSTOM entry lets the user
 * pick an image through ColorListPreferenceHelperActivity, which stores the value itself.
 */
public class ColorListDialogFragment extends ImageListDialogFragment {

    @Override
    public Drawable getEntryImage(final int index) {
        final ColorListPreference preference = (ColorListPreference) getPreference();
        final Drawable square = preference.colorAdapter.loadDrawable(index);
        // 48 dp in pixels: at density 2.0 the square is 96 by 96.
        final int size = (int) (48 * getResources().getDisplayMetrics().density);
        square.setBounds(0, 0, size, size);
        return square;
    }

    @Override
    public CharSequence getEntryText(final int index) {
        return "";
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        final ColorListPreference preference = (ColorListPreference) getPreference();
        if (positiveResult && clickedIndex >= 0 && preference.isCustomColor(clickedIndex)) {
            final Intent intent = new Intent(preference.getContext(), ColorListPreferenceHelperActivity.class);
            intent.putExtra("EXTRA_PREFERENCE_KEY", preference.getKey());
            preference.getContext().startActivity(intent);
        }
        else {
            super.onDialogClosed(positiveResult);
        }
    }
}
