/*
 * Describes a pass that holds no fields. All instances of exactly this class are equal and hash to
 * 0, and toString reports zeros for the card count and both players.
 */
package app.engine;

public class PassDefinition {
  
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("PassDefinition [numCards=");
    builder.append(0);
    builder.append(", fromPlayerIndex=");
    builder.append(0);
    builder.append(", toPlayerIndex=");
    builder.append(0);
    builder.append("]");
    return builder.toString();
  }
}
