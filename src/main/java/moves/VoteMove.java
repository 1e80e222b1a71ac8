package moves;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A seat's answer to a claim: true accepts it.
 */
public class VoteMove extends GameMove {

  @Expose
  @SerializedName("vote")
  public boolean vote;

  public VoteMove(int playerIndex, boolean vote) {
    super(playerIndex);
    this.vote = vote;
  }

  @Override
  public String toString() {
    return super.toString() + " " + vote;
  }
}
