package app.twentynine;

import static org.junit.Assert.assertEquals;

import app.bridge.BiddingGameVariant;
import app.bridge.RoundState;
import app.cards.Deal;
import app.cards.Deck;
import app.engine.GameState;
import app.engine.OpenHands;
import app.score.GameScoreHandler;

import bridge.ai.BidPlanner;
import bridge.bid.Bid;
import bridge.bid.Contract;
import bridge.play.SuitLeadPlayer;

import gamemoves.BidMove;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import simulation.SimulationDecider;

/**
 * The computer's bids. Dealer 0, so seat 3 bids first and the turn runs 3, 2, 1, 0. Hands are the
 * four cards shown during the bidding; '9' is the jack, '8' the nine, '2' the seven.
 */
public class BidDecisionTest {
    static final String JACKS = "9.9.9.9";
    static final String SEVENS = "2.2.2.2";
    static final String TOP_HEARTS = "..6789.";

    static List<Bid> bids(String text) {
        List<Bid> bids = new ArrayList<>();
        for (String bid : text.split(" ")) {
            if (!bid.isEmpty()) {
                bids.add(Bid.fromString(bid));
            }
        }
        return bids;
    }

    static Bid bid(double threshold, int seat, String hand, String history, String legal, int declarerTeamTotal) {
        BiddingGameVariant options = new BiddingGameVariant(BiddingGameVariant.GameType.STANDARD);
        TwentyNinePlayer player = new TwentyNinePlayer(new SimulationAiPlayer(new SuitLeadPlayer(options),
                new BidPlanner(options, 40, threshold), new SimulationDecider(options, 2)));
        RoundState view = new RoundState();
        view.state = "BID_STATE";
        view.stateIndex = seat;
        view.playerToMove = seat;
        view.options = options;
        view.dealerIndex = 0;
        view.playerHands = bids(history);
        view.trickCards = bids(legal);
        Deal hands = new Deal(4);
        hands.hands.set(seat, Deck.handFromString(hand));
        view.handPair = new GameState.HandPair(new OpenHands(hands), null);
        view.totalScores = new GameScoreHandler(options);
        // seat 3 declares in the auctions below, so its team is 1
        view.totalScores.totals = Arrays.asList(0, declarerTeamTotal);
        return ((BidMove) player.onAuctionEvent(view)).getBid();
    }

    @Test
    public void pointBidWhenTheChanceBeatsTheThreshold() {
        assertEquals(Bid.SIXTEEN, bid(0.5, 3, JACKS, "", "16 17 18 P", 0));
        assertEquals(Bid.PASS, bid(0.5, 3, SEVENS, "", "16 17 18 P", 0));
        // over an opponent's 16 the jacks raise; over the partner's the threshold is 0.8 * 1.3,
        // capped at 1.0, which no chance beats
        assertEquals(Bid.SEVENTEEN, bid(0.8, 2, JACKS, "16", "17 18 P", 0));
        assertEquals(Bid.PASS, bid(0.8, 1, JACKS, "16 P", "17 18 P", 0));
    }

    @Test
    public void trumpChoiceIsTheBestEvaluated() {
        BiddingGameVariant options = new BiddingGameVariant(BiddingGameVariant.GameType.STANDARD);
        BidPlanner planner = new BidPlanner(options, 40, 0.5);
        planner.round = 3;
        List<Contract.TrumpChoice> choices =
                Arrays.asList(Contract.TrumpChoice.CLUBS, Contract.TrumpChoice.HEARTS);
        assertEquals(Contract.TrumpChoice.HEARTS,
                planner.new TrumpSuitChooser(Deck.handFromString(TOP_HEARTS), choices, true).trumpSuit);
        // the defending side's estimate takes the lowest
        assertEquals(Contract.TrumpChoice.CLUBS,
                planner.new TrumpSuitChooser(Deck.handFromString(TOP_HEARTS), choices, false).trumpSuit);
    }

    @Test
    public void doubleIsForcedOnePointFromGameOver() {
        // seat 3 bid 16 and chose hearts; seat 2 is asked to double
        assertEquals(Bid.PASS, bid(0.8, 2, SEVENS, "16 P P P H", "X P", 0));
        assertEquals(Bid.DOUBLE, bid(0.8, 2, SEVENS, "16 P P P H", "X P", 5));
    }

    @Test
    public void onlyTheDeclarerRedoubles() {
        assertEquals(Bid.REDOUBLE, bid(0.3, 3, TOP_HEARTS, "16 P P P H X", "XX P", 0));
        assertEquals(Bid.PASS, bid(0.3, 3, TOP_HEARTS, "16 P P P H X", "XX P", 4));
        // the declarer passed; its partner holds the same cards and still passes
        assertEquals(Bid.PASS, bid(0.3, 1, TOP_HEARTS, "16 P P P H X P", "XX P", 0));
    }
}
