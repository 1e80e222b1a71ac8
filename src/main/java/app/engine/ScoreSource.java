/*
 * Declares a named score that can be reset and cleared.
 */
package app.engine;

public interface ScoreSource {

  String getName();

  void reset();

  Integer getScore();
  
  void clearAll();
  
}
