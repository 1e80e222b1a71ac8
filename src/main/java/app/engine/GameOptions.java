/*
 * Holds the stored option set of a game. Gson writes and reads each @Expose field under its
 * serialized name, and also accepts numHandsToPlay when reading handsToGameOver. Subclasses supply
 * the name, the variant, the alternatives and the matching rule. resolveVariant relies on
 * isUnique, and both depend on getAlternatives and matches, which throw here unless overridden.
 * getComputerLevels can rewrite computerLevels and extraOptions as a side effect. equals and
 * hashCode cover every stored field but not the name or variant, and they expect computerLevels,
 * fixedShuffles and computerAi to be non-null.
 */
package app.engine;

import app.bridge.BiddingGameVariant;
import app.cards.Card;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Defines the options of a game.
 */
public abstract class GameOptions implements Game, Serializable {

  /**
   * Free-form string options. getComputerLevels removes a "playerComputerLevels" entry from this
   * map when it finds one.
   */
  @Expose
  @SerializedName("mapOptions")
  public Map<String, String> extraOptions = new HashMap<>();
  
  @Expose
  @SerializedName("computerLevels")
  public String computerLevels;
  
  /**
   * A variant that lists its custom game types; GameVariants.firstOf takes the first one.
   */
  public interface GameVariant {

    List<GameVariant> getCustomGameTypes();

  }
  
  @Override
  public abstract GameVariant getVariant();
  
  @Expose
  @SerializedName("computerAi")
  public AiSettings computerAi;

  /**
   * Set to 0 by the first constructor and copied by the copy constructor; equals and hashCode both
   * include it.
   */
  @Expose
  @SerializedName("version")
  public long version;

  @Expose
  @SerializedName("computerCanClaim")
  public boolean computerCanClaim = true;

  /**
   * Of these values, only NUMBER_OF_POINTS is tested here, by isNumberOfPointsGame. It is also the
   * default value of gameOverType.
   */
  public enum GameOverType {
    NUMBER_OF_POINTS,
    NUMBER_OF_HANDS,
    STANDARD,
  }
  
  @Expose
  @SerializedName("pointsToGameOver")
  public int pointsToGameOver;
  
  @Expose
  @SerializedName("gameOverType")
  public GameOverType gameOverType = GameOverType.NUMBER_OF_POINTS;

  @Expose
  @SerializedName(value="handsToGameOver",alternate="numHandsToPlay")
  public int handsToGameOver;
  
  @Expose
  @SerializedName("computerAttemptToClaimOnFirstTrick")
  public boolean computerAttemptToClaimOnFirstTrick = false;

  @Expose
  @SerializedName("computerAlwaysAcceptsClaims")
  public boolean computerAlwaysAcceptsClaims = false;
  
  @Expose
  @SerializedName("fixedShuffles")
  public List<List<Card>> fixedShuffles;

  /**
   * Holds four fixed tuning values. equals compares them with Double.compare, so two NaN values
   * count as equal while 0.0 and -0.0 do not. This agrees with the bit-based hashCode.
   */
  public static class AiSettings implements Serializable {

    @Expose
    @SerializedName("biddingAggressiveness")
    public final double biddingAggressiveness;
    @Expose
    @SerializedName("biddingComputationTime")
    public final double biddingComputationTime;
    @Expose
    @SerializedName("playComputationTime")
    public final double playComputationTime;
    @Expose
    @SerializedName("playRandomness")
    public final double playRandomness;
    /**
     * Parameters come play values first, not in field order. For example, new AiSettings(2.0, 0.1,
     * 1.0, 0.5) gives playComputationTime 2.0, playRandomness 0.1, biddingComputationTime 1.0 and
     * biddingAggressiveness 0.5.
     */
    public AiSettings(double playComputationTime, double playRandomness, double biddingComputationTime, double biddingAggressiveness) {
      super();
      this.biddingAggressiveness = biddingAggressiveness;
      this.biddingComputationTime = biddingComputationTime;
      this.playComputationTime = playComputationTime;
      this.playRandomness = playRandomness;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object)
        return true;
      if (!(object instanceof AiSettings))
        return false;

      AiSettings other = (AiSettings) object;
      if (Double.compare(other.biddingAggressiveness, this.biddingAggressiveness) != 0)
        return false;
      if (Double.compare(other.biddingComputationTime, this.biddingComputationTime) != 0)
        return false;
      if (Double.compare(other.playComputationTime, this.playComputationTime) != 0)
        return false;
      if (Double.compare(other.playRandomness, this.playRandomness) != 0)
        return false;
      return true;
    }

