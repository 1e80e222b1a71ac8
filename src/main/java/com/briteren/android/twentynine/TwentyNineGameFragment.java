/*
 * Drives the bidding part of a trick-taking card game on top of PlayFragment. It turns bid moves
 * into localized text, table animations and accessibility toasts, and opens the bid dialog that
 * matches the current auction phase. Once bidding is decided, it animates the newly dealt cards
 * into each hand. Most methods read the inherited currentState cast to RoundState, so they assume
 * a round is in progress. handleCustomState routes the bid-phase states and the single-hand play
 * start, and returns false so PlayFragment handles everything else. Scores, hand results and play
 * review reach other screens through Bundles and an Intent.
 */
package com.briteren.android.twentynine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import bridge.bid.Bid;
import bridge.bid.Contract;
import callbacks.PlayStartRunnable;
import app.dispatch.TaskRunnable;
import app.dispatch.ToastHolder;
import app.cards.Action;
import app.cards.Card;
import app.cards.CardSet;
import app.cards.Deal;
import app.cards.Deck;
import app.cards.BidSuit;
import com.briteren.android.cards.AppPreferences;
import com.briteren.android.cards.CardsActivityMarker;
import com.briteren.android.cards.layout.Analytics;
import com.briteren.android.cards.layout.BaseCardTableLayout;
import com.briteren.android.cards.layout.HandLayout;
import com.briteren.android.cards.layout.HandMoveAnimator;
import com.briteren.android.cards.layout.PlayFragment;
import com.briteren.android.cards.calnolin.CalnoLinActivity;
import app.achievements.GameAchievementTracker;
import app.achievements.BidDoubleDialogFragment;
import app.achievements.BidPlusMinusDialogFragment;
import app.achievements.MinimumBidDialogFragment;
import app.achievements.RedoubleDialogFragment;
import app.achievements.SingleBidDialogFragment;
import app.achievements.SuitChoiceDialogFragment;
import app.engine.AbstractCardPlay;
import app.engine.GameEngine;
import app.engine.GameState;
import app.engine.OpenHands;
import app.score.GameScoreHandler;
import app.engine.TrickCounts;
import app.bridge.Auction;
import app.bridge.BiddingGameVariant;
import app.bridge.BridgeGame;
import app.bridge.PlayState;
import app.bridge.RoundScore;
import app.bridge.RoundState;
import gamemoves.BidInteraction;
import gamemoves.BidMove;
import gamemoves.FinishHandEarlyMove;
import gamemoves.RevealTrumpMove;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import moves.GameMove;
import moves.MoveKind;
import moves.MoveProvider;
import calnolin.CalnoLinData;
import gamestate.GameOverState;
import app.tasks.DispatchRunnable;
import app.ui2.AccessibilityUtils;
import app.ui2.AchievementTracker;
import app.ui2.ClickHandler;
import app.ui2.GameOverClickListener;
import app.ui2.ScoresFragment;
import app.ui2.ScoresFragment2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Fragment that adds auction, dealing and score screens to PlayFragment. It also receives
 * hand-score callbacks as a HandScoreFragment.HandScoreListener.
 */
public class TwentyNineGameFragment extends PlayFragment implements HandScoreFragment.HandScoreListener {
    public static final Logger LOG2 = LoggerFactory.getLogger(TwentyNineGameFragment.class);
    /**
     * Template hand read only by getEmptyHand, which returns Deck.copyHand of it rather than the
     * shared constant.
     */
    public static final CardSet DEAL_PATTERN = Deck.handFromString("6789.6789.6789.6789");
    /**
     * Created once per fragment with the BASIC game type. The local variable of the same name in
     * showScores hides this field.
     */
    public final BridgeGame gameState;
    /**
     * Handed out by getMoveProvider as the source of moves for this screen.
     */
    public final BidInteraction bidInteraction;

    /**
     * Every instance starts with a BASIC-variant game and a fresh BidInteraction, so nothing is
     * carried over between fragments.
     */
    public TwentyNineGameFragment() {
        gameState = new BridgeGame(new BiddingGameVariant(BiddingGameVariant.GameType.BASIC));
        bidInteraction = new BidInteraction();
    }

