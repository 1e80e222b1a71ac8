/*
 * Supplies a deal source for a game state and the seat to move.
 */
package montecarlo.eval;

import app.engine.GameState2;
import dealer.DealSource;

public interface DealerFactory {
    DealSource create(GameState2 gameState2, int playerToMove);
}
