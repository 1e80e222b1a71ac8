/*
 * Checks the Twenty-Nine rules directly on the engine's parts: the bids a seat may make, the cards
 * it may play before and after the trump is shown, who wins a trick, how a hand is scored, the bid
 * change at the reveal and the deals cancelled in the auction. Small helpers build contracts, card
 * sets and engines stopped at bidding, and step drives an engine by sending one seat's move while
 * the others wait. Fixed deals and a fixed deal sequence make each outcome exact.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.cards.BidSuit;
import app.cards.Card;
import app.cards.CardSet;
import app.cards.Deal;
import app.cards.Deck;
import app.cards.Direction;
import app.engine.GameEngine;
import bridge.bid.Bid;
import bridge.bid.Contract;
import gamemoves.BidMove;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import moves.GameMove;
import moves.PlayCardMove;
import moves.WaitMove;
import org.junit.Before;
import org.junit.Test;

/**
 * The Twenty-Nine rules the engine rests on: legal bids, legal cards, trick winners, scoring and
 * cancelled deals. Internal ranks 2..9 stand for 7, 8, Q, K, 10, A, 9, J.
 */
public class TwentyNineRulesTest {

    static final BiddingGameVariant STANDARD = new BiddingGameVariant(BiddingGameVariant.GameType.STANDARD);
    static final BiddingGameVariant BASIC = new BiddingGameVariant(BiddingGameVariant.GameType.BASIC);

    @Before
    public void eightRankDeck() {
        // Deck is a shared singleton, so it is set up again before every test instead of depending
        // on what another test left behind.
        Deck.getInstance().initialize(8, 8);
    }

    /**
     * The seat becomes a Direction; the card argument is only used for the seventh-card trump.
     */
    static Contract contract(int seat, int level, Contract.TrumpChoice trump, Contract.DoubleState state, Card card) {
        return new Contract(Direction.get(seat), level, trump, state, card);
    }

    static CardSet cards(String list) {
        return Deck.handFromCollection(Card.cardListFromString(list));
    }

    /** Sends the seat's move, the other seats wait. */
    static void step(BridgeGame engine, int seat, GameMove move) {
        // A seat of -1 matches no s, so step(engine, -1, null) sends four WaitMoves and just lets
        // the engine advance.
        for (int s = 0; s < 4; s++) {
            engine.sendEvent(s == seat ? move : new WaitMove(s));
        }
    }

    /**
     * Builds a fresh view and applies the seat's player event to it; in bidding, trickCards of
     * that view holds the legal bids.
     */
    static List<Bid> legalBids(BridgeGame engine, int seat) {
        RoundState view = new RoundState();
        engine.createPlayerEvent(seat).apply(view);
        return view.trickCards;
    }

    static List<Bid> points(int from, int to) {
        List<Bid> bids = new ArrayList<>();
        // Bid points p map to Bid.values()[p - 14], so 16 is the third value; points(16, 28) gives
        // 13 bids in rising order.
        for (int p = from; p <= to; p++) {
            bids.add(Bid.values()[p - 14]);
        }
        return bids;
    }

    static BridgeGame toBidding(BiddingGameVariant variant) {
        BridgeGame engine = new BridgeGame(variant);
        // The fixed deal sequence makes the dealer, the first bidder and the hands the same in
        // every run.
        engine.setDealSequenceId(5);
        while (!engine.getStateName().equals("BID_STATE")) {
            step(engine, -1, null);
        }
        return engine;
    }

    @Test
    public void legalBids() {
        BridgeGame engine = toBidding(BASIC);
        int first = engine.bidHandler.currentSeat;
        // An opening bid may be any point value from 16 up to 28, or a pass.
        List<Bid> opening = points(16, 28);
        opening.add(Bid.PASS);
        assertEquals(opening, legalBids(engine, first));

        step(engine, first, new BidMove(first, Bid.SEVENTEEN));
        int challenger = engine.bidHandler.currentSeat;
        // After a 17, the next seat must raise to at least 18.
        List<Bid> raise = points(18, 28);
        raise.add(Bid.PASS);
        assertEquals(raise, legalBids(engine, challenger));

        step(engine, challenger, new BidMove(challenger, Bid.EIGHTEEN));
        // Bidding returns to the first bidder, who may hold at the challenger's 18 as well as
        // raise.
        assertEquals(first, engine.bidHandler.currentSeat);
        List<Bid> hold = points(18, 28);
        hold.add(Bid.PASS);
        assertEquals(hold, legalBids(engine, first));

        // three passes and no bid: the fourth seat must bid
        BridgeGame passed = toBidding(BASIC);
        for (int i = 0; i < 3; i++) {
            int seat = passed.bidHandler.currentSeat;
            step(passed, seat, new BidMove(seat, Bid.PASS));
        }
        // The expected list has no PASS: the fourth seat must bid.
        assertEquals(points(16, 28), legalBids(passed, passed.bidHandler.currentSeat));
    }

