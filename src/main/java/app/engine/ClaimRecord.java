/*
 * Tracks one claim and each player's answer to it. votes holds each player's yes or no, and voted
 * holds whether that player has answered yet; both lists are indexed by player. equals, hashCode
 * and toString cover the claim move and both lists.
 */
package app.engine;

import moves.ClaimMove;
import java.util.ArrayList;
import java.util.List;

public class ClaimRecord {
  /**
   * Fills both lists with false, one entry per player, so indexes 0 to numPlayers-1 are valid. A
   * count of 0 leaves both lists empty.
   */
  public ClaimRecord(int numPlayers) {
    super();
    for (int i = 0; i < numPlayers; i++) {
      votes.add(false);
      voted.add(false);
    }
  }

  public ClaimMove claimMove;
  public final List<Boolean> votes = new ArrayList<>();
  public final List<Boolean> voted = new ArrayList<>();

  /**
   * Returns true once every entry in voted is set. It also returns true for a record made with
   * zero players, since there is nothing to check.
   */
  public boolean allVoted() {
    for (boolean vote : voted) {
      if (!vote) {
        return false;
      }
    }
    return true;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    ClaimRecord other = (ClaimRecord) obj;
    if (claimMove == null) {
      if (other.claimMove != null) {
        return false;
      }
    } else if (!claimMove.equals(other.claimMove)) {
      return false;
    }
    if (voted == null) {
      if (other.voted != null) {
        return false;
      }
    } else if (!voted.equals(other.voted)) {
      return false;
    }
    if (votes == null) {
      if (other.votes != null) {
        return false;
      }
    } else if (!votes.equals(other.votes)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((claimMove == null) ? 0 : claimMove.hashCode());
    result = prime * result + ((voted == null) ? 0 : voted.hashCode());
    result = prime * result + ((votes == null) ? 0 : votes.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("ClaimRecord [claimMove=");
    builder.append(claimMove);
    builder.append(", votes=");
    builder.append(votes);
    builder.append(", voted=");
    builder.append(voted);
    builder.append("]");
    return builder.toString();
  }
}
