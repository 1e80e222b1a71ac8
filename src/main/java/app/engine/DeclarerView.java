package app.engine;

import app.cards.Card;
import app.cards.CardSet;
import app.cards.Deck;
import app.cards.Deal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A trick view with an extra hand after the four seats.
 */
public abstract class DeclarerView extends TrickTally {
  /**
   * Cards of the extra hand.
   */
  public CardSet dummyHand;

  /**
   * Creates a view with the given extra hand.
   *
   * @param config   the config
   * @param dummy    the extra hand
   * @param knownIds the cards of the deck
   */
  public DeclarerView(final Game config, final CardSet dummy, final Collection<Card> knownIds) {
    super(config, knownIds);
    dummyHand = dummy;
  }

  /**
   * Number of cards the config sets aside for the extra hand.
   *
   * @return int the size of the extra hand
   */
  public int getMinTricks() {
    return getTable().getKittySize();
  }

  @Override
  public int[] getRemainingCounts(final int player) {
    // This is the card count of one full seat hand, for example (52 - 4) / 4 = 12. Integer
    // division drops any remainder.
    final int hand = (getAllCardsList().size() - getMinTricks()) / 4;
    // The four seats take indexes 0 to 3, and the extra hand takes index 4.
    final int[] tricks = new int[5];
    final Deal unused = getKnownHands(player);

    for (int index = 0; index < 4; ++index) {
      tricks[index] = hand - unused.getHand(index).size;
    }
    if (isDummyVisible(player)) {
      // A visible extra hand counts only its cards not yet known. A hidden one counts its full
      // size.
      tricks[4] = getMinTricks() - dummyHand.size;
    } else {
      tricks[4] = getMinTricks();
    }
    return tricks;
  }

  @Override
  public final Deal getNotPlayedHands(final int player) {
    // Slots come from knownHands, and the extra hand goes in the slot just after them.
    final int count = knownHands.size();
    final Deal hands = super.getNotPlayedHands(player);
    final Deal combinedHands = new Deal(count + 1);

    for (int seat = 0; seat < count; ++seat) {
      final CardSet newHand = hands.getHand(seat);

      combinedHands.hands.set(seat, newHand);
    }
    if (isDummyVisible(player)) {
      final CardSet newHand = dummyHand;
      combinedHands.hands.set(count, newHand);
    } else {
      // A hidden extra hand shows as an empty set, never null.
      final CardSet newHand = new CardSet();
      combinedHands.hands.set(count, newHand);
    }
    return combinedHands;
  }

  /**
   * Tells whether the extra hand is shown to the given player.
   *
   * @param player Player to check visibility for
   * @return Whether the extra hand is visible or not
   */
  public abstract boolean isDummyVisible(final int player);

  @Override
  public boolean equals(final Object another) {

    if (this == another) {
      return true;
    }
    if (another == null || getClass() != another.getClass()) {
      return false;
    }
    if (!super.equals(another)) {
      return false;
    }
    final DeclarerView view = (DeclarerView) another;

    // Two null extra hands count as equal.
    final boolean dummyOK = ((dummyHand != null) ? dummyHand.equals(view.dummyHand)
        : (view.dummyHand == null));

    return dummyOK;
  }

  @Override
  public int hashCode() {
    final int result = super.hashCode();

    // Uses the usual 31 multiplier, with a null extra hand contributing 0.
    return result * 31 + ((dummyHand != null) ? dummyHand.hashCode() : 0);
  }

  @Override
  public CardSet getRemainingDeck(final int player) {
    // Starts from the deck and removes every hand this player can see. What is left is the cards
    // whose place is unknown to the player.
    final CardSet remaining = Deck.handFromCollection(getAllCardsList());
    final int count = knownHands.size();
    final Deal unused = getKnownHands(player);
    final int handFactor = count + 1;
    final List<CardSet> known = new ArrayList<>();

    // Fills every slot with an empty set first, so the set calls below have an index to replace.
    for (int index = 0; index < handFactor; ++index) {
      final CardSet newHand = new CardSet();
      known.add(newHand);
    }

    for (int seat = 0; seat < count; ++seat) {
      final CardSet newHand = unused.getHand(seat);
      known.set(seat, newHand);
    }

    if (isDummyVisible(player)) {
      final CardSet newHand = dummyHand;
      known.set(count, newHand);
    } else {
      final CardSet newHand = new CardSet();
      known.set(count, newHand);
    }
    for (final CardSet cardsHeld : known) {
      remaining.removeAll(cardsHeld);
    }
    return remaining;
  }

  /**
   * Copy constructor.
   *
   * @param aView the source view
   */
  public DeclarerView(final DeclarerView aView) {
    super(aView);
    // The copy holds the same CardSet instance as the source.
    this.dummyHand = aView.dummyHand;
  }
}
