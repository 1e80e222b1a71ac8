package app.cards;

/**
 * Card ranks. The index is the rank's bit in a suit mask: TWO is 0 and ACE is 12. The extra ranks
 * follow the ace.
 */
public enum Rank {
  TWO('2'), THREE('3'), FOUR('4'), FIVE('5'), SIX('6'), SEVEN('7'), EIGHT('8'), NINE('9'),
  TEN('T'), JACK('J'), QUEEN('Q'), KING('K'), ACE('A'),
  RANK_FOURTEEN('U'), RANK_FIFTEEN('V'), RANK_SIXTEEN('W'), RANK_EIGHTEEN('Y');

  private final char symbol;

  Rank(char symbol) {
    this.symbol = symbol;
  }

  public static Rank get(int index) {
    return values()[index];
  }

  /**
   * Reads the one-character form written by toString. Any other string gives null.
   */
  public static Rank fromString(String string) {
    if (string.length() == 1) {
      for (Rank rank : values()) {
        if (rank.symbol == string.charAt(0)) {
          return rank;
        }
      }
    }
    return null;
  }

  public int getIndex() {
    return ordinal();
  }

  @Override
  public String toString() {
    return String.valueOf(symbol);
  }
}
