/*
 * Takes playback position updates and events and reports whether an item is ready at a position.
 */
package app.ads;

public interface PlaybackTracker {

  void onTimeUpdate(long currentPositionMs);

  void onEvent(int eventType, long currentPositionMs);

  boolean isReady(PlaybackItem item, long currentPositionMs);
}
