/*
 * Tracks the card-play phase of a trump game in which the trump suit stays hidden until it is
 * revealed, either on request or automatically when the player to move cannot follow the led suit.
 * The main constructor rebuilds state from a deal, the completed tricks and the current trick,
 * then calls recount, which replays each trick to find the first reveal and to add card points per
 * team. Until a reveal, getTrump returns NOTRUMP, so legal moves, new tricks and trump rules all
 * depend on revealState. applyReveal records where the reveal happened and, under the marriage
 * rule, which seat holds both marked trump cards. snapshot captures reveal and points state for
 * comparison, and serialize writes a semicolon-separated text form.
 */
package app.bridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import app.cards.BidSuit;
import app.cards.Card;
import app.cards.CardSet;
import app.cards.Deal;
import app.cards.Deck;
import app.cards.Rank;
import app.cards.Suit;
import app.cards.SuitMasks;
import app.cards.Trick;
import app.cards.Trick2;

import app.engine.ClaimHistory;
import app.engine.DeclarerView;
import app.engine.Game;
import app.engine.GameState;
import app.engine.GameState2;

import bridge.bid.Bid;
import bridge.bid.Contract;
import bridge.bid.RevealTrick;
import app.engine.TrickTally;

import util.SeatLists;

public class PlayState extends DeclarerView {
    /**
     * isRevealed treats both ASK_REVEALED and AUTO_REVEALED as revealed; single-hand contracts
     * start as AUTO_REVEALED.
     */
    public enum RevealState {
        NOT_REVEALED,
        ASK_REVEALED,
        AUTO_REVEALED
    }

    /**
     * Value object over reveal and points state; equals checks all seven fields, comparing
     * trickPoints by list equality, and hashCode mixes the same fields, so equal snapshots hash
     * equally.
     */
    public static class Snapshot {
        public final boolean revealed;
        public final int revealIndex;
        public final int revealSize;
        public final int trumpIndex;
        public final List<Integer> trickPoints;
        public final boolean autoRevealPending;
        public final boolean canSkip;

        public Snapshot(boolean revealed,
                        int revealIndex,
                        int revealSize,
                        int trumpIndex,
                        List<Integer> trickPoints,
                        boolean autoRevealPending,
                        boolean canSkip) {
            this.revealed = revealed;
            this.revealIndex = revealIndex;
            this.revealSize = revealSize;
            this.trumpIndex = trumpIndex;
            this.trickPoints = trickPoints;
            this.autoRevealPending = autoRevealPending;
            this.canSkip = canSkip;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (!(obj instanceof Snapshot)) {
                return false;
            } else {
                Snapshot other = (Snapshot) obj;
                if (this.revealed != other.revealed) {
                    return false;
                } else if (this.revealIndex != other.revealIndex) {
                    return false;
                } else if (this.revealSize != other.revealSize) {
                    return false;
                } else if (this.trumpIndex != other.trumpIndex) {
                    return false;
                } else if (this.autoRevealPending != other.autoRevealPending) {
                    return false;
                } else if (this.canSkip != other.canSkip) {
                    return false;
                } else {
                    return this.trickPoints.equals(other.trickPoints);
                }
            }
        }

        @Override
        public int hashCode() {
            int revealedBit = this.revealed ? 1 : 0;
            // Fields are folded with multiplier 31 in a fixed order: revealed, revealIndex,
            // revealSize, trumpIndex, then trickPoints, autoRevealPending and canSkip.
            int hash = ((revealedBit * 31 + this.revealIndex
                    )
                      * 31
                      + this.revealSize
                    )
                      * 31
                    + this.trumpIndex;
            hash = hash * 31 + this.trickPoints.hashCode();
            hash = hash * 31 + (this.autoRevealPending ? 1 : 0);
            return hash * 31 + (this.canSkip ? 1 : 0);
        }
    }

    public final Contract contract;

    public RevealState revealState;
    /**
     * revealIndex is the number of completed tricks when the reveal happened and revealSize the
     * number of cards then in the current trick; both stay -1 until a reveal.
     */
    public int revealIndex;
    public int revealSize;
    /**
     * Seat whose marriage cards were announced at reveal, or -1.
     */
    public int trumpIndex;

