/*
 * Drives complete games of the bidding engine with four seeded random seats and checks what must
 * hold whatever they choose: save and restore, undo, reaching game over, finishing a hand early
 * and refusing a claim out of turn. Each step asks every seat for a move from its own view, built
 * by createPlayerEvent, and then sends all four moves to the engine; a seat with nothing to do
 * sends a WaitMove. All seats draw from one Random, so a seed fixes the whole game, and the tests
 * rely on this to replay or compare runs.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.cards.Card;
import app.engine.BaseStep;
import app.engine.DefaultGameException;
import app.engine.GameState;
import gamemoves.BidMove;
import gamemoves.FinishHandEarlyMove;
import gamemoves.RevealTrumpMove;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import moves.ClaimMove;
import moves.GameMove;
import moves.MoveKind;
import moves.PlayCardMove;
import moves.VoteMove;
import moves.WaitMove;
import org.junit.Test;

/**
 * Whole games through the engine, each seat choosing at random among the moves its view offers.
 */
public class EngineGameTest {

    /** A seat that picks among the legal bids, cards, reveals, claims and votes of its view. */
    static class RandomSeat extends BaseStep {
        /**
         * One Random is shared by all four seats of a game, so the draws interleave in seat order
         * and a single seed reproduces every choice.
         */
        final Random random;
        final int seat;

        RandomSeat(BridgeGame engine, Random random, int seat) {
            super(engine);
            this.random = random;
            this.seat = seat;
        }

        @Override
        public GameMove onAuctionEvent(GameState view) {
            RoundState state = (RoundState) view;
            if ("BID_STATE".equals(state.state) && state.playerToMove == seat) {
                // In the bidding state trickCards holds the seat's legal bids, the same list
                // TwentyNineRulesTest.legalBids reads.
                return new BidMove(seat, state.trickCards.get(random.nextInt(state.trickCards.size())));
            }
            if ("PLAY_STATE".equals(state.state) && state.playableCards != null) {
                // Draws 0 to 19: 0 finishes early when allowed, 0 to 4 ask for the reveal when the
                // trump is shown by asking and not yet shown, 6 claims, and anything else, 5
                // included, plays a random playable card. For example, a draw of 3 with a reveal
                // pending under ASK gives a RevealTrumpMove.
                int choice = random.nextInt(20);
                if (choice == 0 && state.bidInfo.canSkip) {
                    return new FinishHandEarlyMove(seat);
                }
                if (choice < 5 && state.bidInfo.autoRevealPending && !state.bidInfo.revealed
                        && ((BiddingGameVariant) state.options).showTrumpType == BiddingGameVariant.ShowTrumpType.ASK) {
                    return new RevealTrumpMove(seat);
                }
                // hasClaimed may be null, and a seat that has already claimed does not claim
                // again.
                if (choice == 6 && state.hasClaimed != null && !state.hasClaimed.get(seat)) {
                    return new ClaimMove(seat);
                }
                List<Card> cards = state.playableCards.toList();
                return new PlayCardMove(seat, cards.get(random.nextInt(cards.size())));
            }
            // Each seat votes once on a claim; after voting it falls through to waiting.
            if ("CLAIM_STATE".equals(state.state) && !state.claimHands.voted.get(seat)) {
                return new VoteMove(seat, random.nextBoolean());
            }
            // Every seat must send some move each step, so a seat with no turn waits.
            return new WaitMove(seat);
        }
    }

    /** Plays until game over; returns the number of steps. */
    static int playToGameOver(BridgeGame engine, long seed, int maxSteps) {
        return playUntil(engine, seed, "GAME_OVER_STATE", maxSteps);
    }

    /** Plays until the engine reaches the named state; returns the number of steps. */
    static int playUntil(BridgeGame engine, long seed, String stateName, int maxSteps) {
        // A fresh Random per call means the same engine state and seed always give the same run.
        Random random = new Random(seed);
        List<RandomSeat> seats = new ArrayList<>();
        for (int seat = 0; seat < 4; seat++) {
            seats.add(new RandomSeat(engine, random, seat));
        }
        int steps = 0;
        // Stops at the named state or after maxSteps steps, whichever comes first; the caller must
        // check which one happened.
        while (!engine.getStateName().equals(stateName) && steps < maxSteps) {
            // All four moves are collected before any is sent, so every seat decides from the same
            // engine state rather than from one already changed by an earlier seat.
            List<GameMove> moves = new ArrayList<>();
            for (int seat = 0; seat < 4; seat++) {
                moves.add(seats.get(seat).onPlayerEvent(engine.createPlayerEvent(seat)));
            }
            for (GameMove move : moves) {
                engine.sendEvent(move);
            }
            steps++;
        }
        return steps;
    }

    /** The saved JSON brought back in a new engine resumes at the same point of the game. */
    @Test
    public void savedGameResumesWhereItWasSaved() {
        BridgeGame engine = new BridgeGame(new BiddingGameVariant(BiddingGameVariant.GameType.STANDARD));
        engine.setDealSequenceId(7);
        // With only 150 steps allowed, the game is saved wherever it stands then, not necessarily
        // at game over.
        playToGameOver(engine, 7, 150);
        String json = GsonProvider.gson().toJson(engine.store);

        BridgeGame resumed = new BridgeGame(new BiddingGameVariant(BiddingGameVariant.GameType.STANDARD));
        resumed.restore(json);
        assertEquals(engine.getStateName(), resumed.getStateName());
        assertEquals(engine.getCurrentHands(), resumed.getCurrentHands());
        assertEquals(engine.tally, resumed.tally);
        // Re-serialising the restored store gives identical JSON, so nothing is lost or added by
        // the round trip.
        assertEquals(json, GsonProvider.gson().toJson(resumed.store));

        // Both engines continue with the same seed 8; if the restore is exact they make the same
        // random choices and end with equal tallies.
        playToGameOver(engine, 8, 20000);
        playToGameOver(resumed, 8, 20000);
        assertEquals(engine.tally, resumed.tally);
    }

