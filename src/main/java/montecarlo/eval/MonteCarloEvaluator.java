/*
 * Estimates each legal card's value by simulation: sampled deals consistent with the current
 * position are drawn, and for every deal each legal card is played from a copy of the state, after
 * which a single strategy finishes the round for all seats. Each outcome is scored as the mover's
 * side minus the other side and collected per deal. Those per-deal results are then merged into
 * the overall results as many times as that deal was drawn. One strategy, player wrapper and deal
 * source are built per call; showHands only feeds trace logging.
 */
package montecarlo.eval;

import app.bridge.BiddingGameVariant;
import app.bridge.PlayState;
import app.bridge.RoundScore;
import app.cards.Card;
import app.cards.CardSet;
import app.cards.Deal;
import app.cards.Trick;
import app.diagram.DealDiagram;
import app.diagram.HandDiagram;
import app.dispatch.EvalEnvironment;
import app.engine.AbstractCardPlay;
import app.engine.GameState2;
import app.montecarlo.EvaluationResults;
import app.montecarlo.PlayerWrapper;
import dealer.AbstractHandSampler;
import dealer.DealSource;
import game.strategy.BaseStrategy;
import game.strategy.Strategy;
import simulation.EvalContext;
import simulation.SimulationContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MonteCarloEvaluator implements Evaluator {
    public static final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(MonteCarloEvaluator.class);

    public final DealerFactory dealerFactory;
    public final EvalEnvironment context;

    public MonteCarloEvaluator(DealerFactory dealerFactory, EvalEnvironment context) {
        this.dealerFactory = dealerFactory;
        this.context = context;
    }

    @Override
    public EvaluationResults evaluate(int numSamples, GameState2 initialState,
                                      Collection<Card> legalPlays) {
        final EvalContext evalContext = this.context.evalContext;
        Strategy strategy = evalContext.strategyFactory.newStrategy();
        PlayerWrapper playerWrapper = new PlayerWrapper(strategy, evalContext.simulationContext);
        DealSource dealer = dealerFactory.create(initialState, ((AbstractCardPlay)initialState).getPlayerToMoveOrNull());

        // Always adds one before truncating: 10 samples over 3 cards gives 10/3 + 1 = 4.33, so 4
        // deals, and 9 over 3 also gives 4. An empty card collection divides by zero in float, and
        // the cast turns that infinity into Integer.MAX_VALUE.
        int numDealsPerLegalPlay = (int) (((float) numSamples) / legalPlays.size() + 1);

        if (logger.isTraceEnabled()) {
            logger.trace("cards: {} hands: {} numDealsPerLegalPlay: {}",
                    legalPlays, ((AbstractCardPlay) initialState).hands.toString(), numDealsPerLegalPlay);
        }

        EvaluationResults overallResults = new EvaluationResults();
        // The dealer must be an AbstractHandSampler; each returned entry carries a deal and how
        // many times it was drawn.
        List<AbstractHandSampler.CountedHands> countedHands = ((AbstractHandSampler) dealer).sampleDeals(numDealsPerLegalPlay);
        for (AbstractHandSampler.CountedHands countedHand : countedHands) {
            final Deal hands = countedHand.getHands();
            final PlayState playState = (PlayState) initialState;
            final Deal visibleHands = hands.slice(0, 4);
            // Rebuilds the position with the sampled hands in place of the real ones while keeping
            // table, dealer, tricks, current trick, bids and contract, so initialState must be a
            // PlayState.
            final AbstractCardPlay partialHandStateView = new PlayState((BiddingGameVariant) playState.table,
                    playState.dealer,
                    visibleHands,
                    playState.tricks,
                    playState.currentTrick,
                    playState.bids,
                    playState.contract);

            EvaluationResults simResults = new EvaluationResults();

            if (PlayerWrapper.log.isTraceEnabled()) {
                PlayerWrapper.log.trace("Evaluating: cards: {} hands: {}", legalPlays, partialHandStateView.hands);
            }
            for (Card currentCard : legalPlays) {
                final AbstractCardPlay startState = partialHandStateView;
                // Read before the card is played, so the score below is taken from the side that
                // made the evaluated play.
                final int player = startState.getPlayerToMoveOrNull();
                // Each legal card starts from its own copy, so play in one simulation never leaks
                // into the next.
                GameState2 gameState = startState.copy();
                final AbstractCardPlay cardPlay = (AbstractCardPlay) gameState;
                // play the card being evaluated, then let the simulated players finish the round
                cardPlay.playCard(currentCard);
                // When the evaluated card completes the trick, the trick is closed first so the
                // loop begins from a fresh lead.
                if (cardPlay.isTrickFull()) {
                    cardPlay.advanceTrick();
                }
                while (!cardPlay.isComplete()) {
                    // The wrapper is given the current state before every selection, not only once
                    // per round.
                    playerWrapper.onGameStart(gameState);
                    Card selectedCard = ((BaseStrategy) playerWrapper.player).selectCard(gameState);
                    if (PlayerWrapper.log.isTraceEnabled()) {
                        PlayerWrapper.log.debug("test {}: {}", playerWrapper.getClass().getSimpleName(), cardPlay.toTestCall(selectedCard));
                        showHands(cardPlay);
                    }
                    cardPlay.playAndAdvance(selectedCard);
                }
                // The scorer comes from the wrapper's policy, which must be a SimulationContext;
                // no second argument is passed.
                RoundScore score = (RoundScore) ((SimulationContext) playerWrapper.policy).roundScorer.computeScore(gameState, null);
                // Seats share a side by parity: seat 3 gives direction 1 and opponent 0, seat 2
                // gives direction 0 and opponent 1.
                final int direction = player % 2;
                final int opponent = (player + 1) % 2;
                final int selectedScore;
                final int opponentScore;
                // Exactly two entries in scores selects them; any other size falls back to
                // pointScores.
                if (score.scores.size() == 2) {
                    selectedScore = score.scores.get(direction);
                    opponentScore = score.scores.get(opponent);
                } else {
                    selectedScore = score.pointScores.get(direction);
                    opponentScore = score.pointScores.get(opponent);
                }
                double scoreDelta = selectedScore - opponentScore;

                if (PlayerWrapper.log.isTraceEnabled()) {
                    PlayerWrapper.log.trace("card: {}  value: {} {}", currentCard, scoreDelta, cardPlay.tricks);
                }
                simResults.addScore(currentCard, scoreDelta);
            }
            PlayerWrapper.log.trace("Results: {}", simResults);

            // A deal drawn three times adds its per-card scores three times, weighting results by
            // draw count.
            for (int i = 0; i < countedHand.getCount(); i++) {
                // merge the per deal scores into the overall results
                overallResults.mergeAll(simResults);
            }
        }
        logger.trace("result: {}", overallResults);
        return overallResults;
    }

    /**
     * Draws the hands only when no card of the current trick has been played, then shows the last
     * finished trick if one exists; the diagram goes to trace output.
     */
    private void showHands(AbstractCardPlay state) {
        Trick currentTrick = state.currentTrick;
        if (currentTrick.size() == 0) {
            Deal hands = state.hands;
            if (currentTrick.size() == 0 && state.getLastTrick() != null) {
                currentTrick = state.getLastTrick();  // kludge for showing last trick
            }
            DealDiagram diagram = new DealDiagram();
            diagram.hands.clear();
            for (CardSet hand : hands) {
                String[] suitLabels = {"C: ", "D: ", "H: ", "S: "};
                // the trailing marker keeps empty suits from being dropped by split
                String[] suits = (hand.toString() + ".a").split("\\.");
                ArrayList<String> lines = new ArrayList<>();
                // i from 0 to 3 reads suits 3 down to 0, so the S: line comes first and the C:
                // line last, with each suit's characters reversed.
                for (int i = 0; i < 4; i++) {
                    int suit = 3 - i;
                    lines.add(suitLabels[suit] + new StringBuilder(suits[suit]).reverse());
                }
                HandDiagram handDiagram = new HandDiagram(lines);
                diagram.hands.add(handDiagram);
            }
            if (currentTrick != null) {
                // The played count serves as the leader's seat, and seat = (i + leader) % 4, so
                // with leader 2 the card at index 3 goes to seat 1.
                int leader = currentTrick.getPlayedCount();
                diagram.leader = leader;
                diagram.clearTrick();
                for (int i = 0; i < currentTrick.size(); i++) {
                    int seat = (i + leader) % 4;
                    String card = currentTrick.get(i).toString();
                    diagram.trickCards.set(seat, card);
                }
            }
            String bbs = diagram.toString();
            PlayerWrapper.log.trace("\n{}", bbs);
        }
    }


    @Override
    public String toString() {
        return "MonteCarloEvaluator [" +
                "monteCarloDealerFactory=" + dealerFactory +
                ']';
    }
}
