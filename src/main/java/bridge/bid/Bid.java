package bridge.bid;

import app.cards.Action;

import com.google.common.base.Splitter;

import java.util.ArrayList;
import java.util.List;

/**
 * The first 16 constants are the point bids 14 to 29 in order. getPoints, fromPoints, isPointBid
 * and toString all rely on points = ordinal + 14, so new constants must go after TWENTY_NINE.
 */
public enum Bid implements Action {
    FOURTEEN,
    FIFTEEN,
    SIXTEEN,
    SEVENTEEN,
    EIGHTEEN,
    NINETEEN,
    TWENTY,
    TWENTY_ONE,
    TWENTY_TWO,
    TWENTY_THREE,
    TWENTY_FOUR,
    TWENTY_FIVE,
    TWENTY_SIX,
    TWENTY_SEVEN,
    TWENTY_EIGHT,
    TWENTY_NINE,
    PASS,
    DOUBLE,
    REDOUBLE,
    SET,
    SINGLE,
    CLUBS,
    DIAMONDS,
    HEARTS,
    SPADES,
    SEVENTH_CARD,
    NOTRUMP;

    /**
     * @param  bidList a list of Bid instances
     * @return the string representation of the bids in this list, separated by a space
     * 			character
     */
    public static String bidListToString(List<Bid> bidList) {
        // Example: [14, P, XX] becomes "14 P XX"; an empty list gives an empty string.
        return bidList.toString().replaceAll("[,\\[\\]]", "");
    }

    /**
     * @param  bidList a list of Bid instances
     * @return the Bid with the maximum numeric value in this list, or null if the list
     * 			doesn't contain a Bid that is numeric
     */
    public static Bid findMaximumPointBid(List<Bid> bidList) {
        Bid result = null;
        for (Bid bid : bidList) {
            // Non-point bids are skipped, and on a tie the earliest bid is kept.
            if (bid.isPointBid() && (result == null || bid.isGreaterThan(result)))
                result = bid;
        }
        return result;
    }

    /**
     * @param  bidList a list of Bid instances
     * @return the Bid with the minimum numeric value in this list, or null if the list
     * 			doesn't contain a Bid that is numeric
     */
    public static Bid findMinimumPointBid(List<Bid> bidList) {
        Bid result = null;
        for (Bid bid : bidList) {
            // Same rules as findMaximumPointBid: non-point bids are skipped, and the earliest bid
            // is kept on a tie.
            if (bid.isPointBid() && (result == null || bid.isLessThan(result)))
                result = bid;
        }
        return result;
    }

    /**
     * @param  points must be between 14 and 29
     * @return a Bid wrapping the passed-in value
     */
    public static Bid fromPoints(int points) {
        // No range check: 13 throws ArrayIndexOutOfBoundsException and 30 returns PASS (ordinal
        // 16).
        return Bid.values()[points - 14];
    }

    /**
     * @param  string a string representation of a Bid
     * @return a Bid instance corresponding to the given string value
     */
    public static Bid fromString(String string) {
        // Symbols match in any case; "S" is spades, while "SI" and "SET" are matched whole.
        String bidString = string.toUpperCase();
        if (bidString.equals("P")) {
            return PASS;
        }
        else if (bidString.equals("X")) {
            return DOUBLE;
        }
        else if (bidString.equals("XX")) {
            return REDOUBLE;
        }
        else if (bidString.equals("SET")) {
            return SET;
        }
        else if (bidString.equals("SI")) {
            return SINGLE;
        }
        else if (bidString.equals("C")) {
            return CLUBS;
        }
        else if (bidString.equals("D")) {
            return DIAMONDS;
        }
        else if (bidString.equals("H")) {
            return HEARTS;
        }
        else if (bidString.equals("S")) {
            return SPADES;
        }
        else if (bidString.equals("NT")) {
            return NOTRUMP;
        }
        else if (bidString.equals("7")) {
            return SEVENTH_CARD;
        }
        else {
            final int points;
            try {
                // Parses the original string; any non-numeric token becomes an
                // IllegalArgumentException with no message.
                points = Integer.parseInt(string);
            }
            catch (Exception e) {
                throw new IllegalArgumentException();
            }
            // Same mapping as fromPoints, but range-checked first.
            if (points > 29 || points < 14)
                throw new IllegalArgumentException();
            else
                return Bid.values()[points - 14];
        }
    }

    /**
     * @param  trumpSuitChoice a TrumpChoice value (not null)
     * @return the Bid corresponding to the given trump choice
     */
    public static Bid fromTrumpSuitChoice(Contract.TrumpChoice trumpSuitChoice) {
        Bid result;
        // A null choice throws NullPointerException at the switch.
        switch (trumpSuitChoice) {
            case CLUBS:
                result = CLUBS;
                break;
            case DIAMONDS:
                result = DIAMONDS;
                break;
            case HEARTS:
                result = HEARTS;
                break;
            case SPADES:
                result = SPADES;
                break;
            case NOTRUMP:
                result = NOTRUMP;
                break;
            case SEVENTH_CARD:
                result = SEVENTH_CARD;
                break;
            default:
                throw new IllegalStateException();
        }
        return result;
    }

