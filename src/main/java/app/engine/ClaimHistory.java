package app.engine;

import app.cards.CardSet;
import app.cards.Deal;
import app.cards.Trick;
import java.util.List;

public class ClaimHistory {

  // 0: claim history (claimRecords holds the records, claimedPlayers the claim flags)
  public final int mode;
  public Object claimedPlayers;
  public Object claimRecords;

  /**
   * Valid only in mode 0. The last record is the current one, and null means no claim has been
   * recorded.
   */
  public ClaimRecord currentRecord() {
    if (((List) claimRecords).size() == 0) {
      return null;
    } else {
      return (ClaimRecord) ((List) claimRecords).get(((List) claimRecords).size() - 1);
    }
  }

  public ClaimHistory() {
    super();
    this.mode = 0;
  }

  /**
   * Requires a current record with an entry for playerIndex. A second vote by the same player
   * throws DefaultGameException and leaves the earlier vote unchanged.
   */
  public void recordVote(int playerIndex, boolean allow) {
    ClaimRecord record = currentRecord();
    if (record.voted.get(playerIndex)) {
      throw new DefaultGameException();
    } else {
      record.voted.set(playerIndex, true);
      record.votes.set(playerIndex, allow);
    }
  }

  /**
   * Builds a new four-hand deal. Each completed trick's cards go to its winner's hand. When
   * eastIndex is given, every card in hands and in the current trick is pooled into that single
   * hand.
   */
  public static Deal applyPlays(Integer eastIndex, Deal hands, List<Trick> previousTricks, Trick nextTrick) {
    Deal result = new Deal(4);
    for (Trick t : previousTricks) {
      CardSet winnerHand = result.getHand(t.getWinnerIndex());
      winnerHand.addAll(t.getCards());
    }
    if (eastIndex != null) {
      CardSet theirHand = result.getHand(eastIndex);
      for (CardSet ch : hands) {
        theirHand.unionWith(ch);
      }
      if (nextTrick != null) {
        theirHand.addAll(nextTrick.getCards());
      }
    }
    return result;
  }

  @Override
  public String toString() {
    switch (mode) {
      case 0:
        // Mode 0 prints the records and claim flags. Mode 1 falls back to Object.toString.
        return ((List) claimRecords).toString() + "\nplayerHasClaimed: " + (List) claimedPlayers;
      default:
        return super.toString();
    }
  }

}
