/*
 * Tracks trick-by-trick card play for four seats; subclasses supply trick creation, trick
 * recording and legal-move rules. Play moves through state 0 (awaiting a card), 1 (trick full) and
 * 2 (complete). playCard adds a card and sets state 1 after the fourth card, advanceTrick then
 * records the trick and gives the lead to its winner, and playAndAdvance chains the two. Each
 * played card leaves hands and notPlayedHands, joins knownHands and may set a suitPlayed flag, and
 * full tricks also update playedCards, notPlayedCards and ignoreCards. The per-mover views combine
 * these sets with the mover's own hand, while applyTrick replays a finished trick into the hand
 * sets without touching state or turn.
 */
package app.engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import app.cards.BidSuit;
import app.cards.Card;
import app.cards.CardSet;
import app.cards.Deal;
import app.cards.Deck;
import app.cards.Suit;
import app.cards.Trick;

public abstract class AbstractCardPlay implements GameState2 {

	public static final org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(AbstractCardPlay.class);

	/**
	 * Supplies hand size and deck through getTable; the copy constructor shares it rather than
	 * copying it.
	 */
	public final Game table;

	/**
	 * Seat 0 to 3 that plays next; it is null while a trick is full (state 1), and
	 * getPlayerToMoveOrNull also hides it once play is complete.
	 */
	public Integer playerToMove;

	/**
	 * Completed tricks in order; advanceTrick appends to it, and the copy constructor makes a new
	 * list that still holds the same Trick objects.
	 */
	public List<Trick> tricks;
	/** null once play is complete */
	public Trick currentTrick;

	/**
	 * Cards each seat still holds; playCard and applyTrick remove from it, and advanceTrick ends
	 * play when the trick winner's hand here is empty.
	 */
	public Deal hands;
	/**
	 * Per seat, cards known to have been held; applyTrick adds each replayed card, and
	 * getKnownHands hands out the mover's slot of this Deal.
	 */
	public Deal dealtHands;

	/** cards are removed as they are played */
	public Deal notPlayedHands;

	/** cards seen played by each player */
	public Deal knownHands;

	/**
	 * Starting deck for getRemainingDeck; a copied state shares this collection.
	 */
	public Collection<Card> allCards;

	/**
	 * In this class it is only copied, printed and compared.
	 */
	public int dealer;

	/** may be null */
	public CardSet availableCards;

	/**
	 * Filled only when a trick reaches four cards, so cards of the trick in progress are not in it
	 * yet.
	 */
	public CardSet playedCards;
	/**
	 * Loses a full trick's cards at the same moment playedCards gains them.
	 */
	public CardSet notPlayedCards;
	/**
	 * Gains each full trick's cards and is unioned into the mover's known set by getFilteredCards.
	 */
	public CardSet ignoreCards;

	/** 0: awaiting a card, 1: trick full, 2: complete */
	public int state;

	/** per player and suit index: set when a card of another suit was played */
	public boolean[][] suitPlayed;

	/**
	 * Called by advanceTrick to start the trick that the previous winner leads.
	 */
	public abstract Trick createTrick();

	/**
	 * Called by advanceTrick with the full trick, before that trick is appended to tricks.
	 */
	public abstract void recordTrick(Trick trick);

	/**
	 * getLegalMoves passes the live tricks, current trick, hands and playerToMove.
	 */
	public abstract CardSet computeLegalMoves(List<Trick> t,
			Trick currentTrick, Deal hands, int mover);

	/**
	 * @param availableCards
	 *            null to allow all Cards
	 */
	public AbstractCardPlay(Game table, Collection<Card> availableCards) {
		this.table = table;
		// A non-null argument is stored as its complement, the full deck minus the given cards: if
		// fullDeck held 52 cards and 13 are passed, availableCards keeps 39. Null leaves the field
		// null. This constructor sets no other state fields.
		if (availableCards != null) {
			CardSet cards = new CardSet();
			cards.addAll(Deck.getInstance().fullDeck);
			this.availableCards = cards;
			this.availableCards.removeAll(availableCards);
		}
	}

