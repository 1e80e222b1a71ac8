package app.ads;

import app.cards.Suit;

/**
 * Void flags of the four seats, [seat][suit index], seen from one seat.
 */
public class VoidSuitTracker {
    public final boolean[][] voids;
    public final int seat;
    public final int firstOpponent;
    public final int secondOpponent;
    public final int partner;

    public VoidSuitTracker(int seat, boolean[][] voids) {
        this.seat = seat;
        this.voids = voids;
        this.firstOpponent = (seat + 1) % 4;
        this.partner = (seat + 2) % 4;
        this.secondOpponent = (seat + 3) % 4;
    }

    public boolean opponentsHold(Suit suit) {
        return !voids[firstOpponent][suit.getIndex()] || !voids[secondOpponent][suit.getIndex()];
    }

    public boolean partnerHolds(Suit suit) {
        return !voids[partner][suit.getIndex()];
    }

    /**
     * Seats, this one included, not known to be void in the suit.
     */
    public int countHolders(Suit suit) {
        int holders = 0;
        for (boolean[] seatVoids : voids) {
            if (!seatVoids[suit.getIndex()]) {
                holders++;
            }
        }
        return holders;
    }
}
