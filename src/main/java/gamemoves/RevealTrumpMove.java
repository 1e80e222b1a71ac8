package gamemoves;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import moves.GameMove;

/**
 * The seat to move asks the declarer to show the hidden trump.
 */
public class RevealTrumpMove extends GameMove {

  @Expose
  @SerializedName("moveType")
  public String moveType = "revealTrump";

  public RevealTrumpMove(int playerIndex) {
    super(playerIndex);
  }
}
