package util;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-seat trick counts.
 */
public class SeatLists {

  /**
   * A copy of the seats' trick counts in which the given seat also takes every trick not yet
   * played, as when that seat wins the rest of the hand.
   */
  public static List<Integer> get(List<Integer> tricksTaken, int seat) {
    int played = 0;
    for (int tricks : tricksTaken) {
      played += tricks;
    }
    List<Integer> result = new ArrayList<>(tricksTaken);
    result.set(seat, result.get(seat) + 8 - played);
    return result;
  }
}
