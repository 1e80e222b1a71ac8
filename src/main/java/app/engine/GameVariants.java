/*
 * Picks a variant's first custom game type; fails on an empty list.
 */
package app.engine;

public final class GameVariants {
  
  public static GameOptions.GameVariant firstOf(GameOptions.GameVariant gameVariants) {
    return gameVariants.getCustomGameTypes().get(0);
  }
  
}
