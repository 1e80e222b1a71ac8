package com.briteren.android.cards;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.briteren.android.twentynine.R;

import app.ui2.DismissClickListener;

/**
 * Shows a tip once: each key (a tip name or a release-notes version) is shown the first time
 * it is asked for and never again.
 */
public class TipPromptActivity {

    public static void showTipPrompt(Activity activity, String key, int titleRes, int messageRes) {
        SharedPreferences prefs = activity.getSharedPreferences("TipPromptActivity", Context.MODE_PRIVATE);
        if (prefs.getBoolean(key, false)) {
            return;
        }
        prefs.edit().putBoolean(key, true).apply();
        new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(R.string.generic_ok, DismissClickListener.INSTANCE)
                .create()
                .show();
    }
}
