package app.score;

import app.engine.Game;
import app.engine.TrickCounts;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The match score: each hand's result, the team totals, and once the game is over the winning
 * teams' flags.
 */
public class GameScoreHandler {

  public final Game config;
  public List<TrickCounts> history = new ArrayList<>();
  public List<Integer> totals = new ArrayList<>(Arrays.asList(0, 0));
  public List<Boolean> flags = new ArrayList<>(Arrays.asList(false, false));

  public GameScoreHandler(Game config) {
    this.config = config;
  }

  public GameScoreHandler(GameScoreHandler other) {
    this.config = other.config;
    this.history = new ArrayList<>(other.history);
    this.totals = new ArrayList<>(other.totals);
    this.flags = new ArrayList<>(other.flags);
  }

  public GameScoreHandler copy() {
    return new GameScoreHandler(this);
  }

  /** The highest total. */
  public int best() {
    int best = Integer.MIN_VALUE;
    for (int total : totals) {
      best = Math.max(best, total);
    }
    return best;
  }

  /** Whether the seat's team has won the game. */
  public boolean hasWon(int seat) {
    return flags.get(seat % flags.size());
  }

  /** The result of the last hand scored, or null before the first. */
  public TrickCounts getRecord() {
    return history.isEmpty() ? null : history.get(history.size() - 1);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof GameScoreHandler && history.equals(((GameScoreHandler) o).history)
        && totals.equals(((GameScoreHandler) o).totals) && flags.equals(((GameScoreHandler) o).flags);
  }

  @Override
  public int hashCode() {
    return totals.hashCode();
  }

  @Override
  public String toString() {
    return "totals: " + totals + " winners: " + flags;
  }
}
