package app.engine;

import app.cards.Card;
import java.util.Collection;
import java.util.List;

/**
 * The options of a game as the engine, the players and the screens read them. GameOptions
 * implements it.
 */
public interface Game {

  GameOptions.GameVariant getVariant();

  String getName();

  int getHandsToGameOver();

  int getPointsToGameOver();

  GameOptions.AiSettings getAi();

  int getNumHumanPlayers();

  List<List<Card>> getFixedShuffles();

  Game withComputerLevels(String computerLevels);

  boolean isNumberOfPointsGame();

  boolean isTeamGame();

  String getComputerLevels();

  GameOptions.GameOverType getGameOverType();

  Collection<Card> getDeck();

  Game withGameType(GameOptions.GameVariant gameType);

  int getHandSize();

  int getPlayerCount();

  /** Cards dealt outside the hands. */
  int getKittySize();

  boolean isVulnerableDeal();
}