    /**
     * Two entries indexed by team (winner seat % 2), each the sum of rank points of the cards that
     * team won.
     */
    public List<Integer> trickPoints;

    public final List<Bid> bids;

    @Override
    public TrickTally copyState() { return new PlayState(this); }

    @Override
    public void recount(List<Trick> tricks, Trick currentTrick) {
        super.recount(tricks, currentTrick);

        // tricks
        for (int i = 0; i < tricks.size(); i++) {
            RevealTrick trick = (RevealTrick) tricks.get(i);

            // detect "show" before trump
            markRevealed(trick, i);
            addTrickPoints(trick);
        }

        // current trick
        markRevealed((RevealTrick) currentTrick, tricks.size());

        // auto-reveal check
        autoRevealIfNeeded();
    }

    @Override
    public Collection<Card> getAllCardsList() {
        return BiddingGameVariant.deck;
    }

    
    /**
     * For single-hand contracts the partner seat's hand is replaced in a copy of the deal by eight
     * joker cards, and that hand is the only one put into knownHands.
     */
    public PlayState(BiddingGameVariant table, int dealer, Deal hands, List<Trick> tricks, Trick currentTrick, List<Bid> bids, Contract contract) {
        super(table, Deck.sharedHand, BiddingGameVariant.deck);
        this.bids = bids;
        this.contract = contract;
        this.trickPoints = new ArrayList<>();

        // Starts both team totals at zero so addTrickPoints can read and update either index.
        for (int i = 0; i < 2; i++) {
            trickPoints.add(0);
        }

        // reveal
        revealState = contract.isSingleHand() ? PlayState.RevealState.AUTO_REVEALED : PlayState.RevealState.NOT_REVEALED;
        revealIndex = -1;
        revealSize = -1;
        trumpIndex = -1;

        Deal knownHands = new Deal(4);
        if (contract.isSingleHand()) {
            int dummy = contract.getPartnerSeat();
            hands = new Deal(hands);
            CardSet set = new CardSet();
            for (int i = 0; i < 8; i++) {
                set.add(Card.get(i, Suit.JOKERS));
            }
            hands.hands.set(dummy, set);
        }
        if (contract.isSingleHand()) {
            int dummy = this.contract.getPartnerSeat();
            CardSet handSet = hands.getHand(dummy);
            knownHands.hands.set(dummy, handSet);
        }
        this.dealer = dealer;
        this.hands = new Deal(hands);
        this.tricks = tricks == null ? new ArrayList<>() : new ArrayList<>(tricks);
        Trick firstTrick = currentTrick == null ? createTrick() : currentTrick.copy();
        this.currentTrick = firstTrick;
        this.state = 0;
        allCards = getAllCardsList();
        this.knownHands = new Deal(knownHands);
        // With cards already in the current trick, the player to move is found by advancing from
        // getPlayedCount() once per card in the trick.
        if (this.currentTrick.size() > 0) {
            int leader = this.currentTrick.getPlayedCount();
            for (int i = 0; i < this.currentTrick.size(); i++) {
                leader = nextPlayer(leader);
            }
            playerToMove = leader;
        } else if (this.tricks.size() == 0) {
            int leaderSeat = firstSeatToAct(this.hands, this.dealer);
            this.currentTrick = createTrick();
            ((Trick2) this.currentTrick).setCount(leaderSeat);
            playerToMove = this.currentTrick.getPlayedCount();
        } else {
            playerToMove = this.currentTrick.getPlayedCount();
        }

        // reconstruct derived state
        playedCards = new CardSet();
        for (Trick trick : this.tricks) {
            this.playedCards.addAll(trick.getCards());
        }
        notPlayedCards = Deck.handFromCollection(this.allCards);
        notPlayedCards.removeAll(this.playedCards);

        // ignoreCards joins availableCards and the played cards; getFilteredCards excludes it
        // later.
        ignoreCards = Deck.copyHand(availableCards);
        ignoreCards.unionWith(this.playedCards);
        dealtHands = new Deal(hands);
        notPlayedHands = new Deal(this.knownHands);
        suitPlayed = new boolean[4][5];
        for (int i = 0; i < 4; i++) {
            Arrays.fill(suitPlayed[i], false);
        }
        // applyTrick runs for each completed trick and then the current one, after suitPlayed has
        // been cleared.
        for (Trick trick : this.tricks) {
            applyTrick(trick);
        }
        applyTrick(firstTrick);
        // Needs tricks, currentTrick and table settings already set, since recount casts the
        // tricks to RevealTrick and may call applyReveal.
        recount(this.tricks, firstTrick);

        // If every hand is empty, state is set to 2.
        boolean allEmpty = true;
        for (int i = 0; i < this.hands.size(); i++) {
            if (this.hands.getHand(i).size != 0) {
                allEmpty = false;
                break;
            }
        }
        if (allEmpty) {
            state = 2;
        }
    }

