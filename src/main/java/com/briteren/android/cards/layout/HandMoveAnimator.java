/*
 * Animates cards passing between hands and the rearranging of cards inside each hand. The
 * constructor turns the before and after hands into sorted CardEntry lists and, for each sender,
 * uses that sender's reference hand to pick the entries it sends and the entries its target
 * receives. animateMoves first shows each target hand in its final order. It then starts one
 * CardMoveAnimation per card passed to another hand and one per card that stays but shifts within
 * its hand. Strain counters run onComplete once all groups report. Per-player lists are indexed by
 * player, and targetIndexes maps each sender to its receiver.
 */
package com.briteren.android.cards.layout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.cards.Card;
import screen.ScreenOrientations;
import app.entries.CardEntry;
import app.entries.CardEntryComparator;
import app.entries.CardEntryUtils;
import geometry.CardBounds;
import geometry.CardSize;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import sorting.CardSorter;
import table.Strain;
import app.ui2.ConditionalRunnable;

public class HandMoveAnimator {

    public static final Logger LOG = LoggerFactory.getLogger(HandMoveAnimator.class);

    public final List<HandLayout> handLayouts;
    /**
     * Sorted entries per player, built by sortHandCards with order 1 for the before hands and 2
     * for the after hands.
     */
    public final List<List<CardEntry>> beforeHands;
    public final List<List<CardEntry>> afterHands;
    /**
     * targetIndexes.get(p) is the player whose hand receives p's cards; a value equal to p means p
     * passes to nobody and only rearranges.
     */
    public final List<Integer> targetIndexes;

    /**
     * Indexed by sender: the before-hand entries that each player gives away.
     */
    public final List<List<CardEntry>> sendingCards;
    /**
     * Indexed by receiver: the after-hand entries gathered from every sender that targets that
     * player.
     */
    public final List<List<CardEntry>> receivingCards;
    /**
     * Indexed by sender: the after-hand entries that arrived from that one sender, used to pair
     * each sent card with its landing slot.
     */
    private final List<List<CardEntry>> receivingCardsBySender;

    public HandMoveAnimator(List<HandLayout> handLayouts, List<List<Card>> beforeHands, List<List<Card>>  afterHands,
                            List<List<Card>> refHands, List<Integer> targetIndexes) {

        // handLayouts must be set before sortHandCards runs, because it reads each hand's card
        // sorter from this list.
        this.handLayouts = handLayouts;
        this.targetIndexes = targetIndexes;
        this.beforeHands = sortHandCards(beforeHands, 1);
        this.afterHands = sortHandCards(afterHands, 2);

        sendingCards = new ArrayList<>();
        receivingCards = new ArrayList<>();
        receivingCardsBySender = new ArrayList<>();

        // initialize
        for (int i = 0; i < refHands.size(); ++i) {
            receivingCards.add(new ArrayList<>());
        }

        for (int fromPlayer = 0; fromPlayer < refHands.size(); ++fromPlayer) {
            int toPlayer =targetIndexes.get(fromPlayer);
            List<CardEntry> beforeMoveSendingHand = this.beforeHands.get(fromPlayer);
            List<CardEntry> afterMoveReceivingHand = this.afterHands.get(toPlayer);
            // Both lists are filtered by the sender's reference hand: the first from the sender's
            // before hand, the second from the target's after hand.
            List<CardEntry> sendingCards = CardEntryUtils.filterEntries(beforeMoveSendingHand, refHands.get(fromPlayer));
            List<CardEntry> receivingCards = CardEntryUtils.filterEntries(afterMoveReceivingHand, refHands.get(fromPlayer));
            this.receivingCards.get(toPlayer).addAll(receivingCards);
            this.receivingCardsBySender.add(receivingCards);
            this.sendingCards.add(sendingCards);
        }
    }

