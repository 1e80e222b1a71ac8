package gamemoves;

import bridge.bid.Bid;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import moves.GameMove;

/**
 * A call in the auction: a point bid, pass, trump choice, double, redouble or single hand.
 */
public class BidMove extends GameMove {

  @Expose
  @SerializedName("bid")
  public Bid bid;

  public BidMove(int playerIndex, Bid bid) {
    super(playerIndex);
    this.bid = bid;
  }

  public Bid getBid() {
    return bid;
  }

  @Override
  public String toString() {
    return super.toString() + " " + bid;
  }
}
