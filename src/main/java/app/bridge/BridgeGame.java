/*
 * Drives one bidding card game as a state machine. createStates maps each state name to a handler
 * that is given its possible next states, and handleEvent reacts as each state is entered: it
 * resets the score and claim history, splits the dealt cards into hands, starts the auction, or
 * computes the round score. The fields hands, firstHands, secondHands and bidHandler are filled in
 * that order during a deal and are read by the view methods. Those view methods decide, per seat
 * and per state, which cards, bids and contract a player may see, and from the bidding states on
 * they need the bidHandler created on entering BID_START_STATE.
 */
package app.bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

import app.cards.Card;
import app.cards.Deal;
import app.cards.Deck;
import app.deal.DealHandler;
import app.engine.ClaimHistory;
import app.engine.Game;
import app.engine.GameEngine;
import app.engine.GameState2;
import app.engine.SavedGame;
import app.score.GameScoreHandler;
import engine.GameContext;
import engine.StateHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import bridge.bid.Bid;
import bridge.bid.Contract;
import bridge.state.BidEndState;
import bridge.state.BidStartState;
import bridge.state.BidState;

import gamestate.ClaimAcceptedState;
import gamestate.ClaimRejectedState;
import gamestate.ClaimState;
import gamestate.GameOverState;
import gamestate.InitState;
import gamestate.NewState;
import gamestate.ScoreEndState;

