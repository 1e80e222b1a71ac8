/*
 * Yields one Deal per call; MonteCarloDealer may return null.
 */
package dealer;

import app.cards.Deal;

public interface DealSource
{
    Deal deal();
}
