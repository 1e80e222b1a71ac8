/*
 * Holds one round's view of the bidding game: recorded bids, the contract, the phase, the trump
 * and lead cards, and a play snapshot in bidInfo. Other values are derived from these. The auction
 * is rebuilt lazily from the bids, point scores come from the snapshot or the final RoundScore,
 * and targets come from RoundScorer.computeTargetScore. copyFrom and equals/hashCode cover the
 * same fields on top of the superclass, and the cached auction in playState is neither copied nor
 * compared.
 */
package app.bridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.cards.Card;
import app.engine.GameOptions;
import app.engine.GameState;
import bridge.bid.Bid;
import bridge.bid.Contract;

public class RoundState extends GameState {

	// Auction for current round
	public Auction playState;

	public PlayState.Snapshot bidInfo;

	public Contract contract;

	public Auction.Phase phase;

	public Card trumpCard;
	public Card leadCard;

	public GameState.HandPair lastAction;

	public List<Bid> playerHands;
	public List<Bid> discardCards;
	public List<Bid> trickCards;

	public RoundState() {
	}

	@Override
	public GameState copy() {
		// Returns a blank RoundState, whose fields are only filled when copyFrom is called on it.
		return new RoundState();
	}

	// Lists are copied, the remaining fields are shared
	@Override
	public void copyFrom(GameState from) {
		super.copyFrom(from);
		final RoundState rs = (RoundState)from;
		// A null list stays null instead of becoming an empty copy.
		playerHands = rs.playerHands == null ? null : new ArrayList<>(rs.playerHands);
		trickCards = rs.trickCards == null ? null : new ArrayList<>(rs.trickCards);
		discardCards = rs.discardCards == null ? null : new ArrayList<>(rs.discardCards);
		bidInfo = rs.bidInfo;
		lastAction = rs.lastAction;
		contract = rs.contract;
		phase = rs.phase;
		leadCard = rs.leadCard;
		trumpCard = rs.trumpCard;
	}

	@Override
	public boolean canClaim() {
		// Claims are allowed only while the state string is "BID_STATE".
		return "BID_STATE".equals(state);
	}

	@Override
	public GameOptions getOptions() {
		return (BiddingGameVariant)options;
	}

	@Override
	public boolean isPhaseComplete() {
		// In BID_STATE the phase ends once stateIndex reaches the player to move, and otherwise
		// the superclass decides.
		if("BID_STATE".equals(state) && stateIndex == playerToMove) return true;
		return super.isPhaseComplete();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof RoundState)) return false;
		if (!super.equals(o)) return false;

		final RoundState that = (RoundState)o;

		if (playerHands != null ? !playerHands.equals(that.playerHands) : that.playerHands != null) return false;
		if (trickCards != null ? !trickCards.equals(that.trickCards) : that.trickCards != null) return false;
		if (discardCards != null ? !discardCards.equals(that.discardCards) : that.discardCards != null) return false;
		if (contract != null ? !contract.equals(that.contract) : that.contract != null) return false;
		if (phase != that.phase) return false;
		if (bidInfo != null ? !bidInfo.equals(that.bidInfo) : that.bidInfo != null) return false;
		if (lastAction != null ? !lastAction.equals(that.lastAction) : that.lastAction != null) return false;
		// Cards are compared by reference here, not with equals.
		if (leadCard != that.leadCard) return false;

		return trumpCard == that.trumpCard;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (playerHands != null ? playerHands.hashCode() : 0);
		result = 31 * result + (trickCards != null ? trickCards.hashCode() : 0);
		result = 31 * result + (discardCards != null ? discardCards.hashCode() : 0);
		result = 31 * result + (contract != null ? contract.hashCode() : 0);
		result = 31 * result + (phase != null ? phase.hashCode() : 0);
		result = 31 * result + (bidInfo != null ? bidInfo.hashCode() : 0);
		result = 31 * result + (lastAction != null ? lastAction.hashCode() : 0);
		result = 31 * result + (leadCard != null ? leadCard.hashCode() : 0);
		result = 31 * result + (trumpCard != null ? trumpCard.hashCode() : 0);
		return result;
	}

	public List<Integer> getPointScores() {
		// Once scoring has ended, claimState is expected to be a RoundScore, and its team point
		// totals are returned. Before that, the snapshot's trick points are returned, or null.
		if(state.equals("SCORE_END_STATE"))
			return ((RoundScore)claimState).pointScores;
		return bidInfo == null ? null : bidInfo.trickPoints;
	}

	public boolean hasSpecialFlag() {
		return bidInfo == null ? false : bidInfo.revealed;
	}

	public Auction buildPlayState() {
		// No auction can be built until both the dealer and the recorded bids are known.
		if(dealerIndex == null || playerHands == null) return null;
		// Built lazily from the recorded bids
		if(playState == null) {
			// The same trump card is repeated once for each of the four seats.
			final ArrayList<Card> trumps = new ArrayList<>();
			for(int i=0; i < 4; ++i) {
				trumps.add(trumpCard);
			}
			playState = new Auction((BiddingGameVariant)options, dealerIndex, null, null, trumps);
			playState.addBids(playerHands);
		}
		return playState;
	}

	public List<List<Card>> getPlayerCards() {
		// Single-hand and cancelled contracts show the hands. Otherwise this shows the counted
		// cards stored in the RoundScore, which needs claimState to be one.
		return contract.isSingleHand() || contract.isCancelDeal() ?
				toCardLists(getHandsFor(true)) :
					((RoundScore)claimState).takenSpecialCards.toCardLists();
	}

	public int getTargetPoints() {
		final BiddingGameVariant game = (BiddingGameVariant)options;
		// Gives only the adjustment to the bid level, for example -4, +4, or 0 when there is no
		// leader. Caps from the minimum bid or winning score can shrink it.
		return RoundScorer.computeTargetScore(game, contract, getLeaderIndex())
				- contract.level;
	}

	public int getLeaderIndex() {
		// -1 tells computeTargetScore to leave the bid level unadjusted.
		return bidInfo == null ? -1 : bidInfo.trumpIndex;
	}

	public List<Integer> getScorePair() {
		if(bidInfo == null) return null;
		final BiddingGameVariant game = (BiddingGameVariant)options;
		final int team = contract.getTeamIndex();
		final int bidderScore = RoundScorer.computeTargetScore(game, contract, getLeaderIndex());
		// The defenders' share is whatever the bidders' target leaves of the winning score, plus
		// one: with a winning score of 30 and a target of 20 it is 11.
		final int defenderScore = game.getWinningScore().getPoints() - bidderScore + 1;
		// The pair is ordered by team index, so the bidders' value comes first only when the
		// contract's team is 0.
		return team == 0 ? Arrays.asList(bidderScore, defenderScore) :
				Arrays.asList(defenderScore, bidderScore);
	}

	public boolean isBidEnded() {
		return "BID_END_STATE".equals(state);
	}


}