public class BridgeGame
    extends GameEngine
{
    // shared instance
    public static final GameContext INSTANCE = new BridgeGame(new BiddingGameVariant(BiddingGameVariant.GameType.BASIC));

    public static final Logger LOG = LoggerFactory.getLogger(BridgeGame.class);

    private static final String NEW_STATE = "NEW_STATE";

    private static final String DEAL_STATE = "DEAL_STATE";
    private static final String DEAL_END_STATE = "DEAL_END_STATE";
    private static final String INIT_STATE = "INIT_STATE";

    private static final String BID_START_STATE = "BID_START_STATE";
    private static final String BID_STATE = "BID_STATE";
    private static final String BID_END_STATE = "BID_END_STATE";

    private static final String PLAY_START_STATE = "PLAY_START_STATE";
    private static final String PLAY_STATE = "PLAY_STATE";
    private static final String PLAY_END_TRICK_STATE = "PLAY_END_TRICK_STATE";

    private static final String SCORE_BEGIN_STATE = "SCORE_BEGIN_STATE";
    private static final String SCORE_END_STATE = "SCORE_END_STATE";
    private static final String HAND_OVER_STATE = "HAND_OVER_STATE";
    private static final String GAME_OVER_STATE = "GAME_OVER_STATE";

    private static final String CLAIM_STATE = "CLAIM_STATE";
    private static final String CLAIM_ACCEPTED_STATE = "CLAIM_ACCEPTED_STATE";
    private static final String CLAIM_REJECTED_STATE = "CLAIM_REJECTED_STATE";

    // after each deal: the dealt hands followed by the extra cards,
    // the first four cards of each hand, then the next four cards of each hand

    public List<List<Card>> hands;

    public Deal firstHands;

    public Deal secondHands;

    // these all hold state information for the current hand

    public Auction bidHandler;

    public BridgeGame(BiddingGameVariant options)
    {
        super(options);

        Deck deck = Deck.getInstance();
        deck.initialize(8, 8);
        createStates();
        resetState();
    }

    /**
     * Each handler receives the names of the states it may lead to: PLAY_END_TRICK_STATE returns
     * to PLAY_STATE or goes on to SCORE_BEGIN_STATE, and HAND_OVER_STATE goes to GAME_OVER_STATE
     * or back to DEAL_STATE for another hand.
     */
    private void createStates()
    {
        stateStack.states.put(INIT_STATE, new InitState(this, NEW_STATE));
        stateStack.states.put(NEW_STATE, new NewState(this, DEAL_STATE));

        // standard deal events
        stateStack.states.put(DEAL_STATE, new gamestate.DealState(this, DEAL_END_STATE));
        stateStack.states.put(DEAL_END_STATE, new gamestate.DealEndState(this, BID_START_STATE));

        // bidding flow: START -> BID -> END
        stateStack.states.put(BID_START_STATE, new BidStartState(this, BID_STATE));
        stateStack.states.put(BID_STATE, new BidState(this));
        stateStack.states.put(BID_END_STATE, new BidEndState(this, PLAY_START_STATE));

        // playing the hand
        stateStack.states.put(PLAY_START_STATE, new bridge.state.DealState(this, PLAY_STATE));
        stateStack.states.put(PLAY_STATE, new bridge.state.PlayState(this, CLAIM_STATE, PLAY_END_TRICK_STATE));
        stateStack.states.put(PLAY_END_TRICK_STATE, new bridge.state.DealEndState(this, PLAY_STATE, SCORE_BEGIN_STATE));

        // end of hand: score & reset
        stateStack.states.put(SCORE_BEGIN_STATE, new bridge.state.NewDealState(this, SCORE_END_STATE));
        stateStack.states.put(SCORE_END_STATE, new ScoreEndState(this, HAND_OVER_STATE));

        stateStack.states.put(HAND_OVER_STATE, new bridge.state.ResetState(this, GAME_OVER_STATE, DEAL_STATE));
        // A claim branches off PLAY_STATE: acceptance jumps straight to scoring, and rejection
        // returns to play.
        stateStack.states.put(CLAIM_STATE, new ClaimState(this, CLAIM_ACCEPTED_STATE, CLAIM_REJECTED_STATE));
        stateStack.states.put(CLAIM_ACCEPTED_STATE, new ClaimAcceptedState(this, SCORE_BEGIN_STATE));
        stateStack.states.put(CLAIM_REJECTED_STATE, new ClaimRejectedState(this, PLAY_STATE));

        // After a game ends the machine goes back to NEW_STATE, which replaces the tally and claim
        // history in handleEvent.
        stateStack.states.put(GAME_OVER_STATE, new GameOverState(this, NEW_STATE));
    }

    @Override
    public RoundScoreHolder getNewPhase()
    {
        // config is held as a general type; both this method and getNewCycle cast it to
        // BiddingGameVariant, the type the constructor receives.
        return new RoundScoreHolder((BiddingGameVariant) config);
    }

    @Override
    public GameState2 getNewCycle()
    {
        // Needs bidHandler from the finished auction: the play cycle is built from its bids and
        // final contract, together with the dealer and the full deal.
        Deal deal = getDeal();
        return new PlayState((BiddingGameVariant) config, round.getDealer(), deal, bidHandler.bids, bidHandler.getResult());
    }

    // the card selected by the contract seat, if the given seat may see it
    // return null otherwise
    public Card getPlayedCard(int seat)
    {
        // cycle is cast before the switch, so it must be a PlayState or null even in the deal
        // states, where it is not used.
        PlayState play = (PlayState) cycle;
        Card retval;
        switch (getStateName())
        {
        // No card is shown to anyone while the cards are being dealt.
        case "NEW_STATE", "DEAL_STATE", "DEAL_END_STATE" -> retval = null;
        case "BID_START_STATE", "BID_STATE" -> {
            // During bidding only the contract seat sees the selected card, and only when the
            // trump choice is SEVENTH_CARD.
            if ((bidHandler.trumpSuit == Contract.TrumpChoice.SEVENTH_CARD) && (bidHandler.requireContractSeat() == seat))
            {
                retval = bidHandler.getSelectedBid();
            }
            else
            {
                retval = null;
            }
        }
        default -> {
            // After bidding the contract seat always sees its card; other seats see it only once
            // the play cycle reports it as revealed.
            if (bidHandler.requireContractSeat() == seat)
            {
                retval = bidHandler.getSelectedBid();
            }
            else if ((play == null) || !play.isRevealed())
            {
                retval = null;
            }
            else
            {
                retval = bidHandler.getSelectedBid();
            }
        }
        }
        return retval;
    }

    public final List<Bid> getVisibleBids(int seat)
    {
        // During point bidding, and for the contract seat, the live bids list itself is returned,
        // so callers share it with the auction.
        if (bidHandler.phase.isPointBid() || (bidHandler.requireContractSeat() == seat))
        {
            return bidHandler.bids;
        }
        else
        {
            // Otherwise a new list is built in which every trump-suit choice is masked: a
            // seventh-card choice shows as Bid.SEVENTH_CARD and any other choice as Bid.NOTRUMP,
            // while all other bids are kept as they are.
            List<Bid> bids = new ArrayList<>();
            for (Bid item : bidHandler.bids)
            {
                Bid saved;
                if (item.isTrumpSuitChoice())
                {
                    if (item.toTrumpSuitChoice().isSeventhCard())
                    {
                        saved = Bid.SEVENTH_CARD;
                    }
                    else
                    {
                        saved = Bid.NOTRUMP;
                    }
                }
                else
                {
                    saved = item;
                }
                bids.add(saved);
            }
            return bids;
        }

    }

    public Deal getDeal()
    {
        return round.getDeal();
    }

    public boolean hasPlayerWon(int seat)
    {
        boolean retval;
        // True only while stateStack.current() is a GameOverState; in every other state no seat has
        // won.
        if (stateStack.current() instanceof GameOverState)
        {
            GameScoreHandler score = tally.copy();
            retval = score.hasWon(seat);
        }
        else
        {
            retval = false;
        }

        return retval;
    }

    @Override
    public Game config()
    {
        return (BiddingGameVariant) config;
    }

    @Override
    public GameState2 getCycle()
    {
        return (PlayState) cycle;
    }

    @Override
    public RoundScoreHolder getPhase()
    {
        return phase;
    }

    @Override
    public void handleEvent(StateHandler event)
    {
        super.handleEvent(event);

        String name = event.getStateName();
        BiddingGameVariant config = (BiddingGameVariant) this.config;
        Card showCard;
        switch (name)
        {
        case NEW_STATE ->
        {
            // Starting a new game replaces the score tally and the claim history, so nothing
            // carries over from the previous game.
            tally = new GameScoreHandler(config);
            model = new ClaimHistory();
        }
        case DEAL_STATE ->
        {
            // The previous hand's auction and split hands are dropped here; DEAL_END_STATE and
            // BID_START_STATE fill them in again.
            bidHandler = null;
            hands = null;

            // if the last thing we scored was a cancelled deal,
            // count another deal
            GameScoreHandler helper = tally.copy();
            // The null check covers a tally that has no scored record yet.
            RoundScore last = (RoundScore) helper.getRecord();
            if ((last != null) && last.contract.isCancelDeal())
            {
                round.dealCount++;
            }
        }
        case DEAL_END_STATE ->
        {
            DealHandler dealHandler = this.round;
            int id = 0;
            List<List<Card>> dealtCards = new ArrayList<>();
            // round.cards is laid out as the extra cards first, then handCount blocks of handSize
            // cards. Example with extra 4, handSize 8 and handCount 4: hand 0 is cards 4 to 11,
            // hand 1 is cards 12 to 19, and hand 3 is cards 28 to 35.
            int extra = dealHandler.getExtraCount();
            int handSize = dealHandler.handSize;
            // subList returns views backed by round.cards, so the lists in hands reflect later
            // changes to that list.
            List<Card> extras = dealHandler.cards.subList(0, extra);

            // split the cards after the extras into hands
            for (int index = 0; index < dealHandler.handCount; index++)
            {
                id = extra + (index * handSize);
                dealtCards.add(dealHandler.cards.subList(id, id + handSize));
            }
            // The extras go last, so seat numbers index hands directly and hands.get(handCount) is
            // the extras list.
            dealtCards.add(extras);

            hands = dealtCards;

            firstHands = new Deal(4);
            secondHands = new Deal(4);

            // the first four cards of each hand go to firstHands
            // for each of the hands zero thru 3

            for (int card = 0; card < 4; card++)
            {
                // Assumes at least four hands of at least eight cards each. For example, seat 2's
                // card 1 goes to firstHands and its card 5 goes to secondHands.
                for (int seat = 0; seat < 4; seat++)
                {
                    showCard = hands.get(seat).get(card);
                    firstHands.getHand(seat).add(showCard);

                    // the next four cards of each hand go to secondHands
                    showCard = hands.get(seat).get(card + 4);
                    secondHands.getHand(seat).add(showCard);
                }
            }

            LOG.debug("deal #: {} hands: {}", dealHandler.getDealNumber(), dealHandler.getDeal());
        }
        case BID_START_STATE ->
        {
            List<Card> forcedCards = new ArrayList<>();
            // getDeal returns the round's full deal, not secondHands, so the auction receives the
            // four-card view and the full deal side by side.
            Deal secondDeal = getDeal();
            for (int seat = 0; seat < 4; seat++)
            {
                forcedCards.add(hands.get(seat).get(7));  // 8th card of each hand
            }

            // Requires hands from DEAL_END_STATE; the new Auction replaces any earlier one for
            // this hand.
            bidHandler = new Auction(config,
                                     round.getDealer(),
                                     firstHands,  // start with a view that doesn't show any 8th cards
                                     secondDeal,
                                     forcedCards);
        }
        case SCORE_BEGIN_STATE ->
        {
            // a cancelled deal is scored from the contract alone
            Contract record = bidHandler.getResult();
            RoundScoreHolder holder = phase;
            if (record.isCancelDeal())
            {
                // With no play to score, buildRoundScore gets null for the two play-related
                // arguments and -1 for the two numeric ones.
                holder.scoreCache = holder.scorer.buildRoundScore(record, null, null, -1, -1);
            }
            else
            {
                // A played hand is scored from the play cycle together with the current claim
                // record, so a hand ended by an accepted claim is also scored here.
                holder.scoreCache = holder.scorer.computeScore((PlayState) cycle, model.currentRecord());
            }
        }
        default ->
        {
            // nothing
        }
        }
    }

    @Override
    public SavedGame loadStore(String jsonSave)
    {
        // Uses the shared Gson, so the saved moves, bids and options go through the adapters
        // registered in GsonProvider.
        Gson gson = GsonProvider.gson();
        SavedGame store = gson.fromJson(jsonSave, SavedGame.class);

        // A save without an extras map gets an empty one, so callers can read and write it without
        // a null check.
        if (store.extras == null)
        {
            store.extras = new HashMap<>();
        }

        return store;
    }

    @Override
    public boolean canSee(int viewer, int hand)
    {
        boolean retval;
        String state = getStateName();
        // A viewer sees a hand when it is their own, when the viewer's entry in claimedPlayers is
        // true, or once a claim is accepted or the hand is being scored. Example: viewer 1 looking
        // at hand 3 in PLAY_STATE with claimedPlayers all false gets false; the same check in
        // SCORE_END_STATE gets true.
        if ((viewer == hand) || ((List<Boolean>) model.claimedPlayers).get(viewer) || (state.equals(CLAIM_ACCEPTED_STATE) || state.equals(SCORE_BEGIN_STATE) || state.equals(SCORE_END_STATE)))
        {
            retval = true;
        }
        else
        {
            retval = false;
        }
        return retval;
    }

    @Override
    public String toString()
    {
        // Builds a multi-line dump of each handler plus the current state name.
        String retval = "options: " + config + "\n";
        retval += "dealHandler: " + round + "\n";
        retval += "bidHandler: " + bidHandler + "\n";
        retval += "playHandler: " + cycle + "\n";
        retval += "claimHandler: " + model + "\n";
        retval += "gameScoreHandler: " + tally + "\n";
        retval += "state:" + getStateName() + "\n";
        return retval;
    }

    public List<Bid> getBids(int seat)
    {
        List<Bid> retval = null;
        // the bids visible to the given seat in the current state
        switch (getStateName())
        {
        // Returns null while dealing, before any auction exists.
        case NEW_STATE, DEAL_STATE, DEAL_END_STATE ->
        {
        }
        case BID_START_STATE, BID_STATE ->
            retval = getVisibleBids(seat);
        // At scoring every seat sees the full bid list, trump choices included.
        case SCORE_BEGIN_STATE ->
            retval = bidHandler.bids;
        default ->
        {
            // After bidding, the full list goes to the contract seat, to everyone on a cancelled
            // deal, and to everyone once play is revealed; any other seat still gets the masked
            // list from getVisibleBids. BID_END_STATE and the play, claim and game-over states all
            // take this path.
            Contract result = bidHandler.getResult();
            PlayState play = (PlayState) cycle;

            if (result.getSeatIndex() == seat)
            {
                retval = bidHandler.bids;
            }
            else if (result.isCancelDeal())
            {
                retval = bidHandler.bids;
            }
            else if ((play != null) && play.isRevealed())
            {
                retval = bidHandler.bids;
            }
            else
            {
                retval = getVisibleBids(seat);
            }
        }
        }
        return retval;
    }

    public Contract getBid(int seat)
    {
        Contract retval = null;
        // the contract visible to the given seat in the current state
        switch (getStateName())
        {
        case NEW_STATE, DEAL_STATE, DEAL_END_STATE, BID_START_STATE ->
        {
        }
        case BID_STATE ->
        {
            // show the highest bid so far
            if (bidHandler.trumpSuit != null)
            {
                retval = new Contract(bidHandler.getContract(), bidHandler.highestBid.getPoints(), bidHandler.trumpSuit, Contract.DoubleState.NORMAL, bidHandler.trumpSuit.isSeventhCard() ? bidHandler.getSelectedBid() : null);
            }
        }
        default ->
        {
            Contract result = bidHandler.getResult();
            PlayState play = (PlayState) cycle;

            // With no auction result yet, no contract is shown.
            if (result == null)
            {
                retval = null;
            }
            else if (result.getSeatIndex() == seat)
            {
                retval = result;
            }
            else if (result.isCancelDeal())
            {
                retval = result;
            }
            else if ((play != null) && play.isRevealed())
            {
                retval = result;
            }
            else
            {
                // the trump choice is hidden from the other seats until it is revealed
                retval = new Contract(result.seat, result.level, Contract.TrumpChoice.SEVENTH_CARD, result.doubleState, Contract.DEFAULT_CARD);
            }
        }
        }
        return retval;
    }

    @Override
    // the hands shown in the current state
    public Deal getCurrentHands()
    {
        Deal retval;
        switch (getStateName())
        {
        // Dealing and the start of bidding show only the first four cards of each hand.
        case DEAL_STATE, DEAL_END_STATE, BID_START_STATE ->
            retval = firstHands;
        case BID_STATE, BID_END_STATE ->
        {
            // During bidding the full deal appears only once the auction reaches SINGLE_CHOICE or
            // FINISHED; any phase not listed throws IllegalStateException.
            switch (bidHandler.phase)
            {
            case POINT_BID, SUIT_CHOICE, DOUBLE_CHOICE, REDOUBLE_CHOICE:
                retval = firstHands;
                break;
            case SINGLE_CHOICE, FINISHED:
                retval = getDeal();
                break;
            default:
                throw new IllegalStateException();
            }
        }
        // All other states use the engine's default hands.
        default -> retval = super.getCurrentHands();
        }
        return retval;
    }
}
