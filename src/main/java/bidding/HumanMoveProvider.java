package bidding;

import moves.MoveProvider;

/**
 * The move provider of a game in which the local player also bids.
 */
public interface HumanMoveProvider extends MoveProvider {
}
