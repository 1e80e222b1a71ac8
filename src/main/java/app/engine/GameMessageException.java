/*
 * GameException subtype that can only be built with a message.
 */
package app.engine;

public class GameMessageException extends GameException {

	public GameMessageException(String message) {
		super(message);
	}
}
