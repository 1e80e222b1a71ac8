package playersupport;

import bidding.test.BidTest;
import bidding.test.DefaultBidTest;

import engine.ClaimPosition;

/**
 * Judges claims: a hand may claim when every card it holds is a sure winner.
 */
public class PlayerSupport {
    public final BidTest claimTest = new DefaultBidTest();

    public boolean canClaim(ClaimPosition position) {
        return claimTest.testBid(position.state, position.seat);
    }

    public boolean acceptClaim(ClaimPosition position, int claimer) {
        return claimTest.testBid(position.state, claimer);
    }
}