    /**
     * Checks the bid kinds in a fixed order and the first match wins. Pass, double, redouble and
     * single-hand use string resources, point bids use their own toString, and anything unmatched
     * also falls back to toString.
     */
    public static String bidToString(Context context, Bid bid) {
        if (bid.isPass()) return context.getString(R.string.generic_pass);
        else if (bid.isPointBid()) return bid.toString();
        else if (bid.isDouble()) return context.getString(R.string.bid_display_double);
        else if (bid.isRedouble()) return context.getString(R.string.bid_display_redouble);
        else if (bid.isSingleHand()) return context.getString(R.string.bid_display_single);
        else if (bid.isTrumpSuitChoice()) {
            // A trump choice is either the seventh-card option or a concrete suit, and the two
            // need different lookups.
            Contract.TrumpChoice t = bid.toTrumpSuitChoice();
            // Special case 7th card as a simple lookup does not apply
            if (t == Contract.TrumpChoice.SEVENTH_CARD) return context.getString(R.string.bid_prompt_suit_choice_seventh_card);
            // For a concrete suit, bidSuitNames maps it to a resource id, which getString then
            // resolves to text.
            BidSuit s = t.toTrumpSuit();
            return context.getString(AccessibilityUtils.bidSuitNames.get(s));
        } else {
            return bid.toString();
        }
    }

    /**
     * After a bid move is sent to the engine, execute the corresponding on screen animation for that move and run
     * the runnable after that.
     *
     * @param move     Bid move.
     * @param runnable Runnable.
     */
    @Override
    public void animateMove(GameMove move, Runnable runnable) {
        // Only BidMove is handled here; every other move goes to PlayFragment. In each branch the
        // runnable runs exactly once, either directly or passed to animatePlayerBid to run after
        // the animation. Example: in the double/redouble/single phase, a pass by seat 1 runs at
        // once, a double by seat 3 is animated, and a double by seat 2 runs at once.
        if (move instanceof BidMove) {
            // The phase comes from the shared state, not from the move. The same bid can therefore
            // animate differently depending on which phase the round is in.
            Auction.Phase phase = ((RoundState) currentState).phase;
            BidMove bidMove = (BidMove) move;

            Bid curBid = bidMove.getBid();

            // Trump suit choices are not animated.
            if (curBid.isTrumpSuitChoice()) {
                // Do not animate
                runnable.run();
            } else if (phase.isDoubleRedoubleOrSingleChoice()) {
                // In the double/redouble/single phase, only a real double, redouble or single-hand
                // call gets an animation. Any other bid, such as a pass, just continues.
                if (!curBid.isDouble() && !curBid.isRedouble() && !curBid.isSingleHand()) {
                    // Do not animate
                    runnable.run();
                } else {
                    int playerIndex = bidMove.getPlayerIndex();
                    if (2 != playerIndex) {
                        TwentyNineCardTableLayout tableLayout = (TwentyNineCardTableLayout) getTableLayout();
                        tableLayout.animatePlayerBid(playerIndex, curBid, runnable);
                    } else {
                        // Do not animate
                        runnable.run();
                    }
                }
            } else {
                // Point-bid and other phases animate every bid from every seat, including seat 2.
                int playerIndex = bidMove.getPlayerIndex();

                TwentyNineCardTableLayout tableLayout = (TwentyNineCardTableLayout) getTableLayout();
                tableLayout.animatePlayerBid(playerIndex, curBid, runnable);
            }
        } else {
            super.animateMove(move, runnable);
        }
    }

    @Override
    public void announceMove(GameMove move) {
        // Bid moves are spoken through an accessibility-only toast using the same text as
        // bidToString, and are logged at debug level. Other moves use the base announcement.
        if (move instanceof BidMove) {

            BidMove bidMove = (BidMove) move;
            String moveText = bidToString(getContext(), bidMove.getBid());
            LOG2.debug("talkback: bid move {} string: {}", move, moveText);
            AccessibilityUtils.showToastIfAccessible(getActivity(), moveText);

        } else {
            super.announceMove(move);
        }

    }

