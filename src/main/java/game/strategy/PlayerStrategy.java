/*
 * Template for trick-play strategies: chooseCard calls prepare to copy the current state into
 * fields, then picks one abstract play method from the hand size, the trick state and the suits
 * held. prepare sets the seat numbers, contract, trick, hand and a per-seat void table, and the
 * play methods read those fields. Because everything lives in mutable fields, concurrent calls on
 * one instance would overwrite each other's state.
 */
package game.strategy;

import java.util.Objects;

import app.cards.BidSuit;
import app.cards.Card;
import app.cards.CardSet;
import app.cards.Suit;
import app.cards.Trick;

import app.engine.AbstractCardPlay;
import app.engine.Game;
import app.engine.GameState2;
import app.engine.GameOptions;

public abstract class PlayerStrategy extends BaseStrategy {
    public static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(PlayerStrategy.class);
    public Integer bidlevel;
    public BidSuit contract;
    public CardSet hand;
    public int leftseat;
    public int partnerSeat;
    public int rightseat;
    public int seat;
    public int winningSeat;
    public CardSet tableState;
    public Trick currentTrick;
    public Suit leadSuit;
    public Card leadCard;
    public GameState2 context;
    public boolean[][] voidSuits;
    // When set, the left and right neighbours are swapped.
    public boolean reverseSeating = false;

    public PlayerStrategy() {
    }

    /**
     * True only in a suit contract whose card suit equals the given suit; in a non-suit contract
     * it is always false.
     */
    public boolean followsSuit(Suit suit) {
        return this.contract.isSuit() && suit.equals(this.contract.toCardSuit());
    }

    /**
     * Same test applied to leadCard, which prepare updates only when the trick has a winner;
     * otherwise it keeps its earlier value, or null before any such trick.
     */
    public boolean hasSuitCard() {
        return this.contract.isSuit() && this.leadCard.getSuit().equals(this.contract.toCardSuit());
    }

    public Game getGame() {
        return context.getTable();
    }

    /**
     * Throws if getGame returns null or is not a GameOptions; winningSeat is -1 when the trick has
     * no winner, so the result is false then.
     */
    public final boolean isPartnerWinning() {
        Objects.requireNonNull((GameOptions) getGame());
        return winningSeat == partnerSeat;
    }

    @Override
    public Card chooseCard(GameState2 gameState, CardSet cardSet) {
        Card card;
        prepare(gameState, cardSet);
        // With one card left there is no choice, so it is returned without consulting any play
        // method.
        if (hand.size == 1) {
            card = hand.get(0);
        } else if (currentTrick.isEmpty() || currentTrick.getWinnerIndex() == null) {
            card = playLead();
        } else if (hand.hasSuit(leadSuit)) {
            int size = currentTrick.size();
            if (size == 1) {
                card = playFirstOff();
            } else if (size == 2) {
                card = playSecondOff();
            } else if (size != 3) {
                throw new RuntimeException("should not be here");
            } else {
                card = playThirdOff();
            }
        } else if (followsSuit(leadSuit)) {
            card = playDefault();
        } else {
            // Otherwise, holding a card of the contract's suit picks a Suited method by the same
            // 1, 2 or 3 trick-size mapping; with none, the default play is used.
            if (contract.isSuit() && hand.hasSuit(contract.toCardSuit())) {
                int size = currentTrick.size();
                if (size == 1) {
                    card = playFirstSuited();
                } else if (size == 2) {
                    card = playSecondSuited();
                } else if (size != 3) {
                    throw new RuntimeException("should not be here");
                } else {
                    card = playThirdSuited();
                }
            } else {
                card = playDefault();
            }
        }
        // A null choice is logged as an error with the ace of spades standing in for the card in
        // the test call, and null is still returned.
        if (card == null) {
            LOG.error("test {}: {}", getClass().getSimpleName(), ((AbstractCardPlay) gameState).toTestCall(Card.aceOfSpades));
        }
        org.slf4j.Logger logger = LOG;
        // The check avoids building the toTestCall string when debug logging is off.
        if (logger.isDebugEnabled()) {
            logger.debug("test {}: {}", getClass().getSimpleName(), ((AbstractCardPlay) gameState).toTestCall(card));
        }
        return card;
    }

