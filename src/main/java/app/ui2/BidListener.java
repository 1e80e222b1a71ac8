/*
 * Receives the bid that a bid dialog's click handler resolves to.
 */
package app.ui2;

import app.cards.Action;

public interface BidListener {

    void onBidSelected(Action bid);
}
