package app.dispatch;

import app.cards.Suit;
import app.montecarlo.MonteCarloDealerFactory;

/**
 * Suit filters without state: DEFAULT bans no suit.
 */
public enum SortOrder implements MonteCarloDealerFactory.SuitFilter {
    DEFAULT;

    @Override
    public boolean matches(int team, Suit suit) {
        return false;
    }
}
