package moves;

import app.cards.CardSet;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Cards a seat passes to another seat, in games that pass cards.
 */
public class PassMove extends GameMove {

  @Expose
  @SerializedName("pass")
  public CardSet pass;

  public PassMove(int playerIndex, CardSet pass) {
    super(playerIndex);
    this.pass = pass;
  }
}