    /**
     * @param  bidList a list of Bid instances
     * @return a list of the Contract.TrumpChoice values of the trump suit choice bids
     * 			in given bidList
     */
    public static List<Contract.TrumpChoice> getTrumpSuitChoices(List<Bid> bidList) {
        List<Contract.TrumpChoice> result = new ArrayList<Contract.TrumpChoice>();
        for (Bid bid : bidList) {
            if (bid.isTrumpSuitChoice())
                result.add(bid.toTrumpSuitChoice());
        }
        return result;
    }

    public static List<Bid> listFromString(String historyString) {
        List<String> list =
                Splitter.onPattern("[,\\[\\] ]").omitEmptyStrings().trimResults()
                        .splitToList(historyString);
        List<Bid> result = new ArrayList<>();
        for (String s : list) {
            // Each token must be a valid bid string; the first bad one throws
            // IllegalArgumentException.
            result.add(fromString(s));
        }
        return result;
    }

    /**
     * @return a Bid wrapping this bid minus one point
     * @throws IndexOutOfBoundsException if this bid has a numeric value less than or
     * 			equal to 14
     */
    public Bid decrement() {
        // FOURTEEN throws through fromPoints.
        return fromPoints(getPoints() - 1);
    }

    /**
     * @return the numeric value of this bid
     * @throws IllegalArgumentException if this bid is not numeric
     */
    public int getPoints() {
        int ordinal = ordinal();
        // Ordinals 16 and up are the non-numeric bids.
        if (ordinal >= 16)
            throw new IllegalArgumentException();
        else
            return ordinal + 14;
    }

    /**
     * @return a Bid wrapping this bid plus one point
     */
    public Bid increment() {
        // TWENTY_NINE gives fromPoints(30), which is PASS.
        return fromPoints(getPoints() + 1);
    }

    /**
     * @return true if this object wraps Double, otherwise false
     */
    public boolean isDouble() {
        return this == DOUBLE;
    }

    /**
     * @param  otherBid another numeric bid
     * @return true if the value of this numeric bid is greater than the value of the
     * 			argument, otherwise false
     */
    public boolean isGreaterThan(Bid otherBid) {
        // Both bids must be point bids, or getPoints throws IllegalArgumentException.
        return getPoints() > otherBid.getPoints();
    }

    /**
     * @param  otherBid another numeric bid
     * @return true if the value of this numeric bid is greater than or equal to the
     * 			value of the argument, otherwise false
     */
    public boolean isGreaterThanOrEqualTo(Bid otherBid) {
        return getPoints() >= otherBid.getPoints();
    }

    /**
     * @param  otherBid another numeric bid
     * @return true if the value of this numeric bid is less than the value of the
     * 			argument, otherwise false
     */
    public boolean isLessThan(Bid otherBid) {
        return getPoints() < otherBid.getPoints();
    }

    /**
     * @param  otherBid another numeric bid
     * @return true if the value of this numeric bid is less than or equal to the value
     * 			of the argument, otherwise false
     */
    public boolean isLessThanOrEqualTo(Bid otherBid) {
        return getPoints() <= otherBid.getPoints();
    }

    /**
     * @return true if this object is of type Pass
     */
    public boolean isPass() {
        return this == PASS;
    }

    /**
     * @return true if the underlying type is numeric
     */
    public boolean isPointBid() {
        return ordinal() < 16;
    }

    /**
     * @return true if this object of type ReDouble, otherwise false
     */
    public boolean isRedouble() {
        return this == REDOUBLE;
    }

    /**
     * @return true if this object of type Single, otherwise false
     */
    public boolean isSingleHand() {
        return this == SINGLE;
    }

    /**
     * @return true if this object can be converted to a TrumpChoice value, otherwise
     * 			false
     */
    public boolean isTrumpSuitChoice() {
        // Must list the same constants as toTrumpSuitChoice, which throws for all others.
        switch (this) {
            case CLUBS:
            case DIAMONDS:
            case HEARTS:
            case SPADES:
            case NOTRUMP:
            case SEVENTH_CARD:
                return true;
            default:
                return false;
        }
    }

    @Override
    public String toString() {
        int ordinal = ordinal();
        // Output matches fromString: TWENTY_ONE prints "21" and SINGLE prints "SI".
        if (ordinal < 16)
            return Integer.toString(ordinal + 14);
        else {
            switch (this) {
                case PASS:
                    return "P";
                case DOUBLE:
                    return "X";
                case REDOUBLE:
                    return "XX";
                case SET:
                    return "SET";
                case SINGLE:
                    return "SI";
                case CLUBS:
                    return "C";
                case DIAMONDS:
                    return "D";
                case HEARTS:
                    return "H";
                case SPADES:
                    return "S";
                case NOTRUMP:
                    return "NT";
                case SEVENTH_CARD:
                    return "7";
                default:
                    throw new IllegalArgumentException();
            }
        }
    }

    /**
     * @return the TrumpChoice value corresponding to this bid
     * @throws IllegalStateException if this bid is not a trump suit choice
     */
    public Contract.TrumpChoice toTrumpSuitChoice() {
        switch (this) {
            case CLUBS:
                return Contract.TrumpChoice.CLUBS;
            case DIAMONDS:
                return Contract.TrumpChoice.DIAMONDS;
            case HEARTS:
                return Contract.TrumpChoice.HEARTS;
            case SPADES:
                return Contract.TrumpChoice.SPADES;
            case NOTRUMP:
                return Contract.TrumpChoice.NOTRUMP;
            case SEVENTH_CARD:
                return Contract.TrumpChoice.SEVENTH_CARD;
            default:
                throw new IllegalStateException();
        }
    }

}
