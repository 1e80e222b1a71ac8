/*
 * Holds the outcome of one round: the contract, the cards counted for each seat, the tricks each
 * seat took, the card-point totals per team and the round's scores. It exposes these through
 * TrickCounts. Team trick totals are worked out once in the constructor and are not part of
 * equality or hashing, because they follow from tricksTaken. isDeclarerScored tells whether the
 * contract's side gained points. It reads scores either per team or per seat, depending on the
 * size of the list.
 */
package app.bridge;

import java.io.Serializable;
import java.util.List;

import com.google.common.collect.ImmutableList;

import app.cards.Deal;
import app.engine.TrickCounts;
import bridge.bid.Contract;

public class RoundScore implements TrickCounts, Serializable {
	public final Contract contract;
	public final Deal takenSpecialCards;
	public final List<Integer> tricksTaken;
	public final int marriagePlayerIndex;
	public final List<Integer> pointScores;
	public final List<Integer> scores;

	public final List<Integer> teamTotals;

	public RoundScore(
			Contract contract,
			Deal takenSpecialCards,
			List<Integer> tricksTaken,
			int marriagePlayerIndex,
			List<Integer> pointScores,
			List<Integer> scores
	) {
		this.contract = contract;
		this.takenSpecialCards = takenSpecialCards;
		this.tricksTaken = tricksTaken;
		this.marriagePlayerIndex = marriagePlayerIndex;
		this.pointScores = pointScores;
		this.scores = scores;
		// Seats 0 and 2 form team 0, and seats 1 and 3 form team 1, so tricksTaken must have at
		// least four entries. For example, [3, 2, 1, 2] gives [4, 4].
		this.teamTotals = ImmutableList.of(tricksTaken.get(0) + tricksTaken.get(2), tricksTaken.get(1) + tricksTaken.get(3));
	}

	@Override
	public List<Integer> getTeamTricks() {
		return teamTotals;
	}

	@Override
	public List<Integer> getSeatTricks() {
		return tricksTaken;
	}

	@Override
	public List<Integer> getScores() {
		return scores;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof RoundScore)) return false;

		final RoundScore that = (RoundScore)o;

		// teamTotals is left out of the comparison because it is derived from tricksTaken, which
		// is compared.
		if (marriagePlayerIndex != that.marriagePlayerIndex) return false;
		if (!contract.equals(that.contract)) return false;
		if (!takenSpecialCards.equals(that.takenSpecialCards)) return false;
		if (!tricksTaken.equals(that.tricksTaken)) return false;
		if (!pointScores.equals(that.pointScores)) return false;
		return scores.equals(that.scores);
	}

	@Override
	public int hashCode() {
		int result = contract.hashCode();
		result = 31 * result + takenSpecialCards.hashCode();
		result = 31 * result + tricksTaken.hashCode();
		result = 31 * result + marriagePlayerIndex;
		result = 31 * result + pointScores.hashCode();
		result = 31 * result + scores.hashCode();
		return result;
	}

	@Override
	public String toString() {
		return "TwentyNineRoundScore{" +
				"contract=" + contract +
				", takenSpecialCards=" + takenSpecialCards +
				", tricksTaken=" + tricksTaken +
				", marriagePlayerIndex=" + marriagePlayerIndex +
				", pointScores=" + pointScores +
				", scores=" + scores +
				'}';
	}

	public boolean isDeclarerScored() {
		// With a two-entry score list the seat maps to its team: seat 3 gives index 1. Any other
		// size indexes scores by seat directly.
		final int declarer = scores.size() == 2 ? contract.getSeatIndex() % 2 : contract.getSeatIndex();
		// A score of zero or below counts as not scored, so a defeated contract gives false.
		return scores.get(declarer) > 0;
	}
}
