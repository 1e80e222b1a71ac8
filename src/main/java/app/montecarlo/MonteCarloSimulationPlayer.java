/*
 * Picks a card by scoring the legal cards with an evaluator chain built once in the constructor.
 * chooseCard narrows the hand to the legal cards and skips simulation when only one remains. It
 * falls back to thresholdPlayer on the whole hand when the evaluator returns nothing. Otherwise it
 * optionally perturbs each mean with Gaussian noise, sorts by mean and applies the close-result
 * rule. Noise and threshold are exclusive: a positive value for both throws at play time rather
 * than at construction.
 */
package app.montecarlo;

import app.ads.StatisticsUtils;
import app.cards.Card;
import app.cards.CardSet;
import app.cards.RandomSource;
import app.cards.Randomizer;
import app.cards.Suit;
import app.dispatch.EvalEnvironment;
import app.engine.AbstractCardPlay;
import app.engine.Game;
import app.engine.GameState2;
import game.strategy.BaseStrategy;
import game.strategy.Strategy;
import montecarlo.eval.DealerFactory;
import montecarlo.eval.Evaluator;
import montecarlo.eval.MonteCarloEvaluator;
import montecarlo.eval.PruningEvaluator;
import montecarlo.eval.ThreadedEvaluator;
import app.util.StringBuilderFactory;

import java.util.List;

/***
 * Uses the evaluator to produce a score for each playable card for the supplied state.
 * 
 * If the top two results are very close (as per threshold) the threshold player is used to
 * choose among the close cards.
 */
public class MonteCarloSimulationPlayer extends BaseStrategy implements SimulationPlayer {
    public static final org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(MonteCarloSimulationPlayer.class);
    /**
     * This is a shared source; the noise step casts it to Randomizer, so any other RandomSource
     * would fail there.
     */
    public final RandomSource random = Randomizer.getShared();
    public final Game game;
    public final int numDeals;
    public final Evaluator evaluator;
    public final DealerFactory dealerFactory;
    public final double threshold;
    public final Strategy thresholdPlayer;
    public final double noiseFactor;
    public final boolean scaleByRemaining;

    /***
     * 
     * @param game
     *            must not be null
     * @param numDeals
     *            number of deals to be used in the Monte Carlo simulation
     * @param threshold
     *            used to decide whether we are near enough to call for an alternative strategy it
     *            is multiplied by the standard deviation
     * @param noiseFactor
     *            scale of the gaussian noise added to each mean, cannot be combined with a
     *            threshold
     * @param thresholdPlayer
     *            the alternative strategy
     * @param threaded
     *            true to use the threaded evaluator
     * @param pruning
     *            true to use the pruning evaluator
     * @param monteCarloDealerFactory
     *            used to create dealers
     * @param scaleByRemaining
     *            true to scale your threshold according to the number of tricks left to play
     * @param strain
     *            passed to the Monte Carlo evaluator
     */
    public MonteCarloSimulationPlayer(Game game,
                                      int numDeals,
                                      double threshold,
                                      double noiseFactor,
                                      Strategy thresholdPlayer,
                                      boolean threaded,
                                      boolean pruning,
                                      DealerFactory monteCarloDealerFactory,
                                      boolean scaleByRemaining,
                                      EvalEnvironment strain) {
        // Checked before any field is assigned.
        if (game == null) {
            throw new IllegalArgumentException("parameter cannot be null");
        }
        this.game = game;
        this.numDeals = numDeals;
        this.threshold = threshold;
        this.noiseFactor = noiseFactor;
        this.thresholdPlayer = thresholdPlayer;
        this.dealerFactory = monteCarloDealerFactory;
        this.scaleByRemaining = scaleByRemaining;

        // The threaded evaluator wraps the base evaluator, and the pruning evaluator wraps
        // whichever of those resulted, so pruning is always the outermost layer.
        Evaluator result = new MonteCarloEvaluator(monteCarloDealerFactory, strain);
        
        // Required even with a zero threshold, because the no-results fallback and the pruning
        // evaluator both use it.
        if (thresholdPlayer == null) {
            throw new IllegalArgumentException("simulation player required");
        }
        if (threaded) {
            result = new ThreadedEvaluator(result);
        } else {
            log.info("Not using threads");
        }

        if (pruning) {
            result = new PruningEvaluator(result, thresholdPlayer);
        }

        evaluator = result;
    }

