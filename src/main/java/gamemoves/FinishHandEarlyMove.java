package gamemoves;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import moves.GameMove;

/**
 * Ends the hand once its outcome is decided; the remaining cards are scored as they lie.
 */
public class FinishHandEarlyMove extends GameMove {

  @Expose
  @SerializedName("moveType")
  public String moveType = "finishHandEarly";

  public FinishHandEarlyMove(int playerIndex) {
    super(playerIndex);
  }
}