    /**
     * Works out which cards each hand gained since the last action, keeps only those undimmed, and
     * animates them out from the dealer. The runnable is wrapped in a DispatchRunnable and runs
     * when the animation ends.
     */
    public final void dealHands(final Runnable runnable) {

        RoundState roundState = (RoundState) currentState;
        OpenHands openHandsBeforeMove = null;
        // The before-hands must use the same visibility as the after-hands chosen below. Otherwise
        // the diff would compare face-up cards against card backs.
        if (OptionsStore.getInstance().isShowAllHands()) {
            openHandsBeforeMove = roundState.lastAction.second;
        } else {
            openHandsBeforeMove = roundState.lastAction.first;
        }
        OpenHands openHandsAfterMove = roundState.getHandsFor(OptionsStore.getInstance().isShowAllHands());

        List<List<Card>> oldHandCards = GameState.toCardLists(openHandsBeforeMove);
        List<List<Card>> newHandCards = GameState.toCardLists(openHandsAfterMove);

        // For each player, the moved cards are the new hand minus one occurrence of each old card.
        // Example: old [A,B] and new [A,B,C,D] give [C,D]. With hidden hands, old [back,back] and
        // new four backs give two backs, so the count still comes out right.
        final List<List<Card>> moveCardsOnly = new ArrayList<>();
        for (int player = 0; player < oldHandCards.size(); player++) {
            List<Card> oldHand = oldHandCards.get(player);
            List<Card> newHand = newHandCards.get(player);

            List<Card> movedCards = new ArrayList<>(newHand);

            for (Card c : oldHand) {
                // List.remove(Object) drops only the first match. This is what makes duplicate
                // card backs cancel one for one.
                movedCards.remove(c);
            }

            moveCardsOnly.add(movedCards);
        }

        // Built per hand, index-aligned with newHandCards, so the loop below can read entries 0 to
        // 3.
        List<CardSet> notDimmedHands = new ArrayList<>();
        for (int i = 0; i < newHandCards.size(); i++) {
            // A hand shown face down is card backs, which no CardSet holds: nothing to undim.
            if (newHandCards.get(i).contains(GameState.CARD_BACK)) {
                notDimmedHands.add(new CardSet());
                continue;
            }
            // Unlike the list diff above, this is a set difference. The result holds each newly
            // gained face-up card once.
            CardSet newHand = new CardSet();
            newHand.addAll(newHandCards.get(i));
            CardSet oldHand = new CardSet();
            oldHand.addAll(oldHandCards.get(i));
            CardSet notDimmedHand = new CardSet(newHand);
            notDimmedHand.removeAll(oldHand);
            notDimmedHands.add(notDimmedHand);
        }

        // The trump choice and contract seat come from the auction view, while the hands come from
        // the round state.
        Auction playState = roundState.buildPlayState();
        Contract.TrumpChoice trumpChoice = playState.trumpSuit;


        BaseCardTableLayout tableLayout = getTableLayout();

        // Only the newly dealt cards of each hand stay undimmed.
        for (int i = 0; i < 4; ++i) {
            List<Card> cards = notDimmedHands.get(i).toList();
            if (cards.size() != 0) {
                HandLayout layout = tableLayout.getHandLayout(i);
                layout.setNotDimmedCards(cards);
            }
        }

        // Show seventh card.
        if ((2 == playState.requireContractSeat() || OptionsStore.getInstance().isShowAllHands()) && trumpChoice.isSeventhCard()) {
            Card seventhCard;
            // Takes the round's lead card when all hands are shown, and otherwise the card from
            // the selected bid.
            if (OptionsStore.getInstance().isShowAllHands()) {
                seventhCard = roundState.leadCard;
            } else {
                seventhCard = playState.getSelectedBid();
            }
            TwentyNineCardTableLayout twentyNineCardTableLayout = (TwentyNineCardTableLayout) getTableLayout();
            twentyNineCardTableLayout.setTrumpCard(Contract.TrumpChoice.SEVENTH_CARD, seventhCard, true);
        }

        // Run animation to send cards to the hands and then run the next runnable
        Runnable callback = new DispatchRunnable(this, runnable);
        // Animation starts at the dealer's seat and uses the hand layouts in player-index order,
        // matching the per-player lists built above.
        tableLayout.animateCardMoves(roundState.dealerIndex, tableLayout.getHandLayoutsPlayerIndexOrdered(), newHandCards, moveCardsOnly, callback);
    }

    @Override
    public BridgeGame getGameSettings() {
        // Narrows the inherited settings to BridgeGame. This fails with a ClassCastException if
        // the base holds another type.
        return (BridgeGame) super.getGameSettings();
    }