	/**
	 * copy constructor
	 * 
	 * @param toCopy
	 *            an {@link AbstractCardPlay}
	 */
	public AbstractCardPlay(GameState2 toCopy) {
		// Throws ClassCastException unless toCopy is an AbstractCardPlay. currentTrick.copy()
		// needs a non-null current trick, so the source must not be in state 2.
		AbstractCardPlay c = (AbstractCardPlay) toCopy;
		this.table = c.table;
		this.playerToMove = c.playerToMove;
		this.tricks = new ArrayList<Trick>(c.tricks);
		this.currentTrick = c.currentTrick.copy();
		this.hands = new Deal(c.hands);
		// allCards and availableCards are the same objects as in the source.
		this.dealtHands = new Deal(c.dealtHands);
		this.dealer = c.dealer;
		this.state = c.state;
		this.playedCards = Deck.copyHand(c.playedCards);
		this.notPlayedCards = Deck.copyHand(c.notPlayedCards);
		this.ignoreCards = Deck.copyHand(c.ignoreCards);
		this.notPlayedHands = new Deal(c.notPlayedHands);
		this.allCards = c.allCards;
		this.knownHands = new Deal(c.knownHands);
		this.availableCards = c.availableCards;
		// Only the first four rows are copied, each at the source row's length, so the copy's row
		// arrays are independent of the source's.
		this.suitPlayed = new boolean[4][5];
		for (int i = 0; i < 4; i++) {
			boolean[] src = c.suitPlayed[i];
			boolean[] copy = new boolean[src.length];
			System.arraycopy(src, 0, copy, 0, src.length);
			this.suitPlayed[i] = copy;
		}
	}

	@Override
	public Game getTable() {
		return table;
	}

	public Integer getPlayerToMoveOrNull() {
		// Returns null in state 2; in state 1 playerToMove is already null.
		if (isComplete()) {
			return null;
		}
		return playerToMove;
	}
	
	@Override
	public int[] getRemainingCounts( int playerToMove2) {
		// For each seat, hand size minus the cards known for that seat from the given player's
		// view. Example: a hand size of 13 with three cards seen from seat 1 gives 10. The
		// viewer's own count uses its dealtHands entry.
		int perHand = getTable().getHandSize();
		int[] counts = new int[4];
		Deal hands = getKnownHands(playerToMove2);
		for (int i = 0; i < 4; i++) {
			counts[i] = perHand - hands.getHand(i).size;
		}
		return counts;
	}

	/**
	 * 
	 * @param mover
	 * @return per seat, the cards that {@code mover} knows it held: the cards seen played, and
	 *         for {@code mover} itself every card it was dealt; never null
	 */
	public Deal getKnownHands(int mover) {
		// Other players keep the cards seen played. The mover's slot is replaced by the same
		// CardSet held in dealtHands, not a copy.
		Deal newDeal = new Deal(knownHands);
		CardSet moverHand = dealtHands.hands.get(mover);
		newDeal.hands.set(mover, moverHand);
		return newDeal;
	}

	@Override
	public Deal getNotPlayedHands(int mover) {
		// Other seats keep their not-played sets, while the mover's slot is its current hand, the
		// same CardSet object.
		Deal newDeal = new Deal(notPlayedHands);
		CardSet moverHand = hands.hands.get(mover);
		newDeal.hands.set(mover, moverHand);
		return newDeal;
	}

	public Trick getLastTrick() {
		Trick lastTrick = null;
		// Returns null before the first trick is recorded.
		if (tricks.size() > 0) {
			lastTrick = tricks.get(tricks.size() - 1);
		}
		return lastTrick;
	}

	public Collection<Card> getAllCardsList() {
		return getTable().getDeck();
	}

	public CardSet getLegalMoves() {
		return computeLegalMoves(tricks, currentTrick, hands, playerToMove);
	}

	@Override
	public void playCard(Card card) {
		// Precondition: state 0. In states 1 and 2 the turn is null, and unboxing it into an int
		// throws NullPointerException.
		int mover = getPlayerToMoveOrNull();
		hands.getHand(playerToMove).remove(card);
		currentTrick.addCard(card);

		// The lead card passes null, so it never sets a flag; each later card is tested against
		// the trick's getTrumpSuit().
		updateSuitPlayed(currentTrick.size() == 1 ? null : currentTrick.getTrumpSuit(), card, mover);

		notPlayedHands.getHand(mover).remove(card);
		knownHands.getHand(mover).add(card);
		// The fourth card ends the trick: no seat moves until advanceTrick, and all four cards
		// enter the played sets together.
		if (currentTrick.size() == 4) {
			playerToMove = null;
			state = 1;
			Trick trick = currentTrick;
			playedCards.addAll(trick.getCards());
			notPlayedCards.removeAll(trick.getCards());
			ignoreCards.addAll(trick.getCards());
		} else {
			playerToMove = nextPlayer(playerToMove);
		}
	}

	public int nextPlayer(int playerToMove2) {
		// Seats run 0 to 3 and wrap, so 3 gives 0.
		return (playerToMove2 + 1) % 4;
	}

	/**
	 * @return {@code cardSet} intersected with {@code moverKnown} plus the
	 *         ignored cards
	 */
	@Override
	public CardSet getFilteredCards(CardSet cardSet, CardSet moverKnown) {
		// Works on the copyHand result, adds ignoreCards to it, then intersects cardSet with that
		// union.
		CardSet unseenOrKnown = Deck.copyHand(moverKnown);
		unseenOrKnown.unionWith(ignoreCards);
		return cardSet.runIntersection(unseenOrKnown, Deck.sharedHand);
	}