    public abstract Card playDefault();

    public abstract Card playFirstOff();

    public abstract Card playFirstSuited();

    public abstract Card playLead();

    public abstract Card playSecondOff();

    public abstract Card playSecondSuited();

    public abstract Card playThirdOff();

    public abstract Card playThirdSuited();

    public void prepare(GameState2 gameState, CardSet cardSet) {
        this.context = gameState;
        this.contract = gameState.getTrump();
        this.bidlevel = gameState.getDeclarer();
        AbstractCardPlay abstractCardPlay = (AbstractCardPlay) gameState;
        int playerToMoveOrNull = abstractCardPlay.getPlayerToMoveOrNull();
        this.seat = playerToMoveOrNull;
        boolean reverse = this.reverseSeating;
        // Example: seat 0 gives left 1, partner 2, right 3, or left 3 and right 1 when reversed;
        // adding 4 before % 4 keeps seat 0 minus 1 at 3 instead of -1.
        this.leftseat = reverse ? ((playerToMoveOrNull - 1) + 4) % 4 : (playerToMoveOrNull + 1) % 4;
        this.partnerSeat = (playerToMoveOrNull + 2) % 4;
        this.rightseat = reverse ? (playerToMoveOrNull + 1) % 4 : ((playerToMoveOrNull - 1) + 4) % 4;
        int seatParity = playerToMoveOrNull % 2;
        this.currentTrick = abstractCardPlay.currentTrick;
        this.hand = cardSet;
        abstractCardPlay.hands.getHand(playerToMoveOrNull);
        this.tableState = abstractCardPlay.ignoreCards;
        int currentSeat = this.seat;
        boolean[][] suitPlayed = abstractCardPlay.suitPlayed;
        // One row per seat and one column per suit, jokers included, so every getIndex value must
        // be below SUITS_WITH_JOKERS.size().
        boolean[][] voids = new boolean[4][Suit.SUITS_WITH_JOKERS.size()];
        CardSet seatHand = abstractCardPlay.hands.hands.get(currentSeat);
        CardSet ignored = abstractCardPlay.ignoreCards;
        // A seat is void in a suit when it holds none of it, or when all its other cards are accounted for.
        for (int player = 0; player < 4; player++) {
            for (Suit suit : Suit.SUITS_WITH_JOKERS) {
                int index = suit.getIndex();
                if (player == currentSeat) {
                    // For the player to move, void means no bits of its hand are set within the
                    // suit's mask.
                    voids[player][index] = CardSet.deck.countBits(seatHand.bits.maskOf(suit)) == 0;
                } else {
                    // For other seats the suitPlayed flag for that seat and suit is enough on its
                    // own to mark it void.
                    voids[player][index] = seatHand.countMissingRanks(suit, ignored) == 0 || suitPlayed[player][index];
                }
            }
        }
        // A new array is built on each call, so references taken from an earlier call keep their
        // old values.
        voidSuits = voids;
        boolean[] partnerVoids = voids[this.partnerSeat];
        // leadSuit, leadCard and winningSeat are refreshed only when the trick has cards and a
        // winner; otherwise winningSeat becomes -1 while leadSuit and leadCard keep their previous
        // values.
        if (!this.currentTrick.isEmpty() && this.currentTrick.getWinnerIndex() != null) {
            this.leadSuit = this.currentTrick.getTrumpSuit();
            this.leadCard = this.currentTrick.getLastCard();
            this.winningSeat = this.currentTrick.getWinnerIndex().intValue();
            return;
        }
        this.winningSeat = -1;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
