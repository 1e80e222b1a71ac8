package app.engine;

import app.cards.CardSet;
import app.cards.Deal;
import app.cards.Trick;
import app.output.Output;
import app.transform.Input;
import app.transform.Transform;
import java.util.List;
import java.util.Map;

public class ClaimHistory implements Transform {

  // 0: claim history (claimRecords holds the records, claimedPlayers the claim flags);
  // 1: output transform (claimedPlayers holds the Output, claimRecords the key)
  public final int mode;
  public Object claimedPlayers;
  public Object claimRecords;

  /**
   * Valid only in mode 1. Works on a copy of the stored Output. The input is stored under the key,
   * and then output.data maps the same key to TRUE.
   */
  @Override
  public Output toOutput(Input input) {
    Output output = ((Output) claimedPlayers).copy();
    String key = (String) claimRecords;
    output.putValue(key, input);
    ((Map) output.data).put(key, Boolean.TRUE);
    return output;
  }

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

  public ClaimHistory(Output output, String key) {
    super();
    this.mode = 1;
    this.claimedPlayers = output;
    this.claimRecords = key;
  }

  /**
   * Requires a current record with an entry for playerIndex. A second vote by the same player
   * throws AlreadyVotedException and leaves the earlier vote unchanged.
   */
  public void recordVote(int playerIndex, boolean allow) {
    ClaimRecord record = currentRecord();
    if (record.voted.get(playerIndex)) {
      throw new AlreadyVotedException();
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
