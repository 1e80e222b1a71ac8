package summary;

import android.content.Context;

import androidx.preference.Preference;

import com.briteren.android.cards.preferences.ColorListPreference;
import com.briteren.android.twentynine.R;

/**
 * The colour square shows the choice, so there is no summary, except for a custom image, which
 * hides the square.
 */
public class ColorSummaryProvider implements Preference.SummaryProvider<ColorListPreference> {
    public final ColorListPreference preference;
    public final Context context;

    public ColorSummaryProvider(ColorListPreference preference, Context context) {
        this.preference = preference;
        this.context = context;
    }

    @Override
    public CharSequence provideSummary(ColorListPreference pref) {
        if (preference.isCustomColor(preference.getSelectedIndex())) {
            return context.getString(R.string.color_list_preference_custom_summary);
        }
        return null;
    }
}
