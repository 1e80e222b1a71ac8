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

    @Override
    public boolean matches(int team, Suit suit) {
        return ((AbstractCardPlay) state).isSuitPlayed(team, suit);
    }
}
