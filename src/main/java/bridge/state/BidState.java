package bridge.state;

import java.util.ArrayList;
import java.util.List;

import app.bridge.Auction;
import app.bridge.BridgeGame;
import app.bridge.RoundState;
import app.cards.Card;
import engine.GameContext;
import app.engine.GameState;
import app.engine.GameState.HandPair;
import app.engine.DefaultGameException;
import engine.StateSnapshot;
import bridge.bid.Bid;
import bridge.bid.Contract;
import gamemoves.BidMove;
import moves.GameMove;

/**
 * State in which the seats bid in turn.
 * Snapshots list the bids that are legal in the current phase of the auction.
 *
 * When the auction has finished, moves on to BID_END_STATE.
 */
public class BidState extends gamestate.BidState {

	public static final String BID_STATE = "BID_STATE";

	/**
	 * Constructs BidState.
	 * @param engine game engine
	 */
	public BidState(GameContext engine) {
		super(engine);
	}

	@Override
	public Integer getTurnIndex() {
		BridgeGame engine = (BridgeGame) context;
		Auction bidHandler = engine.bidHandler;
		int seat = bidHandler.currentSeat;
		return Integer.valueOf(seat);
	}

	@Override
	public StateSnapshot createState(int seat) {
		BridgeGame engine = (BridgeGame) this.context;
		Auction bidHandler = engine.bidHandler;
		int player = bidHandler.currentSeat;
		List<Bid> allBids = engine.getBids(seat);
		List<Bid> bids = allBids;
		Auction.Phase phase = bidHandler.phase;

		List<Bid> choices = new ArrayList<>();
		for (Bid bid : Bid.values()) {
			boolean ok = false;
			switch (bidHandler.phase) {
			case POINT_BID:
				if (bid.isPointBid()) {
					if (bidHandler.isCurrentRotation()) {
						if (bidHandler.contractSeat == -1) {
							ok = bid.isGreaterThanOrEqualTo(bidHandler.rules.getMinimumBid());
						} else {
							ok = bid.isGreaterThan(bidHandler.highestBid);
						}
					} else {
						ok = bid.isGreaterThanOrEqualTo(bidHandler.highestBid);
					}
					ok = ok && bid.isLessThanOrEqualTo(bidHandler.rules.getWinningScore());
				} else if (bid.isPass()) {
					// with the rule set, a fourth pass without any contract is refused
					boolean passOut = bidHandler.rules.lastBidderMustBidWhenPassed
							&& bidHandler.contractSeat == -1
							&& bidHandler.passCount == 3;
					ok = !passOut;
				}
				break;
			case SUIT_CHOICE:
				if (bid.isTrumpSuitChoice()) {
					ok = true;
					switch (bid) {
					case SEVENTH_CARD:
						ok = bidHandler.rules.seventhCardChoiceAllowed;
						break;
					case NOTRUMP:
						ok = bidHandler.rules.notrumpChoiceAllowed;
						break;
					case CLUBS:
						break;
					case DIAMONDS:
						break;
					case HEARTS:
						break;
					case SPADES:
						break;
					default:
						ok = false;
						break;
					}
				} else {
					ok = false;
				}
				break;
			case DOUBLE_CHOICE:
				ok = bid.isDouble() || bid.isPass();
				break;
			case REDOUBLE_CHOICE:
				// is only re-double or pass
				ok = bid.isRedouble() || bid.isPass();
				break;
			case SINGLE_CHOICE:
				// is only single-hand or pass
				ok = bid.isSingleHand() || bid.isPass();
				break;
			default:
				throw new IllegalStateException();
			}

			if (ok) {
				choices.add(bid);
			}
		}
		List<Bid> legalBids = choices;
		HandPair hands = engine.buildPlayerView(seat);
		List<Bid> pendingBids = bidHandler.seatBids;
		Card playedCard = engine.getPlayedCard(seat);

		Card lastBid = null;
		StateSnapshot result = null;

		// get last bid
		stateSwitch:
			switch (engine.getStateName()) {
			case "DEAL_STATE":
			case "NEW_STATE":
			case "DEAL_END_STATE":
				// fresh deal
				lastBid = null;
				break stateSwitch;
			case "BID_START_STATE":
			case "BID_STATE":
				if (bidHandler.trumpSuit == Contract.TrumpChoice.SEVENTH_CARD) {
					// if the seventh-card was bid, then the selected bid is shown
					lastBid = bidHandler.getSelectedBid();
				}
				break stateSwitch;
			default: // final bid at end of bidding
			case "BID_END_STATE":
			case "SCORE_BEGIN_STATE":
				lastBid = bidHandler.getSelectedBid();
				break stateSwitch;
			}

		result = new BidResult(player, hands, phase, bids, pendingBids, legalBids, playedCard, lastBid);
		return result;
	}

	@Override
	public void handleOtherMove(GameMove move2) {
		BridgeGame engine = (BridgeGame) this.context;
		Auction bidHandler = engine.bidHandler;

		BidMove move = (BidMove) move2;
		int player = move.getPlayerIndex();
		if(player != bidHandler.currentSeat){
			throw new DefaultGameException();
		}

		Bid bid = move.getBid();

		bidHandler.addBid(bid);

		boolean finished = (bidHandler.phase == Auction.Phase.FINISHED);
		if (finished) {
			this.getView().goTo(BidEndState.BID_END_STATE);
		}
	}

	@Override
	public String getStateName() {
		return BidState.BID_STATE;
	}


	/**
	 * Snapshot of the bidding in progress.
	 */
	public static class BidResult extends StateSnapshot {
		/**
		 * Seat at move.
		 */
		public final int player;

		/**
		 * Perspective hand pair.
		 */
		public HandPair seat;

		/**
		 * The current phase of the auction.
		 */
		public Auction.Phase phase;

		/**
		 * Bids made so far.
		 */
		public final List<Bid> bids;

		/**
		 * Pending bids of the auction.
		 */
		public List<Bid> pendingBids;

		/**
		 * Permitted moves when bidding.
		 */
		public final List<Bid> legalBids;

		/**
		 * Played card for the perspective seat.
		 */
		public Card lastBid;

		/**
		 * Selected card of the auction, if the current state allows showing it.
		 */
		public Card lastBidCard;

		public BidResult(int player, HandPair hands, Auction.Phase phase, List<Bid> bids, List<Bid> pendingBids, List<Bid> legalBids, Card lastBid, Card lastBidCard) {
			super(BidState.BID_STATE);
			this.player = player;
			this.seat = hands;
			this.phase = phase;
			this.bids = bids;
			this.pendingBids = pendingBids;
			this.legalBids = legalBids;
			this.lastBid = lastBid;
			this.lastBidCard = lastBidCard;
		}

		@Override
		public void apply(GameState context2) {
			RoundState context = (RoundState) context2;
			context.phase = phase;
			context.playerHands = bids;
			context.playerToMove = player;
			context.handPair = seat;
			context.trickCards = legalBids;
			context.discardCards = pendingBids;
			context.trumpCard = lastBid;
			context.leadCard = lastBidCard;

			if (this.phase == Auction.Phase.POINT_BID) {
				context.lastAction = seat;
			}
		}

	}

}
