/*
 * Pairs a strategy with a DealerPolicy and offers an onGameStart hook that does nothing here,
 * leaving subclasses to override it. toString uses the runtime class's simple name, so each
 * subclass prints under its own name.
 */
package app.montecarlo;

import app.engine.GameState2;
import game.strategy.Strategy;
import app.util.StringBuilderFactory;

public class PlayerWrapper {
    public static final org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(PlayerWrapper.class);
    public final Strategy player;
    public final DealerPolicy policy;

    public PlayerWrapper(Strategy player, DealerPolicy policy) {
        this.player = player;
        this.policy = policy;
    }

    public void onGameStart(GameState2 startState) {
        // default does nothing
    }

    @Override
    public String toString() {
        return StringBuilderFactory.create("[").append(getClass().getSimpleName())
                                   .append(" player:")
                                   .append(player)
                                   .append("]")
                                   .toString();
    }

}
