/*
 * Dialog preference holding the four player names as one colon-separated string. setNames persists
 * the value and notifies dependents and the view only on a real change. getSummary formats the
 * stored names through a string resource.
 */
package com.briteren.android.cards.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

public class PlayerNamesDialogPreference extends DialogPreference  {
    public String names;
    public boolean namesSet;

    public PlayerNamesDialogPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    public void onSetInitialValue(boolean restoreState, Object defaultValue) {
        // On restore, the stored string is read with the in-memory names as the fallback;
        // otherwise the XML default string is applied.
        setNames(restoreState ? getPersistedString(names) : (String) defaultValue);
    }

    /**
     * Same rule as the level setter: the first call stores even an equal value, and
     * notifyDependencyChange and notifyChanged run only on a real change.
     */
    public void setNames(final String names) {
        final boolean changed = !TextUtils.equals(this.names, names);
        if (changed || !namesSet) {
            this.names = names;
            namesSet = true;

            persistString(names);
            if (changed) {
                notifyDependencyChange(shouldDisableDependents());
                notifyChanged();
            }
        }
    }

    @Override
    public CharSequence getSummary() {
        // The summary comes from storage, not the names field, and uses an empty string when
        // nothing is stored.
        String summary = getPersistedString("");
        final String[] segs = summary.split(":");

        // Exactly four parts are required. For example, "A:B:C:D" fills all four format arguments,
        // while "A:B:C" or an unset value gives an empty summary.
        if (segs.length == 4) {
            summary = getContext().getString(com.briteren.android.twentynine.R.string.player_names_dialog_preference_summary,
                    segs[0], segs[1], segs[2], segs[3]);
        }
        else {
            summary = "";
        }

        return summary;
    }
}
