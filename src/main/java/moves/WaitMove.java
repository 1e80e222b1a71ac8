package moves;

/**
 * The answer of a seat that has nothing to decide in this step; the states skip it.
 */
public class WaitMove extends GameMove {

  public WaitMove(int playerIndex) {
    super(playerIndex);
  }
}
