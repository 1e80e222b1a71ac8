/*
 * Holds a card game's state in public fields, with the current phase named by the string state
 * (for example PLAY_STATE, CLAIM_STATE, PASS_STATE or BID_STATE). copyFrom fills this object from
 * another: it gives the trick and score lists, the current trick and both PlayState objects new
 * containers and shares the other references. isPhaseComplete gives a per-phase answer, reading
 * the votes of hands, pass2Hands or claimHands at stateIndex. HandPair holds two OpenHands views,
 * and toCardLists turns one into per-seat card lists padded with card backs.
 */
package app.engine;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import app.cards.CardSet;
import app.cards.Card;
import app.cards.Deal;
import app.cards.Trick;

/**
 * The state of a card game. Methods can be called when the state is in an
 * appropriate phase.
 */
public abstract class GameState {

	public List<Trick> tricks;
	public List<Integer> trickCounts;
	public CardSet playableCards;
	/**
	 * Shared with the source rather than copied by copyFrom.
	 */
	public TrickCounts claimState;

	public int numHandsPlayed;

	/**
	 * Read through getOptions, which casts it to GameOptions.
	 */
	public Game options;

	/**
	 * Phase name. isPhaseComplete and isPlayState call state.equals, so it must be non-null there.
	 */
	public String state;

	/**
	 * Its vote at stateIndex decides PASS_STATE in isPhaseComplete; copyFrom builds a new
	 * PlayState from the source's.
	 */
	public PlayState hands;

	/**
	 * Plays the same role for PASS2_STATE.
	 */
	public PlayState pass2Hands;

	/**
	 * Its vote at stateIndex decides CLAIM_STATE; copyFrom shares it.
	 */
	public ClaimRecord claimHands;

	public List<Trick> tricksWithCurrent;

	public Trick currentTrick;

	public List<Integer> trickScores;

	public Integer playerToMove;

	public app.score.GameScoreHandler totalScores;

	public Integer dealerIndex;

	public List<Boolean> hasClaimed;

	/**
	 * Seat whose entry isPhaseComplete reads in the votes lists.
	 */
	public int stateIndex;

	/**
	 * When null, both getOpenHands and getHandsFor(true) return null.
	 */
	public HandPair handPair;

	/**
	 * Padding card that toCardLists adds for cards not shown.
	 */
	public static final Card CARD_BACK = Card.cardBack;

	/**
	 * Pair of OpenHands views: getOpenHands returns first, and getHandsFor(true) returns second.
	 */
	public static class HandPair {
		/**
		 * not set by the constructor; stays null
		 */
		public final OpenHands extra;

		public final OpenHands first;

		public final OpenHands second;

		public HandPair(OpenHands hands2, OpenHands hands3) {
			this.first = hands2;
			this.second = hands3;
			this.extra = null;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			// Requires an exact class match, so no subclass instance equals a HandPair.
			if (HandPair.class != obj.getClass())
				return false;
			HandPair other = (HandPair) obj;
			if (first == null) {
				if (other.first != null)
					return false;
			} else if (!first.equals(other.first))
				return false;
			if (second == null) {
				if (other.second != null)
					return false;
			} else if (!second.equals(other.second))
				return false;
			if (extra == null) {
				if (other.extra != null)
					return false;
			} else if (!extra.equals(other.extra))
				return false;
			return true;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = (first == null) ? 0 : first.hashCode();
			result = prime * result + ((second == null) ? 0 : second.hashCode());
			result = prime * result + ((extra == null) ? 0 : extra.hashCode());
			return result;
		}

	}

	/**
	 * @return a copy of {@code tricks2} with {@code trick} appended if not null
	 */
	public static List<Trick> appendTrick(List<Trick> tricks2, Trick trick) {
		// A null tricks2 throws NullPointerException from the ArrayList constructor; the input
		// list itself is never modified.
		List<Trick> tricks = new ArrayList<>(tricks2);
		if (trick != null) {
			tricks.add(trick);
		}
		return tricks;
	}