    /*
     * Deal A, dealer 3, counter-clockwise, so seat 2 leads and seats 1, 0, 3 follow; seat 3 is
     * void in clubs.
     */
    static final Deal DEAL_A = new Deal("23.234.234.:45.567..234:6789..56.56:.89.789.789");

    static PlayState play(BiddingGameVariant rules, Deal deal, Contract contract) {
        // Dealer 3 and no tricks played yet; the contract is given directly, so no auction is run.
        return new PlayState(rules, 3, deal, new ArrayList<>(), contract);
    }

    @Test
    public void legalCardsAndTrickWinnerAroundTheAskedReveal() {
        Contract hearts = contract(3, 16, Contract.TrumpChoice.HEARTS, Contract.DoubleState.NORMAL, null);

        PlayState hidden = play(STANDARD, DEAL_A, hearts);
        // With dealer 3, seat 2 leads.
        assertEquals(Integer.valueOf(2), hidden.getPlayerToMoveOrNull());
        hidden.playCard(Card.get("C9"));
        // Seat 1 must follow clubs, so only its two clubs are legal.
        assertEquals(cards("C4 C5"), hidden.getLegalMoves());
        hidden.playCard(Card.get("C4"));
        hidden.playCard(Card.get("C2"));
        // trump hidden: any card, and a heart discarded before the reveal does not win
        assertEquals(BidSuit.NOTRUMP, hidden.getTrump());
        // Seat 3 cannot follow, and with the trump hidden it may play any of its eight cards.
        assertEquals(8, hidden.getLegalMoves().size());
        // A seat that cannot follow may ask for the reveal.
        assertTrue(hidden.canAutoReveal());
        hidden.playCard(Card.get("H9"));
        // The heart does not trump while hidden, so the winner stays 2.
        assertEquals(Integer.valueOf(2), hidden.currentTrick.getWinnerIndex());

        PlayState asked = play(STANDARD, DEAL_A, hearts);
        asked.playCard(Card.get("C9"));
        asked.playCard(Card.get("C4"));
        asked.playCard(Card.get("C2"));
        asked.requestReveal();
        assertEquals(BidSuit.HEARTS, asked.getTrump());
        // Once the reveal is asked for, the seat must play a trump, so only its three hearts are
        // legal.
        assertEquals(cards("H7 H8 H9"), asked.getLegalMoves());
        asked.playCard(Card.get("H7"));
        // Now the same seat's low heart trumps the trick and seat 3 wins.
        assertEquals(Integer.valueOf(3), asked.currentTrick.getWinnerIndex());

        // seventh card: the declarer keeps the trump card back until the reveal
        Contract seventh = contract(3, 16, Contract.TrumpChoice.SEVENTH_CARD, Contract.DoubleState.NORMAL, Card.get("H7"));
        PlayState hiddenCard = play(STANDARD, DEAL_A, seventh);
        hiddenCard.playCard(Card.get("C9"));
        hiddenCard.playCard(Card.get("C4"));
        hiddenCard.playCard(Card.get("C2"));
        CardSet legal = hiddenCard.getLegalMoves();
        // Eight cards minus the kept trump card leaves seven.
        assertEquals(7, legal.size());
        assertFalse(legal.contains(Card.get("H7")));
    }

    @Test
    public void noUndertrumpAfterTheAutomaticReveal() {
        Deal deal = new Deal(".6789.29.56:.2345.8.234:23456789...:..34567.789");
        PlayState play = play(BASIC, deal, contract(3, 16, Contract.TrumpChoice.HEARTS, Contract.DoubleState.NORMAL, null));
        // Seat 2 leads a club.
        play.playCard(Card.get("C2"));
        // seat 1 cannot follow: the trump is shown before it discards
        assertTrue(play.isRevealed());
        play.playCard(Card.get("H8"));
        CardSet legal = play.getLegalMoves();
        // H2 would be lower than the H8 already in the trick, so it is refused; the higher H9 is
        // allowed.
        assertFalse(legal.contains(Card.get("H2")));
        assertTrue(legal.contains(Card.get("H9")));
        play.playCard(Card.get("H9"));
        // The last seat's legal cards are exactly these three.
        assertEquals(cards("S7 S8 S9"), play.getLegalMoves());
        play.playCard(Card.get("S7"));
        // Seat 0's H9 tops seat 1's H8, so seat 0 wins.
        assertEquals(Integer.valueOf(0), play.currentTrick.getWinnerIndex());
    }

