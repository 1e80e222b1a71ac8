/*
 * Closes the auction by building a per-seat snapshot of the finished bidding and then routing to
 * scoring or to play. createState reads the seat's bids, played card, contract and hand view from
 * the BridgeGame and packs them into a BidEndResult. BidEndResult.apply copies these into a
 * RoundState. onComplete chooses the next state from the auction's result.
 */
package bridge.state;

import java.util.List;

import app.bridge.Auction;
import app.bridge.BridgeGame;
import app.bridge.RoundState;
import app.cards.Card;
import engine.GameContext;
import app.engine.GameState;
import app.engine.GameState.HandPair;
import engine.StateSnapshot;
import bridge.bid.Bid;
import bridge.bid.Contract;
import gamestate.TransitionState;

/**
 * State reached when the bidding has finished. Moves on to SCORE_BEGIN_STATE for a
 * cancelled deal, otherwise to PLAY_START_STATE.
 */
public class BidEndState extends TransitionState {

	/**
	 * Constructs BidEndState.
	 * @param engine game engine
	 */
	public BidEndState(GameContext engine, String state) {
		super(engine, state);
	}

	@Override
	public StateSnapshot createState(int player) {
		// The context must be a BridgeGame; any other engine fails this cast with a
		// ClassCastException.
		BridgeGame engine = (BridgeGame) this.context;
		List<Bid> bids = engine.getBids(player);
		Card lastBid = engine.getPlayedCard(player);
		Contract contract = engine.getBid(player);
		HandPair hands = engine.buildPlayerView(player);
		BidEndResult result = new BidEndResult(hands, bids, lastBid, contract);
		return result;
	}

	@Override
	public void onComplete() {
		BridgeGame engine = (BridgeGame) this.context;
		Auction bidHandler = engine.bidHandler;

		// A cancelled deal skips play and goes straight to scoring; every other result starts
		// play.
		if (bidHandler.getResult().isCancelDeal()) {
			this.getView().goTo("SCORE_BEGIN_STATE");
		} else {
			this.getView().goTo("PLAY_START_STATE");
		}

	}

	@Override
	public String getStateName() {
		return BidEndState.BID_END_STATE;
	}

	public static final String BID_END_STATE = "BID_END_STATE";

	/**
	 * Snapshot of the finished bidding.
	 */
	public static class BidEndResult extends StateSnapshot {

		/**
		 * Perspective hand pair.
		 */
		public final HandPair seat;

		/**
		 * Bids of the round.
		 */
		public final List<Bid> bids;

		/**
		 * Played card for the perspective seat.
		 */
		public final Card card;

		/**
		 * The contract.
		 */
		public final Contract contract;

		public BidEndResult(HandPair seat, List<Bid> bids, Card card, Contract contract) {
			super(BidEndState.BID_END_STATE);
			this.seat = seat;
			this.bids = bids;
			this.card = card;
			this.contract = contract;
		}

		@Override
		public void apply(GameState context2) {
			// apply needs a RoundState; a plain GameState fails the cast.
			RoundState context = (RoundState) context2;

			context.handPair = seat;
			// Once bidding is over no seat is to move, and no phase or trick cards are shown, so
			// these fields are cleared.
			context.playerToMove = null;
			context.phase = null;
			context.trickCards = null;
			// The round's bid list is stored in playerHands, and the seat's played card is stored
			// in trumpCard.
			context.playerHands = bids;
			context.trumpCard = card;
			context.contract = contract;
		}
	}

}
