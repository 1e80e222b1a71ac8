/*
 * Gives bid planning a Monte Carlo hand-value source that keeps the bidding game and a RoundScorer
 * built from it. describeTest formats a finished request as a doTestValue call text holding
 * dealer, seat, hole cards, trump choice and the value to two decimals. TestCase adds the trump
 * choice to the base HandRequest.
 */
package bridge.ai;

import app.bridge.BiddingGameVariant;
import app.bridge.RoundScorer;
import app.cards.CardSet;
import app.cards.Deal;
import app.cards.RandomSource;
import app.cards.Randomizer;
import app.poker.HandValueSource;
import app.poker.MonteCarloHandValues;

import bridge.bid.Contract;

public class TestValueFormatter extends MonteCarloHandValues {
    public static final org.slf4j.Logger LOG3 = org.slf4j.LoggerFactory.getLogger(TestValueFormatter.class);
    public static final RandomSource defaultParams = Randomizer.getShared();
    public final BiddingGameVariant game;
    public final RoundScorer ranker;

    public TestValueFormatter(BiddingGameVariant game) {
        this.game = game;
        this.ranker = new RoundScorer(game);
    }

    @Override
    public String describeTest(HandValueSource.HandRequest test, double value) {
        // The cast means every request given to describeTest must be a TestCase; any other
        // HandRequest throws ClassCastException.
        TestCase testCase = (TestCase) test;
        return String.format("doTestValue(\"%s,%s,%s,%s\", %.2f);", Integer.toString(test.dealer), Integer.toString(test.seat), test.holeCards.toString(), testCase.trumpSuit.toString(), Double.valueOf(value));
    }

    public static class TestCase extends HandValueSource.HandRequest {
        public Contract.TrumpChoice trumpSuit;

        public TestCase(int dealer, int seat, CardSet hand, Contract.TrumpChoice trumpChoice, int[] handSizes, CardSet remaining, Deal deal) {
            // The base constructor takes the hand, null, seat and then dealer, which is the
            // reverse of this constructor's own dealer and seat order.
            super(hand, null, seat, dealer, handSizes, remaining, deal);
            this.trumpSuit = trumpChoice;
        }
    }
}
