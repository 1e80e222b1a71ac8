/*
 * A Random whose next method steps its own 48-bit linear congruential state and returns the top
 * nbits bits. threadInstance gives each thread its own instance.
 */
package app.cards;

import java.util.Random;

/**
 * Replacement for {@link Random} in which seed setting is disabled except
 * during initialization.
 */
public class FastRandom extends Random {
  public long seed;
  /**
   * Field initializers run after the Random constructor, which seeds a subclass through setSeed,
   * so seeding works during construction. After that, setSeed throws.
   */
  public boolean seedLocked = true;

  public static final ThreadLocal<FastRandom> threadInstance = new ThreadLocal<>() {
    @Override
    public FastRandom initialValue() {
      return new FastRandom();
    }
  };


  @Override
  public int next(int nbits) {
    long mul = 0x5DEECE66DL;
    long add = 0xBL;
    long mask = (1L << 48) - 1;

    seed = (seed * mul + add) & mask;
    return (int)(seed >>> (48 - nbits));
  }


  @Override
  public void setSeed(long seed) {
    if (seedLocked) {
      throw new UnsupportedOperationException();
    } else {
      this.seed = (seed ^ 0x5DEECE66DL) & ((1L << 48) - 1);
    }
  }
}
