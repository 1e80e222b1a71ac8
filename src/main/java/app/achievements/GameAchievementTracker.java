/*
 * Awards achievements and leaderboard progress from the state of a bridge game, reading that game
 * through a PlayLogFormatter built from the same engine. checkWinAchievements acts only once
 * player 2 has won. checkContractAchievements acts only when the game's state name is
 * "SCORE_END_STATE", and reads the round result from the current phase's scoreCache. Both casts
 * assume the engine is a BridgeGame; any other engine makes them throw ClassCastException.
 */
package app.achievements;

import com.briteren.android.twentynine.R;

import app.bridge.BridgeGame;
import app.bridge.RoundScore;
import app.cards.BidSuit;
import app.engine.GameEngine;
import app.state.PlayLogFormatter;
import app.ui2.AccessibilityUtils;
import app.ui2.AchievementTracker;
import app.ui2.GameClientHolder;
import app.ui2.LeaderboardSubmitter;

import bridge.bid.Contract;

import java.util.Objects;

public class GameAchievementTracker extends AchievementTracker {
    /**
     * Both checks read the game through this wrapper's game field rather than a field of the
     * tracker, so it must be built from the same engine passed to super.
     */
    public final PlayLogFormatter stateView;

    public GameAchievementTracker(GameClientHolder client, GameEngine game) {
        super(client, game);
        this.stateView = new PlayLogFormatter(game);
    }

    /**
     * Acts only when hasPlayerWon(2) is true. The leaderboard request is sent only while the
     * client is connected, but the achievement increments and the winner unlock below run either
     * way.
     */
    public void checkWinAchievements() {
        if (((BridgeGame) this.stateView.game).hasPlayerWon(2)) {
            GameClientHolder client = this.client;
            if (client.isConnected()) {
                String leaderboardId = client.context.getString(R.string.leaderboard_wins);
                com.google.common.collect.ImmutableMap<BidSuit, Integer> suitValues = AccessibilityUtils.bidSuitNames;
                GameClientHolder.LOG.debug("increment leaderboard: {}", leaderboardId);
                k5.d_2 leaderboards = h5.c_2.g;
                v4.e_2 apiClient = client.client;
                Objects.requireNonNull((s5.d_2) leaderboards);
                // The request is built from the client, the leaderboard id and the values 2 and 0,
                // and its result is handed to a LeaderboardSubmitter bound to the same client and
                // id.
                apiClient.c(new s5.f_2(apiClient, leaderboardId, 2, 0)).h(new LeaderboardSubmitter(client, leaderboardId));
            }
            // Each of these five tiered achievements moves forward once per detected win, while
            // the winner achievement is unlocked outright.
            incrementAchievement(R.string.achievement_beginner);
            incrementAchievement(R.string.achievement_expert);
            incrementAchievement(R.string.achievement_master);
            incrementAchievement(R.string.achievement_grandmaster);
            incrementAchievement(R.string.achievement_legend);
            unlockAchievement(R.string.achievement_winner);
        }
    }

    public void checkContractAchievements() {
        boolean hasDouble;
        // scoreCache is read only in the score end state, because other states are not shown to
        // hold a RoundScore there; in every other state the flag stays false.
        if ("SCORE_END_STATE".equals(this.stateView.game.getStateName())) {
            RoundScore score = (RoundScore) ((BridgeGame) this.stateView.game).getPhase().scoreCache;
            Contract contract = score.contract;
            // A doubled contract counts only when isDeclarerScored() is true, so a doubled
            // contract that fails does not unlock the achievement.
            hasDouble = score.isDeclarerScored() && contract.doubleState == Contract.DoubleState.DOUBLED;
        } else {
            hasDouble = false;
        }
        if (hasDouble) {
            unlockAchievement(R.string.achievement_double);
        }
        boolean hasRedouble;
        if ("SCORE_END_STATE".equals(this.stateView.game.getStateName())) {
            RoundScore score = (RoundScore) ((BridgeGame) this.stateView.game).getPhase().scoreCache;
            Contract contract = score.contract;
            hasRedouble = score.isDeclarerScored() && contract.doubleState == Contract.DoubleState.REDOUBLED;
        } else {
            hasRedouble = false;
        }
        if (hasRedouble) {
            unlockAchievement(R.string.achievement_redouble);
        }
        boolean hasSingleHand;
        // Same gate as the two checks above, but here the test is contract.isSingleHand() instead
        // of the double state.
        if ("SCORE_END_STATE".equals(this.stateView.game.getStateName())) {
            RoundScore score = (RoundScore) ((BridgeGame) this.stateView.game).getPhase().scoreCache;
            Contract contract = score.contract;
            hasSingleHand = score.isDeclarerScored() && contract.isSingleHand();
        } else {
            hasSingleHand = false;
        }
        if (hasSingleHand) {
            unlockAchievement(R.string.achievement_single_hand);
        }
    }
}