    /**
     * Copy that swaps in a new contract; only allowed while trump is hidden, otherwise
     * IllegalStateException.
     */
    public PlayState(PlayState other, Contract newContract) {
        super(other);

        if (other.isRevealed()) {
            throw new IllegalStateException();
        }

        this.bids = other.bids;
        this.contract = newContract;
        this.trickPoints = new ArrayList<>(other.trickPoints);

        this.revealState = other.revealState;
        this.revealIndex = other.revealIndex;
        this.revealSize = other.revealSize;
        this.trumpIndex = other.trumpIndex;
    }

    /**
     * Copy used by copy and copyState; bids is shared by reference while trickPoints gets its own
     * list, so scoring on the copy leaves this state's totals untouched.
     */
    public PlayState(PlayState other) {
        super(other);

        this.bids = other.bids;
        this.contract = other.contract;
        this.trickPoints = new ArrayList<>(other.trickPoints);

        this.revealState = other.revealState;
        this.revealIndex = other.revealIndex;
        this.revealSize = other.revealSize;
        this.trumpIndex = other.trumpIndex;
    }

    /**
     * No tricks and no current trick, so the main constructor creates a trick led by
     * firstSeatToAct.
     */
    public PlayState(BiddingGameVariant table, int dealer, Deal hands, List<Bid> bids, Contract contract) {
        this(table, dealer, hands, null, null, bids, contract);
    }

    @Override
    public boolean isDummyVisible(int id) {
        // Only the declarer's seat sees the dummy.
        return id == this.contract.getSeatIndex() ? true : false;
    }

    /**
     * Records only the first reveal: once isRevealed is true later tricks are ignored. The state
     * is AUTO_REVEALED under AUTO_SHOW_BEFORE_DISCARD and ASK_REVEALED under any other setting.
     */
    public final void markRevealed(RevealTrick trick, int index) {
        if (!this.isRevealed() && trick.revealSuit != null) {
            this.revealState = ((BiddingGameVariant)this.table).showTrumpType == BiddingGameVariant.ShowTrumpType.AUTO_SHOW_BEFORE_DISCARD ? PlayState.RevealState.AUTO_REVEALED : PlayState.RevealState.ASK_REVEALED;
            this.revealIndex = index;
            this.revealSize = trick.revealSize;
        }
    }

    public final void autoRevealIfNeeded() {
        // Reveals only when the table uses AUTO_SHOW_BEFORE_DISCARD and canAutoReveal holds.
        if (((BiddingGameVariant)this.table).showTrumpType == BiddingGameVariant.ShowTrumpType.AUTO_SHOW_BEFORE_DISCARD && this.canAutoReveal()) {
            this.applyReveal(PlayState.RevealState.AUTO_REVEALED);
        }
    }

    /**
     * For SEVENTH_CARD contracts the declarer's trump card is withheld from their own hand while
     * trump is hidden, unless it is the last card left. Example: a three-card hand holding the
     * trump card yields a new two-card set; when nothing is withheld, the same set object is
     * returned.
     */
    public final CardSet filterSeventhCard(CardSet whoNameHand, int player) {
        Contract contract = this.contract;
        if (contract.trumpSuit == Contract.TrumpChoice.SEVENTH_CARD && contract.getSeatIndex() == player && !this.isRevealed() && whoNameHand.size != 1) {
            Card seventhCard = contract.trumpCard;
            CardSet whoNameHandSet = new CardSet(whoNameHand);
            whoNameHandSet.remove(seventhCard);
            return whoNameHandSet;
        } else {
            return whoNameHand;
        }
    }