	public void copyFrom(GameState state) {
		// claimHands, options, totalScores, hasClaimed, handPair, playableCards and claimState are
		// shared with the source, so changes to them show in both objects. The lists, currentTrick
		// and the PlayStates get new containers, and a null source field stays null.
		this.claimHands = state.claimHands;
		this.currentTrick = state.currentTrick == null ? null : state.currentTrick.copy();
		this.dealerIndex = state.dealerIndex;
		this.options = state.options;
		this.totalScores = state.totalScores;
		this.numHandsPlayed = state.numHandsPlayed;
		this.hasClaimed = state.hasClaimed;
		this.handPair = state.handPair;
		this.playableCards = state.playableCards;
		this.stateIndex = state.stateIndex;
		this.playerToMove = state.playerToMove;
		this.state = state.state;
		this.tricksWithCurrent = state.tricksWithCurrent == null ? null : new ArrayList<>(state.tricksWithCurrent);
		this.claimState = state.claimState;
		this.tricks = state.tricks == null ? null : new ArrayList<>(state.tricks);
		this.trickCounts = state.trickCounts == null ? null : new ArrayList<>(state.trickCounts);
		this.trickScores = state.trickScores == null ? null : new ArrayList<>(state.trickScores);
		this.hands = state.hands == null ? null : new PlayState(state.hands);
		this.pass2Hands = state.pass2Hands == null ? null : new PlayState(state.pass2Hands);
	}

	public GameState() {
	}

	/**
	 * @param pair
	 * @return the second open hands of the pair if {@code pair}, else
	 *         {@link #getOpenHands()}
	 */
	public OpenHands getHandsFor(boolean pair) {
		OpenHands ret = null;
		// pair true gives handPair.second, or null when there is no pair; false gives
		// handPair.first through getOpenHands.
		if (pair) {
			if (handPair == null) {
				ret = null;
			} else {
				ret = handPair.second;
			}
		} else {
			ret = getOpenHands();
		}
		return ret;
	}

	/**
	 * copy
	 * 
	 * @return
	 */
	public abstract GameState copy();

	public boolean canClaim() {
		// Returns false in this class.
		return false;
	}

	public GameOptions getOptions() {
		// Throws ClassCastException if options is not a GameOptions.
		return (GameOptions) options;
	}

	public boolean isBidding() {
		return "BID_STATE".equals(state);
	}

	public OpenHands getOpenHands() {
		return handPair == null ? null : handPair.first;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// instanceof lets a subclass instance equal a GameState with the same field values; equals
		// and hashCode cover the same fields.
		if (!(o instanceof GameState))
			return false;

		GameState that = (GameState) o;

		if (numHandsPlayed != that.numHandsPlayed)
			return false;
		if (stateIndex != that.stateIndex)
			return false;
		if (hands != null ? !hands.equals(that.hands) : that.hands != null)
			return false;
		if (claimHands != null ? !claimHands.equals(that.claimHands) : that.claimHands != null)
			return false;
		if (currentTrick != null ? !currentTrick.equals(that.currentTrick) : that.currentTrick != null)
			return false;
		if (dealerIndex != null ? !dealerIndex.equals(that.dealerIndex) : that.dealerIndex != null)
			return false;
		if (options != null ? !options.equals(that.options) : that.options != null)
			return false;
		if (totalScores != null ? !totalScores.equals(that.totalScores) : that.totalScores != null)
			return false;
		if (hasClaimed != null ? !hasClaimed.equals(that.hasClaimed) : that.hasClaimed != null)
			return false;
		if (handPair != null ? !handPair.equals(that.handPair) : that.handPair != null)
			return false;
		if (playableCards != null ? !playableCards.equals(that.playableCards) : that.playableCards != null)
			return false;
		if (playerToMove != null ? !playerToMove.equals(that.playerToMove) : that.playerToMove != null)
			return false;
		if (state != null ? !state.equals(that.state) : that.state != null)
			return false;
		if (tricks != null ? !tricks.equals(that.tricks) : that.tricks != null)
			return false;
		if (trickCounts != null ? !trickCounts.equals(that.trickCounts) : that.trickCounts != null)
			return false;
		if (trickScores != null ? !trickScores.equals(that.trickScores) : that.trickScores != null)
			return false;
		if (tricksWithCurrent != null ? !tricksWithCurrent.equals(that.tricksWithCurrent) : that.tricksWithCurrent != null)
			return false;
		if (claimState != null ? !claimState.equals(that.claimState) : that.claimState != null)
			return false;
		return pass2Hands != null ? pass2Hands.equals(that.pass2Hands) : that.pass2Hands == null;

	}

