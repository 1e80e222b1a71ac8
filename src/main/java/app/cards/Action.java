package app.cards;

/**
 * A choice a seat can make in the auction; every Bid is one.
 */
public interface Action {
}
