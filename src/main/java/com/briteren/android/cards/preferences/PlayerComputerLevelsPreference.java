package com.briteren.android.cards.preferences;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import app.cards.Direction;
import app.dispatch.LifecycleCallback;
import engine.Game;
import app.ui2.GameApplication;
import util.Lists;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stores one computer-level string. levelLabels holds player names read once at construction.
 */
public class PlayerComputerLevelsPreference extends DialogPreference {
    public String levelValue;
    public boolean valueSet;

    public final List<String> abbreviatedLevels;
    public final List<String> mainScreenLevels;
    public final List<String> levelValues;

    public Map<Direction, String> levelLabels;

    public PlayerComputerLevelsPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final Resources resources = n.getResources();

        abbreviatedLevels = Arrays.asList(resources.getStringArray(
                com.briteren.android.twentynine.R.array.abbreviated_computer_levels));
        mainScreenLevels = Arrays.asList(resources.getStringArray(
                com.briteren.android.twentynine.R.array.main_screen_computer_levels));

        levelLabels = GameApplication.preferences.getPlayerNames();

        final String[] strArray = resources.getStringArray(com.briteren.android.twentynine.R.array.computer_level_values);
        levelValues = Arrays.asList(strArray);

        X = new LifecycleCallback(this);
        u();
    }

    /**
     * Only uniform levels have a short code, e.g. "3,3,3,3" gives "3" and "C,C,C,C" gives "C". A
     * mix such as "1,2,3,4" gives "CUSTOM".
     */
    public static final Lists<String> levelCodes = Lists.of(
        "1,1,1,1", "2,2,2,2", "3,3,3,3", "4,4,4,4", "5,5,5,5", "6,6,6,6", "C,C,C,C");

    public static String toLevelCode(final Game game) {
        final String strCodes = game.getComputerLevelString();
        final int index = levelCodes.indexOf(strCodes);
        if (index != -1) {
            final String levelCode = levelCodes.get(index).substring(0, 1);

            return levelCode;
        }
        else {
            return "CUSTOM";
        }
    }

    public void setComputerLevel(final String computerLevel) {
        // TextUtils.equals treats two nulls as equal. The first call always stores, but v and u
        // run only when the value actually changes.
        final boolean changed = !TextUtils.equals(levelValue, computerLevel);
        if (changed || !valueSet) {
            levelValue = computerLevel;
            valueSet = true;

            M(levelValue);
            if (changed) {
                v(P());
                u();
            }
        }
    }

    @Override
    public Object F(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    public void K(boolean restoreState, Object defaultValue) {
        // On restore, the stored value is read with the current value as fallback. Otherwise the
        // XML default from F is used, and it must be a String.
        setComputerLevel(restoreState ? m(levelValue) : (String) defaultValue);
    }
}