    /**
     * Tells handleCustomState whether to deal and move on, or keep bidding. With single hand
     * allowed: true only in BID_STATE during the single-choice phase when the player to move holds
     * the contract seat. Without it: true only in BID_END_STATE when the contract does not cancel
     * the deal.
     */
    public final boolean isBiddingFinished() {
        RoundState roundState = (RoundState) currentState;
        BiddingGameVariant rules = (BiddingGameVariant) roundState.options;

        String stateName = roundState.state;

        if (rules.singleHandAllowed) {
            if ("BID_STATE".equals(stateName)) {
                Auction playState = roundState.buildPlayState();
                // In this rule set, reaching BID_END_STATE counts as not finished. The deal
                // happens earlier, at the contract holder's single-hand choice.
                return roundState.phase.isSingleChoice() && (roundState.playerToMove.intValue() == playState.requireContractSeat());
            } else {
                return false;
            }

        } else {
            return "BID_END_STATE".equals(stateName) && !roundState.contract.isCancelDeal();
        }

    }

    @Override
    public void saveGame() {
        BridgeGame game;
        // The host activity must be a CardsActivityMarker, because its connection manager supplies
        // the game client holder. The game is assigned inline here so it can be reused below.
        GameAchievementTracker tracker = new GameAchievementTracker(((CardsActivityMarker) getActivity()).connectionManager.gameClientHolder, game = getGameSettings());

        AchievementTracker.LOG.info("awarding achievements");

        // Is the game over?
        if (((GameEngine) game).stateStack.current() instanceof GameOverState) {
            tracker.checkWinAchievements();
        } else {
            tracker.checkContractAchievements();
        }
    }

