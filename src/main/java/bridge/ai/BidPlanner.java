/*
 * Prepares trump choices for a bidding AI by scoring suits and running hand simulations.
 * suitLengths ranks the four plain suits by length and top cards, and availableContracts turns
 * that ranking into candidate trump choices. TrumpSuitChooser runs simulationCount simulated deals
 * for each candidate through the ThreadedHandValueHelper wrapping a TestValueFormatter. It then
 * keeps the candidate whose value at successPercentile scores best. The inner class reads this
 * planner's seat, round, game and settings, so those must be set before one is built.
 */
package bridge.ai;

import app.bridge.Auction;
import app.bridge.BiddingGameVariant;
import app.cards.CardSet;
import app.cards.Deal;
import app.cards.Deck;
import app.cards.Suit;
import app.poker.AbstractHandValueHelper;
import app.poker.HandValueDistribution;
import app.poker.HandValueSource;
import app.poker.ThreadedHandValueHelper;
import app.twentynine.Bidder;

import bridge.bid.Bid;
import bridge.bid.Contract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.ads.StatisticsUtils;

public class BidPlanner implements Bidder {
    public static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(BidPlanner.class);
    public Auction auction;
    public List<Bid> bidHistory;
    public CardSet deal;
    public final BiddingGameVariant game;
    public double optimisticFactor;
    public double pessimisticFactor;
    public int round;
    public int seat;
    public HandValueSource simulator;
    public final int simulationCount;
    public final double successPercentile;
    public List<Integer> suitRankings;
    public TrumpSuitChooser trumpChooser;

    public BidPlanner(BiddingGameVariant game, int simulationCount, double successPercentile) {
        this.game = game;
        this.simulationCount = simulationCount;
        this.simulator = new ThreadedHandValueHelper(new TestValueFormatter(game));
        this.successPercentile = successPercentile;
        // Both factors scale successPercentile and are capped at 1.0: 0.5 gives 0.75 and 0.8,
        // while 0.7 gives 1.05 and 1.12, both capped to 1.0.
        this.optimisticFactor = Math.min(1.0d, successPercentile * 1.5d);
        this.pessimisticFactor = Math.min(1.0d, successPercentile * 1.6d);
    }

    public static List<CardSet.CardKey> suitLengths(CardSet hand) {
        List<CardSet.CardKey> result = new ArrayList<>();
        for (Suit suit : Suit.SUITS_WITHOUT_JOKERS) {
            int count = hand.countInSuit(suit);
            int havePair = 0;
            // A void suit scores 0 for its top card, and the second card is read only when the
            // suit has at least two cards.
            int lead = count > 0 ? hand.findNthHighest(suit, 1).getRankIndex() : 0;
            if (count > 1) {
                havePair = hand.findNthHighest(suit, 2).getRankIndex();
            }
            // Ranks a suit by length first, then by its highest and second-highest card
            result.add(new CardSet.CardKey(suit, (havePair * 10) + (lead * 100) + (count * 1000)));
        }
        // Sorted ascending by that score, so the strongest suit ends up last.
        Collections.sort(result, ScoreComparator.INSTANCE);
        return result;
    }

    public static List<Contract.TrumpChoice> availableContracts(CardSet hand, List<Contract.TrumpChoice> possible) {
        // Index 3 is the last entry of the ascending list when there are four suits, that is, the
        // best-scoring suit, which is always offered whether or not it is in possible.
        Suit bestSuit = suitLengths(hand).get(3).suit;
        List<Contract.TrumpChoice> result = new ArrayList<>();
        result.add(Contract.TrumpChoice.fromSuit(bestSuit));
        int count = 0;
        for (Suit suit : Suit.SUITS_WITHOUT_JOKERS) {
            if (hand.hasSuit(suit)) {
                count++;
            }
        }
        // Notrump and seventh-card are offered only when the hand holds cards in at least three
        // suits and the caller's possible list contains them.
        if (count >= 3) {
            Contract.TrumpChoice notrump = Contract.TrumpChoice.NOTRUMP;
            if (possible.contains(notrump)) {
                result.add(notrump);
            }
            Contract.TrumpChoice seventhCard = Contract.TrumpChoice.SEVENTH_CARD;
            if (possible.contains(seventhCard)) {
                result.add(seventhCard);
            }
        }
        return result;
    }

    public class TrumpSuitChooser {
        public final HandValueDistribution bestResult;
        public final Contract.TrumpChoice trumpSuit;

        public TrumpSuitChooser(CardSet hand, List<Contract.TrumpChoice> possible, boolean minimizeRisk) {
            Contract.TrumpChoice bestSuit = null;
            double bestValue = 0.0d;
            HandValueDistribution bestValues = null;
            for (Contract.TrumpChoice suit : possible) {
                BiddingGameVariant biddingGameVariant = BidPlanner.this.game;
                int seat = BidPlanner.this.seat;
                int round = BidPlanner.this.round;
                org.slf4j.Logger logger = TestValueFormatter.LOG3;
                Objects.requireNonNull(biddingGameVariant);
                // The remaining cards are the full deck from BiddingGameVariant.deck; the hand is
                // not taken out of it here.
                CardSet remaining = Deck.handFromCollection(BiddingGameVariant.deck);
                Deal deal = new Deal(5);
                // A five-slot deal gets the hand in the slot numbered by round. TestCase then
                // receives seat as its dealer and round as its seat, with hand sizes 8, 8, 8, 8
                // and 0.
                deal.hands.set(round, hand);
                TestValueFormatter.TestCase testCase = new TestValueFormatter.TestCase(seat, round, hand, suit, new int[]{8, 8, 8, 8, 0}, remaining, deal);
                HandValueSource handValueSource = BidPlanner.this.simulator;
                int simulations = BidPlanner.this.simulationCount;
                HandValueDistribution values = ((AbstractHandValueHelper) handValueSource).evaluate(simulations, testCase);
                double percentile = BidPlanner.this.successPercentile;
                List<Double> pointValues = values.values;
                // Takes the value at index (1 - percentile) * size: percentile 0.8 over 100 values
                // reads index 20.
                double pointValue = pointValues.get((int) ((1.0d - percentile) * pointValues.size())).doubleValue();
                double averagePointValue = StatisticsUtils.mean(values.values);
                // The average only breaks ties between equal percentile values
                double percentileValue = (0.001d * averagePointValue) + pointValue;
                // The first candidate is always kept. After that, minimizeRisk keeps the highest
                // score and otherwise the lowest. An empty possible list leaves trumpSuit and
                // bestResult null.
                if (bestValues == null || ((minimizeRisk && percentileValue > bestValue) || (!minimizeRisk && percentileValue < bestValue))) {
                    bestValues = values;
                    bestValue = percentileValue;
                    bestSuit = suit;
                }
                BidPlanner.LOG.debug("successPercentile: {} trumpSuitChoice: {} pointValue: {} averagePointValue: {}", Double.valueOf(BidPlanner.this.successPercentile), suit, Double.valueOf(pointValue), Double.valueOf(averagePointValue));
            }
            this.trumpSuit = bestSuit;
            this.bestResult = bestValues;
        }
    }
}
