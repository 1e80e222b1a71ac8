package simulation;

import app.bridge.BiddingGameVariant;
import app.bridge.RoundScorer;
import app.dispatch.EvalEnvironment;
import app.montecarlo.MonteCarloDealerFactory;
import app.montecarlo.MonteCarloSimulationPlayer;

import bridge.play.SuitLeadPlayer;

import game.strategy.Strategy;

/**
 * Settings of a Monte Carlo card player; build() makes the player. The deals are played out by
 * the rule-based SuitLeadPlayer, which also picks among the cards when no deal could be sampled.
 */
public class EvalContext {
    public BiddingGameVariant game;
    public int numDeals;
    public boolean heuristicsEnabled;
    public boolean cachingEnabled;
    public double noiseFactor;
    public StrategyFactory strategyFactory;
    public SimulationContext simulationContext;

    public interface StrategyFactory {
        Strategy newStrategy();
    }

    /**
     * With heuristics on, the pruning evaluator spends most deals on the most promising cards.
     */
    public MonteCarloSimulationPlayer build() {
        final BiddingGameVariant variant = game;
        strategyFactory = () -> new SuitLeadPlayer(variant);
        simulationContext = new SimulationContext(new RoundScorer(variant));
        return new MonteCarloSimulationPlayer(variant, numDeals, 0.0, noiseFactor, new SuitLeadPlayer(variant),
                true, heuristicsEnabled, new MonteCarloDealerFactory(), false, new EvalEnvironment(this));
    }
}
