/*
 * An Application subclass that supplies the GameApplication hooks for this game: the game and home
 * fragments, a play log formatter, the statistics store and a screen to open for a given activity.
 * onCreate fills the static preferences, gameEngine and playerProfile fields of GameApplication,
 * so code that reads them sees these values once the application's onCreate has run.
 */
package com.briteren.android.twentynine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.briteren.android.twentynine.db.StatisticsDatabase;

import app.bridge.BiddingGameVariant;
import app.bridge.GsonProvider;
import app.bridge.RankRemapFormatter;

import formatting.PlayLogFormatter;

import com.google.gson.Gson;

import app.engine.Game;

import app.ui2.GameApplication;

import calnolin.CalnoLinFragment;

import stats.StatisticsStore;

public class TwentyNineApplication extends GameApplication {

    @Override
    public Fragment gameFragment() {
        return new CalnoLinFragment();
    }

    @Override
    public PlayLogFormatter createRequest(Game game, String[] names) {
        // The game argument is not used; the formatter depends only on the player names.
        return new RankRemapFormatter(names);
    }

    @Override
    public StatisticsStore createScoreboard(Game game) {
        return StatisticsDatabase.getInstance();
    }

    @Override
    public void attachActivity(Activity activity) {
        Intent statisticsIntent = new Intent(this, StatisticsActivity.class);
        activity.startActivity(statisticsIntent);
    }

    @Override
    public Fragment homeFragment() {
        Fragment gameFragment = new TwentyNineGameFragment();

        Bundle args = new Bundle();
        // The home fragment receives its table layout through the layoutId argument, here the
        // double-row hand layout.
        args.putInt("layoutId", R.layout.table_layout_double_row_hand);
        gameFragment.setArguments(args);

        return gameFragment;
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        OptionsStore pref = OptionsStore.getInstance();
        // The engine starts as the BASIC variant.
        BiddingGameVariant g = new BiddingGameVariant(BiddingGameVariant.GameType.BASIC);
        Gson gson = GsonProvider.gson();
        GameApplication.preferences = pref;
        GameApplication.gameEngine = g;
        GameApplication.playerProfile = gson;
    }

}
