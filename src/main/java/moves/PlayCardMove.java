/*
 * One seat's play of a single card, written to JSON under the short key "c".
 */
package moves;

import app.cards.Card;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The seat to move plays a card.
 */
public class PlayCardMove extends GameMove {

  @Expose
  @SerializedName("c")
  public Card card;

  public PlayCardMove(int playerIndex, Card card) {
    super(playerIndex);
    this.card = card;
  }

  @Override
  public String toString() {
    // E.g. seat 2 gives "PlayCardMove 2 " followed by the card's text.
    return super.toString() + " " + card;
  }
}
