package app.twentynine;

import app.engine.GameState;
import engine.Decision;

/**
 * The decision maker behind a TwentyNinePlayer seat.
 */
public interface AiPlayer {
    Decision decide(GameState state);
}
