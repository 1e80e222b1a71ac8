/*
 * Runs four factory-made computer seats through a seeded game with no person in it. Each step asks
 * every seat for a move from its own player event, and sends the moves only after all four have
 * answered. A helper loops this way until game over for a given level string. A third test runs
 * the same loop for a fixed number of steps and checks when claims are made.
 */
package app.twentynine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.bridge.BiddingGameVariant;
import app.bridge.BridgeGame;
import app.engine.AbstractCardPlay;
import app.engine.EventRouter;

import java.util.ArrayList;
import java.util.List;

import moves.ClaimMove;
import moves.GameMove;

import org.junit.Test;

/**
 * Four computer players from the factory play a seeded game to game over; the engine rejects any
 * illegal move.
 */
public class ComputerGameTest {

    /**
     * The seed fixes the deal sequence, so a failing run repeats. The 5000-step cap ends a game
     * that stalls; stopping there without game over fails the final assertion.
     */
    static void playToGameOver(String levels, long seed) {
        BiddingGameVariant options = new BiddingGameVariant(BiddingGameVariant.GameType.STANDARD);
        options.setComputerLevels(levels);
        options.pointsToGameOver = 2;
        BridgeGame engine = new BridgeGame(options);
        engine.setDealSequenceId(seed);
        AiPlayerFactory factory = new AiPlayerFactory();
        List<EventRouter> seats = new ArrayList<>();
        for (int seat = 0; seat < 4; seat++) {
            seats.add(factory.createPlayer(options, seat));
        }
        for (int step = 0; step < 5000 && !engine.getStateName().equals("GAME_OVER_STATE"); step++) {
            // All four moves are gathered before any is sent, so within one step no seat is asked
            // on a state that another seat's move has changed.
            List<GameMove> moves = new ArrayList<>();
            for (int seat = 0; seat < 4; seat++) {
                moves.add(seats.get(seat).onPlayerEvent(engine.createPlayerEvent(seat)));
            }
            for (GameMove move : moves) {
                engine.sendEvent(move);
            }
        }
        assertEquals("GAME_OVER_STATE", engine.getStateName());
    }

    @Test
    public void ruleBasedLevelPlaysToGameOver() {
        playToGameOver("3,3,3,3", 7);
    }

    @Test
    public void monteCarloLevelPlaysToGameOver() {
        playToGameOver("1,1,1,1", 7);
    }

    /** A computer seat set to claim at once claims only on its lead, with no card in the trick. */
    @Test
    public void computerClaimsOnlyOnItsLead() {
        BiddingGameVariant options = new BiddingGameVariant(BiddingGameVariant.GameType.STANDARD);
        options.setComputerLevels("3,3,3,3");
        options.computerAttemptToClaimOnFirstTrick = true;
        BridgeGame engine = new BridgeGame(options);
        engine.setDealSequenceId(7);
        AiPlayerFactory factory = new AiPlayerFactory();
        List<EventRouter> seats = new ArrayList<>();
        for (int seat = 0; seat < 4; seat++) {
            seats.add(factory.createPlayer(options, seat));
        }
        int claims = 0;
        // Runs exactly 300 steps and does not stop at game over. At least one claim must appear in
        // that span.
        for (int step = 0; step < 300; step++) {
            List<GameMove> moves = new ArrayList<>();
            for (int seat = 0; seat < 4; seat++) {
                moves.add(seats.get(seat).onPlayerEvent(engine.createPlayerEvent(seat)));
                if (moves.get(seat) instanceof ClaimMove) {
                    claims++;
                    // The trick is read before this step's moves are sent, so it is the trick the
                    // claiming seat saw. The cast assumes the engine's cycle is in card play
                    // whenever a claim is made.
                    assertEquals(0, ((AbstractCardPlay) engine.cycle).currentTrick.size());
                }
            }
            for (GameMove move : moves) {
                engine.sendEvent(move);
            }
        }
        assertTrue(claims > 0);
    }
}