	/**
	 * @return all cards except those known to {@code playerToMove2}
	 */
	@Override
	public CardSet getRemainingDeck(int playerToMove2) {
		CardSet handFromCollection = Deck.handFromCollection(allCards);
		Deal deal = getKnownHands(playerToMove2);
		// Removes every seat's known set, including the mover's whole dealt hand. Example: 52
		// cards, a 13-card dealt hand and 5 cards seen from others leave 34.
		for (CardSet set : deal) {
			handFromCollection.removeAll(set);
		}
		return handFromCollection;
	}

	/**
	 * Records the full current trick and starts the next one led by its
	 * winner, or completes play when the winner's hand is empty.
	 */
	public void advanceTrick() {
		// Only valid right after a fourth card; calling it in state 0 or 2 throws.
		if (state != 1) {
			throw new RuntimeException("bad state");
		}
		// recordTrick sees the trick before it is added to tricks.
		recordTrick(currentTrick);
		this.tricks.add(currentTrick);
		int winnerIndex = currentTrick.getWinnerIndex();
		// An empty hand for the winner ends play: state 2 and currentTrick null, with playerToMove
		// still null from playCard.
		if (hands.getHand(winnerIndex).size == 0) {
			state = 2;
			currentTrick = null;
			return;
		}
		playerToMove = winnerIndex;
		state = 0;
		currentTrick = createTrick();
		// The new trick's count is set to the leading seat.
		currentTrick.setCount(winnerIndex);
	}

	/**
	 * {@link #hands}
	 */
	public final void applyTrick(Trick trick1) {
		// An empty trick changes nothing.
		if (trick1.size() == 0) {
			return;
		}
		// Cards are assigned from the player returned by getPlayedCount, then in seat order.
		// Unlike playCard, this also fills dealtHands and leaves state, turn and the card sets
		// unchanged.
		int leader = trick1.getPlayedCount();
		int player = leader;
		// Every card after the first is checked against this one suit, as in playCard.
		Suit trump = trick1.getTrumpSuit();
		for (int i = 0; i < trick1.size(); i++) {
			Card element = trick1.get(i);
			hands.getHand(player).remove(element);
			dealtHands.getHand(player).add(element);
			knownHands.getHand(player).add(element);
			this.notPlayedHands.getHand(player).remove(element);
			updateSuitPlayed(i == 0 ? null : trump, trick1.get(i), player);
			player = nextPlayer(player);
		}
	}

	public boolean isSuitPlayed(int playerIndex, Suit s) {
		// Reads the flag that updateSuitPlayed writes, indexed by Suit.getIndex().
		return suitPlayed[playerIndex][s.getIndex()];
	}

	public void updateSuitPlayed(Suit trump, Card c, int player) {
		// Sets the flag for this player at the given suit's index when the card is of another
		// suit; the OR keeps a set flag from ever clearing. Example: given suit index 2, a card of
		// suit index 0 from seat 1 sets suitPlayed[1][2].
		if (trump != null && differsFromSuit(trump, c, player)) {
			boolean wasPlayed = suitPlayed[player][trump.getIndex()];
			suitPlayed[player][trump.getIndex()] = differsFromSuit(trump, c, player)
					| wasPlayed;
		}
	}

