package app.twentynine;

/**
 * The decision maker behind a TwentyNinePlayer seat.
 */
public interface AiPlayer {
}
