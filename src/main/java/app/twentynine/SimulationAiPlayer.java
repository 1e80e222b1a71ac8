/*
 * Pairs a play Strategy with the inherited bidder and decider; beyond holding the strategy it only
 * adds it to toString.
 */
package app.twentynine;

import game.strategy.Strategy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimulationAiPlayer extends AbstractAiPlayer {
    public static final Logger logger = LoggerFactory.getLogger(SimulationAiPlayer.class);

    public final Strategy player;

    public SimulationAiPlayer(Strategy player, Bidder bidder, Decider config) {
        super(bidder, config);
        this.player = player;
    }


    @Override
    public String toString() {
        // The text nests the parent's toString, which shows the bidder.
        return String.format(
                "SimulationTwentyNineAiPlayer [player=%s, toString()=%s]", player,
                super.toString());
    }
}
