package gamemoves;

import bidding.HumanMoveProvider;

/**
 * The local player's bids and plays in Twenty-Nine.
 */
public class BidInteraction implements HumanMoveProvider {
}
