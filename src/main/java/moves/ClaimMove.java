package moves;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The seat claims all remaining tricks.
 */
public class ClaimMove extends GameMove {

  /**
   * Always true; the "claim" key marks this move in its JSON form.
   */
  @Expose
  @SerializedName("claim")
  public boolean claim = true;

  public ClaimMove(int playerIndex) {
    super(playerIndex);
  }

  @Override
  public boolean equals(Object other) {
    // Claims are equal exactly when they come from the same seat.
    return other instanceof ClaimMove && ((ClaimMove) other).playerIndex == playerIndex;
  }

  @Override
  public int hashCode() {
    // Consistent with equals, which compares only the seat.
    return playerIndex;
  }
}
