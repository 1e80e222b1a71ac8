package app.engine;

import app.cards.Card;
import app.cards.Deal;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import moves.GameMove;

/**
 * The record of a game: its stored values (seed, deal sequence id, initial dealer), the deals so
 * far and every move in order. Replaying the moves from a new engine brings it back to the same
 * point; this is what the app saves as JSON.
 */
public class SavedGame {

  @Expose
  @SerializedName("options")
  public Game options;

  @Expose
  @SerializedName("values")
  public Map<String, String> values = new HashMap<>();

  @Expose
  @SerializedName("extras")
  public Map<String, String> extras = new HashMap<>();

  /** The card order of each deal so far, for replaying the same deals. */
  @Expose
  @SerializedName("deals")
  public List<List<Card>> hands = new ArrayList<>();

  /** Preset deals to play first. */
  @Expose
  @SerializedName("presetDeals")
  public List<Deal> claimedPlayers = new ArrayList<>();

  @Expose
  @SerializedName("moves")
  public List<GameMove> moves = new ArrayList<>();

  /** Extra deal counts (skipped deals), keyed by the number of moves made before them. */
  @Expose
  @SerializedName("dealMarkers")
  public Map<Integer, Integer> dealMarkers = new HashMap<>();

  public SavedGame(Game options) {
    this.options = options;
  }

  public int markerAt(int moveCount) {
    return dealMarkers.get(moveCount);
  }
}
