/*
 * A seat's move carrying a card set, which Gson writes under the key "cards".
 */
package moves;

import app.cards.CardSet;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A move that shows a set of cards.
 */
public class CardsMove extends GameMove {

  @Expose
  @SerializedName("cards")
  public CardSet cards;

  /**
   * The seat index goes to GameMove.
   */
  public CardsMove(int playerIndex, CardSet cards) {
    super(playerIndex);
    this.cards = cards;
  }

  public CardSet getCards() {
    return cards;
  }
}
