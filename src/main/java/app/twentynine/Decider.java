package app.twentynine;

import app.bridge.PlayState;

import bridge.bid.Contract;

/**
 * Values asking for the trump reveal: positive when revealing gains the mover's side points.
 */
public interface Decider {
    double evaluate(PlayState state, Contract contract);
}
