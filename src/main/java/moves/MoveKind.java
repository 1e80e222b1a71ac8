package moves;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A request to take moves back: the game is replayed from its history up to the point named by
 * the action.
 */
public class MoveKind extends GameMove {

  /** Undo points: the moves tagged with them start a deal, the play, or are a seat's last move. */
  public enum Target {
    LAST_MOVE, START_DEAL, START_PLAY
  }

  /** What to take back; SKIP_DEAL also goes on to the next deal. */
  public enum Action {
    LAST_MOVE, START_DEAL, START_PLAY, SKIP_DEAL
  }

  @Expose
  @SerializedName("undo")
  public Action undo;

  public MoveKind(int playerIndex, Action undo) {
    super(playerIndex);
    this.undo = undo;
  }

  public Action getAction() {
    return undo;
  }
}