    /** An undo goes back to just before the last move tagged as an undo point. */
    @Test
    public void undoTakesBackTheLastTaggedMove() {
        BridgeGame engine = new BridgeGame(new BiddingGameVariant(BiddingGameVariant.GameType.BASIC));
        engine.setDealSequenceId(5);
        Random random = new Random(1);
        List<RandomSeat> seats = new ArrayList<>();
        for (int seat = 0; seat < 4; seat++) {
            seats.add(new RandomSeat(engine, random, seat));
        }
        String beforeLastCard = null;
        for (int step = 0; step < 60; step++) {
            List<GameMove> moves = new ArrayList<>();
            for (int seat = 0; seat < 4; seat++) {
                moves.add(seats.get(seat).onPlayerEvent(engine.createPlayerEvent(seat)));
                // Each played card is tagged as an undo point, and the cycle is recorded before
                // that step's moves are sent, so beforeLastCard ends as the state just before the
                // last tagged card.
                if (moves.get(seat) instanceof PlayCardMove) {
                    moves.get(seat).setSource(MoveKind.Target.LAST_MOVE);
                    beforeLastCard = engine.cycle.toString();
                }
            }
            for (GameMove move : moves) {
                engine.sendEvent(move);
            }
        }
        // Guards against a vacuous pass: the game must have moved on since that record.
        assertNotEquals(beforeLastCard, engine.cycle.toString());
        // Seat 0 sends the undo and the other three wait, completing one step.
        engine.sendEvent(new MoveKind(0, MoveKind.Action.LAST_MOVE));
        for (int seat = 1; seat < 4; seat++) {
            engine.sendEvent(new WaitMove(seat));
        }
        assertEquals(beforeLastCard, engine.cycle.toString());
    }

    @Test
    public void seededGamesRunToGameOver() {
        // Both game types with seeds 1 to 3 give six full games.
        for (BiddingGameVariant.GameType type : new BiddingGameVariant.GameType[] {
                BiddingGameVariant.GameType.STANDARD, BiddingGameVariant.GameType.BASIC}) {
            for (long seed = 1; seed <= 3; seed++) {
                BridgeGame engine = new BridgeGame(new BiddingGameVariant(type));
                engine.setDealSequenceId(seed);
                playToGameOver(engine, seed, 20000);
                assertEquals(type + " " + seed, "GAME_OVER_STATE", engine.getStateName());
                // over once a team reaches 6 points either way; the teams with the best total win
                List<Integer> totals = engine.tally.totals;
                assertTrue(Math.abs(totals.get(0)) >= 6 || Math.abs(totals.get(1)) >= 6);
                for (int team = 0; team < 2; team++) {
                    // A team's flag is set exactly when its total equals the best total, so a tie
                    // flags both teams.
                    assertEquals(totals.get(team) == engine.tally.best(), engine.tally.flags.get(team));
                }
            }
        }
    }

    /** Finishing a hand early ends its play: the play is complete, no trick left open. */
    @Test
    public void handFinishedEarlyIsComplete() {
        BridgeGame engine = new BridgeGame(new BiddingGameVariant(BiddingGameVariant.GameType.STANDARD));
        engine.setDealSequenceId(3);
        Random random = new Random(3);
        List<RandomSeat> seats = new ArrayList<>();
        for (int seat = 0; seat < 4; seat++) {
            seats.add(new RandomSeat(engine, random, seat));
        }
        for (int step = 0; step < 20000; step++) {
            List<GameMove> moves = new ArrayList<>();
            for (int seat = 0; seat < 4; seat++) {
                moves.add(seats.get(seat).onPlayerEvent(engine.createPlayerEvent(seat)));
            }
            for (GameMove move : moves) {
                engine.sendEvent(move);
            }
            // Checked right after the step that contained the FinishHandEarlyMove, before any
            // later move could change the cycle.
            if (moves.stream().anyMatch(move -> move instanceof FinishHandEarlyMove)) {
                assertTrue(((PlayState) engine.cycle).isComplete());
                return;
            }
        }
        // Reached only if no seat drew the finish-early move in 20000 steps.
        fail("no hand was finished early");
    }

    /** Only the seat to move may open a claim; another seat's claim is refused. */
    @Test
    public void claimFromASeatNotToMoveIsRefused() {
        BridgeGame engine = new BridgeGame(new BiddingGameVariant(BiddingGameVariant.GameType.STANDARD));
        engine.setDealSequenceId(2);
        // Stops once play begins; the next assertion confirms it got there within 100 steps.
        playUntil(engine, 2, "PLAY_STATE", 100);
        assertEquals("PLAY_STATE", engine.getStateName());
        // The seat after the one to move; for example with seat 3 to move the claimer is seat 0.
        int claimer = (((PlayState) engine.cycle).playerToMove + 1) % 4;
        // The three other seats, claimer+1 to claimer+3, send waits first, so the claim is the
        // only move left for this step.
        for (int seat = 0; seat < 3; seat++) {
            engine.sendEvent(new WaitMove((claimer + 1 + seat) % 4));
        }
        assertThrows(DefaultGameException.class, () -> engine.sendEvent(new ClaimMove(claimer)));
    }
}
