package com.briteren.android.cards;

import android.app.AlertDialog;
import android.view.View;
import android.widget.RadioButton;

import com.briteren.android.twentynine.R;

/**
 * The save-custom-rules dialog: one radio button and one name field per saved rules slot.
 */
public class GameTypeSelector {

    public static final int[] radioButtonIds = {
            R.id.save_custom_game_rules_radio_button_1, R.id.save_custom_game_rules_radio_button_2};

    public static final int[] editTextIds = {
            R.id.save_custom_game_rules_name_1, R.id.save_custom_game_rules_name_2};

    public View rootView;
    public AlertDialog alertDialog;

    /**
     * Checks the radio button of the given slot and clears the others.
     */
    public void selectPosition(int position) {
        for (int i = 0; i < radioButtonIds.length; i++) {
            ((RadioButton) rootView.findViewById(radioButtonIds[i])).setChecked(i == position);
        }
    }
}
