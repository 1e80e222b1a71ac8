package app.dispatch;

import app.cards.Suit;
import app.engine.AbstractCardPlay;
import app.engine.GameState2;
import app.montecarlo.MonteCarloDealerFactory;

/**
 * Bans a suit for a player who has shown out of it in the play so far.
 */
public class StateSuitFilter implements MonteCarloDealerFactory.SuitFilter {
    public final MonteCarloDealerFactory factory;
    public final GameState2 state;

    public StateSuitFilter(MonteCarloDealerFactory factory, GameState2 state) {
        this.factory = factory;
        this.state = state;
    }

    /**
     * Only seats show out of a suit: the slot after them (the dummy's) and the jokers are never
     * banned.
     */
    @Override
    public boolean matches(int team, Suit suit) {
        AbstractCardPlay play = (AbstractCardPlay) state;
        return team < play.suitPlayed.length && suit != Suit.JOKERS && play.isSuitPlayed(team, suit);
    }
}
