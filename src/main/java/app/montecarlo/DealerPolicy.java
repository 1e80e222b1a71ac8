package app.montecarlo;

/**
 * What a simulated player plays by besides its strategy.
 */
public interface DealerPolicy {
}
