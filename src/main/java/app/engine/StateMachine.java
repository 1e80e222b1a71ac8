package app.engine;

import engine.StateHandler;
import java.util.HashMap;
import java.util.Map;

/**
 * The engine's states by name, and the name of the current one. States move on with goTo; the
 * engine enters the new state when the batch of moves that caused it is done.
 */
public class StateMachine {

  public final Map<String, StateHandler> states = new HashMap<>();

  public String name;

  public StateHandler current() {
    return states.get(name);
  }

  public void goTo(String stateName) {
    if (!states.containsKey(stateName)) {
      throw new IllegalArgumentException("no state " + stateName);
    }
    name = stateName;
  }
}