    @Override
    public int hashCode() {
      int prime = 31;
      int result = 0;
      long temp;
      temp = Double.doubleToLongBits(this.biddingAggressiveness);
      // Folds the 64 bits of each double into an int by xoring the high half into the low half,
      // then mixes the result in with 31.
      result = prime * result + (int) (temp ^ (temp >>> 32));
      temp = Double.doubleToLongBits(this.biddingComputationTime);
      result = prime * result + (int) (temp ^ (temp >>> 32));
      temp = Double.doubleToLongBits(this.playComputationTime);
      result = prime * result + (int) (temp ^ (temp >>> 32));
      temp = Double.doubleToLongBits(this.playRandomness);
      result = prime * result + (int) (temp ^ (temp >>> 32));
      return result;
    }

    @Override
    public String toString() {
      // Prints bidding aggressiveness, bidding time, play time and randomness in that order, which
      // is not the constructor's argument order.
      return biddingAggressiveness + " " + biddingComputationTime + " " + playComputationTime + " " + playRandomness;
    }
  }
  
  /**
   * Starts with version 0, an empty list of fixed shuffles and the levels string "3,3,3,3".
   * gameOverType and the claim flags keep their field defaults.
   */
  public GameOptions(AiSettings computerAi, int pointsToGameOver, int handsToGameOver) {
    super();
    this.computerAi = computerAi;
    this.pointsToGameOver = pointsToGameOver;
    this.handsToGameOver = handsToGameOver;
    this.version = 0;
    this.fixedShuffles = new ArrayList<>();
    computerLevels = "3,3,3,3";
  }

  @Override
  public abstract String getName();

  @Override
  public int getHandsToGameOver() {
    return handsToGameOver;
  }

  @Override
  public int getPointsToGameOver() {
    return pointsToGameOver;
  }

  @Override
  public AiSettings getAi() {
    return computerAi;
  }

  @Override
  public int getNumHumanPlayers() {
    return 0;
  }

  @Override
  public List<List<Card>> getFixedShuffles() {
    return fixedShuffles;
  }
  
  /**
   * Gives the copy its own extraOptions map and fixedShuffles list, so adding or removing entries
   * in either leaves the source alone. The inner shuffle lists and the AiSettings object are still
   * shared. Throws NullPointerException if the source's map or shuffle list is null.
   */
  public GameOptions(GameOptions options) {
    this.version = options.version;
    this.gameOverType = options.gameOverType;
    this.pointsToGameOver = options.pointsToGameOver;
    this.handsToGameOver = options.handsToGameOver;
    this.computerAttemptToClaimOnFirstTrick = options.computerAttemptToClaimOnFirstTrick;
    this.computerAlwaysAcceptsClaims = options.computerAlwaysAcceptsClaims;
    this.computerCanClaim = options.computerCanClaim;
    this.extraOptions = new HashMap<String, String>(options.extraOptions);
    this.computerLevels = options.computerLevels;
    this.computerAi = options.computerAi;
    this.fixedShuffles = new ArrayList<>(options.fixedShuffles);
  }
  
  /**
   * Throws UnsupportedOperationException here, yet both isUnique and resolveVariant call it on the
   * presets and alternatives.
   */
  public boolean matches(Object other) {
    throw new UnsupportedOperationException();
  }
  
  /**
   * Throws UnsupportedOperationException here, and isUnique iterates over its result, so isUnique
   * fails unless this is overridden.
   */
  public List<? extends GameOptions> getAlternatives() {
    throw new UnsupportedOperationException();
  }
  
  /**
   * When isUnique holds, scans the predefined presets in order and returns the variant of the
   * first preset whose matches accepts these options. If no preset matches, it falls back to the
   * first custom game type of gameType. When an alternative does match, it returns gameType
   * directly. Both the fallback and that last path cast this to BiddingGameVariant.
   */
  public final GameVariant resolveVariant() {
    if (isUnique()) {
      ListIterator<?> iterator = BiddingGameVariant.predefinedVariants.listIterator();
      while (iterator.hasNext()) {
        GameOptions preset = (GameOptions) iterator.next();
        if (preset.matches(this)) {
          return preset.getVariant();
        }
      }
      return GameVariants.firstOf(((BiddingGameVariant)this).gameType);
    }
    return ((BiddingGameVariant)this).gameType;
  }
  
  /**
   * Whether no alternative with the same variant matches these options.
   */
  public boolean isUnique() {
    // An alternative counts only if its getVariant returns the very same object (==) as this one's
    // and its matches accepts these options.
    for (GameOptions option : getAlternatives()) {
      if (getVariant() == option.getVariant() && option.matches(this)){
        return false;
      }
    }
    return true;
  }

  @Override
  public abstract GameOptions withComputerLevels(String computerLevels);
  
  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    // Uses instanceof, so options of two different subclasses can be equal when every compared
    // field agrees.
    if (!(other instanceof GameOptions)) {
      return false;
    }
    GameOptions that = (GameOptions) other;
    if (this.computerCanClaim != that.computerCanClaim) {
      return false;
    }
    if (this.version != that.version) {
      return false;
    }
    if (this.pointsToGameOver != that.pointsToGameOver) {
      return false;
    }
    if (this.handsToGameOver != that.handsToGameOver) {
      return false;
    }
    if (this.computerAttemptToClaimOnFirstTrick != that.computerAttemptToClaimOnFirstTrick) {
      return false;
    }
    if (this.computerAlwaysAcceptsClaims != that.computerAlwaysAcceptsClaims) {
      return false;
    }
    if (!this.extraOptions.equals(that.extraOptions)) {
      return false;
    }
    if (this.gameOverType != that.gameOverType) {
      return false;
    }
    // Reads the field directly, not through getComputerLevels. An unmigrated
    // "playerComputerLevels" entry therefore stays in extraOptions and is compared there.
    if (!this.computerLevels.equals(that.computerLevels)) {
      return false;
    }
    if (!this.fixedShuffles.equals(that.fixedShuffles)) {
      return false;
    }
    if (!this.computerAi.equals(that.computerAi)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int prime = 31;
    int result = 0;
    // Mixes in exactly the fields that equals compares, so options that are equal hash alike.
    result = prime * result + (computerCanClaim ? 1 : 0);
    result = prime * result + (int) (version ^ (version >>> 32));
    result = prime * result + extraOptions.hashCode();
    result = prime * result + gameOverType.hashCode();
    result = prime * result + pointsToGameOver;
    result = prime * result + handsToGameOver;
    result = prime * result + (computerAttemptToClaimOnFirstTrick ? 1 : 0);
    result = prime * result + (computerAlwaysAcceptsClaims ? 1 : 0);
    result = prime * result + computerLevels.hashCode();
    result = prime * result + fixedShuffles.hashCode();
    result = prime * result + computerAi.hashCode();
    return result;
  }

  @Override
  public boolean isNumberOfPointsGame() {
    return gameOverType == GameOverType.NUMBER_OF_POINTS;
  }

  @Override
  public boolean isTeamGame() {
    return false;
  }
  
  @Override
  public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("AbstractOptions{");
    b.append(getName()).append("} ");
    return b.toString();
  }

  /**
   * Reads the computer levels, moving an old "playerComputerLevels" entry of
   * the extra options into the field.
   */
  @Override
  public String getComputerLevels() {
    // A "playerComputerLevels" entry takes priority over the field even when the field is already
    // set, and a null entry value becomes "3,3,3,3". For example, extras
    // {playerComputerLevels=1,2,3,4} set the field to "1,2,3,4" and drop the key, so later calls
    // just return the field.
    if (extraOptions.containsKey("playerComputerLevels")) {
      String playerLevelsStr = extraOptions.get("playerComputerLevels");
      computerLevels = playerLevelsStr != null ? playerLevelsStr : "3,3,3,3";
      extraOptions.remove("playerComputerLevels");
    } else if (computerLevels == null) {
      computerLevels = "3,3,3,3";
    }
    return computerLevels;
  }
  
  /**
   * Removing the old key keeps getComputerLevels from later overwriting the value set here.
   */
  public void setComputerLevels(String computerLevels) {
    extraOptions.remove("playerComputerLevels");
    this.computerLevels = computerLevels;
  }
  
  @Override
  public int getKittySize() {
    // Counts the cards left over after dealing. For example, a 52-card deck with 4 players of 12
    // cards gives 52 - 48 = 4, and a deal that uses every card gives 0.
    return getDeck().size() - getPlayerCount() * getHandSize();
  }

  /** No game of these options scores vulnerability. */
  @Override
  public boolean isVulnerableDeal() {
    return false;
  }

  @Override
  public final GameOverType getGameOverType() {
    return gameOverType;
  }
}
