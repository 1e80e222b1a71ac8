/*
 * Builds the end-of-round score snapshot for a seat. If there is no play cycle, the round must be
 * a cancelled deal, and the snapshot shows the dealt hands open with zero counts. Otherwise it
 * gathers played tricks, trick counts and claim flags from the engine, falling back to zeros when
 * the cycle or score holder is missing. It then wraps the result in a NewDealResult that also
 * carries the contract and bids.
 */
package bridge.state;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.bridge.BridgeGame;
import app.bridge.PlayState;
import app.bridge.RoundScore;
import app.bridge.RoundScoreHolder;
import app.bridge.RoundState;
import app.cards.Deal;
import app.cards.Trick;
import app.engine.AbstractCardPlay;
import engine.GameContext;
import app.engine.GameEngine;
import app.engine.GameState;
import app.engine.GameState.HandPair;
import app.engine.OpenHands;
import engine.StateSnapshot;
import app.engine.TrickCounts;
import app.engine.GameState2;
import bridge.bid.Bid;
import bridge.bid.Contract;
import gamestate.ScoreBeginState;

/**
 * State showing the result of the round. A cancelled deal, which has no play cycle,
 * is shown with open hands and empty scores.
 *
 * Never returns null.
 */
public class NewDealState extends ScoreBeginState {

	/**
	 * Constructs NewDealState.
	 * @param engine game engine
	 */
	public NewDealState(GameContext engine, String state) {
		super(engine, state);
	}

	@Override
	public StateSnapshot createState(int seat) {
		BridgeGame game = (BridgeGame) this.context;
		PlayState cycle1 = (PlayState) game.cycle; // may be null
		// The score cache is read before branching because both paths use its contract.
		RoundScore cache = (RoundScore) game.phase.scoreCache;
		ScoreBeginState.Snapshot result = null;

		// canceled hand
		if (cycle1 == null) {
			Contract round = cache.contract;
			// A missing cycle is accepted only for a cancelled deal; any other contract throws
			// IllegalStateException.
			if (!round.isCancelDeal()) {
				throw new IllegalStateException();
			}
			// With the FIRST_BIDDER_NO_POINT annotation, the hands come from firstHands instead of
			// the current deal.
			Deal hands = (round.annotation == Contract.BidAnnotation.FIRST_BIDDER_NO_POINT) ? game.firstHands : game.getDeal();
			OpenHands cards = new OpenHands(hands);
			// The same OpenHands is passed for both members of the pair.
			HandPair pair = new HandPair(cards, cards);
			// The constructor takes, in order: no played tricks, two team points of 0, four seat
			// counts of 0, four claim flags of false, the open pair, no display tricks, and the
			// cache as trick counts.
			result = new ScoreBeginState.Snapshot(
					Collections.emptyList(),
					Arrays.asList(new Integer[] { 0, 0 }),
					Arrays.asList(new Integer[] { 0, 0, 0, 0 }),
					Arrays.asList(new Boolean[] { false, false, false, false }),
					pair,
					Collections.emptyList(),
					cache);
		} else {
			// previous round not canceled
			List<Bid> allBids = game.getBids(seat);
			List<Bid> bids = allBids;

			GameEngine engine = (GameEngine) context;
			HandPair hands = engine.buildPlayerView(seat);
			GameState2 trickState = engine.getCycle();
			RoundScoreHolder scoreHands = engine.getPhase();
			// If either the cycle or the score holder is missing, the seat's own view is shown
			// with zero counts and null trick counts.
			if (trickState == null || scoreHands == null) {
				result = new ScoreBeginState.Snapshot(
						Collections.emptyList(),
						Arrays.asList(new Integer[] { 0, 0 }),
						Arrays.asList(new Integer[] { 0, 0, 0, 0 }),
						Arrays.asList(new Boolean[] { false, false, false, false }),
						hands,
						Collections.emptyList(),
						null);
			} else {
				List<Trick> playedTricks = new ArrayList<>(((AbstractCardPlay) context.getCycle()).tricks);
				List<Boolean> flags = (List<Boolean>) engine.model.claimedPlayers;
				List<Integer> seatTricks = scoreHands.scoreCache.getSeatTricks();
				List<Integer> teamTricks = scoreHands.scoreCache.getTeamTricks();
				TrickCounts summary = scoreHands.scoreCache;
				// The display list adds the cycle's current trick to the copied played tricks.
				List<Trick> displayTricks = GameState.appendTrick(playedTricks, ((AbstractCardPlay) trickState).currentTrick);

				result = new ScoreBeginState.Snapshot(
						playedTricks,
						teamTricks,
						seatTricks,
						flags,
						hands,
						displayTricks,
						summary);
			}

			ScoreBeginState.Snapshot baseResult = result;
			// Only this branch wraps the result in a NewDealResult, so a cancelled deal's snapshot
			// carries no contract or bids.
			result = new NewDealResult(baseResult, cache.contract, bids);
		}
		return result;
	}

	public static class NewDealResult extends ScoreBeginState.Snapshot {
		public final Contract contract;
		/**
		 * Bids of the round.
		 */
		public final List<Bid> bids2;

		public NewDealResult(ScoreBeginState.Snapshot first, Contract type, List<Bid> bids2) {
			// Every field of the given snapshot is passed to the base constructor unchanged.
			super(first.playedTricks, first.points, first.counts, first.flags, first.tally, first.tricks, first.trickCounts);
			this.contract = type;
			this.bids2 = bids2;
		}

		@Override
		public void apply(GameState context2) {
			super.apply(context2);
			RoundState context = (RoundState) context2;
			// After the base apply, the turn and playable cards are cleared and the round's
			// contract and bids are added.
			context2.playerToMove = null;
			context2.playableCards = null;
			context.contract = contract;
			context.playerHands = bids2;
		}
	}

}
