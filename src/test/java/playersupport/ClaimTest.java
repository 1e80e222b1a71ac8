package playersupport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.bridge.BiddingGameVariant;
import app.bridge.PlayState;
import app.cards.Card;
import app.cards.Deal;
import app.cards.Direction;

import bridge.bid.Contract;

import engine.ClaimPosition;

import java.util.Collections;

import org.junit.Test;

/**
 * Claims: a seat claims only when every card it holds is a sure winner. Dealer 1, so seat 0
 * leads; '9' is the jack, '8' the nine, '7' the ace, '6' the ten.
 */
public class ClaimTest {

    static PlayState play(String deal) {
        BiddingGameVariant options = new BiddingGameVariant(BiddingGameVariant.GameType.STANDARD);
        Contract contract = new Contract(Direction.get(2), 16, Contract.TrumpChoice.HEARTS,
                Contract.DoubleState.NORMAL, Card.get("H2"));
        return new PlayState(options, 1, new Deal(deal), Collections.emptyList(), contract);
    }

    @Test
    public void claimOnlyWhenAllTricksAreSure() {
        PlayerSupport support = new PlayerSupport();
        PlayState tops = play("..6789.6789:2345.2345..:6789.6789..:..2345.2345");
        assertTrue(support.canClaim(new ClaimPosition(tops, 0)));
        assertTrue(support.acceptClaim(new ClaimPosition(tops, 1), 0));
        // the ten of spades is beaten by the jack seat 3 holds
        PlayState gap = play("..6789.2678:2345.2345..:6789.6789..:..2345.3459");
        assertFalse(support.canClaim(new ClaimPosition(gap, 0)));
        assertFalse(support.acceptClaim(new ClaimPosition(gap, 1), 0));
    }
}
