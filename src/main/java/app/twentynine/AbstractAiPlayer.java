/*
 * Base for the twenty-nine AI players: it keeps a bidder and a decider, builds its parent with a
 * new PlayerSupport, and answers every decide call through Decisions.choose.
 */
package app.twentynine;

import ai.BasePlayer;

import engine.Decision;
import app.engine.GameState;

import playersupport.PlayerSupport;

import rules.Decisions;

public abstract class AbstractAiPlayer extends BasePlayer implements AiPlayer {
    public final Bidder bidder;
    public final Decider config;

    public AbstractAiPlayer(Bidder bidder, Decider config) {
        super(new PlayerSupport());
        this.bidder = bidder;
        this.config = config;
    }

    @Override
    public Decision decide(GameState state) {
        // The decision comes from the game state alone; neither bidder nor config is consulted
        // here.
        return Decisions.choose(state);
    }

    @Override
    public String toString() {
        return String.format("AbstractTwentyNineAiPlayer [bidder=%s]", bidder);
    }
}
