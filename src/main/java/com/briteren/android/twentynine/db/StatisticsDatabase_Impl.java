/*
 * Concrete Room database behind StatisticsDatabase. Its d method builds a callback with several
 * methods. Its a writes both tables, their indexes and room_master_table, and its b drops both
 * tables. Its d stores the handle and passes it to each entry of g, and its g rebuilds each
 * table's expected layout and compares it with what the file holds. The outer d then wraps that
 * callback with two hash strings and returns a k1.b_2 for the configured context and name, while
 * the DAO getters create one DAO per database instance on first use.
 */
package com.briteren.android.twentynine.db;

import android.content.Context;

import androidx.room.f_2;

import app.dispatch.m_2;

import stats.GameStatisticsDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StatisticsDatabase_Impl extends StatisticsDatabase {

    public volatile StatisticsDao statisticsDao;

    public volatile GameStatisticsDao gameStatisticsDao;

    @Override // androidx.room.e_2
    public j1.b_2 d(androidx.room.a_2 configuration) {
        f_2.a_2 openCallback = new f_2.a_2(1) {
            @Override // androidx.room.f_2.a_2
            public void a(j1.a_2 _db) {
                // Columns mirror the DealStatistics fields: primitives are INTEGER NOT NULL, enums
                // and strings nullable TEXT, which is how passed-out rows hold a NULL declarer;
                // the column map in g has to describe the same layout.
                _db.B("CREATE TABLE IF NOT EXISTS `DealStatistics` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gameType` TEXT, `aiLevel` TEXT, `declarer` TEXT, `contract` TEXT, `points` INTEGER NOT NULL, `made` INTEGER NOT NULL, `slamMade` INTEGER NOT NULL, `doubled` INTEGER NOT NULL, `redoubled` INTEGER NOT NULL, `contractType` TEXT)");
                _db.B("CREATE INDEX IF NOT EXISTS `index_DealStatistics_gameType_contractType` ON `DealStatistics` (`gameType`, `contractType`)");
                // GameStatistics lists id last, and every column other than id is nullable TEXT.
                _db.B("CREATE TABLE IF NOT EXISTS `GameStatistics` (`gameType` TEXT, `aiLevel` TEXT, `scores` TEXT, `winningTeam` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                _db.B("CREATE INDEX IF NOT EXISTS `index_GameStatistics_gameType` ON `GameStatistics` (`gameType`)");
                // The row with id 42 holds the same hash string that d later passes to f_2; INSERT
                // OR REPLACE keeps a single row when this runs again.
                _db.B("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.B("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0d10435012167ec4b0863c273390c312')");
            }

            @Override // androidx.room.f_2.a_2
            public void b(j1.a_2 _db) {
                // Both tables go, with every recorded statistic. The loop then only calls getClass
                // on each entry of g, which does nothing beyond throwing on a null entry.
                _db.B("DROP TABLE IF EXISTS `DealStatistics`");
                _db.B("DROP TABLE IF EXISTS `GameStatistics`");
                if (StatisticsDatabase_Impl.this.g != null) {
                    int size = StatisticsDatabase_Impl.this.g.size();
                    for (int i = 0; i < size; i++) {
                        StatisticsDatabase_Impl.this.g.get(i).getClass();
                    }
                }
            }

            @Override // androidx.room.f_2.a_2
            public void c(j1.a_2 _db) {
                if (StatisticsDatabase_Impl.this.g != null) {
                    int size = StatisticsDatabase_Impl.this.g.size();
                    for (int i = 0; i < size; i++) {
                        StatisticsDatabase_Impl.this.g.get(i).getClass();
                    }
                }
            }

            @Override // androidx.room.f_2.a_2
            public void d(j1.a_2 _db) {
                // a_5 is assigned before i and each entry's a receive the same handle.
                StatisticsDatabase_Impl.this.a_5 = _db;
                StatisticsDatabase_Impl.this.i(_db);
                if (StatisticsDatabase_Impl.this.g != null) {
                    int size = StatisticsDatabase_Impl.this.g.size();
                    for (int i = 0; i < size; i++) {
                        StatisticsDatabase_Impl.this.g.get(i).a(_db);
                    }
                }
            }

            @Override // androidx.room.f_2.a_2
            public void e(j1.a_2 _db) {
            }

            @Override // androidx.room.f_2.a_2
            public void f(j1.a_2 _db) {
                h1.c_2.a(_db);
            }

            @Override // androidx.room.f_2.a_2
            public f_2.b_2 g(j1.a_2 _db) {
                // Expected DealStatistics layout: the third argument is true exactly for the
                // columns created NOT NULL in a, and the fourth is 1 only for id, the primary key.
                HashMap _columnsDealStatistics = new HashMap(11);
                _columnsDealStatistics.put("id", new h1.e_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsDealStatistics.put("gameType", new h1.e_2.a_2("gameType", "TEXT", false, 0, null, 1));
                _columnsDealStatistics.put("aiLevel", new h1.e_2.a_2("aiLevel", "TEXT", false, 0, null, 1));
                _columnsDealStatistics.put("declarer", new h1.e_2.a_2("declarer", "TEXT", false, 0, null, 1));
                _columnsDealStatistics.put("contract", new h1.e_2.a_2("contract", "TEXT", false, 0, null, 1));
                _columnsDealStatistics.put("points", new h1.e_2.a_2("points", "INTEGER", true, 0, null, 1));
                _columnsDealStatistics.put("made", new h1.e_2.a_2("made", "INTEGER", true, 0, null, 1));
                _columnsDealStatistics.put("slamMade", new h1.e_2.a_2("slamMade", "INTEGER", true, 0, null, 1));
                _columnsDealStatistics.put("doubled", new h1.e_2.a_2("doubled", "INTEGER", true, 0, null, 1));
                _columnsDealStatistics.put("redoubled", new h1.e_2.a_2("redoubled", "INTEGER", true, 0, null, 1));
                _columnsDealStatistics.put("contractType", new h1.e_2.a_2("contractType", "TEXT", false, 0, null, 1));
                HashSet _foreignKeysDealStatistics = new HashSet(0);
                HashSet _indicesDealStatistics = new HashSet(1);
                _indicesDealStatistics.add(new h1.e_2.d_2("index_DealStatistics_gameType_contractType", false, Arrays.asList("gameType", "contractType")));
                h1.e_2 _infoDealStatistics = new h1.e_2("DealStatistics", _columnsDealStatistics, _foreignKeysDealStatistics, _indicesDealStatistics);
                h1.e_2 _existingDealStatistics = h1.e_2.a(_db, "DealStatistics");
                // A mismatch returns an unsuccessful f_2.b_2 whose message shows the expected and
                // found layouts. GameStatistics is checked only once DealStatistics matches, and a
                // successful result comes back only when both match.
                if (!_infoDealStatistics.equals(_existingDealStatistics)) {
                    return new f_2.b_2(false, "DealStatistics(com.briteren.android.twentynine.db.DealStatistics).\n Expected:\n" + _infoDealStatistics + "\n Found:\n" + _existingDealStatistics);
                }
                // Same check for GameStatistics, using the five column names from its CREATE TABLE
                // in a.
                HashMap _columnsGameStatistics = new HashMap(5);
                _columnsGameStatistics.put("gameType", new h1.e_2.a_2("gameType", "TEXT", false, 0, null, 1));
                _columnsGameStatistics.put("aiLevel", new h1.e_2.a_2("aiLevel", "TEXT", false, 0, null, 1));
                _columnsGameStatistics.put("scores", new h1.e_2.a_2("scores", "TEXT", false, 0, null, 1));
                _columnsGameStatistics.put("winningTeam", new h1.e_2.a_2("winningTeam", "TEXT", false, 0, null, 1));
                _columnsGameStatistics.put("id", new h1.e_2.a_2("id", "INTEGER", true, 1, null, 1));
                HashSet _foreignKeysGameStatistics = new HashSet(0);
                HashSet _indicesGameStatistics = new HashSet(1);
                _indicesGameStatistics.add(new h1.e_2.d_2("index_GameStatistics_gameType", false, Arrays.asList("gameType")));
                h1.e_2 _infoGameStatistics = new h1.e_2("GameStatistics", _columnsGameStatistics, _foreignKeysGameStatistics, _indicesGameStatistics);
                h1.e_2 _existingGameStatistics = h1.e_2.a(_db, "GameStatistics");
                if (!_infoGameStatistics.equals(_existingGameStatistics)) {
                    return new f_2.b_2(false, "GameStatistics(com.briteren.android.twentynine.db.GameStatistics).\n Expected:\n" + _infoGameStatistics + "\n Found:\n" + _existingGameStatistics);
                }
                return new f_2.b_2(true, null);
            }
        };
        // The first hash string is the same one a writes into room_master_table.
        f_2 openHelperCallback = new f_2(configuration, openCallback, "0d10435012167ec4b0863c273390c312", "6c7277c5bab1fac5196bc5b854ca6d6d");
        Context context = configuration.b;
        String name = configuration.c;
        // A null context fails here with IllegalArgumentException before any helper is built.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        k1.c_2 openHelperFactory = (k1.c_2) configuration.a;
        return new k1.b_2(context, name, openHelperCallback, false);
    }

    @Override // androidx.room.e_2
    public m_2 c() {
        // Both maps are empty, and the two table names are the only tables listed.
        return new m_2(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "DealStatistics", "GameStatistics");
    }

    @Override // androidx.room.e_2
    public Map<Class<?>, List<Class<?>>> e() {
        // Neither DAO is mapped to any converter class.
        HashMap _typeConvertersMap = new HashMap();
        _typeConvertersMap.put(StatisticsDao.class, Collections.emptyList());
        _typeConvertersMap.put(GameStatisticsDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override // com.briteren.android.twentynine.db.StatisticsDatabase
    public StatisticsDao statisticsDao() {
        // Double-checked lazy creation: the volatile field is read without a lock, then checked
        // again inside synchronized(this), so concurrent first callers share one
        // StatisticsDao_Impl.
        StatisticsDao _singleton;
        if (this.statisticsDao != null) {
            return this.statisticsDao;
        }
        synchronized (this) {
            if (this.statisticsDao == null) {
                this.statisticsDao = new StatisticsDao_Impl(this);
            }
            _singleton = this.statisticsDao;
        }
        return _singleton;
    }

    @Override // com.briteren.android.twentynine.db.StatisticsDatabase
    public GameStatisticsDao gameStatisticsDao() {
        // Same pattern as statisticsDao, with its own field but the same lock on this database
        // instance.
        GameStatisticsDao _singleton;
        if (this.gameStatisticsDao != null) {
            return this.gameStatisticsDao;
        }
        synchronized (this) {
            if (this.gameStatisticsDao == null) {
                this.gameStatisticsDao = new GameStatisticsDao_Impl(this);
            }
            _singleton = this.gameStatisticsDao;
        }
        return _singleton;
    }
}
