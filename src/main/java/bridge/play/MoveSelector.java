/*
 * Chooses a card to play from the set game, given the set board and the BidSuit card. selectMove
 * asks selectSuit for a suit, selectSuit takes the best entry that SuitScore.pickBest finds in the
 * list from scoreSuits, and selectMove then picks a card within that suit. The kind field switches
 * between two rule sets: kind 0 uses one score and plays the suit's lowest card, while every other
 * value uses a different score and several card rules. The three inputs are fixed at construction
 * and only read afterwards.
 */
package bridge.play;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import game.strategy.SuitScore;

import app.bridge.RoundScorer;
import app.cards.BidSuit;
import app.cards.Card;
import app.cards.CardSet;
import app.cards.Rank;
import app.cards.Suit;

public class MoveSelector {
    public final CardSet game;
    public final CardSet board;
    public final BidSuit card;
    /**
     * Zero selects the simple rules in each switch; every other value, including 1, falls into the
     * default branches.
     */
    public final int kind;

    public MoveSelector(CardSet game, CardSet board, BidSuit card, int variant) {
        this.kind = variant;
        if (variant != 1) {
            this.game = game;
            this.board = board;
            this.card = card;
            return;
        }

        this.game = game;
        this.board = board;
        this.card = card;
    }

    public Card selectMove() {
        Card move;
        switch (kind) {
            case 0: {
                Suit suit = this.selectSuit();
                move = this.game.lowestInSuit(suit);
                break;
            }
            default: {
                Suit suit = this.selectSuit();
                // Two or more gaps counted against board lead to the suit's top card, and the
                // later checks run only when there are fewer.
                if (this.game.countGroupGaps(suit, this.board) >= 2) {
                    move = this.game.highestInSuit(suit);
                    break;
                }

                // Set when game holds the nine of this suit plus exactly one other card of it and
                // board shows none of the suit.
                boolean nineWithOneOther = false;
                if (this.game.hasCard(Card.get(RoundScorer.nineRank, suit))) {
                    int ownCount = CardSet.deck.countBits(this.game.bits.maskOf(suit));
                    if (ownCount == 2
                            && CardSet.deck.countBits(this.board.bits.maskOf(suit)) == 0) {
                        nineWithOneOther = true;
                    }
                }

                // Set when game and board together hold eight cards of the bid's suit and the
                // chosen suit still has at least one gap; when the bid is not a suit this stays
                // false.
                boolean allTrumpsHeld = false;
                if (this.card.isSuit()) {
                    int trumpCount = this.game.countInSuit(this.card.toCardSuit());
                    trumpCount += this.board.countInSuit(this.card.toCardSuit());
                    if (trumpCount == 8
                            && this.game.countGroupGaps(suit, this.board) >= 1) {
                        allTrumpsHeld = true;
                    }
                }

                if (nineWithOneOther || allTrumpsHeld) {
                    move = this.game.nthHighestOrLowest(suit, 2);
                } else {
                    move = SuitLeadPlayer.cheapestWinner(this.game, suit);
                }
            }
        }

        return move;
    }

    public Suit selectSuit() {
        Suit suit;
        switch (kind) {
            // Both branches do the same thing, so kind only matters through the scores that
            // scoreSuits returns.
            default: {
                SuitScore best = SuitScore.pickBest(this.scoreSuits());
                suit = best.suit;
                break;
            }
            case 0: {
                SuitScore best = SuitScore.pickBest(this.scoreSuits());
                suit = best.suit;
            }
        }

        return suit;
    }

    /**
     * Only suits present in game, jokers excluded, get an entry, so the list is empty when game
     * holds none of them.
     */
    public List scoreSuits() {
        switch (kind) {
            case 0: {
                List<SuitScore> scores = new ArrayList<>();
                CardSet withoutIgnored = RoundScorer.withoutIgnoredRanks(this.game);
                CardSet onlyIgnored = RoundScorer.onlyIgnoredRanks(this.game);
                for (Suit suit : Suit.SUITS_WITHOUT_JOKERS) {
                    if (this.game.hasSuit(suit)) {
                        int mainCount = CardSet.deck.countBits(withoutIgnored.bits.maskOf(suit));
                        int ignoredCount = CardSet.deck.countBits(onlyIgnored.bits.maskOf(suit));
                        int gaps = this.game.countGroupGaps(suit, this.board);
                        // Kind 0 score, worked: a suit that is not the bid suit, with 3 cards
                        // outside the ignored ranks, 1 ignored card and 2 gaps, gives 1*1048576 +
                        // 3*16777216 - 2*65536 = 51249152; being the bid suit takes a further
                        // 268435456 off.
                        long trumpOffset = this.card.isSuit() && this.card.toCardSuit().equals(suit)
                                ? -268435456L : 0L;
                        scores.add(new SuitScore(
                                ignoredCount * 1048576L + (mainCount * 16777216L + trumpOffset) - gaps * 65536L, suit));
                    }
                }

                return scores;
            }
            default: {
                List<SuitScore> scores = new ArrayList<>();
                CardSet withoutIgnored = RoundScorer.withoutIgnoredRanks(this.game);
                CardSet onlyIgnored = RoundScorer.onlyIgnoredRanks(this.game);
                for (Suit suit : Suit.SUITS_WITHOUT_JOKERS) {
                    if (this.game.hasSuit(suit)) {
                        int mainCount = CardSet.deck.countBits(withoutIgnored.bits.maskOf(suit));
                        int ignoredCount = CardSet.deck.countBits(onlyIgnored.bits.maskOf(suit));
                        int gaps = this.game.countGroupGaps(suit, this.board);
                        int suitCount = CardSet.deck.countBits(this.game.bits.maskOf(suit));
                        int missing = this.game.countMissingRanks(suit, this.board);

                        // Highest point value among the suit's cards, nines left out.
                        Iterator<Card> iterator = this.game.singleSuit(suit).iterator();
                        int topPoints = 0;
                        while (iterator.hasNext()) {
                            Card current = iterator.next();
                            if (current.isRank(RoundScorer.nineRank)) {
                                continue;
                            }
                            Map<Rank, Integer> rankPoints = RoundScorer.rankPoints;
                            // Every rank met here must have an entry in rankPoints, or unboxing
                            // the null returned by get throws a NullPointerException.
                            if (rankPoints.get(current.getRank()).intValue() > topPoints) {
                                topPoints = rankPoints.get(current.getRank());
                            }
                        }

                        long trumpOffset;
                        if (this.card.isSuit() && this.card.toCardSuit().equals(suit)) {
                            trumpOffset = -268435456L;
                        } else {
                            trumpOffset = 0L;
                        }
                        // When some ranks are missing and the count of gaps equals the number of
                        // cards held in the suit, the score drops by a further 16777216 per gap.
                        if (missing > 0 && suitCount == gaps) {
                            trumpOffset -= gaps * 16777216L;
                        }

                        // Default score, worked: a suit that is not the bid suit, whose best
                        // non-nine card is worth 3, with 2 main cards, 1 ignored card and no gap
                        // penalty, gives 1*4096 + 3*1048576 - 2*65536 = 3018752; here more main
                        // cards lower the score, unlike kind 0.
                        scores.add(new SuitScore(
                                ignoredCount * 4096L + (topPoints * 1048576L + trumpOffset - mainCount * 65536L), suit));
                    }
                }

                return scores;
            }
        }
    }
}
