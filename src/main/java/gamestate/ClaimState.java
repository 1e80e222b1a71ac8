package gamestate;

import java.util.List;

import app.engine.ClaimHistory;
import app.engine.ClaimRecord;
import engine.GameContext;
import app.engine.GameEngine;
import app.engine.GameState2;
import engine.StateSnapshot;

import moves.GameMove;
import moves.VoteMove;

/**
 * Runs the claim vote. createState captures the tally, the current claim record and the per-player
 * claim flags. handleOtherMove records each vote and sends the state machine to claimedName or
 * rejectedName once the outcome is decided. Until every player has voted, the state stays as it
 * is.
 */
public class ClaimState extends GameState {

    public final String claimedName;
    public final String rejectedName;

    public ClaimState(GameContext context, String claimedName, String rejectedName) {
        super(context);
        this.claimedName = claimedName;
        this.rejectedName = rejectedName;
    }

    @Override
    public StateSnapshot createState(int historyIndex) {
        final GameEngine engine = (GameEngine) context;
        final app.engine.GameState.HandPair snapshot = engine.getTally(historyIndex);
        final ClaimRecord claim = engine.model.currentRecord();
        // The cast is unchecked; claimedPlayers must hold Booleans, or reading the snapshot's
        // votes fails later.
        List<Boolean> votes = (List<Boolean>) engine.model.claimedPlayers;
        return new Snapshot(snapshot, claim, votes);
    }

    @Override
    public void handleOtherMove(GameMove m) {
        ClaimHistory c = ((GameEngine) context).model;
        // Every non-wait, non-MoveKind move in this state must be a VoteMove, or the cast throws.
        VoteMove vote = (VoteMove) m;
        c.recordVote(vote.getPlayerIndex(), vote.vote);
        ClaimRecord record = c.currentRecord();

        // Accepted only when every player has voted and every vote is true; a null record counts
        // as not accepted.
        boolean b1 = false;
        if (record != null) {
            // claim is accepted
            b1 = record.allVoted() && record.votes.stream()
                    .allMatch(Boolean::booleanValue);
        }

        if (b1) {
            getView().goTo(claimedName);
        }
        else {
            boolean b2 = false;
            // Rejected when every player has voted and at least one vote is false, for example
            // true, true, false, true. If votes are still missing, neither branch fires and the
            // state stays put.
            record = c.currentRecord();
            if (record != null && record.allVoted())
                b2 = record.votes.stream()
                        .anyMatch(v -> !v);

            // claim is rejected
            if (b2) {
                getView().goTo(rejectedName);
            }
        }
    }

    @Override
    public String getStateName() {
        return "CLAIM_STATE";
    }

    public static class Snapshot extends StateSnapshot {

        public final app.engine.GameState.HandPair tally;
        public final ClaimRecord claim;
        public final List<Boolean> votes;

        public Snapshot(app.engine.GameState.HandPair tally, ClaimRecord claim,
                List<Boolean> votes) {
            super("CLAIM_STATE");
            this.tally = tally;

            this.claim = claim;
            this.votes = votes;
        }

        @Override
        public void apply(app.engine.GameState g) {
            g.handPair = tally;

            g.claimHands = claim;
            g.hasClaimed = votes;
            // Nobody plays a card while a claim is being voted on, so the playable cards and
            // player to move are cleared.
            g.playableCards = null;
            g.playerToMove = null;
        }

    }
}