	@Override
	public int hashCode() {
		int result = hands != null ? hands.hashCode() : 0;
		result = 31 * result + (claimHands != null ? claimHands.hashCode() : 0);
		result = 31 * result + (currentTrick != null ? currentTrick.hashCode() : 0);
		result = 31 * result + (dealerIndex != null ? dealerIndex.hashCode() : 0);
		result = 31 * result + (options != null ? options.hashCode() : 0);
		result = 31 * result + (totalScores != null ? totalScores.hashCode() : 0);
		result = 31 * result + numHandsPlayed;
		result = 31 * result + (hasClaimed != null ? hasClaimed.hashCode() : 0);
		result = 31 * result + (handPair != null ? handPair.hashCode() : 0);
		result = 31 * result + (playableCards != null ? playableCards.hashCode() : 0);
		result = 31 * result + stateIndex;
		result = 31 * result + (playerToMove != null ? playerToMove.hashCode() : 0);
		result = 31 * result + (state != null ? state.hashCode() : 0);
		result = 31 * result + (tricks != null ? tricks.hashCode() : 0);
		result = 31 * result + (trickCounts != null ? trickCounts.hashCode() : 0);
		result = 31 * result + (trickScores != null ? trickScores.hashCode() : 0);
		result = 31 * result + (tricksWithCurrent != null ? tricksWithCurrent.hashCode() : 0);
		result = 31 * result + (claimState != null ? claimState.hashCode() : 0);
		result = 31 * result + (pass2Hands != null ? pass2Hands.hashCode() : 0);
		return result;
	}

	/**
	 * @return true in the play state once playable cards are set, in the claim
	 *         and pass states while the player at {@link #stateIndex} has no
	 *         recorded entry, and in the listed transition states
	 */
	public boolean isPhaseComplete() {
		if ("PLAY_STATE".equals(state)) {
			// In play, the phase is complete once playableCards is non-null.
			return playableCards == null ? false : true;
		}
		// Unboxing needs a non-null vote at stateIndex, and a false vote there counts as complete;
		// the same rule holds for the two PASS checks.
		if ("CLAIM_STATE".equals(state) && !claimHands.votes.get(this.stateIndex).booleanValue()) {
			return true;
		}
		if (state.equals("PASS_STATE") && !hands.votes.get(this.stateIndex).booleanValue()) {
			return true;
		}
		if (state.equals("PASS2_STATE") && !pass2Hands.votes.get(this.stateIndex).booleanValue()) {
			return true;
		}
		// These phases count as complete on entry; the set is rebuilt on every call.
		if (Stream.of(new String[] { "PASS_START_STATE", "PASS2_START_STATE",
				"PASS_END_STATE", "PASS2_END_STATE",
				"CLAIM_ACCEPTED_STATE", "CLAIM_REJECTED_STATE",
				"SCORE_BEGIN_STATE", "SCORE_END_STATE", "GAME_OVER_STATE"
		}).collect(Collectors.toSet()).contains(state)) {
			return true;
		}
		// Every other case returns false, including BID_STATE and a CLAIM or PASS phase whose vote
		// is true.
		return false;
	}

	public final boolean isPlayState() {
		return state.equals("PLAY_STATE");
	}

	@Override
	public String toString() {
		String ret = "state: " + state + "\n";
		// getOptions casts, so an options value that is not a GameOptions throws here.
		ret += "options: " + getOptions() + "\n";
		ret += "playerToMove: " + playerToMove + "\n";
		ret += "numHandsPlayed: " + numHandsPlayed + " ";
		ret += "dealerIndex: " + dealerIndex + "\n";
		ret += "playableCards: " + playableCards + "\n";
		ret += "tricks: " + tricks + "\n";
		ret += "currentTrick: " + currentTrick + "\n";
		ret += "tricksWithCurrentTrick: " + tricksWithCurrent + "\n";
		ret += "claimRecord: " + claimHands + "\n";
		ret += "openHands: " + getOpenHands() + "\n";
		ret += "hasClaimed: " + hasClaimed + "\n";
		ret += "totalScores: " + totalScores + "\n";
		return ret;
	}

	public static List<List<Card>> toCardLists(OpenHands openHands) {
		// A null input returns null.
		if (openHands == null) {
			return null;
		}
		List<List<Card>> ret = new ArrayList<>();
		Deal hands = openHands.hands;
		// numCardsInHands needs an entry for every hand in the Deal.
		List<Integer> numCardsList = openHands.numCardsInHands;
		for (int i = 0; i < hands.size(); i++) {
			List<Card> set = new ArrayList<>(hands.getHand(i));
			// pad with card backs up to the hand's card count
			int numCards = numCardsList.get(i);
			// Example: two known cards and a count of 5 give the two cards then three CARD_BACKs.
			// A hand with more known cards than its count is kept as is, not trimmed.
			while (set.size() < numCards) {
				set.add(CARD_BACK);
			}
			ret.add(set);
		}
		return ret;
	}

}
