/*
 * Counts tricks won per seat and per team on top of the card-play state, and decides which cards a
 * player may play. recount rebuilds both tallies from the finished tricks, and recordTrick adds
 * one trick at a time. The tallies must therefore be set, by recount or the copy constructor,
 * before any trick is recorded. copy returns whatever the subclass's copyState gives.
 */
package app.engine;

import app.cards.Card;
import app.cards.CardSet;
import app.cards.Deal;
import app.cards.Suit;
import app.cards.Trick;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class TrickTally extends AbstractCardPlay {

  /**
   * After recount, holds one count for each of seats 0 to 3.
   */
  public List<Integer> tricksTaken;
  /**
   * Holds two counts: seats 0 and 2 add to team 0, and seats 1 and 3 add to team 1.
   */
  public List<Integer> teamTricksTaken;

  public TrickTally(Game options, Collection<Card> trumpSuits) {
    super(options, trumpSuits);
  }
  
  /**
   * Gives the copy its own tally lists. Throws NullPointerException if the source's tallies were
   * never set.
   */
  public TrickTally(TrickTally state) {
    super(state);
    this.tricksTaken = new ArrayList<>(state.tricksTaken);
    this.teamTricksTaken = new ArrayList<>(state.teamTricksTaken);
  }

  public static List<Integer> zeroList(int n) {
    List<Integer> r = new ArrayList<Integer>();
    for (int i = 0; i < n; i++) {
      r.add(0);
    }
    return r;
  }

  public void recount(List<Trick> previousTricks, Trick currentTrick) {
    // Always resets to four seats and two teams, then replays each earlier trick. The current
    // trick is not counted.
    tricksTaken = zeroList(4);
    teamTricksTaken = zeroList(2);
    for (Trick next : previousTricks) {
      recordPlay(next);
    }
  }

  public final void recordPlay(Trick next) {
    int winner = next.getWinnerIndex();
    tricksTaken.set(winner, tricksTaken.get(winner) + 1);
    // The team is the seat's parity. For example, a trick won by seat 3 adds one to tricksTaken[3]
    // and one to teamTricksTaken[1].
    int winnerTeamIndex = winner % 2;
    teamTricksTaken.set(winnerTeamIndex, teamTricksTaken.get(winnerTeamIndex) + 1);
  }

  @Override
  public GameState2 copy() {
    return copyState();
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
    if (!super.equals(obj)) {
      return false;
    }
    TrickTally other = (TrickTally) obj;
    if (!teamTricksTaken.equals(other.teamTricksTaken)) {
      return false;
    }
    return tricksTaken.equals(other.tricksTaken);
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 0;
    result = prime * result + super.hashCode();
    result = prime * result + teamTricksTaken.hashCode();
    result = prime * result + tricksTaken.hashCode();
    return result;
  }

  public abstract TrickTally copyState();

  @Override
  public CardSet computeLegalMoves(List<Trick> previousTricks, Trick nextTrick, Deal hands, int playerIndex) {
    CardSet ph = hands.hands.get(playerIndex);
    boolean noCards = nextTrick.size() == 0;
    if (noCards) {
      return new CardSet(ph);
    }
    Suit leadSuit = nextTrick.getTrumpSuit();
    boolean hasCardOfLeadSuit = ph.hasSuit(leadSuit);
    if (hasCardOfLeadSuit) {
      return ph.singleSuit(leadSuit);
    }
    return new CardSet(ph);
  }

  @Override
  public void recordTrick(Trick trick) {
    recordPlay(trick);
  }

  @Override
  public String toString() {
    StringBuffer b = new StringBuffer();
    b.append("tricksTaken: ").append(tricksTaken).append("\n");
    b.append("teamTricksTaken: " + teamTricksTaken + "\n");
    b.append(super.toString());
    return b.toString();
  }
}
