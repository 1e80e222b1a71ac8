/*
 * Room table row for one finished game, indexed on gameType. Room builds rows with the no-argument
 * constructor; the other one, hidden from Room by @Ignore, turns the score list into text.
 */
package com.briteren.android.twentynine.db;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import app.cards.Team;

import java.util.List;

/**
 * One finished game. scores holds the final team scores in List.toString() form.
 */
@Entity(indices = {@Index("gameType")})
public class GameStatistics {

    public StatisticsDatabase.GameCategory gameType;
    public String aiLevel;
    public String scores;
    public Team winningTeam;

    @PrimaryKey(autoGenerate = true)
    public int id;

    public GameStatistics() {
    }

    @Ignore
    public GameStatistics(StatisticsDatabase.GameCategory gameType, String aiLevel, List<Integer> scores,
                          Team winningTeam) {
        this.gameType = gameType;
        this.aiLevel = aiLevel;
        // Scores 29 and 17, for example, become "[29, 17]".
        this.scores = scores.toString();
        this.winningTeam = winningTeam;
    }

}