    @Override
    public CardSet computeLegalMoves(List<Trick> pastTricks, Trick lastTrick, Deal hand, int playerNumber) {
        CardSet whoNameHand = hand.hands.get(playerNumber);
        CardSet whoNameHandSet = filterSeventhCard(whoNameHand, playerNumber);
        
        if (currentTrick.size() == 0) {
            // Leading: unless the table allows trump leads at any time, the declarer in a suit
            // contract must not lead trumps. This reads the contract's suit directly, so it
            // applies before the reveal too; if the hand holds only trumps, the cleared masks
            // leave nothing and the whole hand is allowed.
            if (((BiddingGameVariant) table).bidderTrumpLeadType != BiddingGameVariant.TrumpRevealType.ANYTIME && playerNumber == contract.getSeatIndex() && contract.toTrumpSuit2() != BidSuit.NOTRUMP) {
                Suit suit = contract.toTrumpSuit2().toCardSuit();
                SuitMasks masks = whoNameHandSet.bits;
                SuitMasks workingMasks = new SuitMasks(masks);
                workingMasks.masks[suit.getIndex()] = 0;
                CardSet legal = new CardSet(workingMasks);
                CardSet copy = (legal.size > 0) ? legal : new CardSet(whoNameHandSet);
                return copy;
            }
            return new CardSet(whoNameHandSet);
        } else {
            // Following: if the hand holds the suit returned by lastTrick.getTrumpSuit(), only
            // that suit is legal.
            Suit suitPlayed = lastTrick.getTrumpSuit();
            if (whoNameHandSet.hasSuit(suitPlayed)) {
               return whoNameHandSet.singleSuit(suitPlayed);
            }
            BidSuit trumpSuit = getTrump();
            RevealTrick sevenTrick = (RevealTrick) currentTrick;
            // The asking player is identified by an ASK reveal in this trick (revealIndex equals
            // the completed-trick count) with no card played since (trick size equals revealSize).
            boolean isRevealed = (revealState == PlayState.RevealState.ASK_REVEALED) && (revealIndex == tricks.size()) && (sevenTrick.size() == revealSize);
            if (isRevealed) {
                // the player who just asked for the trump must play one if able
                if (trumpSuit.isSuit() && whoNameHandSet.hasSuit(trumpSuit.toCardSuit())) {
                    return whoNameHandSet.singleSuit(trumpSuit.toCardSuit());
                }
                return new CardSet(whoNameHandSet);
            } else if (!((BiddingGameVariant)table).undertrumpAllowed && !trumpSuit.isNotrump()) {
                // Holds every card already in the trick.
                List<Card> winningCard = lastTrick.getCards();
                CardSet winningCursorSet = new CardSet();
                winningCursorSet.addAll(winningCard);

                // If the trick already contains a trump, the legal set is the hand minus
                // lowerGroup of the highest trump; if that is empty, any card may be played.
                if (winningCursorSet.hasSuit(trumpSuit.toCardSuit())) {
                    Card bestTrump = winningCursorSet.highestInSuit(trumpSuit.toCardSuit());
                    CardSet lowerCardsSet = whoNameHandSet.lowerGroup(bestTrump);
                    CardSet abvAndCurHandSet = new CardSet(whoNameHandSet);
                    abvAndCurHandSet.removeAll(lowerCardsSet);
                    return abvAndCurHandSet.size == 0 ? new CardSet(whoNameHandSet) : abvAndCurHandSet;
                }

                return new CardSet(whoNameHandSet);
            } else {
                return new CardSet(whoNameHandSet);
            }
        }
    }

    @Override
    public Trick createTrick() {
        // Each new trick is tagged with the current trump's card suit, a reveal size of 0 and no
        // reveal card.
        Suit suit = getTrump().toCardSuit();
        RevealTrick trick = new RevealTrick(((BiddingGameVariant) table).isTeamGame());

        trick.revealCard = null;
        trick.revealSuit = suit;
        trick.revealSize = 0;
        return trick;
    }

    @Override
    public Game getTable() {
        return (BiddingGameVariant) table;
    }

    public int firstSeatToAct(Deal hand, int dealer) {
        // Single-hand contracts are led by the declarer; otherwise the dealer or the next seat
        // leads according to the table setting, and any other setting throws.
        if (this.contract.isSingleHand()) {
            return this.contract.getSeatIndex();
        } else {
            switch (((BiddingGameVariant)this.table).firstBidderLeaderType) {
                case DEALER:
                    return dealer;
                case AFTER_DEALER:
                    return ((BiddingGameVariant)this.table).nextSeat(dealer);
                default:
                    throw new IllegalArgumentException();
            }
        }
    }

