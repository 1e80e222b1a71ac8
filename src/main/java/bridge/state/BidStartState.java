package bridge.state;

import java.util.List;

import app.bridge.Auction;
import app.bridge.BridgeGame;
import app.bridge.RoundState;
import engine.GameContext;
import app.engine.GameState;
import engine.StateSnapshot;
import bridge.bid.Bid;
import gamestate.TransitionState;

/**
 * State opening the bidding. Moves on to BID_END_STATE when the auction has already
 * finished, otherwise to BID_STATE.
 *
 * Always returns {@code BidStartResult}.
 */
public class BidStartState extends TransitionState {

	/**
	 * Constructs BidStartState.
	 * @param engine game engine
	 */
	public BidStartState(GameContext engine, String state) {
		super(engine, state);
	}

	@Override
	public StateSnapshot createState(int player) {
		BridgeGame engine = (BridgeGame) context;
		List<Bid> hands = engine.getBids(player); // bids
		BidStartResult result = new BidStartResult(hands);
		return result;
	}

	@Override
	public void onComplete() {
		BridgeGame engine = (BridgeGame) context;
		Auction bidHandler = engine.bidHandler;
		boolean finished = (bidHandler.phase == Auction.Phase.FINISHED);
		if (finished) {
			this.getView().goTo(BidEndState.BID_END_STATE);
		} else {
			this.getView().goTo(BidState.BID_STATE);
		}
	}

	@Override
	public String getStateName() {
		return BidStartState.BID_START_STATE;
	}

	public static final String BID_START_STATE = "BID_START_STATE";


	/**
	 * Snapshot carrying the bids made so far.
	 */
	public static class BidStartResult extends StateSnapshot {

		public final List<Bid> bids;

		public BidStartResult(List<Bid> bids) {
			super(BidStartState.BID_START_STATE);
			this.bids = bids;
		}

		@Override
		public void apply(GameState context) {
			((RoundState) context).playerHands = bids;
		}
	}
}
