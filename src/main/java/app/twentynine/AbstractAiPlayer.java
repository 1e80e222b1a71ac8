package app.twentynine;

import ai.BasePlayer;

import playersupport.PlayerSupport;

/**
 * Base AI player holding a bidder and a decider.
 */
public abstract class AbstractAiPlayer extends BasePlayer implements AiPlayer {
    public final Bidder bidder;
    public final Decider config;

    public AbstractAiPlayer(Bidder bidder, Decider config) {
        super(new PlayerSupport());
        this.bidder = bidder;
        this.config = config;
    }

    @Override
    public String toString() {
        return String.format("AbstractTwentyNineAiPlayer [bidder=%s]", bidder);
    }
}
