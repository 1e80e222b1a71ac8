/*
 * Defines the four seats with one-letter names, looks a seat up by letter or by position, and
 * tells partners from opponents by the parity of their ordinals.
 */
package app.cards;

import java.util.HashMap;
import java.util.Map;

/**
 * Class represents the four players around a bridge table.
 */
public enum Direction {
  NORTH(0),
  EAST(1),
  SOUTH(2),
  WEST(3);

  /**
   * Keyed by toString, so fromString accepts only "N", "E", "S" or "W" and returns null for
   * anything else.
   */
  private static final Map<String, Direction> stringToDirection = new HashMap<String, Direction>();
  static {
    for (Direction value : Direction.values()) {
      stringToDirection.put(value.toString(), value);
    }
  };

  private final int direction;

  Direction(int direction) {
    this.direction = direction;
  }

  private final String[] directionStrings = {"N", "E", "S", "W"};

  public static Direction fromString(String direction) {
    return stringToDirection.get(direction);
  }

  public static Direction get(int i) {
    return Direction.values()[i];
  }

  public boolean isEastWest() {
    return this == EAST || this == WEST;
  }

  public boolean isNorthSouth() {
    return this == NORTH || this == SOUTH;
  }

  public boolean isThem(Direction direction) {
    return !this.isUs(direction);
  }

  /**
   * NORTH and SOUTH give 0 + 2, which is even, so true, while NORTH and EAST give 1, so false. A
   * seat also counts as us with itself.
   */
  public boolean isUs(Direction direction) {
    return (this.ordinal() + direction.ordinal()) % 2 == 0;
  }

  @Override
  public String toString() {
    return directionStrings[direction];
  }

}
