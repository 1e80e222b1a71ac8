/*
 * Holds per-trick play data: votes, lead and winning card sets, a trick score pair and a list of
 * passes. The copy constructor is shallow. equality and hashing compare all five fields, and each
 * of them may be null.
 */
package app.engine;

import app.cards.CardSet;
import java.util.List;

public class PlayState {

  /**
   * Copies references only, so the copy shares the votes and passes lists, the card sets and the
   * score pair with other. Mutating one of these objects shows through both PlayState instances.
   */
  public PlayState(PlayState other) {
    this.votes = other.votes;
    this.leadCard = other.leadCard;
    this.winningCard = other.winningCard;
    this.trickScore = other.trickScore;
    this.passes = other.passes;
  }

  public List<Boolean> votes;
  public CardSet leadCard = null;
  public CardSet winningCard = null;
  public GameState.HandPair trickScore = null;
  public List<PassDefinition> passes;

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // Compares against PlayState.class rather than getClass(), so an instance of a subclass is
    // equal only to itself.
    if (PlayState.class != obj.getClass()) {
      return false;
    }
    PlayState other = (PlayState) obj;
    if (votes == null) {
      if (other.votes != null) {
        return false;
      }
    } else if (!votes.equals(other.votes)) {
      return false;
    }
    if (leadCard == null) {
      if (other.leadCard != null) {
        return false;
      }
    } else if (!leadCard.equals(other.leadCard)) {
      return false;
    }
    if (winningCard == null) {
      if (other.winningCard != null) {
        return false;
      }
    } else if (!winningCard.equals(other.winningCard)) {
      return false;
    }
    if (trickScore == null) {
      if (other.trickScore != null) {
        return false;
      }
    } else if (!trickScore.equals(other.trickScore)) {
      return false;
    }
    if (passes == null) {
      if (other.passes != null) {
        return false;
      }
    } else if (!passes.equals(other.passes)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    // Starts from 0 rather than 1, so a PlayState whose fields are all null hashes to 0.
    int result = 0;
    result = prime * result + ((votes == null) ? 0 : votes.hashCode());
    result = prime * result + ((leadCard == null) ? 0 : leadCard.hashCode());
    result = prime * result + ((winningCard == null) ? 0 : winningCard.hashCode());
    result = prime * result + ((trickScore == null) ? 0 : trickScore.hashCode());
    result = prime * result + ((passes == null) ? 0 : passes.hashCode());
    return result;
  }
}