    public void animateMoves(int duration, Runnable onComplete) {
        // determine which hands we will animate
        Set<Integer> hand4Animations = new HashSet<>();
        // hand4Animations holds every hand that sends or receives cards and so must rearrange;
        // handToHandCount counts the hands that pass cards to another hand.
        int handToHandCount = 0;

        // Example: with four players each passing to the next seat (targetIndexes 1, 2, 3, 0) and
        // each filter picking three entries, all four players land in hand4Animations and four
        // passes are counted, so animationCount is 8.
        for (int fromPlayer = 0; fromPlayer < handLayouts.size(); ++fromPlayer) {
            int toPlayer = targetIndexes.get(fromPlayer);
            List<CardEntry> sendingCards1 = sendingCards.get(fromPlayer);
            List<CardEntry> receivingCards1 = receivingCards.get(toPlayer);
            List<CardEntry> sendingCards2 = sendingCards.get(toPlayer);
            List<CardEntry> receivingCards2 = receivingCards.get(fromPlayer);

            if (receivingCards1.size() > 0 || sendingCards2.size() > 0) {
                hand4Animations.add(toPlayer);
            }

            if (receivingCards2.size() > 0 || sendingCards1.size() > 0) {
                hand4Animations.add(fromPlayer);
            }

            // A sender that targets itself is never counted, which matches the hand-to-hand loop
            // that skips such senders.
            if (receivingCardsBySender.get(fromPlayer).size() > 0 && fromPlayer != toPlayer) {
                ++handToHandCount;
            }
        }

        // run the onComplete task after all the animations have finished
        int animationCount = handToHandCount + hand4Animations.size();
        // The count is one per hand passing cards to another hand plus one per rearranging hand. Each group below
        // signals finalCompletion, directly when it has no cards to move.
        Strain finalCompletion = new Strain(animationCount, new ConditionalRunnable(onComplete, 3));
        // With nothing to animate, no counter would ever fire, so onComplete is run here directly.
        if (animationCount == 0 && onComplete != null) {
            onComplete.run();
        }

        // setup card layout. No animation
        for (int fromPlayer = 0; fromPlayer < handLayouts.size(); ++fromPlayer) {
            int toPlayer = targetIndexes.get(fromPlayer);
            HandLayout targetHandLayout = handLayouts.get(toPlayer);
            List<CardEntry> sendingCardList = this.sendingCards.get(fromPlayer);
            List<CardEntry> receivingCardList = this.receivingCards.get(toPlayer);
            List<CardEntry> beforeMoveSendingHand = this.beforeHands.get(fromPlayer);
            List<CardEntry> afterMoveReceivingHand = this.afterHands.get(toPlayer);

            LOG.debug("fromPlayer: {} sendingCards: {} receivingCards: {} beforeMoveSendingHand: {} afterMoveReceivingHand: {}",
                    fromPlayer, sendingCardList, receivingCardList, beforeMoveSendingHand, afterMoveReceivingHand);

            targetHandLayout.setCards(CardEntry.cardsOf(afterMoveReceivingHand));
        }

        // animate cards moving to target hands
        for (int fromPlayer = 0; fromPlayer < handLayouts.size(); ++fromPlayer) {
            int toPlayer = targetIndexes.get(fromPlayer);

            // Self-targeted hands only rearrange, and the last loop handles that.
            if (fromPlayer != toPlayer) {
                HandLayout sendingHandLayout = handLayouts.get(fromPlayer);
                HandLayout receivingHandLayout = handLayouts.get(toPlayer);
                List<CardEntry> sendingCardList = this.sendingCards.get(fromPlayer);
                List<CardEntry> receivingCardList = this.receivingCardsBySender.get(fromPlayer);
                List<CardEntry> beforeMoveSendingHand = this.beforeHands.get(fromPlayer);
                List<CardEntry> afterMoveReceivingHand = this.afterHands.get(toPlayer);

                // This matches the count above, which only includes senders whose target received
                // cards from them.
                if (receivingCardList.size() == 0) {
                    continue;
                }

                // The i-th sent card is paired with the i-th received card; both index lists hold
                // positions in the sorted before and after hands.
                List<Integer> indexFroms = CardEntryUtils.indexesOf(beforeMoveSendingHand, sendingCardList);
                List<Integer> indexTos = CardEntryUtils.indexesOf(afterMoveReceivingHand, receivingCardList);

                int directionFrom = sendingHandLayout.getDirection();
                int angleFrom = ScreenOrientations.screenOrientationCodes[directionFrom];
                int directionTo = receivingHandLayout.getDirection();
                int angleTo = ScreenOrientations.screenOrientationCodes[directionTo];

                HandLayout.Arrangement sourcePositions = sendingHandLayout.arrange(CardEntry.cardsOf(beforeMoveSendingHand));
                HandLayout.Arrangement destPositions = receivingHandLayout.arrange(CardEntry.cardsOf(afterMoveReceivingHand));

                // Each pass gets its own counter, sized to the cards sent, which then reports once
                // to finalCompletion.
                Strain completionCounter = new Strain(sendingCardList.size(), new ConditionalRunnable(finalCompletion, 1));

                for (int i = 0; i < sendingCardList.size(); ++i) {
                    int iFrom = indexFroms.get(i);
                    int iTo = indexTos.get(i);

                    // get source rect
                    CardBounds relSource = sourcePositions.getCardBounds(iFrom);
                    // Arrangement bounds are relative to the hand, so the hand's left and top are
                    // added; a card at x 30, y 0 in a hand at left 200, top 50 starts at 230, 50.
                    int left = sendingHandLayout.getLeft();
                    int top = sendingHandLayout.getTop();
                    CardSize cardSize = new CardSize(relSource.width, relSource.height);
                    CardBounds source = new CardBounds(relSource.x + left, relSource.y + top, cardSize);

                    // get target rect
                    CardBounds relFinalRect = destPositions.getCardBounds(iTo);
                    left = receivingHandLayout.getLeft();
                    top = receivingHandLayout.getTop();
                    CardSize cardSize1 = new CardSize(relFinalRect.width, relFinalRect.height);
                    CardBounds finalRect = new CardBounds(relFinalRect.x + left, relFinalRect.y + top, cardSize1);

                    LOG.debug("animateCardsFromHandToHand: i: {} source: {} finalRect: {} iFrom: {} iTo: {}",
                            i, source, finalRect, iFrom, iTo);

                    CardMoveAnimation cardMoveAnimation = new CardMoveAnimation();
                    cardMoveAnimation.duration = duration;
                    // The card turns from the sender's orientation angle to the receiver's while
                    // it moves, and the current bounds and rotation are set to the end values.
                    cardMoveAnimation.startRotation = angleFrom;
                    cardMoveAnimation.endRotation = angleTo;
                    cardMoveAnimation.startBounds = source;
                    cardMoveAnimation.endBounds = finalRect;
                    cardMoveAnimation.currentBounds = finalRect;
                    cardMoveAnimation.currentRotation = angleTo;
                    // The receiver's child at the landing index exists because setCards already
                    // showed the after hand.
                    cardMoveAnimation.start(receivingHandLayout.getChildAt(iTo), completionCounter);
                }

                // Reached only with received cards but nothing sent; finalCompletion is signalled
                // directly because this pass was counted.
                if (sendingCardList.size() == 0) {
                    finalCompletion.run();
                }
            }
        }

        // animate card movement within hands
        for (int toPlayer : hand4Animations) {
            HandLayout handLayout = handLayouts.get(toPlayer);
            List<CardEntry> receivingCardList = this.receivingCards.get(toPlayer);
            List<CardEntry> sendingList = this.sendingCards.get(toPlayer);
            List<CardEntry> beforeHand = this.beforeHands.get(toPlayer);
            List<CardEntry> afterHand = this.afterHands.get(toPlayer);

            HandLayout.Arrangement afterPositions = handLayout.arrange(CardEntry.cardsOf(afterHand));
            HandLayout.Arrangement beforePositions = handLayout.arrange(CardEntry.cardsOf(beforeHand));

            // cards staying in the hand: before hand without sent cards, after hand without received cards
            List<CardEntry> movingCardsFrom = new ArrayList<>(beforeHand);
            List<CardEntry> movingCardsTo = new ArrayList<>(afterHand);

            movingCardsFrom.removeAll(sendingList);
            movingCardsTo.removeAll(receivingCardList);

            // Staying cards are paired by position in the two filtered lists, so indexesTo needs
            // at least as many entries as indexesFrom.
            List<Integer> indexesFrom = CardEntryUtils.indexesOf(beforeHand, movingCardsFrom);
            List<Integer> indexesTo = CardEntryUtils.indexesOf(afterHand, movingCardsTo);

            int direction = handLayout.getDirection();
            int angle = ScreenOrientations.screenOrientationCodes[direction];

            LOG.debug("beforeHand: {} afterHand: {} beforeIndexes: {} afterIndexes: {} movingCards: after {} before {}",
                    beforeHand, afterHand, indexesFrom, indexesTo, movingCardsFrom, movingCardsTo);

            int cardMoves = indexesFrom.size();
            // One counter per hand, sized to its staying cards, which reports once to
            // finalCompletion.
            Strain completionCounter = new Strain(indexesFrom.size(), new ConditionalRunnable(finalCompletion, 4));

            for (int i = 0; i <cardMoves; ++i) {
                int indexFrom = indexesFrom.get(i);
                int indexTo = indexesTo.get(i);
                CardBounds relSource = beforePositions.getCardBounds(indexFrom);
                int left = handLayout.getLeft();
                int top = handLayout.getTop();
                CardSize cardSize = new CardSize(relSource.width, relSource.height);
                CardBounds source = new CardBounds(relSource.x + left, relSource.y + top, cardSize);

                // get target rect
                CardBounds relFinalRect = afterPositions.getCardBounds(indexTo);
                left = handLayout.getLeft();
                top = handLayout.getTop();
                CardSize cardSize1 = new CardSize(relFinalRect.width, relFinalRect.height);
                CardBounds finalRect = new CardBounds(relFinalRect.x + left, relFinalRect.y + top, cardSize1);

                LOG.debug("i: {} source: {} finalRect: {} indexFrom: {} indexTo: {}", i, source, finalRect, indexFrom, indexTo);

                // all same angle
                CardMoveAnimation cardMoveAnimation = new CardMoveAnimation();
                cardMoveAnimation.duration = duration;
                cardMoveAnimation.startRotation = angle;
                cardMoveAnimation.endRotation = angle;
                cardMoveAnimation.startBounds = source;
                cardMoveAnimation.endBounds = finalRect;
                cardMoveAnimation.currentBounds = finalRect;
                cardMoveAnimation.currentRotation = angle;
                // The child at the after index is animated because the hand already shows its
                // after layout.
                cardMoveAnimation.start(handLayout.getChildAt(indexTo), completionCounter);
            }

            // A hand with no staying cards still owes finalCompletion one signal, since it was
            // counted in hand4Animations.
            if (cardMoves == 0) {
                finalCompletion.run();
            }
        }
    }

    /**
     * Builds one sorted CardEntry list per player, in each hand's sort order. handLayouts needs an entry for every hand in handCards.
     */
    public final ArrayList<List<CardEntry>> sortHandCards(List<List<Card>> handCards, int order) {
        ArrayList<List<CardEntry>> hands = new ArrayList<>();

        for (int player = 0; player < handCards.size(); ++player) {
            List<Card> cards = handCards.get(player);
            HandLayout handLayout = handLayouts.get(player);
            CardSorter cardSorter = handLayout.getCardSorter();
            ArrayList<CardEntry> cardEntries = new ArrayList<>();

            // Each entry is built from the card, the player, its position i in the unsorted input,
            // and the order value.
            for (int i = 0; i < cards.size(); ++i) {
                Card card = cards.get(i);
                cardEntries.add(new CardEntry(card, player, i, order));
            }

            // sort the cardEntries using the sort order of the hand's card sorter
            CardEntryComparator comparator = new CardEntryComparator(cardSorter);

            // Sorting with the hand's own sorter means indexes taken from these lists follow that
            // hand's sort order.
            Collections.sort(cardEntries, comparator);
            hands.add(cardEntries);
        }

        return hands;
    }
}
