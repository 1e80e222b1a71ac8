package engine;

/**
 * A computer seat's decision on a game state (AiPlayer.decide).
 */
public interface Decision {
}
