/*
 * Room database holding the deal and game statistics tables. It is shared through one lazily built
 * instance and maps a running game to the category stored with each row.
 */
package com.briteren.android.twentynine.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import app.ui2.GameApplication;

import app.engine.Game;

import app.bridge.BiddingGameVariant;

import stats.GameStatisticsDao;

import stats.StatisticsStore;

/**
 * Both entities and the Direction converter are registered here; the implementation class creates
 * and checks exactly these two tables.
 */
@Database(entities = {DealStatistics.class, GameStatistics.class}, version = 1, exportSchema = false)
@TypeConverters(DirectionConverter.class)
public abstract class StatisticsDatabase extends RoomDatabase implements StatisticsStore {

    public enum GameCategory {BASIC, STANDARD, CUSTOM}

    public enum ContractKind {SUIT, NOTRUMP, SEVENTH_CARD, SINGLE, PASSED_OUT}

    public abstract StatisticsDao statisticsDao();

    public abstract GameStatisticsDao gameStatisticsDao();

    public static StatisticsDatabase INSTANCE;

    // The lock on the class makes concurrent first calls build only one database. Main-thread
    // queries are allowed, so DAO calls may block the UI thread.
    public static synchronized StatisticsDatabase getInstance() {
        if (INSTANCE == null) {
            RoomDatabase.Builder<StatisticsDatabase> builder = Room.databaseBuilder(GameApplication.getAppContext(), StatisticsDatabase.class, "statistics_database");
            builder.allowMainThreadQueries();
            INSTANCE = builder.build();
        }
        return INSTANCE;
    }

    public static StatisticsDatabase.GameCategory categoryOf(Game game) {
        // The cast throws ClassCastException for a game that is not a BiddingGameVariant.
        switch (((BiddingGameVariant) game).gameType) {
            case BASIC:
                return StatisticsDatabase.GameCategory.BASIC;
            case STANDARD:
                return StatisticsDatabase.GameCategory.STANDARD;
            default:
                break;
        }
        // Any other game type has to be one of the custom game types.
        if (((BiddingGameVariant) game).gameType.getCustomGameTypes().contains(((BiddingGameVariant) game).gameType))
            return StatisticsDatabase.GameCategory.CUSTOM;
        // Reached only by a game type outside BASIC, STANDARD and the custom list.
        throw new IllegalStateException();
    }

}
