package convert;

import app.bridge.BiddingGameVariant;
import app.bridge.PlayState;
import app.bridge.RoundState;

/**
 * Turns a seat's view of the play into a play state: the hands it can see (the others empty),
 * the tricks so far, the bids and the contract as shown to that seat.
 */
public final class StateConverter {
    private StateConverter() {
    }

    public static PlayState toPlayState(RoundState view) {
        return new PlayState((BiddingGameVariant) view.options, view.dealerIndex, view.getOpenHands().hands,
                view.tricks, view.currentTrick, view.playerHands, view.contract);
    }
}
