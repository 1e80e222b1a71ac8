/*
 * Splits seats into two partnerships by the parity of the seat index, which matches Direction's
 * ordinals, where NORTH is 0 and SOUTH is 2. Each Direction overload hands off to the int form.
 */
package app.cards;

public enum Team {
  NORTH_SOUTH, EAST_WEST;

  public static Team getTeam(Direction position) {
    return getTeam(position.ordinal());
  }


  public static boolean isEastWest(Direction position) {
    return getTeam(position) == Team.EAST_WEST;
  }


  public static boolean isNorthSouth(Direction position) {
    return getTeam(position) == Team.NORTH_SOUTH;
  }


  public int getIndex() {
    return this == Team.NORTH_SOUTH ? 0 : 1;
  }


  public static Team getTeam(int index) {
    // Even indices give NORTH_SOUTH. Any odd index gives EAST_WEST, negative ones included, since
    // -1 % 2 is -1.
    return index % 2 == 0 ? Team.NORTH_SOUTH : Team.EAST_WEST;
  }


  public static boolean isEastWest(int index) {
    return getTeam(index) == Team.EAST_WEST;
  }


  public static boolean isNorthSouth(int index) {
    return getTeam(index) == Team.NORTH_SOUTH;
  }


  public boolean isEastWest() {
    return this == EAST_WEST;
  }


  public boolean isNorthSouth() {
    return this == NORTH_SOUTH;
  }

}
