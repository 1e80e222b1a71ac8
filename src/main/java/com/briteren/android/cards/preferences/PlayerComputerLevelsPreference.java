/*
 * Dialog preference that stores the computer players' levels as one comma-separated string of four
 * codes and builds a readable summary from it. The constructor loads three resource arrays and the
 * player names. setComputerLevel persists a value, and getLevelsSummary turns it into text.
 * toLevelCode reduces a game's levels to one code when they match a preset.
 */
package com.briteren.android.cards.preferences;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import app.cards.Direction;
import app.dispatch.LifecycleCallback;
import app.engine.Game;
import app.ui2.GameApplication;

import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PlayerComputerLevelsPreference extends DialogPreference {
    public String levelValue;
    public boolean valueSet;

    /**
     * abbreviatedLevels and levelValues are read at the same index, so their resource arrays must
     * line up. mainScreenLevels is indexed by position in levelCodes.
     */
    public final List<String> abbreviatedLevels;
    public final List<String> mainScreenLevels;
    public final List<String> levelValues;

    /**
     * Read once at construction and used as the seat labels in summaries of mixed levels.
     */
    public Map<Direction, String> levelLabels;

    public PlayerComputerLevelsPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final Resources resources = getContext().getResources();

        abbreviatedLevels = Arrays.asList(resources.getStringArray(
                com.briteren.android.twentynine.R.array.abbreviated_computer_levels));
        mainScreenLevels = Arrays.asList(resources.getStringArray(
                com.briteren.android.twentynine.R.array.main_screen_computer_levels));

        levelLabels = GameApplication.preferences.getPlayerNames();

        final String[] strArray = resources.getStringArray(com.briteren.android.twentynine.R.array.computer_level_values);
        levelValues = Arrays.asList(strArray);

        setSummaryProvider(new LifecycleCallback(this));
    }

    /**
     * Seven presets, each giving the same code to all four seats.
     */
    public static final ImmutableList<String> levelCodes = ImmutableList.of(
        "1,1,1,1", "2,2,2,2", "3,3,3,3", "4,4,4,4", "5,5,5,5", "6,6,6,6", "C,C,C,C");

    public static String toLevelCode(final Game game) {
        final String strCodes = game.getComputerLevels();
        // Needs an exact string match. For example, "3,3,3,3" gives "3" and "C,C,C,C" gives "C".
        final int index = levelCodes.indexOf(strCodes);
        if (index != -1) {
            final String levelCode = levelCodes.get(index).substring(0, 1);

            return levelCode;
        }
        else {
            // Any mix, such as "1,2,3,4", is reported as CUSTOM.
            return "CUSTOM";
        }
    }

    public void setComputerLevel(final String computerLevel) {
        // TextUtils.equals treats two nulls as equal. The first call always stores, but
        // notifyDependencyChange and notifyChanged run only when the value actually changes.
        final boolean changed = !TextUtils.equals(levelValue, computerLevel);
        if (changed || !valueSet) {
            levelValue = computerLevel;
            valueSet = true;

            persistString(levelValue);
            if (changed) {
                notifyDependencyChange(shouldDisableDependents());
                notifyChanged();
            }
        }
    }

    /**
     * A preset shows its main-screen name. Mixed levels show each player's name with the
     * abbreviated level, e.g. "A: 1, B: 2, C: 3, D: C".
     */
    public CharSequence getLevelsSummary() {
        if (levelValue == null) {
            return null;
        }
        // Presets are matched on the whole string before any splitting.
        final int preset = levelCodes.indexOf(levelValue);
        if (preset != -1) {
            return mainScreenLevels.get(preset);
        }
        final String[] levels = levelValue.split(",");
        final StringBuilder summary = new StringBuilder();
        // At most four parts are used: a value with fewer parts gives a shorter summary, and extra
        // parts are ignored.
        for (int i = 0; i < levels.length && i < 4; i++) {
            // A code not found in levelValues is printed as written rather than abbreviated.
            final int index = levelValues.indexOf(levels[i]);
            if (i > 0) {
                summary.append(", ");
            }
            summary.append(levelLabels.get(Direction.get(i))).append(": ")
                    .append(index != -1 ? abbreviatedLevels.get(index) : levels[i]);
        }
        return summary.toString();
    }

    @Override
    public Object onGetDefaultValue(TypedArray a, int index) {
        // Returns the XML default as a string, which onSetInitialValue then casts to String.
        return a.getString(index);
    }

    @Override
    public void onSetInitialValue(boolean restoreState, Object defaultValue) {
        // On restore, the stored value is read with the current value as fallback. Otherwise the
        // XML default from onGetDefaultValue is used, and it must be a String.
        setComputerLevel(restoreState ? getPersistedString(levelValue) : (String) defaultValue);
    }
}
