package app.engine;

/**
 * A seat's agent at the table.
 */
public interface PlayerInterface {
}