    /** Score of a hand in which team 0 won the given cards and team 1 the rest of the points. */
    static RoundScore score(BiddingGameVariant rules, Contract contract, String team0Cards, List<Integer> tricks,
            int marriage, int lastTrick) {
        Deal won = new Deal(4);
        // Hand 0 stands for team 0's won cards and hand 1 for team 1's, so each card of the deck
        // is counted once.
        won.getHand(0).addAll(cards(team0Cards));
        for (Card card : BiddingGameVariant.deck) {
            if (!won.getHand(0).contains(card)) {
                won.getHand(1).add(card);
            }
        }
        // marriage and lastTrick go straight to the scorer; -1 is used for no marriage.
        return new RoundScorer(rules).buildRoundScore(contract, won, tricks, marriage, lastTrick);
    }

    static final List<Integer> SOME_TRICKS = Arrays.asList(2, 2, 2, 2);

    @Test
    public void scoring() {
        // all four jacks and nines: 20 points
        String jacksAndNines = "C9 D9 H9 S9 C8 D8 H8 S8";
        Contract sixteen = contract(0, 16, Contract.TrumpChoice.HEARTS, Contract.DoubleState.NORMAL, null);
        // The deck's points total 28 here, 20 to team 0 and 8 to team 1; 20 meets the 16 bid, so
        // team 0 gets 1.
        assertEquals(Arrays.asList(20, 8), score(STANDARD, sixteen, jacksAndNines, SOME_TRICKS, -1, 1).pointScores);
        assertEquals(Arrays.asList(1, 0), score(STANDARD, sixteen, jacksAndNines, SOME_TRICKS, -1, 1).scores);

        Contract twentyOne = contract(0, 21, Contract.TrumpChoice.HEARTS, Contract.DoubleState.NORMAL, null);
        // 20 points fall short of a 21 bid, so team 0 loses 1.
        assertEquals(Arrays.asList(-1, 0), score(STANDARD, twentyOne, jacksAndNines, SOME_TRICKS, -1, 1).scores);
        // marriage held by the declaring side lowers the target by 4, by the other side raises it
        assertEquals(Arrays.asList(1, 0), score(STANDARD, twentyOne, jacksAndNines, SOME_TRICKS, 2, 1).scores);
        // Marriage argument 1 is an opponent seat, raising 16 to 20, and these seven cards are one
        // short of the 20-point set, so the bid fails.
        assertEquals(Arrays.asList(-1, 0), score(STANDARD, sixteen, "C9 D9 H9 S9 C8 D8 H8", SOME_TRICKS, 1, 1).scores);

        Contract doubled = contract(1, 16, Contract.TrumpChoice.SPADES, Contract.DoubleState.DOUBLED, null);
        // Seat 1 declares for team 1, which has only 8 points; doubling makes the loss 2.
        assertEquals(Arrays.asList(0, -2), score(STANDARD, doubled, jacksAndNines, SOME_TRICKS, -1, 1).scores);
        Contract redoubled = contract(0, 16, Contract.TrumpChoice.SPADES, Contract.DoubleState.REDOUBLED, null);
        // Redoubled, the made contract scores 4 instead of 1.
        assertEquals(Arrays.asList(4, 0), score(STANDARD, redoubled, jacksAndNines, SOME_TRICKS, -1, 1).scores);

        Contract single = contract(2, 0, Contract.TrumpChoice.NOTRUMP, Contract.DoubleState.SINGLE, null);
        // Seat 2 plays alone at level 0 and takes all eight tricks, scoring 3.
        assertEquals(Arrays.asList(3, 0), score(STANDARD, single, jacksAndNines, Arrays.asList(0, 0, 8, 0), -1, 2).scores);
        // Losing one trick to seat 1 costs the single hand 3.
        assertEquals(Arrays.asList(-3, 0), score(STANDARD, single, jacksAndNines, Arrays.asList(0, 1, 7, 0), -1, 1).scores);

        // the last trick's point makes 20 into 21
        BiddingGameVariant lastTrickPoint = new BiddingGameVariant(STANDARD);
        lastTrickPoint.pointForLastTrick = true;
        // lastTrick 2 gives the point to team 0, lifting 20 to 21.
        assertEquals(Arrays.asList(1, 0), score(lastTrickPoint, twentyOne, jacksAndNines, SOME_TRICKS, -1, 2).scores);
        // lastTrick 3 gives the point to team 1, so team 0 stays at 20 and fails the 21.
        assertEquals(Arrays.asList(-1, 0), score(lastTrickPoint, twentyOne, jacksAndNines, SOME_TRICKS, -1, 3).scores);
    }

