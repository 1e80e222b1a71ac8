/*
 * Estimates a seat's hand value by simulation. It takes the cards not yet in any hand and has a
 * dealer complete the deal count times. Each sampled deal is played to the end under a fixed
 * contract, and the points won by the seat's side are recorded. The subclass must also be a
 * TestValueFormatter and the request a TestValueFormatter.TestCase, since both are cast.
 */
package app.poker;

import bridge.ai.TestValueFormatter;
import bridge.bid.Bid;
import bridge.bid.Contract;
import app.cards.Card;
import app.cards.CardSet;
import app.cards.Deal;
import app.cards.Deck;
import app.cards.Direction;
import app.cards.RandomSource;
import app.cards.Randomizer;
import dealer.AbstractHandSampler;
import app.dispatch.SortOrder;
import org.slf4j.Logger;
import app.montecarlo.MonteCarloDealerFactory;
import app.bridge.PlayState;
import app.bridge.RoundScore;
import bridge.play.SuitLeadPlayer;
import game.strategy.BaseStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class MonteCarloHandValues extends AbstractHandValueHelper {
   @Override
   public List<Double> sampleValues(int count, HandValueSource.HandRequest request) {
      MonteCarloDealerFactory dealerFactory = new MonteCarloDealerFactory();
      int[] neededCounts = request.neededCounts;
      CardSet remaining = Deck.copyHand(request.deck);

      // Every card already dealt is removed, leaving only cards the sampler may hand out.
      for (CardSet hand : request.hands) {
         remaining.removeAll(hand);
      }

      Deal hands = request.hands;
      SortOrder sortOrder = SortOrder.DEFAULT;
      int needed = 0;

      // Total cards still to deal, so needs {4,4,4,4} sum to 16.
      for (int neededCount : neededCounts) {
         needed += neededCount;
      }

      // The second argument is the number of cards left over after every hand is filled: 20
      // remaining and 16 needed leave 4.
      List<AbstractHandSampler.CountedHands> samples = ((AbstractHandSampler) dealerFactory.buildDealer(remaining, remaining.size() - needed, hands, neededCounts, sortOrder)).sampleDeals(count);
      ArrayList<Double> values = new ArrayList<>();

      for (AbstractHandSampler.CountedHands sample : samples) {
         Deal sampledHands = sample.getHands();
         TestValueFormatter evaluator = (TestValueFormatter) this;
         TestValueFormatter.TestCase testCase = (TestValueFormatter.TestCase) request;
         int seat = testCase.seat;
         int dealer = testCase.dealer;
         CardSet knownHand = testCase.hands.getHand(seat);
         CardSet sampledHand = sampledHands.getHand(seat);
         CardSet unknownCards = new CardSet(sampledHand);
         unknownCards.removeAll(knownHand);
         RandomSource random = TestValueFormatter.defaultParams;
         int unknownCount = unknownCards.size;
         // A random card the sampled hand holds beyond the known one.
         Card card = unknownCards.get(((Randomizer) random).nextInt(unknownCount));
         // The contract belongs to the seat, bids 14 in the request's trump suit, is undoubled and
         // carries the card picked above.
         Contract contract = new Contract(Direction.get(seat), 14, testCase.trumpSuit, Contract.DoubleState.NORMAL, card);
         List<Bid> bids = Collections.emptyList();
         PlayState state = new PlayState(evaluator.game, dealer, sampledHands, bids, contract);
         BaseStrategy player = new SuitLeadPlayer(evaluator.game);

         while (!state.isComplete()) {
            // A reveal is applied whenever one is possible, and the loop checks again before any
            // card is played, so a pending reveal comes before the next play.
            if (state.canAutoReveal()) {
               state.applyReveal(PlayState.RevealState.AUTO_REVEALED);
               continue;
            }
            state.playAndAdvance(player.selectCard(state));
         }

         List<Integer> pointScores = ((RoundScore) evaluator.ranker.computeScore(state, null)).pointScores;
         Objects.requireNonNull(evaluator.game);
         // Seats 0 and 2 read score index 0 and seats 1 and 3 read index 1, so the value is the
         // total for the seat's side.
         int result = pointScores.get(seat % 2).intValue();
         Logger logger = TestValueFormatter.LOG3;
         if (logger.isDebugEnabled()) {
            logger.debug("hands: {} dealerIndex: {} contract: {} result: {}", sampledHands, dealer, contract, result);
         }

         values.add(Double.valueOf(result));
      }

      return values;
   }
}
