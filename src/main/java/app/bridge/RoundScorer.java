/*
 * Scores a finished round of the bidding game. computeScore casts the game state to its
 * play-related types and replays a claim into final hands. It credits any unplayed tricks to the
 * claimer and hands everything to buildRoundScore. buildRoundScore totals card points per team and
 * checks the contract against a target from computeTargetScore or, for SINGLE, against taking
 * every trick. It then gives a signed multiplier-based score to the contract's team only. The
 * variant options held in state switch the last-trick point and the doubling rules on or off.
 */
package app.bridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import app.cards.Card;
import app.cards.CardSet;
import app.cards.Deal;
import app.cards.Rank;
import app.cards.Trick;
import app.engine.AbstractCardPlay;
import app.engine.ClaimHistory;
import app.engine.ClaimRecord;
import app.engine.GameState2;
import app.engine.TrickCounts;
import app.engine.TrickTally;
import bridge.bid.Contract;

public class RoundScorer {

	public static final Logger log = LoggerFactory.getLogger(RoundScorer.class);

	public BiddingGameVariant state;

	public RoundScorer(BiddingGameVariant options) {
		state = options;
	}

	public static final Rank nineRank = Rank.NINE;
	public static final Rank eightRank = Rank.EIGHT;
	public static final Rank sevenRank = Rank.SEVEN;
	public static final Rank sixRank = Rank.SIX;
	public static final Rank fiveRank = Rank.FIVE;
	public static final Rank fourRank = Rank.FOUR;

	/**
	 * These are exactly the four ranks with non-zero values in rankPoints.
	 */
	public static Set<Rank> ignoredRanks = ImmutableSet.of(nineRank, eightRank, sixRank, sevenRank);
	/**
	 * sumRankPoints needs every card's rank to be a key here, because a missing key returns null
	 * and unboxing it throws NullPointerException.
	 */
	public static Map<Rank, Integer> rankPoints = new ImmutableMap.Builder<Rank, Integer>()
			.put(nineRank, 3).put(eightRank, 2).put(sevenRank, 1).put(sixRank, 1)
			.put(fiveRank, 0).put(fourRank, 0).put(Rank.THREE, 0).put(Rank.TWO, 0)
			.build();

	/**
	 * Keeps the complement of what onlyIgnoredRanks keeps, so the two results partition the input.
	 */
	public static CardSet withoutIgnoredRanks(CardSet cards) {
		final CardSet result = new CardSet();
		for(Card card: cards) {
			if(!ignoredRanks.contains(card.getRank()))
				result.add(card);
		};
		return result;
	}
	public static CardSet onlyIgnoredRanks(CardSet cards) {
		final CardSet result = new CardSet();
		for(Card card: cards) {
			if(ignoredRanks.contains(card.getRank()))
				result.add(card);
		};
		return result;
	}

	public static int sumRankPoints(Iterable<Card> cards) {
		int result = 0;
		for(Card card: cards)
			result += rankPoints.get(card.getRank());
		return result;
	}

	// Moves the bid level by 4 depending on whether the leader is on the contract's team
	public static int computeTargetScore(final BiddingGameVariant game, Contract contract, int leaderIndex) {
		final int bidLevel = contract.level;
		// A negative leader index means there is no leader, and the bid level is used unchanged.
		if(leaderIndex < 0) return bidLevel;
		final int team = contract.getTeamIndex();
		// For level 20, a leader on the contract's team gives max(minimum bid, 16). A leader on
		// the other team gives min(winning score, 24).
		if(leaderIndex % 2 == team)
			return Math.max(game.getMinimumBid().getPoints(), bidLevel - 2*2);
		else
			return Math.min(game.getWinningScore().getPoints(), bidLevel + 2*2);
	}