    /**
     * Seat 1 declares clubs at 16 and each seat plays the last of its legal cards, so seat 2 still
     * holds the king and queen of clubs when the trump is shown; returns the change to the bid that
     * seat 0 sees.
     */
    static int bidChangeAtTheReveal(BiddingGameVariant rules) {
        BridgeGame engine = toBidding(rules);
        // Seat 1 bids 16 and every other seat passes until the point bidding ends.
        while (engine.bidHandler.phase.isPointBid()) {
            int seat = engine.bidHandler.currentSeat;
            step(engine, seat, new BidMove(seat, seat == 1 ? Bid.SIXTEEN : Bid.PASS));
        }
        // Seat 1, as the winning bidder, names clubs as trump.
        step(engine, 1, new BidMove(1, Bid.CLUBS));
        // Collects what seat 0 is shown, so the test reads the change the way that seat sees it.
        GameEngine.SeatHandler viewer = new GameEngine.SeatHandler(engine);
        do {
            if (engine.getStateName().equals("PLAY_STATE")) {
                PlayState play = (PlayState) engine.cycle;
                int seat = play.getPlayerToMoveOrNull();
                // Each seat plays the last of its legal cards, which keeps the play fixed for a
                // given deal.
                step(engine, seat, new PlayCardMove(seat, play.getLegalMoves().get(play.getLegalMoves().size() - 1)));
            } else {
                // Outside play, everyone waits so the engine moves on.
                step(engine, -1, null);
            }
            viewer.onPlayerEvent(engine.createPlayerEvent(0));
        } while (!((RoundState) viewer.pending).hasSpecialFlag());
        return ((RoundState) viewer.pending).getTargetPoints();
    }

    @Test
    public void marriageChangesTheBidOnlyByItsOwnSwitch() {
        BiddingGameVariant marriage = new BiddingGameVariant(BASIC);
        marriage.marriageFourPoints = true;
        // With the switch on, the bid changes by 4.
        assertEquals(4, bidChangeAtTheReveal(marriage));
        // Without the switch, the same play leaves the bid unchanged.
        assertEquals(0, bidChangeAtTheReveal(BASIC));
    }

    @Test
    public void cancelledDeals() {
        // the first bidder (seat 0 after dealer 1) holds no point card in its first four cards
        Deal firstFour = new Deal("2345...:6789...:.6789..:..6789.");
        Deal full = new Deal("2345.2345..:6789.6789..:..2345.2345:..6789.6789");
        Auction noPoint = new Auction(STANDARD, 1, firstFour, full, null);
        // The auction is already over at construction, without a single bid.
        assertEquals(Auction.Phase.FINISHED, noPoint.phase);
        assertEquals(Contract.BidAnnotation.FIRST_BIDDER_NO_POINT, noPoint.getResult().annotation);
        // A cancelled deal scores nothing for either team.
        assertEquals(Arrays.asList(0, 0), new RoundScorer(STANDARD).buildRoundScore(noPoint.getResult(), null, null, -1, -1).scores);

        // four jacks in one hand cancel the deal when the auction ends
        BiddingGameVariant plain = new BiddingGameVariant(STANDARD);
        plain.singleHandAllowed = false;
        plain.doubleType = BiddingGameVariant.DoubleType.NONE;
        Deal jacks = new Deal("29.29.29.29:345.345.34.:678.678.56.:..78.345678");
        Auction fourJacks = new Auction(plain, 1, new Deal("9.9.9.9:345.3..:678.6..:..78.34"), jacks, null);
        // Seat 0 bids 16, the other three pass, then hearts is named as trump; the annotation is
        // read from the resulting contract.
        fourJacks.addBids(Arrays.asList(Bid.SIXTEEN, Bid.PASS, Bid.PASS, Bid.PASS, Bid.HEARTS));
        assertEquals(Contract.BidAnnotation.FOUR_JACKS_ONE_HAND, fourJacks.getResult().annotation);

        // four passes cancel the deal when the last bidder need not bid
        BiddingGameVariant mayPass = new BiddingGameVariant(BASIC);
        mayPass.lastBidderMustBidWhenPassed = false;
        Auction passedOut = new Auction(mayPass, 1, null, jacks, null);
        // Four passes with no bid at all.
        passedOut.addBids(Arrays.asList(Bid.PASS, Bid.PASS, Bid.PASS, Bid.PASS));
        assertEquals(Contract.BidAnnotation.PASSED_OUT, passedOut.getResult().annotation);
    }
}
