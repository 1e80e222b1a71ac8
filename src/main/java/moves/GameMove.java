package moves;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A move of one seat. Every seat answers every engine step with a move; the engine handles them
 * four at a time. The JSON form is {"p": seat, "s": target} plus the keys of the concrete move
 * (app.bridge.MoveAdapter picks the class by those keys).
 */
public abstract class GameMove {

  @Expose
  @SerializedName("p")
  public int playerIndex;

  /** The undo point this move starts, or null. */
  @Expose
  @SerializedName("s")
  public MoveKind.Target target;

  public GameMove(int playerIndex) {
    this.playerIndex = playerIndex;
  }

  public int getPlayerIndex() {
    return playerIndex;
  }

  public MoveKind.Target getTarget() {
    return target;
  }

  public void setSource(MoveKind.Target target) {
    this.target = target;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + " " + playerIndex;
  }
}
