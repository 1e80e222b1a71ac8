package app.twentynine;

/**
 * Chooses the bids of a computer seat.
 */
public interface Bidder {
}
