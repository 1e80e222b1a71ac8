package app.montecarlo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.bridge.BiddingGameVariant;
import app.bridge.PlayState;
import app.cards.Card;
import app.cards.CardSet;
import app.cards.Deal;
import app.cards.Direction;
import app.cards.Suit;

import bridge.bid.Contract;

import dealer.AbstractHandSampler;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

import simulation.EvalContext;

/**
 * Deals sampled for the Monte Carlo players keep the mover's hand, every seat's card count and
 * the suits a seat has shown out of.
 */
public class DealSamplingTest {

    @Test
    public void sampledDealsRespectVoidsAndCounts() {
        BiddingGameVariant options = new BiddingGameVariant(BiddingGameVariant.GameType.STANDARD);
        Contract contract = new Contract(Direction.get(2), 16, Contract.TrumpChoice.SPADES,
                Contract.DoubleState.NORMAL, Card.get("S2"));
        PlayState state = new PlayState(options, 1,
                new Deal("2345.2345..:6789..2345.:.6789..2345:..6789.6789"), Collections.emptyList(), contract);
        // seat 0 leads a diamond; seats 3 and 1 show out of diamonds, seat 2 wins with the ten
        for (String card : new String[] {"D2", "H6", "D6", "C6"}) {
            state.playAndAdvance(Card.get(card));
        }
        int mover = state.getPlayerToMoveOrNull();
        assertEquals(2, mover);
        CardSet unplayed = new CardSet();
        for (CardSet hand : state.hands) {
            unplayed.unionWith(hand);
        }
        List<AbstractHandSampler.CountedHands> deals =
                ((AbstractHandSampler) new MonteCarloDealerFactory().create(state, mover)).sampleDeals(30);
        assertFalse(deals.isEmpty());
        for (AbstractHandSampler.CountedHands sample : deals) {
            Deal deal = sample.getHands();
            CardSet all = new CardSet();
            for (int seat = 0; seat < 4; seat++) {
                assertEquals(7, deal.getHand(seat).size());
                all.unionWith(deal.getHand(seat));
            }
            assertEquals(state.hands.getHand(mover), deal.getHand(mover));
            assertEquals(unplayed, all);
            assertTrue(deal.getHand(1).countInSuit(Suit.DIAMONDS) == 0
                    && deal.getHand(3).countInSuit(Suit.DIAMONDS) == 0);
        }
    }

    /** A card's value is what the contract scores for the mover's team, not the card points. */
    @Test
    public void cardsAreValuedByTheContractResult() {
        BiddingGameVariant options = new BiddingGameVariant(BiddingGameVariant.GameType.BASIC);
        Contract contract = new Contract(Direction.get(2), 16, Contract.TrumpChoice.SPADES,
                Contract.DoubleState.NORMAL, Card.get("S6"));
        PlayState state = new PlayState(options, 1,
                new Deal("89.89.89.89:45.45.45.45:67.67.67.67:23.23.23.23"), Collections.emptyList(), contract);
        // seat 0 wins six tricks of clubs, diamonds and hearts: 21 points, the 16 are made
        for (String suit : new String[] {"C", "D", "H"}) {
            for (String rank : new String[] {"9", "2", "6", "4", "8", "3", "7", "5"}) {
                state.playAndAdvance(Card.get(suit + rank));
            }
        }
        EvalContext context = new EvalContext();
        context.game = options;
        context.numDeals = 8;
        EvaluationResults results = context.build().evaluator.evaluate(8, state, state.getLegalMoves());
        assertEquals(2, results.results.size());
        for (EvaluationResult result : results.results.values()) {
            assertEquals(1.0, result.getMean(), 0.0);
        }
    }
}
