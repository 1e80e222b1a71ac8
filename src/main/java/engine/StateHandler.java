package engine;

import moves.GameMove;

/**
 * One named state of the engine's state machine.
 */
public interface StateHandler {

  void enter();

  void handleMove(GameMove move);

  void exit();

  /** The seat whose decision the state waits for, or null. */
  Integer getTurnIndex();

  String getStateName();

  /** What the given seat sees of this state. */
  default StateSnapshot createState(int seat) {
    return new StateSnapshot(getStateName());
  }
}