    @Override
    public void promptForBid(Action arg) {
        // trickCards is the list of bids offered to the dialogs below.
        RoundState roundState = (RoundState) currentState;
        List<Bid> bids = roundState.trickCards;

        // Removes any dialog still in the container first, so the new one does not stack on top of
        // an old one.
        cleanUpForNextState();

        // Enable bidding hints
        if (roundState.isPhaseComplete() && OptionsStore.getInstance().getBiddingHintsType().equals(AppPreferences.BiddingHintsType.ALWAYS) && !roundState.isBidEnded()) {
            showBidHint();
        }

        // Each phase adds a different dialog to the same container above the hand. A phase not
        // listed here throws IllegalStateException.
        switch (roundState.phase) {
            case POINT_BID:
                // use dialog.
                Fragment newFragment;

                // Read the preferred bidding dialog layout.
                boolean incrementalOnly;
                OptionsStore store = OptionsStore.getInstance();
                OptionsStore.BiddingDialogType layoutType = store.loadBiddingDialogType();
                incrementalOnly = (layoutType == OptionsStore.BiddingDialogType.INCREMENTAL);

                // The incremental layout gets the minimum-bid dialog under its own argument key.
                // Every other layout gets the plus/minus dialog under "ARG_LEGAL_BIDS".
                if (incrementalOnly) {
                    newFragment = new MinimumBidDialogFragment();

                    Bundle args = new Bundle();
                    // Copied into an ArrayList because Bundle.putSerializable needs a Serializable
                    // value, and a plain List may not be one.
                    args.putSerializable(MinimumBidDialogFragment.legalBidsArg, new ArrayList<>(bids));
                    newFragment.setArguments(args);

                } else {
                    newFragment = new BidPlusMinusDialogFragment();

                    Bundle args = new Bundle();

                    // Convert the list, write it to the bundle.
                    String key = "ARG_LEGAL_BIDS";
                    List<Bid> paramList = new ArrayList<>(bids);
                    args.putSerializable(key, new ArrayList<>(paramList));

                    newFragment.setArguments(args);
                }

                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                // Both point-bid dialogs are tagged with MinimumBidDialogFragment.TAG.
                fragmentTransaction.add(R.id.above_south_hand_fragment_container, newFragment, MinimumBidDialogFragment.TAG);

                fragmentTransaction.commit();
                break;
            case SUIT_CHOICE:
                // use dialog
                FragmentManager fragmentManager2 = getChildFragmentManager();
                FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();

                Fragment suitDialog = new SuitChoiceDialogFragment();

                Bundle args = new Bundle();

                // Convert the list, write it to the bundle.
                String key = "ARG_LEGAL_BIDS";
                List<Bid> paramList = new ArrayList<>(bids);
                args.putSerializable(key, new ArrayList<>(paramList));
                suitDialog.setArguments(args);

                fragmentTransaction2.add(R.id.above_south_hand_fragment_container, suitDialog, SuitChoiceDialogFragment.TAG);
                fragmentTransaction2.commit();
                break;
            case DOUBLE_CHOICE:
                // use dialog;
                FragmentManager fragmentManager3 = getChildFragmentManager();
                FragmentTransaction fragmentTransaction3 = fragmentManager3.beginTransaction();

                // The double dialog receives the rule set's name, the dealer and the bid history,
                // instead of a list of legal bids.
                BiddingGameVariant rules = (BiddingGameVariant) roundState.options;
                int dealer = roundState.dealerIndex;
                List<Bid> bidHistory = roundState.playerHands;

                Fragment doubleDialog = new BidDoubleDialogFragment();

                Bundle args3 = new Bundle();
                args3.putString("ARG_OPTIONS", rules.getName());
                args3.putInt("ARG_DEALER_INDEX", dealer);
                args3.putSerializable("ARG_BIDS", new ArrayList<>(bidHistory));
                doubleDialog.setArguments(args3);

                fragmentTransaction3.add(R.id.above_south_hand_fragment_container, doubleDialog, BidDoubleDialogFragment.TAG);
                fragmentTransaction3.commit();
                break;
            // The redouble and single-hand dialogs take no arguments.
            case REDOUBLE_CHOICE:
                FragmentManager fragmentManager4 = getChildFragmentManager();
                FragmentTransaction fragmentTransaction4 = fragmentManager4.beginTransaction();

                Fragment redoubleDialog = new RedoubleDialogFragment();
                fragmentTransaction4.add(R.id.above_south_hand_fragment_container, redoubleDialog, RedoubleDialogFragment.TAG);
                fragmentTransaction4.commit();
                break;
            case SINGLE_CHOICE:
                FragmentManager fragmentManager5 = getChildFragmentManager();
                FragmentTransaction fragmentTransaction5 = fragmentManager5.beginTransaction();

                Fragment singleDialog = new SingleBidDialogFragment();
                fragmentTransaction5.add(R.id.above_south_hand_fragment_container, singleDialog, SingleBidDialogFragment.TAG);
                fragmentTransaction5.commit();
                break;
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Show the scores for each round of the last game played, and total scores for each player.
     */
    @Override
    public void showScores() {
        // Nothing to show until there is a game state with scores.
        GameState gameState = (RoundState) currentState;
        // Does nothing when no round state or no score handler exists yet.
        if (null == gameState) {
            return;
        }
        GameScoreHandler scores = gameState.totalScores;
        if (null == scores) {
            return;
        }

        // The number of totals picks the screen. Two totals open the partnership table; any other
        // count opens the per-player table with names.
        List<Integer> totalScore = scores.totals;

        // Copy round scores for the fragment manager
        List<? extends TrickCounts> roundByRoundScores = scores.history;
        // Each round's scores are copied into their own list, so the Bundle holds Serializable
        // ArrayLists.
        List<List<Integer>> roundScoreLists = new ArrayList<>();
        for (int i = 0; i < roundByRoundScores.size(); i++) {
            TrickCounts counts = roundByRoundScores.get(i);
            roundScoreLists.add(new ArrayList<>(counts.getScores()));
        }

        // Example: totals [120, 95] use ScoresFragment2 without names, while three or more totals
        // add the player names from settings.
        if (totalScore.size() == 2) {
            ScoresFragment2 scoreFragment = new ScoresFragment2();
            Bundle args = new Bundle();
            ArrayList<List<Integer>> listList = new ArrayList<>();
            for (List<Integer> curList : roundScoreLists) {
                listList.add(new ArrayList<>(curList));
            }
            ArrayList<Integer> al2 = new ArrayList<>(totalScore);
            args.putSerializable("ROUND_SCORES_PARCELABLE", listList);
            args.putSerializable("TOTAL_SCORE_PARCELABLE", al2);
            scoreFragment.setArguments(args);

            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.add(R.id.full_layout_info_fragment_container, scoreFragment, "PartnershipGameScoreFragment");
            fragmentTransaction.commit();
        } else {
            List<String> playerNames = getSettings().getPlayerNameList();

            ScoresFragment scoreFragment = new ScoresFragment();
            Bundle args = new Bundle();
            ArrayList<List<Integer>> listList = new ArrayList<>();
            for (List<Integer> curList : roundScoreLists) {
                listList.add(new ArrayList<>(curList));
            }
            ArrayList<Integer> al2 = new ArrayList<>(totalScore);
            args.putSerializable("ROUND_SCORES_PARCELABLE", listList);
            args.putSerializable("TOTAL_SCORE_PARCELABLE", al2);
            args.putStringArrayList("PLAYER_NAMES_PARCELABLE", new ArrayList<>(playerNames));
            scoreFragment.setArguments(args);

            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.add(R.id.full_layout_info_fragment_container, scoreFragment, "IndividualGameScoreFragment");

            fragmentTransaction.commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View tableLayout = super.onCreateView(inflater, container, savedInstanceState);

        final Button revealButton = tableLayout.findViewById(R.id.table_layout_reveal_trump_button);
        revealButton.setOnClickListener(new GameOverClickListener(this));

        final Button finishAuctionEarly = tableLayout.findViewById(R.id.table_layout_finish_hand_early_button);
        finishAuctionEarly.setOnClickListener(new ClickHandler(this));

        return tableLayout;
    }

    /**
     * Show the results of each hand and the cumulative total for each player.
     */
    @Override
    public void showHandResults() {
        GameState roundState = (RoundState) currentState;
        BiddingGameVariant rules = (BiddingGameVariant) roundState.options;
        List<? extends TrickCounts> roundByRoundScores = roundState.totalScores.history;
        // History entries are read as TrickCounts but must actually be RoundScore instances to
        // pass into the Bundle here.
        RoundScore lastRound = (RoundScore) roundByRoundScores.get(roundByRoundScores.size() - 1);

        Fragment newFragment;
        newFragment = new HandScoreFragment();

        Bundle args = new Bundle();
        args.putString("ARG_OPTIONS", rules.getName());
        args.putSerializable("ARG_ROUND_SCORE", lastRound);
        newFragment.setArguments(args);

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.add(R.id.between_hands_fragment_container, newFragment, HandScoreFragment.TAG);
        fragmentTransaction.commit();
    }

    @Override
    public void onHintRequested(GameMove hint) {
        Context context = getContext();
        if (hint instanceof RevealTrumpMove) {
            String text = context.getString(R.string.hint_toast_reveal_trump);
            makeToast(context, text);
        } else if (hint instanceof FinishHandEarlyMove) {
            String text = context.getString(R.string.hint_toast_finish_hand_early);
            makeToast(context, text);
        } else {
            super.onHintRequested(hint);
        }
    }

    @Override
    public AppPreferences getSettings() {
        return OptionsStore.getInstance();
    }

    @Override
    public String describeHint(Action bid) {
        RoundState bridgeGameState = (RoundState) currentState;
        String bidStr;
        if (bridgeGameState.phase.isDoubleRedoubleOrSingleChoice()) {
            if (bid == Bid.PASS) {
                bidStr = getString(R.string.generic_no);
            } else {
                bidStr = getString(R.string.generic_yes);
            }

        } else {
            bidStr = bidToString(getContext(), (Bid) bid);
        }

        // The chosen word or bid text fills the placeholder of the hint format string.
        return getActivity().getResources().getString(R.string.bid_dialog_bid_hint_format_string, bidStr);
    }

    @Override
    public CardSet getEmptyHand() {
        return Deck.copyHand(DEAL_PATTERN);
    }

    @Override
    public MoveProvider getMoveProvider() {
        return bidInteraction;
    }

    @Override
    public GameState getGameState() {
        return (RoundState) currentState;
    }

    @Override
    public boolean handleCustomState(GameState gameState) {
        RoundState bridgeGameState = (RoundState) gameState;
        String stateName = bridgeGameState.state;

        switch (stateName) {
            case "BID_START_STATE":
                skipTurn();
                break;
            case "BID_STATE":
                // When bidding is decided, the hands are dealt and the TaskRunnable resumes with
                // this state. Otherwise the state's pending move is processed.
                if (isBiddingFinished()) {
                    dealHands(new TaskRunnable(this, bridgeGameState));
                } else {
                    processStateMove(bridgeGameState);
                }
                break;
            case "BID_END_STATE":
                // When BID_END_STATE is reached without a decided bidding, the turn is skipped
                // instead of dealing.
                if (isBiddingFinished()) {
                    dealHands(new ToastHolder(this));
                } else {
                    skipTurn();
                }
                // Cleared on both paths, so any automatic finishing of bidding stops once the
                // auction has ended.
                autoFinishBidding = false;
                break;
            case "PLAY_START_STATE":
                Contract contract = bridgeGameState.contract;
                // Only a single-hand contract needs the bidder's cards moved away before play;
                // every other contract starts play in PlayFragment.
                if (contract.isSingleHand()) {
                    // Animate the single-hand bidder's cards into the offscreen score hand;
                    // card backs are shown unless view hands is on.
                    int declarer = contract.getSeatIndex();
                    HandLayout declarerLayout = getTableLayout().getHandLayout(declarer);

                    PlayStartRunnable completionRunnable = new PlayStartRunnable(this);

                    // Card faces are hidden whenever show-all-hands is off.
                    boolean hideCards = !OptionsStore.getInstance().isShowAllHands();
                    BaseCardTableLayout tableLayout = getTableLayout();
                    List<Card> cards = declarerLayout.getCards();
                    HandLayout offscreenLayout = (HandLayout) tableLayout.findViewById(R.id.offscreen_score_hand);
                    // The moved list is replaced by the same number of card backs, so the bidder's
                    // faces are not revealed unless view hands is on.
                    if (hideCards) {
                        cards = Collections.nCopies(cards.size(), Card.cardBack);
                    }
                    tableLayout.setScreenOrientation(1);
                    int delay = tableLayout.getAppPreferences().computeAnimationDelay(500, 200);
                    // The completion runnable starts play through the offscreen layout once the
                    // move animation ends.
                    DispatchRunnable callback = new DispatchRunnable(offscreenLayout, completionRunnable);

                    // layouts, startCards, endCards, movedCards and directions are index-aligned:
                    // entry 0 is the offscreen hand and entry 1 is the declarer.
                    List<HandLayout> layouts = Arrays.asList(new HandLayout[]{offscreenLayout, declarerLayout});
                    ArrayList<Card> offscreenBefore = new ArrayList<>(offscreenLayout.getCards());
                    ArrayList<Card> offscreenAfter = new ArrayList<>(offscreenBefore);
                    offscreenAfter.addAll(cards);
                    ArrayList<Card> declarerBefore = new ArrayList<>(declarerLayout.getCards());
                    ArrayList<Card> declarerAfter = new ArrayList<>(declarerBefore);
                    // Removes one card from the declarer's after-list for each moved card, so the
                    // declarer ends empty. Example: face-up [A,B,C] moved face up removes A, B and
                    // C. Moved as three backs from a face-up layout, no back is found, so index 0
                    // is removed three times.
                    for (Card card : cards) {
                        if (declarerAfter.indexOf(card) != -1) {
                            declarerAfter.remove(card);
                            continue;
                        }
                        // Hidden cards take the place of a card back, else of the first card.
                        int indexOf = declarerAfter.indexOf(Card.cardBack);
                        if (indexOf == -1) {
                            indexOf = 0;
                        }
                        declarerAfter.remove(indexOf);
                    }
                    List<List<Card>> startCards = Arrays.asList(offscreenBefore, declarerBefore);
                    List<List<Card>> endCards = Arrays.asList(offscreenAfter, declarerAfter);
                    // The declarer's entry lists the cards leaving that hand. The offscreen hand
                    // lists none, since it only receives.
                    List<List<Card>> movedCards = Arrays.asList(new ArrayList<>(), cards);
                    List<Integer> directions = Arrays.asList(1, 0);
                    new HandMoveAnimator(layouts, startCards, endCards, movedCards, directions).animateMoves(delay, callback);
                } else {
                    return false;
                }
                break;
            default:
                return false;
        }

        return true;
    }

    @Override
    public void onReview() {
        Analytics.getInstance().logSelectContent("menu", "content", "menu_launch_play_review");

        BridgeGame game = getGameSettings();

        AbstractCardPlay cycle = (PlayState) game.cycle;
        Activity activity = getActivity();
        Intent intent = new Intent(activity, CalnoLinActivity.class);

        RoundState bridgeState = (RoundState) currentState;
        Bundle args = new Bundle();

        // Add the current played cards and current play to the list.
        ArrayList list = new ArrayList<>(bridgeState.tricks);
        Contract contract = bridgeState.contract;
        boolean handClaimed = false;
        int claimPlayer = 0;

        // When the deal stands and play is not complete, the hand is marked claimed. claimPlayer
        // is the count of cards already in the current trick, e.g. 2 after two plays.
        if (!contract.isCancelDeal() && !cycle.isComplete()) {
            handClaimed = true;
            claimPlayer = cycle.currentTrick.getPlayedCount();
            list.add(cycle.currentTrick);
        }

        BiddingGameVariant rules = (BiddingGameVariant) bridgeState.options;
        int dealer = bridgeState.dealerIndex;

        CalnoLinData data = new CalnoLinData();
        data.rules = rules;
        data.dealer = dealer;
        data.playedCards = list;
        data.handClaimed = handClaimed;
        data.claimPlayer = claimPlayer;

        data.contract = contract;

        data.trick = game.firstHands;
        data.lastTrick = game.getDeal();

        data.handTricks = bridgeState.trickScores;
        data.tableScores = bridgeState.totalScores.totals;
        data.leader = bridgeState.getTargetPoints();

        // Rebuilds a Deal from the round's current card lists, one CardSet per player, in the same
        // order.
        List<List<Card>> playerCards = bridgeState.getPlayerCards();
        Deal deal = new Deal(playerCards.size());
        for (int i = 0; i < playerCards.size(); i++) {
            CardSet hand = Deck.handFromList(playerCards.get(i));
            deal.hands.set(i, hand);
        }
        data.finalTrick = deal;
        data.handPoints = bridgeState.getPointScores();
        data.pointsNeeded = bridgeState.getScorePair();
        data.playerHands = game.secondHands;

        // Add to the intent
        args.putParcelable("ARGUMENT_PARCELABLE_PLAY_REVIEW_DATA", data);
        intent.putExtras(args);
        activity.startActivity(intent);
    }

    @Override
    public boolean isHumanTurn() {
        RoundState bridgeGameState = (RoundState) currentState;
        String state = bridgeGameState.state;

        if (state.equals("BID_STATE")) {
            return bridgeGameState.isPhaseComplete();
        } else if (state.equals("BID_END_STATE")) {
            return true;
        } else {
            return super.isHumanTurn();
        }
    }

    @Override
    public boolean isPassPhase() {
        GameState bridgeGameState = (RoundState) currentState;
        return isHumanTurn() && bridgeGameState.isPlayState();
    }

    @Override
    public void onContinue2() {
        sendMoveWithType(MoveKind.Target.LAST_MOVE);
    }

    @Override
    public void collectGameOverStats(Analytics.EventBuilder params) {
        BiddingGameVariant rules = (BiddingGameVariant) getGameSettings().config;

        // Record the game options.
        params.putEnum("play_direction_type", rules.playDirection);
        params.putEnum("show_trump_type", rules.showTrumpType);
        params.putEnum("first_bidder_leader_type", rules.firstBidderLeaderType);
        params.putEnum("minimum_bid_allowed_type", rules.minimumBidType);

        params.putBoolean("point_for_last_trick_type", rules.pointForLastTrick);
        params.putBoolean("notrump_choice_allowed", rules.notrumpChoiceAllowed);
        params.putBoolean("seventh_card_choice_allowed", rules.seventhCardChoiceAllowed);
        params.putBoolean("single_hand_allowed", rules.singleHandAllowed);
        params.putBoolean("bidder_cannot_lead_trump_until_revealed", rules.bidderTrumpLeadType ==
                BiddingGameVariant.TrumpRevealType.NOT_UNTIL_REVEALED);
        params.putBoolean("less_than_half_bid_double_points", rules.lessThanHalfBidDoublePoints);
        params.putBoolean("twenty_one_or_more_two_points", rules.twentyOneOrMoreTwoPoints);
        params.putBoolean("marriage_four_points", rules.marriageFourPoints);
        params.putBoolean("undertrump_allowed", rules.undertrumpAllowed);
        params.putBoolean("cancel_invalid_deals", rules.cancelsInvalidDeals());
        params.putBoolean("last_bidder_must_bid_when_passed", rules.lastBidderMustBidWhenPassed);

        // Show second deal.
        params.putEnum("show_second_deal_type", OptionsStore.getInstance().loadGameOverChoice());
        // Layout choice type
        params.putEnum("bidding_dialog_type", OptionsStore.getInstance().loadBiddingDialogType());

        super.collectGameOverStats(params);
    }

    /** Removes the bid dialog from its container, if one is showing. */
    public void cleanUpForNextState() {
        // Commit is asynchronous, but transactions run in order, so a dialog added after this call
        // stays in place.
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.above_south_hand_fragment_container);
        if (fragment != null) {
            fm.beginTransaction().remove(fragment).commit();
        }
    }

    @Override
    public void requestAutoFinishBiddingIfHint() {
        super.requestAutoFinishBiddingIfHint();
        cleanUpForNextState();
    }

}
