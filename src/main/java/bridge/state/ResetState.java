/*
 * Produces a snapshot that clears round data from the client state, whatever the seat. Its apply
 * sets hands, tricks, trick scores and counts, claims, bids, discards, contract and bid info to
 * null.
 */
package bridge.state;

import app.bridge.RoundState;
import engine.GameContext;
import app.engine.GameState;
import engine.StateSnapshot;
import gamestate.HandOverState;

/**
 * State clearing the hands, tricks, claims and round data of the client state.
 *
 * Always returns {@code ResetResult}
 */
public class ResetState extends HandOverState {

	/**
	 * Constructs ResetState.
	 */
	public ResetState(GameContext context, String winNext, String loseNext) {
		super(context, winNext, loseNext);
	}

	@Override
	public StateSnapshot createState(int seat) {
		// The seat is ignored, and a new empty snapshot is created on each call.
		return new ResetResult();
	}

	public static class ResetResult extends HandOverState.Snapshot {
		/**
		 * Creates the reset snapshot.
		 */
		public ResetResult() {
			super();
		}

		@Override
		public void apply(GameState context2) {
			GameState context = context2;
			context.handPair = null;

			context.claimHands = null;
			context.tricks = null;
			context.tricksWithCurrent = null;
			context.trickScores = null;
			context.trickCounts = null;

			context.hasClaimed = null;

			context.hands = null;
			context.pass2Hands = null;

			// The same object is cast to RoundState so the fields that exist only on a round can
			// be cleared as well.
			RoundState round = (RoundState) context2;
			round.playerHands = null;
			round.discardCards = null;
			round.handPair = null;
			round.contract = null;
			round.bidInfo = null;
		}
	}

}
