package app.bridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.cards.Card;
import app.cards.CardSet;
import app.cards.Deal;
import app.cards.Direction;
import app.cards.BidSuit;
import app.cards.Suit;
import bridge.bid.Bid;
import bridge.bid.Contract;

/**
 * A bidding sequence for a single deal. Instances are mutable during the
 * auction and produce an {@link Contract} once it completes.
 */
public class Auction {

    /**
     * Phases of an auction. The phase indicates which kind of response the
     * current seat is expected to produce.
     */
    public enum Phase {
        POINT_BID,
        SUIT_CHOICE,
        DOUBLE_CHOICE,
        REDOUBLE_CHOICE,
        SINGLE_CHOICE,
        FINISHED;

        public boolean isDoubleChoice() {
            return (this == Phase.DOUBLE_CHOICE);
        }

        public boolean isDoubleRedoubleOrSingleChoice() {
            return ((this == Phase.DOUBLE_CHOICE) || (this == Phase.REDOUBLE_CHOICE)
                    || (this == Phase.SINGLE_CHOICE));
        }

        public boolean isPointBid() {
            return (this == Phase.POINT_BID);
        }

        public boolean isRedoubleChoice() {
            return (this == Phase.REDOUBLE_CHOICE);
        }

        public boolean isSingleChoice() {
            return (this == Phase.SINGLE_CHOICE);
        }
    }

    /** A list of all bids. */
    public final List<Bid> bids;
    /** The deal whose first bidder is checked, or null to skip invalid-deal checks. */
    public final Deal deal;
    /** The hands checked for invalid deals when the auction ends. */
    public final Deal hands;
    /** Cards indexed by seat, or null. */
    public final List<Card> contracts;
    /** The seat expected to act next, or -1 once the auction is finished. */
    public int currentSeat;
    /** The leader of the current rotation. */
    public int rotationSeat;
    /** The seat to return to after the rotation seat has bid, or -1. */
    public int pendingSeat;
    /** The finished contract. */
    public Contract result;
    /** The position of the dealer at the table of a given game. */
    public final int dealer;
    /** The rule set for an auction. */
    public final BiddingGameVariant rules;

    /** The phase -- trump suit, double or single bid. */
    public Phase phase;
    /** The highest point bid. */
    public Bid highestBid;
    /** The number of passes during the point bidding. */
    public int passCount;
    /** The seat of the declarer. */
    public int contractSeat;
    /** Bids made by each seat. */
    public List<Bid> seatBids;
    /** Passed flags. */
    public boolean[] passed = new boolean[4];
    /** The current annotation for the auction cancellation. */
    public Contract.BidAnnotation cancelReason;
    /** The current double state. */
    public Contract.DoubleState resultType;
    /** The declared or chosen trump suit. */
    public Contract.TrumpChoice trumpSuit;

    public int doublePasses = 0;
    public int redoublePasses = 0;
    public int singlePasses = 0;
    public int singleContractIndex;

    /**
     * A new auction for a given deal.
     *
     * @param rules Rules of the auction.
     * @param dealer The dealer for the deal.
     * @param deal The deal whose first bidder is checked, or null.
     * @param hands The hands checked for invalid deals when the auction ends.
     * @param contracts Cards indexed by seat, or null.
     */
    public Auction(BiddingGameVariant rules, int dealer, Deal deal, Deal hands, List<Card> contracts) {
        // The constructor may call finish(), so every field that finish() and createContract()
        // read must be set before the check at the end.
        this.dealer = dealer;
        bids = new ArrayList<>();
        this.rules = rules;
        this.deal = deal;
        this.hands = hands;
        this.contracts = contracts;
        // This must stay ahead of firstBidderSeat(), which is the first use of rules.
        Objects.requireNonNull(rules);

        // The list is filled with four nulls so that seatBids.set(seat, bid) works for any seat
        // from 0 to 3; set() on an empty list throws.
        ArrayList<Bid> list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            list.add(null);
        }
        seatBids = list;
        // After this block the auction may already be FINISHED, with currentSeat -1.
        currentSeat = firstBidderSeat();
        passCount = 0;
        phase = Auction.Phase.POINT_BID;
        highestBid = rules.getMinimumBid();
        contractSeat = -1;
        rotationSeat = currentSeat;
        pendingSeat = -1;
        cancelReason = Contract.BidAnnotation.NONE;