    @Override
    public Card chooseCard(GameState2 state, CardSet handCards) {
        // The state must be an AbstractCardPlay; its played cards narrow the hand to the legal
        // choices.
        CardSet cardsToChoseFrom = state
                                      .getFilteredCards(handCards, ((AbstractCardPlay) state).playedCards);
        Card result = null;

        if (cardsToChoseFrom.size == 1) {
            result = cardsToChoseFrom.iterator().next();
            log.debug("result: {}", result);
        } else {
            EvaluationResults allResults = evaluator.evaluate(numDeals, state,
                                                              cardsToChoseFrom);
            if (allResults.results.size() == 0) {
                // The fallback gets the full hand, not the filtered set.
                result = thresholdPlayer.chooseCard(state, handCards);
                log.debug("no deals matched using rule based playableCards: "
                        + "{} result: {}", handCards, result);
            } else {
                // Each card's result is replaced by a single score, its mean plus scaled noise.
                // For example, a mean of 5.0 with nextGaussian 0.4 and noiseFactor 2 becomes 5.8,
                // and sorting then ranks these noisy single scores.
                if (noiseFactor > 0.0) {
                    if (threshold > 0.0) {
                        throw new RuntimeException("cannot set both the noise factor "
                            + "and the threshold");
                    }

                    EvaluationResults allResultsWithNoise = new EvaluationResults();
                    for (EvaluationResult evalResult : allResults.results.values()) {
                        double noise = ((Randomizer) random).random.nextGaussian() * noiseFactor;
                        allResultsWithNoise.addScore(evalResult.card, evalResult
                                                                         .getMean() + noise);
                    }
                    allResults = allResultsWithNoise;
                }

                List<EvaluationResult> sortedResults = allResults.sorted();

                if (log.isDebugEnabled()) {
                    // This local shadows the field and counts only the top card's scores, while
                    // this.numDeals is the requested number of deals.
                    int numDeals = sortedResults.get(0).scores.size();
                    int totalEvals = 0;
                    for (EvaluationResult evalResult : sortedResults) {
                        totalEvals += evalResult.scores.size();
                    }
                    int numCards = sortedResults.size();

                    log.debug("results: {} totalDeals {} numCards {} " + "totalEvaluations {}/{}",
                              sortedResults, numDeals, numCards, totalEvals, this.numDeals);
                }

                if (threshold > 0) {
                    // Only the top card's spread sets the margin.
                    double stddev = StatisticsUtils.stdDev(sortedResults.get(0).scores);
                    // The scale assumes 13 tricks: after 5 tricks it is 8/13, about 0.62, and
                    // after 9 tricks 4/13 is raised to the 0.5 floor.
                    double scale = scaleByRemaining
                                       ? (13 - ((AbstractCardPlay) state).tricks.size())
                                             / 13.0
                                       : 1.0;
                    scale = Math.max(scale, 0.5);
                    // A zero spread would make the margin 0 and the close case could never
                    // trigger, so 1 is used and threshold then acts as an absolute margin.
                    if (stddev == 0) {
                        stddev = 1;
                    }
                    // For example, stddev 2, threshold 0.5 and scale 0.62 give a margin of about
                    // 0.62.
                    double localThreshold = stddev * threshold * scale;

                    if (sortedResults.get(0).getMean() - sortedResults.get(1).getMean() < localThreshold) {
                        Strategy player = thresholdPlayer;
                        CardSet closePlayableCards = new CardSet();
                        for (EvaluationResult evalResult : sortedResults) {
                            // The top card always qualifies, since its own difference is 0 and the
                            // margin is positive.
                            if (sortedResults.get(0).getMean() - evalResult.getMean() < localThreshold) {
                                closePlayableCards.add(evalResult.card);
                            }
                        }
                        CardSet simPlayableCards = new CardSet();
                        // Each close card widens to every card of its suit in handCards. With the
                        // king and three of spades close, the fallback sees all the spades in the
                        // hand, including ones the evaluator did not rank as close.
                        for (Suit suit : Suit.SUITS_WITH_JOKERS) {
                            if (closePlayableCards.hasSuit(suit)) {
                                simPlayableCards.unionWith(handCards.singleSuit(suit));
                            }
                        }

                        result = player.chooseCard(state, simPlayableCards);
                        log.debug("close, threshold {}, using {} simPlayableCards: "
                            + "{} result: {}", localThreshold, player,
                                  simPlayableCards, result);
                    } else {
                        result = sortedResults.get(0).card;
                    }
                } else {
                    result = sortedResults.get(0).card;
                }
            }
        }
        if (log.isDebugEnabled()) {
            log.debug("test: {}", ((AbstractCardPlay) state).toTestCall(result));
        }
        return result;
    }

    @Override
    public Strategy copy() {
        // Always throws; this strategy cannot be copied.
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        // noiseFactor and scaleByRemaining are left out of this text.
        return StringBuilderFactory.create("MonteCarloSimulationPlayer [numDeals=")
                   .append(numDeals)
                   .append(", evaluator=")
                   .append(evaluator)
                   .append(", monteCarloDealerFactory=")
                   .append(dealerFactory)
                   .append(", thresholdToUseMonteCarloResult=")
                   .append(threshold)
                   .append(", thresholdSimulationPlayer =")
                   .append(thresholdPlayer)
                   .append("]")
                   .toString();
    }

}