    @Override
    public BidSuit getTrump() {
        // Trump stays NOTRUMP until a reveal, which changes legal moves and new tricks.
        return this.isRevealed() ? this.contract.toTrumpSuit2() : BidSuit.NOTRUMP;
    }

    @Override
    public boolean differsFromSuit(Suit suit, Card card, int player) {
        // While a seventh-card trump is hidden, the declarer's cards never count as differing from
        // the suit.
        return this.contract.trumpSuit.isSeventhCard() && this.contract.getSeatIndex() == player && !this.isRevealed() ? false : suit != card.getSuit();
    }

    @Override
    public int nextPlayer(int player) {
        return ((BiddingGameVariant)this.table).nextSeat(player);
    }

    @Override
    public void recordTrick(Trick trick) {
        // Points are added after the base class records the trick.
        super.recordTrick(trick);
        addTrickPoints(trick);
    }

    public Snapshot snapshot() {
        // trickPoints is copied so later play does not change the snapshot; autoRevealPending
        // comes from canAutoReveal and canSkip from shouldAskReveal.
        return new Snapshot(this.isRevealed(), this.revealIndex, this.revealSize, this.trumpIndex, new ArrayList<>(this.trickPoints), this.canAutoReveal(), this.shouldAskReveal());
    }

    /**
     * Output is hands joined by ':' followed by dealer, bids, contract, trumpIndex, completed
     * tricks and current trick, separated by ';'. The hands are the not-played hands as seen by
     * the player to move.
     */
    public String serialize() {
        Deal remainingHands = this.getNotPlayedHands(this.getPlayerToMoveOrNull());
        List<CardSet> handCopies = new ArrayList<>();
        for (CardSet remainingHand : remainingHands) {
            handCopies.add(new CardSet(remainingHand));
        }

        StringBuilder handsBuilder = new StringBuilder();
        int index = 0;
        for (CardSet handCopy : handCopies) {
            handsBuilder.append(handCopy.toString());
            if (index != handCopies.size() - 1) {
                handsBuilder.append(":");
            }
            index++;
        }

        String handsPart = handsBuilder.toString();
        String tricksPart = new RevealTrick(true).format(this.tricks);
        String bidsPart = Bid.bidListToString(this.bids);
        String currentTrickPart = this.currentTrick.toString();
        String dealerPart = String.valueOf(this.dealer);
        String contractPart = this.contract.toString();
        String trumpIndexPart = Integer.toString(this.trumpIndex);
        StringBuilder builder = new StringBuilder();
        builder.append(handsPart);
        builder.append(";");
        builder.append(dealerPart);
        builder.append(";");
        builder.append(bidsPart);
        builder.append(";");
        builder.append(contractPart);
        builder.append(";");
        builder.append(trumpIndexPart);
        builder.append(";");
        builder.append(tricksPart);
        builder.append(";");
        builder.append(currentTrickPart);
        return builder.toString();
    }

    /**
     * Only answers true after a reveal. The round is first scored from the seat after the
     * declarer; if the declarer already scores, the answer is true. Otherwise it is scored from
     * the declarer's seat: a non-scoring result gives true, or, when lessThanHalfBidDoublePoints
     * is set, true only if the team's points are at most (level - 1) / 2. Example: level 9 gives
     * 4, so 4 points yields true and 5 yields false.
     */
    public final boolean shouldAskReveal() {
        if (this.isRevealed()) {
            RoundScorer scorer = new RoundScorer((BiddingGameVariant)this.table);
            int opponentSeat = (this.contract.getSeatIndex() + 1) % 4;
            List<Integer> opponentList = SeatLists.get(this.tricksTaken, opponentSeat);
            Deal opponentHands = ClaimHistory.applyPlays(opponentSeat, this.hands, this.tricks, this.currentTrick);
            if (scorer.buildRoundScore(this.contract, opponentHands, opponentList, this.trumpIndex, opponentSeat).isDeclarerScored()) {
                return true;
            }

            int declarerSeat = this.contract.getSeatIndex();
            List<Integer> declarerList = SeatLists.get(this.tricksTaken, declarerSeat);
            Deal declarerHands = ClaimHistory.applyPlays(declarerSeat, this.hands, this.tricks, this.currentTrick);
            RoundScore score = scorer.buildRoundScore(this.contract, declarerHands, declarerList, this.trumpIndex, declarerSeat);
            if (!score.isDeclarerScored()) {
                if (((BiddingGameVariant)this.table).lessThanHalfBidDoublePoints) {
                    return score.pointScores.get(this.contract.getTeamIndex()) <= (this.contract.level - 1) / 2;
                }
                return true;
            }
        }

        return false;
    }