	/**
	 * true if {@code card} is not of {@code trump}
	 */
	public boolean differsFromSuit(Suit trump, Card c, int player) {
		return trump != c.getSuit();
	}

	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("playerToMove: " + playerToMove + " dealer: " + dealer
				+ " state: " + state + "\n");
		buff.append("tricks: " + tricks + "\n");
		buff.append("currentTrick: " + currentTrick + "\n");
		buff.append("hands: " + hands + "\n");
		buff.append("playedCards: " + playedCards.size + ": " + playedCards + "\n");
		buff.append("notPlayedCards: " + notPlayedCards.size + ": " + notPlayedCards + "\n");
		buff.append("ignoreCards: " + ignoreCards.size + ": " + ignoreCards + "\n");
		// The per-mover sections need a seat, so they are left out in states 1 and 2.
		if (playerToMove != null) {
			buff.append("legalMoves: " + getLegalMoves() + "\n");
			buff.append("notPlayeKnownHands: " + getNotPlayedHands(playerToMove) + "\n");
			buff.append("knownHands: " + getKnownHands(playerToMove) + "\n");
			buff.append("remainingDeck: " + getRemainingDeck(playerToMove).size + ": " + getRemainingDeck(playerToMove) + "\n");
			int[] rem = getRemainingCounts(playerToMove);
			buff.append("remainingDistribution: " + Arrays.asList(rem[0], rem[1], rem[2], rem[3]) + "\n");
		}
		return buff.toString();
	}

	/**
	 * this is not a contract; it will change as the state changes
	 * 
	 * @return
	 */
	@Override
	public Integer getDeclarer() {
		// Returns null in this class.
		return null;
	}

	public final String toTestCall(Card card) {
		// Casts to app.bridge.PlayState, so any other subclass throws ClassCastException. The
		// result is a doTest call line quoting the serialized state and the card.
		return "doTest(\"" + ((app.bridge.PlayState) this).serialize() + "\", \""
				+ card.toString() + "\");";
	}

	@Override
	public BidSuit getTrump() {
		// Returns NOTRUMP in this class.
		return BidSuit.NOTRUMP;
	}

	public final void playAndAdvance(Card c) {
		this.playCard(c);
		// A full trick (state 1) is advanced right after its fourth card.
		if (this.isTrickFull()) {
			this.advanceTrick();
		}
	}

	public boolean isTrickFull() {
		return state == 1;
	}

	public boolean isComplete() {
		return state == 2;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires exactly the same class, so states of two different subclasses never compare
		// equal.
		if (getClass() != obj.getClass())
			return false;
		AbstractCardPlay other = (AbstractCardPlay) obj;
		if (dealer != other.dealer)
			return false;
		if (state != other.state)
			return false;
		if (table == null) {
			if (other.table != null)
				return false;
		} else if (!table.equals(other.table))
			return false;
		if (knownHands == null) {
			if (other.knownHands != null)
				return false;
		} else if (!knownHands.equals(other.knownHands))
			return false;
		if (notPlayedHands == null) {
			if (other.notPlayedHands != null)
				return false;
		} else if (!notPlayedHands.equals(other.notPlayedHands))
			return false;
		if (dealtHands == null) {
			if (other.dealtHands != null)
				return false;
		} else if (!dealtHands.equals(other.dealtHands))
			return false;
		if (currentTrick == null) {
			if (other.currentTrick != null)
				return false;
		} else if (!currentTrick.equals(other.currentTrick))
			return false;
		if (allCards == null) {
			if (other.allCards != null)
				return false;
		} else if (!allCards.equals(other.allCards))
			return false;
		if (hands == null) {
			if (other.hands != null)
				return false;
		} else if (!hands.equals(other.hands))
			return false;
		if (playedCards == null) {
			if (other.playedCards != null)
				return false;
		} else if (!playedCards.equals(other.playedCards))
			return false;
		if (notPlayedCards == null) {
			if (other.notPlayedCards != null)
				return false;
		} else if (!notPlayedCards.equals(other.notPlayedCards))
			return false;
		if (ignoreCards == null) {
			if (other.ignoreCards != null)
				return false;
		} else if (!ignoreCards.equals(other.ignoreCards))
			return false;

		if (playerToMove == null) {
			if (other.playerToMove != null)
				return false;
		} else if (!playerToMove.equals(other.playerToMove))
			return false;
		if (tricks == null) {
			if (other.tricks != null)
				return false;
		} else if (!tricks.equals(other.tricks))
			return false;
		// deepEquals compares the suitPlayed rows by content.
		if (!Arrays.deepEquals(suitPlayed, other.suitPlayed))
			return false;
		if (availableCards == null) {
			if (other.availableCards != null)
				return false;
		} else if (!availableCards.equals(other.availableCards))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Uses the same fields as equals, so equal states hash alike.
		int result = (table == null) ? 0 : table.hashCode();
		result = prime * result
				+ ((knownHands == null) ? 0 : knownHands.hashCode());
		result = prime * result
				+ ((notPlayedHands == null) ? 0 : notPlayedHands.hashCode());
		result = prime * result
				+ ((dealtHands == null) ? 0 : dealtHands.hashCode());
		result = prime * result
				+ ((currentTrick == null) ? 0 : currentTrick.hashCode());
		result = prime * result + dealer;
		result = prime * result + ((allCards == null) ? 0 : allCards.hashCode());
		result = prime * result + ((hands == null) ? 0 : hands.hashCode());
		result = prime * result
				+ ((playedCards == null) ? 0 : playedCards.hashCode());
		result = prime * result
				+ ((notPlayedCards == null) ? 0 : notPlayedCards.hashCode());
		result = prime * result
				+ ((ignoreCards == null) ? 0 : ignoreCards.hashCode());
		result = prime * result
				+ ((playerToMove == null) ? 0 : playerToMove.hashCode());
		result = prime * result + state;
		result = prime * result + ((tricks == null) ? 0 : tricks.hashCode());
		result = prime * result + Arrays.deepHashCode(suitPlayed);
		result = prime * result
				+ ((availableCards == null) ? 0 : availableCards.hashCode());
		return result;
	}
}
