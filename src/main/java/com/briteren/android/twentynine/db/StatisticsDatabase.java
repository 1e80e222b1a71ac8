package com.briteren.android.twentynine.db;

import app.ui2.GameApplication;

import engine.Game;

import app.bridge.BiddingGameVariant;

import stats.GameStatisticsDao;

import statistics.StatisticsSource;

/**
 * Concrete schema, table creation and DAO construction live in StatisticsDatabase_Impl.
 */
public abstract class StatisticsDatabase extends androidx.room.e_2 implements StatisticsSource {

    public enum GameCategory {BASIC, STANDARD, CUSTOM}

    public enum ContractKind {SUIT, NOTRUMP, SEVENTH_CARD, SINGLE, PASSED_OUT}

    public abstract StatisticsDao statisticsDao();

    public abstract GameStatisticsDao gameStatisticsDao();

    public static StatisticsDatabase INSTANCE;

    /**
     * Lazily opens the single database stored in file "statistics_database". Synchronized so that
     * concurrent first calls build only one instance.
     */
    public static synchronized StatisticsDatabase getInstance() {
        if (INSTANCE == null) {
            androidx.room.e_2.a_2 builder = androidx.room.d_2.a(GameApplication.getAppContext(), StatisticsDatabase.class, "statistics_database");
            builder.g = true;
            INSTANCE = (StatisticsDatabase) builder.b();
        }
        return INSTANCE;
    }

    /**
     * The game must be a BiddingGameVariant, or the cast throws. A type that is neither BASIC,
     * STANDARD nor among its custom types ends in IllegalStateException.
     */
    public static StatisticsDatabase.GameCategory categoryOf(Game game) {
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
        throw new IllegalStateException();
    }

}
