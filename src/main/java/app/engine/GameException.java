/*
 * Unchecked base exception, built with or without a message.
 */
package app.engine;

public class GameException extends RuntimeException {

	public GameException(String message) {
		super(message);
	}

	public GameException() {
		super();
	}

}
