/*
 * Wraps a Random. The no-argument constructor uses the calling thread's FastRandom, the seeded one
 * uses a new Random that repeats its sequence for the same seed, and getShared lazily creates one
 * randomly seeded instance under a lock.
 */
package app.cards;

import java.util.Random;

/**
 * Source of pseudo-random sequences.
 */

public class Randomizer implements RandomSource {
  public static Randomizer shared = null;

  public Random          random;


  public Randomizer() {
    random = FastRandom.threadInstance.get();
  }


  public Randomizer(long seed) {
    random = new Random();
    random.setSeed(seed);
  }


  /**
   * @return the single instance.
   */
  public static synchronized Randomizer getShared() {
    if (shared == null) {
      shared = new Randomizer(new Random().nextLong());
    }
    return shared;
  }


  public int nextInt(int max) {
    return random.nextInt(max);
  }


  public long nextLong() {
    return random.nextLong();
  }

}
