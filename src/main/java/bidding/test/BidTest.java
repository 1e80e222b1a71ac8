/*
 * Declares a boolean check on a game state, either overall or for one given player.
 */
package bidding.test;

import app.engine.GameState2;

public interface BidTest {

	boolean test(GameState2 gameState);
	boolean testBid(GameState2 gameState, int playerIndex);

}
