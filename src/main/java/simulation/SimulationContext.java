package simulation;

import app.bridge.RoundScorer;
import app.montecarlo.DealerPolicy;

/**
 * Scores the hands a simulated player plays out.
 */
public class SimulationContext implements DealerPolicy {
    public final RoundScorer roundScorer;

    public SimulationContext(RoundScorer roundScorer) {
        this.roundScorer = roundScorer;
    }
}
