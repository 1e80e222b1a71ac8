/*
 * A game-specific entry screen that gives the shared cards main activity its setup through one
 * constructor argument: the play activity class, a level spinner binder, a game variation setting
 * built from spinner and array resources with the name gameType, and two drawables. onCreate then
 * sets both the title text and the action bar title to the short app name and may show a rating
 * prompt.
 */
package com.briteren.android.twentynine;

import android.os.Bundle;
import android.widget.TextView;

import com.briteren.android.cards.GameVariationSetting;

import app.ads.SeekIndex;

import app.ui2.LevelSpinnerBinder;
import app.ui2.RateUsManager;

public class MainActivity extends com.briteren.android.cards.MainActivity {

    public MainActivity() {
        super(new SeekIndex(TwentyNinePlayActivity.class,
                        new LevelSpinnerBinder(R.id.main_computer_level_spinner),
                        new GameVariationSetting(R.id.main_game_variation_spinner, R.array.game_type,
                                R.array.game_type_values, "gameType"),
                        R.drawable.c27,
                        R.drawable.c47
                )
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView appTitle = findViewById(R.id.main_title1);
        appTitle.setText(R.string.app_name_short);

        getSupportActionBar().setTitle(R.string.app_name_short);

        RateUsManager.maybeShowPrompt(this);
    }

}