        // If the first bidder holds no point card, the deal is cancelled.
        if (rules.cancelsInvalidDeals() && (deal != null)
                && (RoundScorer.onlyIgnoredRanks(deal.getHand(currentSeat)).size < 1)) {
            resultType = Contract.DoubleState.CANCEL_DEAL;
            cancelReason = Contract.BidAnnotation.FIRST_BIDDER_NO_POINT;
            finish();
        }
    }

    public final Contract createContract() {
        // CANCEL_DEAL reaches the default branch and throws, so cancelled auctions build their
        // contract in finish() instead.
        switch (resultType) {
            case NORMAL:
            case DOUBLED:
            case REDOUBLED:
            case SET: {
                Direction declarer = Direction.get(contractSeat);
                int trickCount = highestBid.getPoints();
                return new Contract(declarer, trickCount, trumpSuit, resultType, getSelectedBid());
            }

            case SINGLE: {
                Direction declarer = Direction.get(singleContractIndex);
                // A single-hand contract carries no trick count and is always recorded as
                // no-trump, whatever trump was chosen.
                int trickCount = 0;
                return new Contract(declarer, trickCount, Contract.TrumpChoice.NOTRUMP, resultType, getSelectedBid());
            }

            default:
                throw new IllegalStateException();
        }
    }

    public final void finish() {
        // Detect invalid deals.
        if ((cancelReason == Contract.BidAnnotation.NONE) && rules.cancelsInvalidDeals() && (deal != null)) {
            for (int i = 0; i < 4; i++) {
                CardSet hand = hands.getHand(i);

                // A hand without any point card.
                if (RoundScorer.onlyIgnoredRanks(hand).size < 1) {
                    cancelReason = Contract.BidAnnotation.EIGHT_CARDS_NO_POINT;
                    break;
                }

                // Check for four jacks on one hand.
                if (hand.countOfRank(RoundScorer.nineRank) == 4) {
                    cancelReason = Contract.BidAnnotation.FOUR_JACKS_ONE_HAND;
                    break;
                }

                // Check for all eight cards of one suit in one hand.
                for (Suit suit : Suit.SUITS_WITHOUT_JOKERS) {
                    if (hand.countInSuit(suit) == 8) {
                        cancelReason = Contract.BidAnnotation.EIGHT_CARDS_SAME_SUIT;
                        break;
                    }
                }
                // The inner break only leaves the suit loop, so the hand loop has to be left here
                // as well.
                if (cancelReason == Contract.BidAnnotation.EIGHT_CARDS_SAME_SUIT) {
                    break;
                }
            }

            // Check for contract-related invalid deals.
            if (cancelReason == Contract.BidAnnotation.NONE) {
                Contract contract = createContract();
                int declarerSeat = contract.getSeatIndex();
                // This is the seat across from the declarer; for example, declarer 3 gives (3 + 2)
                // % 4 = 1.
                int defenderSeat = (declarerSeat + 2) % 4;

                BidSuit trumpStrain = createContract().toTrumpSuit2();
                if (trumpStrain.isSuit()) {
                    // The declarer's side holds all eight trumps.
                    Suit trump = trumpStrain.toCardSuit();
                    if (hands.getHand(declarerSeat).union(hands.getHand(defenderSeat)).countInSuit(trump) == 8) {
                        cancelReason = Contract.BidAnnotation.DEFENDERS_NO_TRUMP;
                    }

                    // Seventh-card contract where the declarer holds no point card in trumps.
                    if (cancelReason == Contract.BidAnnotation.NONE) {
                        CardSet declarerHand = hands.getHand(declarerSeat);
                        CardSet suitHand = declarerHand.singleSuit(trump);
                        CardSet ignored = RoundScorer.onlyIgnoredRanks(suitHand);

                        if (contract.trumpSuit.isSeventhCard() && (ignored.size < 1)) {
                            cancelReason = Contract.BidAnnotation.SEVENTH_CARD_DECLARER_NO_POINT_IN_TRUMP;
                        }
                    }
                }
            }

            if (cancelReason != Contract.BidAnnotation.NONE) {
                resultType = Contract.DoubleState.CANCEL_DEAL;
            }
        }

        // This must come before the result is built. getSelectedBid() calls requireContractSeat(),
        // which throws while the phase is POINT_BID.
        phase = Auction.Phase.FINISHED;
        currentSeat = -1;

        if (resultType == Contract.DoubleState.CANCEL_DEAL) {
            switch (cancelReason) {
                case FIRST_BIDDER_NO_POINT: {
                    // No bid stands in this case, so the first bidder is recorded with zero points
                    // and no selected bid.
                    result = new Contract(Direction.get(firstBidderSeat()), 0, trumpSuit, resultType, null, cancelReason);
                    break;
                }

                case PASSED_OUT: {
                    result = new Contract(Direction.get(firstBidderSeat()), 0, trumpSuit, resultType, null, cancelReason);
                    break;
                }

                case EIGHT_CARDS_NO_POINT: {
                    result = new Contract(Direction.get(contractSeat), highestBid.getPoints(), trumpSuit, resultType, getSelectedBid(), cancelReason);
                    break;
                }

                case EIGHT_CARDS_SAME_SUIT:
                case FOUR_JACKS_ONE_HAND:
                case DEFENDERS_NO_TRUMP:
                case SEVENTH_CARD_DECLARER_NO_POINT_IN_TRUMP: {
                    result = new Contract(Direction.get(contractSeat), highestBid.getPoints(), trumpSuit, resultType, getSelectedBid(), cancelReason);
                    break;
                }

                default:
                    throw new IllegalStateException();
            }
        } else {
            result = createContract();
        }
    }

    /**
     * Returns the next non-passed seat starting after <code>seat</code>,
     * or -1 if all players have passed.
     *
     * @param seat Next seat after this one.
     * @return Next seat.
     */
    public final int nextActiveSeat(int seat) {
        // At most four seats are checked. If nextSeat cycles through all four seats, the starting
        // seat itself is checked last.
        for (int i = 0; i < 4; i++) {
            seat = rules.nextSeat(seat);
            if (!passed[seat]) {
                return seat;
            }
        }
        return -1;
    }

    /** Returns the result of this auction. */
    public Contract getResult() {
        if (result == null) {
            throw new IllegalStateException();
        }

        return result;
    }

    /**
     * Returns the declarer direction of this auction.
     */
    public Direction getContract() {
        return Direction.get(requireContractSeat());
    }

    /**
     * Returns the seat index of the declarer.
     *
     * @throws IllegalStateException while the point bidding is still running.
     */
    public int requireContractSeat() {
        if (phase == Phase.POINT_BID) {
            throw new IllegalStateException();
        }

        return contractSeat;
    }

    public final int firstBidderSeat() {
        // The first bidder is either the dealer or the seat after the dealer, depending on the
        // rules.
        if (rules.firstBidderLeaderType == BiddingGameVariant.FirstBidderLeaderType.DEALER) {
            return dealer;
        } else {
            return rules.nextSeat(dealer);
        }
    }

    public Card getSelectedBid() {
        // Without per-seat cards there is no selected bid, and the phase check is skipped.
        if (contracts == null) {
            return null;
        }

        return contracts.get(requireContractSeat());
    }

    public final boolean isCurrentRotation() {
        return rotationSeat == currentSeat;
    }

    /**
     * Adds a bid.
     *
     * @param bid Bid. Must comply to the current auction rules.
     */
    public void addBid(Bid bid) {
        bids.add(bid);
        switch (phase) {
            case POINT_BID: {
                seatBids.set(currentSeat, bid);

                // A seat that passes is skipped for the rest of the point bidding. A pass by the
                // held seat makes the rotation seat the held seat. The turn then moves to the next
                // seat that has not passed; this is -1 once all four have passed.
                if (bid.isPass()) {
                    passed[currentSeat] = true;
                    passCount += 1;
                    if (pendingSeat == currentSeat) {
                        pendingSeat = rotationSeat;
                    }
                    rotationSeat = nextActiveSeat(rotationSeat);
                    currentSeat = rotationSeat;
                } else {
                    highestBid = bid;
                    contractSeat = currentSeat;
                    // The first bid by a rotation seat holds that seat as pendingSeat and moves
                    // the rotation on, so the next active seat must answer it. A later bid by the
                    // rotation seat returns the turn to the held seat. A bid by the held seat
                    // returns it to the rotation seat.
                    if (isCurrentRotation()) {
                        if (pendingSeat == -1) {
                            pendingSeat = rotationSeat;
                            rotationSeat = nextActiveSeat(pendingSeat);
                            currentSeat = rotationSeat;
                        } else {
                            currentSeat = pendingSeat;
                        }
                    } else {
                        currentSeat = rotationSeat;
                    }
                }

                // The rotation seat has reached the rules' winning bid.
                boolean declarerChoosesSuit = isCurrentRotation() && (rules.getWinningScore() == highestBid);
                if (declarerChoosesSuit) {
                    phase = Phase.SUIT_CHOICE;
                    currentSeat = requireContractSeat();
                } else if (passCount == 3) {
                    // If three seats passed before anyone bid, the fourth seat may still bid. The
                    // phase stays POINT_BID, and a fourth pass cancels the deal.
                    if (contractSeat == -1) {
                        // No bid has been made yet.
                        break;
                    }

                    // Three passes: the highest bidder chooses the suit.
                    phase = Phase.SUIT_CHOICE;
                    currentSeat = requireContractSeat();
                } else if (passCount == 4) {
                    if (rules.lastBidderMustBidWhenPassed) {
                        throw new IllegalStateException();
                    } else {
                        resultType = Contract.DoubleState.CANCEL_DEAL;
                        cancelReason = Contract.BidAnnotation.PASSED_OUT;
                        finish();
                    }
                }
                break;
            }

            case SUIT_CHOICE: {
                // Doubling starts at the seat after the declarer.
                trumpSuit = bid.toTrumpSuitChoice();
                resultType = Contract.DoubleState.NORMAL;
                if ((rules.doubleType == BiddingGameVariant.DoubleType.DOUBLE)
                        || (rules.doubleType == BiddingGameVariant.DoubleType.DOUBLE_AND_REDOUBLE)) {
                    phase = Phase.DOUBLE_CHOICE;
                    currentSeat = rules.nextSeat(requireContractSeat());
                } else {
                    proceedAfterDoubles();
                }
                break;
            }

            case DOUBLE_CHOICE: {
                if (bid == Bid.DOUBLE) {
                    resultType = Contract.DoubleState.DOUBLED;

                    // Redouble is barred for bids of twenty-one or more when the rules say so.
                    boolean restrictedRedouble = rules.twentyOneOrMoreTwoPoints && highestBid.isGreaterThanOrEqualTo(Bid.TWENTY_ONE);
                    boolean redoubleables = rules.doubleType == BiddingGameVariant.DoubleType.DOUBLE_AND_REDOUBLE;
                    if (redoubleables && !restrictedRedouble) {
                        phase = Phase.REDOUBLE_CHOICE;
                        currentSeat = requireContractSeat();
                    } else {
                        proceedAfterDoubles();
                    }
                } else if (bid.isPass()) {
                    doublePasses += 1;
                    if (doublePasses < 2) {
                        // Skipping one seat passes the turn to the other seat of the same side.
                        // Two passes end the double choice, so each of those two seats gets one
                        // chance. With seats 0 to 3 in order and declarer 0, seats 1 and 3 are
                        // asked.
                        currentSeat = rules.nextSeat(rules.nextSeat(currentSeat));
                    } else {
                        proceedAfterDoubles();
                    }
                } else {
                    throw new IllegalStateException();
                }
                break;
            }

            case REDOUBLE_CHOICE: {
                if (bid == Bid.REDOUBLE) {
                    resultType = Contract.DoubleState.REDOUBLED;
                    proceedAfterDoubles();
                } else if (bid.isPass()) {
                    redoublePasses += 1;
                    if (redoublePasses < 2) {
                        // The redouble choice starts at the declarer, then moves to the seat
                        // across from the declarer. Two passes end it.
                        currentSeat = rules.nextSeat(rules.nextSeat(currentSeat));
                    } else {
                        proceedAfterDoubles();
                    }
                } else {
                    throw new IllegalStateException();
                }
                break;
            }

            case SINGLE_CHOICE: {
                if (bid.isSingleHand()) {
                    resultType = Contract.DoubleState.SINGLE;
                    singleContractIndex = currentSeat;
                    finish();
                } else if (bid.isPass()) {
                    singlePasses += 1;
                    // Starting at the declarer, each of the four seats is asked once. The first
                    // single-hand bid wins; four passes keep the existing contract.
                    if (singlePasses < 4) {
                        currentSeat = rules.nextSeat(currentSeat);
                    } else {
                        finish();
                    }
                } else {
                    throw new IllegalStateException();
                }
                break;
            }
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Adds a sequence of bids.
     *
     * @param bids Bids.
     * @return This auction.
     */
    public Auction addBids(List<Bid> bids) {
        // The bids are applied in order through addBid. An illegal bid throws partway through,
        // leaving the earlier bids applied.
        for (Bid bid : bids) {
            this.addBid(bid);
        }
        return this;
    }

    public final void proceedAfterDoubles() {
        // This is the common exit from the double and redouble choices, and from the suit choice
        // when doubling is off.
        if (rules.singleHandAllowed) {
            phase = Phase.SINGLE_CHOICE;
            currentSeat = this.requireContractSeat();
        } else {
            this.finish();
        }
    }
}
