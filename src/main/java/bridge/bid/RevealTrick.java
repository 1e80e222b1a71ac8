package bridge.bid;

import app.cards.Card;
import app.cards.Suit;
import app.cards.Trick;
import app.cards.Trick2;
import java.util.List;

/**
 * A trick of the Twenty-Nine play. Until the trump is shown revealSuit is null and no suit is
 * trump; a trump played before the reveal, that is before card number revealSize, does not win
 * the trick as a trump.
 */
public class RevealTrick extends Trick2 {

  public final boolean counterClockwise;
  public Card revealCard;
  public Suit revealSuit;
  public int revealSize;

  public RevealTrick(boolean counterClockwise) {
    this.counterClockwise = counterClockwise;
  }

  @Override
  public boolean isClockwise() {
    return !counterClockwise;
  }

  @Override
  public void computeWinner() {
    trumpSuit = revealSuit;
    computeWinnerFrom(revealSize);
  }

  @Override
  public Trick newEmpty() {
    return new RevealTrick(counterClockwise);
  }

  @Override
  public Trick copy() {
    RevealTrick result = (RevealTrick) super.copy();
    result.revealCard = revealCard;
    result.revealSuit = revealSuit;
    result.revealSize = revealSize;
    return result;
  }

  public String format(List<Trick> tricks) {
    return formatList(tricks);
  }
}
