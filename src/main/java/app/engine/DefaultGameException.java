/*
 * GameException with only its implicit no-message constructor.
 */
package app.engine;

public class DefaultGameException extends GameException {

}