	public RoundScore buildRoundScore(
			final Contract contract,
			final Deal finalHands,
			final List<Integer> tricksTaken,
			final int bidWinner,
			final int lastTrickWinnerIndex
		) {

		// A cancelled deal scores nothing for anyone and records -1 for the marriage index, before
		// any hand is looked at.
		if(contract.isCancelDeal()) {
			return new RoundScore(contract, new Deal(4),
					Arrays.asList(0, 0, 0, 0),
					-1,
					Arrays.asList(0, 0), Arrays.asList(0, 0));
		}

		final ArrayList<Integer> pointScores = new ArrayList<>();
		final Deal taken = new Deal(finalHands.size());
		for(int i = 0; i < finalHands.size(); i++) {
			// For each seat, only the cards of the four point-bearing ranks in its final hand are
			// kept as that seat's counted cards.
			final CardSet remaining = finalHands.getHand(i);
			final CardSet legalRemaining = onlyIgnoredRanks(remaining);
			taken.hands.set(i, legalRemaining);
		}
		for(int team = 0; team < 2; team++) {
			// Team t's points come from seats t and t+2 together.
			pointScores.add(sumRankPoints(taken.getHand(team).union(taken.getHand(team+2))));
		}

		if(state.pointForLastTrick)
			pointScores.set(lastTrickWinnerIndex % 2, pointScores.get(lastTrickWinnerIndex % 2) + 1);

		// Despite the name, this holds the contract's team index (0 or 1), which indexes
		// pointScores and scores.
		final int seat = contract.getTeamIndex();

		final boolean made;

		switch(contract.doubleState) {
		case NORMAL:
		case DOUBLED:
		case REDOUBLED:
		case SET:
			final int target = computeTargetScore(state, contract, bidWinner);
			// A point-based contract is made when the team's card points reach the adjusted
			// target, ties included.
			made = pointScores.get(seat) >= target;
			break;
		case SINGLE:
			// SINGLE is made only if the contract seat alone took every trick of the hand.
			made = tricksTaken.get(contract.getSeatIndex()) == state.getHandSize();
			break;
		default:
			throw new IllegalStateException();
		}
		// Base points by double state: SINGLE 3, NORMAL 1, DOUBLED 2, REDOUBLED 4 and SET 6.
		int pointRank;
		switch(contract.doubleState) {
		case SINGLE:
			pointRank = 3;
			break;
		case NORMAL:
			pointRank = 1;
			break;
		case DOUBLED:
			pointRank = 2;
			break;
		case REDOUBLED:
			pointRank = 4;
			break;
		case SET:
			pointRank = 6;
			break;
		default:
			throw new IllegalStateException();
		}
		// Either condition doubles the points once; they do not stack
		int totalPoints = pointRank;
		if(state.twentyOneOrMoreTwoPoints && contract.level >= 21)
			totalPoints *= 2;
		if(state.lessThanHalfBidDoublePoints &&
				pointScores.get(seat) < contract.level/2.0f)
			totalPoints = pointRank * 2;
		if(!made)
			totalPoints = -totalPoints;
		// Only the contract's team gets a non-zero entry, and the other team gets 0.
		final List<Integer> scores = seat == 0 ?
				Arrays.asList(totalPoints, 0) :
				Arrays.asList(0, totalPoints);

		final RoundScore result = new RoundScore(contract, taken, tricksTaken, bidWinner, pointScores, scores);
		log.debug("contract:" + contract
				+ " tricksTaken: " + tricksTaken
				+ " roundScore: " + result);
		return result;
	}

	public TrickCounts computeScore(GameState2 state, ClaimRecord claim) {
		// The state must be a PlayState, AbstractCardPlay and TrickTally together, or these casts
		// throw ClassCastException.
		final PlayState playState = (PlayState)state;
		final Contract contract = playState.contract;
		final Deal finalHands = ClaimHistory.applyPlays(
				claim == null ? null : claim.claimMove.getPlayerIndex(),
				((AbstractCardPlay)state).hands,
				((AbstractCardPlay)state).tricks,
				((AbstractCardPlay)state).currentTrick);

		List<Integer> tricks = ((TrickTally)state).tricksTaken;
		final Integer claimer = claim == null ? null : claim.claimMove.getPlayerIndex();
		// Tricks not yet played are credited to the claiming seat
		if(claimer != null) {
            // For example, with a hand size of 8 and 5 tricks already taken, the claimer gets 3
            // more. The list is copied first, so the state's own tally is left unchanged.
            int off=0;
            for(Integer t: tricks) off += t;
            int other = this.state.getHandSize() - off;
            tricks = new ArrayList<>(tricks);
            tricks.set(claimer, tricks.get(claimer) + other);
		}

		List<Trick> taken = ((AbstractCardPlay)state).tricks;
		final int winner;
		if(claim == null) winner = -1;
		else winner = claim.claimMove.getPlayerIndex();
		// The claimer takes precedence, then the winner of the last completed trick, and -1 if no
		// trick has been played.
		final int bidWinner = winner >= 0 ? winner :
			taken.isEmpty() ? -1 :
				taken.get(taken.size() - 1).getWinnerIndex();

		// trumpIndex is passed as buildRoundScore's bidWinner, which sets the target and is stored
		// as marriagePlayerIndex. The local bidWinner is passed as the last-trick winner.
		final RoundScore score = buildRoundScore(
				contract,
				finalHands,
				tricks,
				playState.trumpIndex,
				bidWinner
				);
		return score;
	}
}