    /**
     * True only while trump is hidden, the trick holds one to three cards and the player to move,
     * after the seventh-card filter, has no card of the led suit.
     */
    public boolean canAutoReveal() {
        if (!this.isRevealed()) {
            RevealTrick trick = (RevealTrick) this.currentTrick;
            if (trick.size() < 4 && trick.size() > 0) {
                Suit ledSuit = trick.getTrumpSuit();
                int contractHolder = this.getPlayerToMoveOrNull();
                if (!this.filterSeventhCard(this.hands.getHand(contractHolder), contractHolder).hasSuit(ledSuit)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isRevealed() {
        return this.revealState != PlayState.RevealState.NOT_REVEALED;
    }

    public void requestReveal() {
        if (this.isRevealed()) {
            // A second reveal is refused.
            throw new IllegalStateException();
        } else {
            this.applyReveal(PlayState.RevealState.ASK_REVEALED);
        }
    }

    /**
     * revealState is set before getTrump is called, so getTrump already returns the contract's
     * trump and the current trick is tagged with that suit and the current trick size.
     */
    public final void applyReveal(PlayState.RevealState state) {
        RevealTrick trick = (RevealTrick)this.currentTrick;
        this.revealState = state;
        this.revealIndex = this.tricks.size();
        this.revealSize = trick.size();
        Suit trumpCardSuit = this.getTrump().toCardSuit();
        int trickSize = trick.size();
        trick.revealCard = null;
        trick.revealSuit = trumpCardSuit;
        trick.revealSize = trickSize;
        Deal trumpHolders = this.hands;
        BidSuit bidSuit = this.getTrump();
        boolean marriageFourPoints = ((BiddingGameVariant)this.table).marriageFourPoints;

        int trumpIndex = -1;

        // find the player holding both marked trump cards
        if (marriageFourPoints && bidSuit != BidSuit.NOTRUMP) {
            Suit trumpSuit = bidSuit.toCardSuit();

            for (int i = 0; i < trumpHolders.size(); i++) {
                CardSet whoCard = trumpHolders.getHand(i);
                if (whoCard.containsRank(trumpSuit, RoundScorer.fiveRank) && whoCard.containsRank(trumpSuit, RoundScorer.fourRank)) {
                    trumpIndex = i;
                    break;
                }
            }
        }
        this.trumpIndex = trumpIndex;

        if (this.trumpIndex != -1) {
            boolean shouldAnnounce = true;
            // The announcement is skipped when the holder is on the declaring team (seat % 2
            // equals team index) and the contract level equals the minimum bid's points;
            // trumpIndex then falls back to -1.
            if (this.trumpIndex % 2 == this.contract.getTeamIndex()) {
                int bidLevel = this.contract.level;
                if (bidLevel == ((BiddingGameVariant)this.table).getMinimumBid().getPoints()) {
                    shouldAnnounce = false;
                }
            }

            if (shouldAnnounce) {
                int winningPlayerIndex = this.trumpIndex;
                BidSuit finalTrump = this.getTrump();
                Suit finalSuit = finalTrump.toCardSuit();
                CardSet set = new CardSet();
                set.add(Card.get(RoundScorer.fiveRank, finalSuit));
                set.add(Card.get(RoundScorer.fourRank, finalSuit));
                // Announced cards are added to both notPlayedHands and knownHands of the holder.
                this.notPlayedHands.hands.get(winningPlayerIndex).unionWith(set);
                this.knownHands.hands.get(winningPlayerIndex).unionWith(set);
            } else {
                this.trumpIndex = -1;
            }
        }
    }

    public final void addTrickPoints(Trick trick) {
        // Example: a trick won by seat 3 adds its rank points to team 1.
        int winnerIndex = trick.getWinnerIndex();
        int winningTeam = winnerIndex % 2;
        List<Integer> points = trickPoints;
        int currentPoints = points.get(winningTeam);
        points.set(winningTeam, RoundScorer.sumRankPoints(trick.getCards()) + currentPoints);
    }

    @Override
    public int[] getRemainingCounts(int cardCount) {
        int[] counts = new int[5];
        Deal known = this.getKnownHands(cardCount);

        for (int i = 0; i < 4; ++i) {
            counts[i] = 8 - known.getHand(i).size;
        }

        if (this.isDummyVisible(cardCount)) {
            counts[4] = this.getMinTricks() - this.dummyHand.size;
        } else {
            counts[4] = this.getMinTricks();
        }

        return counts;
    }

    @Override
    public int getMinTricks() {
        if (this.contract.isSingleHand()) {
            // Single-hand contracts yield 8; all others 0.
            return 2 * 4;
        } else {
            return 0;
        }
    }

    @Override
    public Integer getDeclarer() {
        return this.contract.getSeatIndex();
    }

    @Override
    public GameState2 copy() {
        return new PlayState(this);
    }


    @Override
    public CardSet getFilteredCards(CardSet hand, CardSet known) {
        // Cards already known or in ignoreCards are excluded through the runIntersection calls
        // below.
        CardSet ignored = Deck.copyHand(known);
        ignored.unionWith(this.ignoreCards);

        // cards below the threshold rank in each suit
        Rank lowRank = RoundScorer.sixRank;
        CardSet lowCards = new CardSet();
        // Collects, per suit, the cards lowerGroup returns for the six-rank card.
        for (Suit suit : Suit.SUITS_WITHOUT_JOKERS) {
            lowCards.unionWith(hand.lowerGroup(Card.get(lowRank, suit)));
        }

        // cards at or above the threshold rank in each suit
        Rank highRank = RoundScorer.sixRank;
        CardSet highCards = new CardSet();
        for (Suit suit : Suit.SUITS_WITHOUT_JOKERS) {
            Card card = Card.get(highRank, suit);
            Suit cardSuit = card.getSuit();
            int suitMask = hand.bits.maskOf(cardSuit);
            CardSet suitCards;
            if (suitMask == 0) {
                suitCards = new CardSet();
            } else {
                int rankIndex = card.getRankIndex();
                Deck tables = CardSet.deck;
                int fullMask = tables.tables.fullMask;
                // Keeps hand bits at or above the six-rank index; for example, with rankIndex 2
                // and suit bits 0, 1 and 3 set, only bit 3 remains.
                int higherMask = fullMask << rankIndex & fullMask & suitMask;
                SuitMasks masks = new SuitMasks();
                masks.masks[cardSuit.getIndex()] = higherMask;
                int count = tables.countBits(higherMask);
                suitCards = new CardSet(masks, count);
            }
            highCards.unionWith(suitCards);
        }

        CardSet pattern = Deck.handFromString("89.89.89.89");
        // Low cards are intersected using Deck.sharedHand and high cards using the pattern hand;
        // the two results are then joined.
        CardSet lowFiltered = lowCards.runIntersection(ignored, Deck.sharedHand);
        CardSet highFiltered = highCards.runIntersection(ignored, pattern);
        CardSet result = new CardSet(lowFiltered);
        result.unionWith(highFiltered);

        return result;
    }

    @Override
    public void playCard(Card card) {
        // Joker cards are ignored.
        if (card.getSuit() == Suit.JOKERS) {
            return;
        }
        super.playCard(card);

        // auto-reveal check
        autoRevealIfNeeded();

        // dummy
        if (contract.isSingleHand() && !isTrickFull()) {
            int dummy = 2;
            if (getPlayerToMoveOrNull().equals((contract.getSeatIndex() + dummy) % 4)) {
                Card cardToPlay = hands.getHand(getPlayerToMoveOrNull()).get(0);
                if (cardToPlay.getSuit() == Suit.JOKERS) {
                    super.playCard(cardToPlay);
                } else {
                    throw new RuntimeException("bad suit");
                }
            }
        }
    }
}
