/*
 * Declares nothing beyond Strategy; MonteCarloSimulationPlayer implements it.
 */
package app.montecarlo;

import game.strategy.Strategy;

public interface SimulationPlayer extends Strategy {
}
