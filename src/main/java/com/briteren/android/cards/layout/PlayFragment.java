/*
 * Runs the card-table screen for a four-seat game in which seat 2 is played from this device and
 * every other seat by computer players. onCreateView restores the engine from the "gameJson"
 * preference or starts a new one, and initGame then wires a GameController, its MoveDispatcher and
 * one update subject per seat. The engine thread reaches seat 2 through onPlayerEvent, which
 * updates currentState, posts a TaskRunnable with that state to the UI thread and blocks on the
 * one-slot moveQueue. On the UI side updateGameState redraws the table and, by state name, prompts
 * the user or answers at once. Every answer passes through makeMove, which cancels hints, clears
 * moveAllowed and animates before MoveCompleteRunnable completes it; onPause saves the engine's
 * SavedGame as JSON, and subclasses supply settings, the move provider, scoring screens and extra
 * states.
 */
package com.briteren.android.cards.layout;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteFullException;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;
import com.briteren.android.cards.AppPreferences;
import com.briteren.android.cards.CardsActivityMarker;
import com.briteren.android.cards.AdLoader;
import com.briteren.android.cards.TipPromptActivity;
import com.briteren.android.cards.preferences.PlayerComputerLevelsPreference;
import com.briteren.android.twentynine.R;
import com.briteren.android.twentynine.OptionsStore;
import com.briteren.android.twentynine.TwentyNineGameFragment;
import com.briteren.android.twentynine.db.GameStatistics;
import com.briteren.android.twentynine.db.DealStatistics;
import com.briteren.android.twentynine.db.StatisticsDatabase;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.twentynine.AiPlayerFactory;

import bridge.bid.Bid;
import bridge.bid.Contract;

import gamemoves.BidMove;
import bidding.HumanMoveProvider;

import callbacks.MoveCompleteRunnable;
import app.dispatch.TaskRunnable;
import callbacks.UpdateSubscriber;

import app.ui2.AccessibilityUtils;
import app.ui2.AdHolder;
import app.ui2.BidListener;
import app.ui2.ClaimPromptDialogFragment;
import app.ui2.ClaimResultDialogFragment;
import app.ui2.ClickHandler;
import app.ui2.ConditionalRunnable;
import app.ui2.ConfirmClickListener;
import app.ui2.DialogClickListener;
import app.ui2.GameApplication;
import app.ui2.GameOverFragment;
import app.ui2.InterstitialAdCallback;
import app.ui2.LastTrickFragment;
import app.ui2.PlayLogFragment;
import app.ui2.PlayerAgent;
import app.ui2.PreferencesEditor;
import app.ui2.RateUsManager;

import app.cards.Deal;

import dispatch.MoveDispatcher;
import dispatch.PlayerUpdateConsumer;

import app.engine.GameEngine;
import app.engine.EventRouter;
import engine.GameController;
import app.engine.GameOptions;
import app.engine.SavedGame;
import app.engine.GameState;
import app.engine.TrickCounts;
import engine.EngineListener;
import app.engine.PassDefinition;
import app.engine.PlayState;
import app.score.GameScoreHandler;
import engine.StateSnapshot;

import geometry.CardBounds;

import analytics.AnalyticsLogger;
import screen.ScreenOrientations;

import app.cards.Action;
import app.cards.Card;
import app.cards.CardSet;
import app.cards.Direction;
import app.cards.Randomizer;
import app.cards.Suit;
import app.cards.Team;
import app.cards.Trick;

import moves.CardsMove;
import moves.ClaimMove;
import moves.GameMove;
import moves.MoveKind;
import moves.MoveProvider;
import moves.PassMove;
import moves.PlayCardMove;
import moves.VoteMove;
import moves.WaitMove;

import players.PlayerFactory;

import playtable.ActionRunnable;
import playtable.CardMoveCompletion;
import playtable.CardMoveStart;
import table.Strain;
import playtable.DealSequenceOkListener;
import playtable.DealSequencePrompt;
import playtable.DealSequenceShowListener;
import playtable.GameActionRunnable;
import playtable.HintManager;
import playtable.HintOverlay;
import playtable.HintThread;
import playtable.SelectionCallback;

import app.bridge.GsonProvider;
import app.bridge.BridgeGame;
import app.bridge.RoundState;
import app.bridge.RoundScore;
import app.bridge.BiddingGameVariant;

import app.tasks.DispatchRunnable;

import stats.StatisticsStore;

/**
 * EventRouter lets this fragment sit in controller.players as seat 2, while the other interfaces
 * deliver answers from the game-over, claim and bidding UI. onCreateView, initGame and
 * onPlayerEvent cast this to TwentyNineGameFragment, so a subclass of another type fails there.
 */
public abstract class PlayFragment extends Fragment implements EventRouter, GameOverFragment.DismissListener, ClaimResultDialogFragment.ClaimResultCallback, ClaimPromptDialogFragment.ClaimCallback, BidListener {

    public static final Logger LOG = LoggerFactory.getLogger(PlayFragment.class);

    /**
     * Timer posted on the table layout in PLAY_END_TRICK_STATE to dismiss the finished trick.
     * clearTrickClickListener removes it and sets this back to null, so non-null means a timer and
     * a trick click listener may still be pending.
     */
    public Runnable trickTimeoutTask;
    /**
     * Null until onCreateView creates it and null again after onDestroyView. isInitialized is just
     * a null test on it, so menu, pause and start handling do nothing while it is null.
     */
    public GameController gameController;
    /**
     * Layout inflated by onCreateView, taken from the "layoutId" argument; it stays 0 when that
     * argument is missing.
     */
    public int layoutId;
    /**
     * Created in onCreate with capacity 1; onAuctionEvent takes the local seat's reply from it on
     * the engine's thread.
     */
    public BlockingQueue<GameMove> moveQueue;
    /**
     * Set true by initGame and to the given value by finishActivity; onPause saves the game only
     * when this and hasActiveGame are both true.
     */
    public boolean gameReady;
    /**
     * True once initGame has run and false again after GAME_OVER_STATE; the exit menu item asks
     * for confirmation only while it is true.
     */
    public boolean hasActiveGame;
    /**
     * Suggestion for seat 2, computed lazily by getPendingMove. clearPendingMove sets it back to
     * null so the next request asks hintPlayer again for the current position.
     */
    public GameMove cachedMove;
    /**
     * Seat 2's view of the game, replaced by a fresh copy on each onPlayerEvent; getGameState
     * returns it.
     */
    public GameState currentState;
    /**
     * Computer player for seat 2, created on the first onPlayerEvent; getPendingMove asks it for
     * bid suggestions.
     */
    public EventRouter hintPlayer;
    /**
     * Menu handed to onCreateOptionsMenu, kept so updateMenuItems can adjust items after each
     * state change; null before the menu exists.
     */
    public Menu optionsMenu;
    /**
     * Set false when startHint begins a new hint and true once onHintRequested has marked the
     * suggested cards.
     */
    public boolean awaitingHint;
    public Toast hintToast = null;
    public HintManager hintManager = null;
    /**
     * Gate for local input: isHumanTurn answers false and undoMoves does nothing while it is
     * false. In this class it is set true only in onCreate and false only in makeMove.
     */
    public boolean moveAllowed = true;
    /**
     * When true, handlePlayTurn never plays a forced card automatically.
     */
    public boolean suppressAutoPlay = false;
    /**
     * -1 until an undo; undoMoves stores the activity's tracked count here when it sends the undo.
     */
    public long undoTimestamp = -1L;
    /**
     * Cleared before onHintRequested marks a new suggestion, and dropped whenever updateGameState
     * redraws the table.
     */
    public HintOverlay hintOverlay = null;
    /**
     * Auto-finish mode toggled from the menu: play turns go through startHint with
     * GameActionRunnable(this, 1), claim prompts are skipped and claims are voted for. It is
     * turned off at SCORE_BEGIN_STATE and by undoMoves, and taken from watchAiReplay at
     * PLAY_START_STATE.
     */
    public boolean autoFinishPlay = false;
    /**
     * In WHEN_DIFFERENT bidding-hint mode this is true once a hint was shown for the current turn,
     * so the next chosen bid is accepted even if it differs. clearPendingMove resets it.
     */
    public boolean hintRequested = false;
    /**
     * Set by requestAutoFinishBiddingIfHint; while true, processStateMove plays hintPlayer's bid
     * instead of prompting.
     */
    public boolean autoFinishBidding = false;
    /**
     * Set when a watch-AI replay undo is accepted. PLAY_START_STATE copies it into autoFinishPlay
     * and clears it, so only the replayed deal is auto-played.
     */
    public boolean watchAiReplay = false;
    /**
     * What isHumanTurn answers in PASS_END_STATE and PASS2_END_STATE.
     */
    public boolean passEndReady = false;

    /**
     * Shows a long toast at the bottom centre of the screen and returns it.
     */
    public static Toast makeToast(Context context, String message) {
        return makeToastAt(context, message, ToastPosition.BOTTOM);
    }

    /**
     * Builds a custom toast from the bid_hint_toast layout, shows it for Toast.LENGTH_LONG and
     * returns it, so a caller such as showBidHint can cancel it before showing the next one.
     */
    public static Toast makeToastAt(Context context, String message, ToastPosition position) {
        View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bid_hint_toast, null);
        TextView tv = (TextView) v.findViewById(R.id.text);
        tv.setText(message);
        Toast toast = new Toast(context);
        switch (position) {
            case BOTTOM:
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case TOP:
                // TOP is offset downward by the table_layout_toast_top_offset dimension, converted
                // to whole pixels.
                int topOffset = context.getResources().getDimensionPixelOffset(R.dimen.table_layout_toast_top_offset);
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, topOffset);
                break;
            // Any other ToastPosition value throws UnsupportedOperationException.
            default:
                throw new UnsupportedOperationException();
        }
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(v);
        toast.show();
        return toast;
    }

    /**
     * Needs gameController with its engine already set, either by restore in onCreateView or by
     * startNewGame. It registers this fragment and the computer agents, builds one computer player
     * per seat, puts this fragment in seat 2's place and starts the dispatcher. Afterwards
     * hasActiveGame and gameReady let onPause save the game.
     */
    public final void initGame() {
        // south is the local player; every other seat gets a computer agent
        for (int i = 0; i < 4; i++) {
            // Seat 2 records this fragment as the controller's owner and humanSeat. Each other
            // seat gets a PlayerAgent tied to the activity and to the subclass's gameState.
            if (i == 2) {
                GameController controller = gameController;
                controller.owner = this;
                controller.humanSeat = i;
            } else {
                GameController controller = gameController;
                PlayerAgent agent = new PlayerAgent(i, (CardsActivityMarker) getActivity(), ((TwentyNineGameFragment) this).gameState);
                controller.agents[i] = agent;
            }
        }

        // The running configuration is copied into the settings and logged as JSON.
        getSettings().currentGame = getGameSettings().config;
        AnalyticsLogger.logValue("options", GsonProvider.gson().toJson(getGameSettings().config));

        GameController controller = gameController;
        Objects.requireNonNull((BridgeGame) controller.template);
        PlayerFactory playerFactory = new AiPlayerFactory();
        GameOptions options = (GameOptions) controller.engine.config;
        ArrayList<EventRouter> players = new ArrayList<>();
        // With four players, seats 0 to 3 each get a computer player. Seat humanSeat (2) is then
        // replaced by the owner, so the engine asks this fragment for seat 2's moves.
        for (int i = 0; i < options.getPlayerCount(); i++) {
            players.add(playerFactory.createPlayer(options, i));
        }
        controller.players = players;
        players.set(controller.humanSeat, controller.owner);

        // The dispatcher runs on the engine with seat 2 as its local player. Each of the four
        // seats gets its own PublishSubject, observed on the dispatcher's moveExecutor and
        // consumed by a PlayerUpdateConsumer for that seat.
        MoveDispatcher dispatcher = new MoveDispatcher(controller.engine);
        controller.dispatcher = dispatcher;
        dispatcher.localPlayerIndex = 2;
        dispatcher.moveSubject = PublishSubject.create();
        dispatcher.playerSubjects = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            PublishSubject<StateSnapshot> subject = PublishSubject.create();
            dispatcher.playerSubjects.add(subject);
            subject.observeOn(Schedulers.from(dispatcher.moveExecutor)).subscribe(new PlayerUpdateConsumer(controller, i));
        }
        // Both subscriptions are kept so onDestroyView can dispose them; started tells
        // onDestroyView that the dispatcher needs shutting down.
        dispatcher.subscription = dispatcher.subscribeUpdates(new UpdateSubscriber(dispatcher));
        controller.subscription = controller.dispatcher.subscribeUpdates(new UpdateSubscriber(controller));
        controller.dispatcher.start();
        controller.started = true;

        hasActiveGame = true;
        gameReady = true;
    }

    /**
     * Replaces any running hint with a new HintManager whose HintThread works off the UI thread.
     * The callback is wrapped in a DispatchRunnable, and the thread gets the activity's current
     * tracked count as its move id. cancelHintTask flags the old manager first, so only the newest
     * manager is left unflagged.
     */
    public final void startHint(Runnable onHintAvailable) {
        cancelHintTask();
        awaitingHint = false;
        HintManager manager = new HintManager(this);
        hintManager = manager;
        DispatchRunnable callback = new DispatchRunnable(this, onHintAvailable);
        AnalyticsLogger.log("HintManager", "starting hint task");
        manager.cancelled = false;
        long moveId = manager.activity.getTrackedCount(false);
        new HintThread(manager, moveId, callback).start();
    }

    /**
     * Animates only PlayCardMove. Every other move completes at once through onAnimationFinish. The
     * played card flies from its hand slot to the player's trick slot while the rest of the hand
     * re-lays out. onAnimationFinish runs only after both animations have ended.
     */
    public void animateMove(GameMove move, Runnable onAnimationFinish) {
        int playerIndex = move.getPlayerIndex();
        if (move instanceof PlayCardMove) {
            LOG.debug("animateMove: {}", move);
            PlayCardMove play = (PlayCardMove) move;
            BaseCardTableLayout tableLayout = getTableLayout();
            Card card = play.card;

            // The list is ordered by player index, so entry playerIndex is the mover's hand.
            HandLayout handLayout = tableLayout.getHandLayoutsPlayerIndexOrdered().get(playerIndex);
            HandLayout.AnimationHelper animationHelper = handLayout.getAnimationHelper();

            // hide shown to play indicator
            tableLayout.trickLayout.setShowToPlay(false);

            // find the card in the hand
            int indexOfCard = animationHelper.indexOf(card);

            // if card is not in hand, put it there
            if (indexOfCard == -1) {
                List<Card> oldCards = handLayout.getCards();
                List<Card> newCards = new ArrayList<>(oldCards);
                // A random slot of the displayed hand is overwritten with the played card, so
                // there is a view to fly from; with 5 displayed cards nextInt(5) picks a slot from
                // 0 to 4. An empty displayed hand would make nextInt(0) throw
                // IllegalArgumentException.
                newCards.set(Randomizer.getShared().nextInt(oldCards.size()), card);
                handLayout.setCards(newCards);
                indexOfCard = animationHelper.indexOf(card);
            }

            // find target bounds on the trick panel
            CardBounds targetBounds = tableLayout.getTrickSlotBounds(playerIndex);
            // startRotation and currentRotation take the trick slot's orientation code;
            // endRotation is set further down from the hand's direction code.
            int trickRotation = ScreenOrientations.screenOrientationCodes[playerIndex];

            // create animation for moving card from hand
            CardMoveAnimation cardMoveAnimation = new CardMoveAnimation();
            // The same duration is reused for the re-layout of the remaining cards, so both
            // animations run for the same time.
            cardMoveAnimation.duration = tableLayout.getAppPreferences().computeAnimationDelay(200, 50);
            cardMoveAnimation.startRotation = trickRotation;
            cardMoveAnimation.currentRotation = trickRotation;
            cardMoveAnimation.endBounds = targetBounds;

            // Built with onAnimationFinish, so the caller's continuation runs from here once the
            // move completes.
            CardMoveCompletion moveCompletion = new CardMoveCompletion(tableLayout, card, handLayout, indexOfCard, onAnimationFinish, 0);

            CardMoveAnimation.LOG.debug("animateToPositionShrinkHand: starting {}", cardMoveAnimation);

            HandLayout.AnimationHelper startHelper = handLayout.getAnimationHelper();
            CardBounds startBounds = startHelper.boundsAt(indexOfCard);
            cardMoveAnimation.startBounds = startBounds;
            cardMoveAnimation.currentBounds = startBounds;

            int handRotation = handLayout.getDirection();
            cardMoveAnimation.endRotation = ScreenOrientations.screenOrientationCodes[handRotation];

            // A copy of the card view is added to the hand's parent at the card's exact bounds and
            // the original is hidden. The copy is what flies, which leaves the hand's own views
            // free to reflow.
            CardView movingCardView = (CardView) startHelper.viewAt(indexOfCard);
            CardView newCardView = new CardView(movingCardView.getContext());
            newCardView.setCardAndDirection(movingCardView.getCard(), movingCardView.getDirection());

            ViewGroup parent = (ViewGroup) handLayout.getParent();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(startBounds.width, startBounds.height);
            params.setMargins(startBounds.left, startBounds.top, 0, 0);

            parent.addView(newCardView, params);

            movingCardView.setVisibility(View.INVISIBLE);

            // run card move start and completion in parallel
            Strain startAndCompletion = new Strain(2, new CardMoveStart(cardMoveAnimation, parent, newCardView, moveCompletion));
            cardMoveAnimation.start(newCardView, startAndCompletion);

            // find unplayed cards; these will animate to the normalized arrangement
            List<Integer> selected = new ArrayList<>();
            selected.add(indexOfCard);

            int numCards = handLayout.getNumCards();
            // When the played card was the only card, no re-layout animation starts, so the second
            // count is supplied at once. numUnselected is then 0 and the loop below starts
            // nothing.
            if (selected.size() == numCards) {
                startAndCompletion.run();
            }

            int numUnselected = numCards - selected.size();

            // calculate the layout of the unselected cards
            List<Card> unselected = new ArrayList<>();
            List<Card> oldHandLayoutCards = handLayout.getCards();
            for (int i = 0; i < oldHandLayoutCards.size(); i++) {
                if (!selected.contains(i)) {
                    unselected.add(oldHandLayoutCards.get(i));
                }
            }
            HandLayout.Arrangement unselectedArrangement = handLayout.arrange(unselected);

            // now animate the unselected card views
            HandLayout.AnimationHelper animationHelper2 = handLayout.getAnimationHelper();
            // One count per remaining card; when every card's animation has ended, the
            // ConditionalRunnable passes on to startAndCompletion.
            Strain ctr = new Strain(numUnselected, new ConditionalRunnable(startAndCompletion, 1));
            int k = 0;
            // i walks the full hand while k walks the new arrangement, so cards after the played
            // one shift down a slot. Playing index 2 of 5 maps i = 0, 1, 3, 4 to k = 0, 1, 2, 3.
            for (int i = 0; i < numCards; i++) {
                if (!selected.contains(i)) {
                    View v = animationHelper2.viewAt(i);
                    CardBounds oldBounds = animationHelper2.boundsOf(i);
                    CardBounds newBounds = unselectedArrangement.getCardBounds(k);

                    AnimationSet animations = new AnimationSet(true);

                    // Scale factors are new size over old, pivoting at the view's top-left. A card
                    // going from 120 to 100 pixels high scales by 0.833, and the translation then
                    // moves that corner to its new position.
                    float gc = (float) newBounds.height / oldBounds.height;
                    float ec = (float) newBounds.width / oldBounds.width;
                    animations.addAnimation(new ScaleAnimation(1.0F, ec, 1.0F, gc, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F));

                    animations.addAnimation(new TranslateAnimation(0.0F, newBounds.x - oldBounds.x, 0.0F, newBounds.y - oldBounds.y));

                    animations.setDuration(cardMoveAnimation.duration);
                    animations.setAnimationListener(ctr);

                    v.startAnimation(animations);
                    k++;
                }
            }

            // Seat 2's display is refreshed right after the animations are started.
            tableLayout.refreshPlayer(2);
        } else {
            // Only card plays animate; every other move completes immediately.
            onAnimationFinish.run();
        }
    }

    /**
     * Nothing happens before onCreateOptionsMenu supplies a menu. After that, each state change
     * decides which items show by matching the current state name, and a null state hides every
     * state-bound item.
     */
    public void updateMenuItems() {
        String gameStateName;
        if (getGameState() == null) {
            gameStateName = null;
        } else {
            gameStateName = getGameState().state;
        }
        Menu menu = optionsMenu;
        if (menu != null) {

            // show / hide auto-finish bidding option
            if (this instanceof TwentyNineGameFragment) {

                setMenuItemForStates(menu.findItem(R.id.action_auto_finish_bidding),
                        gameStateName,
                        "BID_START_STATE", "BID_STATE");

            } else {

                MenuItem bidItem = menu.findItem(R.id.action_auto_finish_bidding);
                if (bidItem != null) {
                    bidItem.setVisible(false);
                }
            }

            setMenuItemForStates(optionsMenu.findItem(R.id.action_auto_finish_play),
                    gameStateName,
                    "PLAY_END_TRICK_STATE", "PLAY_STATE");

            // The play log stays available from play through scoring, claim states included.
            setMenuItemForStates(optionsMenu.findItem(R.id.action_play_log),
                    gameStateName,
                    "PLAY_END_TRICK_STATE", "PLAY_STATE", "CLAIM_STATE", "CLAIM_REJECTED_STATE", "CLAIM_ACCEPTED_STATE", "HAND_OVER_STATE", "SCORE_END_STATE");

            // Replay and skip-hand are hidden only at game over. With no state yet,
            // getGameStateName returns null and they stay visible.
            boolean enabled = !"GAME_OVER_STATE".equals(getGameStateName());
            if (optionsMenu.findItem(R.id.action_replay_deal) != null) {
                optionsMenu.findItem(R.id.action_replay_deal).setVisible(enabled);
            }

            MenuItem skipHandItem = optionsMenu.findItem(R.id.action_skip_hand);
            if (skipHandItem != null) {
                skipHandItem.setVisible(!"GAME_OVER_STATE".equals(getGameStateName()));
            }

            // The view-hands item's check mark and icon follow the show-all-hands setting.
            boolean checked = getSettings().isShowAllHands();

            MenuItem viewHandsItem = optionsMenu.findItem(R.id.action_view_hands);
            if (viewHandsItem != null) {
                viewHandsItem.setChecked(checked);

                int imageRsrc = checked ? R.drawable.ic_action_view_hand_on : R.drawable.ic_action_view_hand_off;
                viewHandsItem.setIcon(imageRsrc);
            }

            // The hint and undo items follow the "More settings" switches.
            if (optionsMenu.findItem(R.id.action_hint) != null) {
                optionsMenu.findItem(R.id.action_hint).setVisible(getSettings().isShowHintMenuItem());
            }
            if (optionsMenu.findItem(R.id.action_undo) != null) {
                optionsMenu.findItem(R.id.action_undo).setVisible(getSettings().isShowUndoMenuItem());
            }
        }
    }

    /**
     * Only card plays are announced. When the current trick is still empty the card leads, so the
     * text gains a "Leader" prefix; makeMove calls this only while touch exploration is on.
     */
    public void announceMove(GameMove move) {
        Objects.requireNonNull(move);
        if (move instanceof PlayCardMove) {
            PlayCardMove play = (PlayCardMove) move;
            String player = TrickLayout.describePlayer(getActivity(), move.getPlayerIndex());
            String cardText = CardView.describeCard(getActivity(), play.card);
            String announcement;
            if (getGameState().currentTrick.size() == 0) {
                announcement = "Leader " + player + ": " + cardText;
            } else {
                announcement = player + ": " + cardText;
            }
            LOG.debug("talback: move {} string: {}", move, announcement);
            AccessibilityUtils.showToastIfAccessible(getActivity(), announcement);
        }
    }

    /**
     * An item shows only when the state name equals one of the targets. A null state name matches
     * none, and a missing item is skipped.
     */
    public void setMenuItemForStates(MenuItem item, String gameStateName, String... targetStateNames) {
        if (item != null) {
            boolean visible = false;
            for (String name : targetStateNames) {
                if (name.equals(gameStateName)) {
                    visible = true;
                    break;
                }
            }

            item.setVisible(visible);
        }
    }

    /**
     * Asks hintPlayer for seat 2's move on the current state once and caches it, so repeated hint
     * requests in one turn reuse one suggestion until clearPendingMove runs. hintPlayer must
     * already exist, which the first onPlayerEvent ensures.
     */
    public final GameMove getPendingMove() {
        if (cachedMove == null) {
            GameState gameState = getGameState();
            cachedMove = hintPlayer.onAuctionEvent(gameState);
        }
        return cachedMove;
    }

    /**
     * Flags the running HintManager cancelled and drops it; this is a no-op when no hint task
     * exists.
     */
    public final void cancelHintTask() {
        if (hintManager != null) {
            AnalyticsLogger.log("PlayFragment", "cancelling hint task");
            hintManager.cancelled = true;
            hintManager = null;
        }
    }

    /**
     * When a player is to move, their hand loses its selectable cards and its dimming; with no
     * playerToMove nothing changes.
     */
    public void clearCardSelection() {
        Integer playerToMove = getGameState().playerToMove;
        if (playerToMove != null) {
            getTableLayout().setSelectableHand(playerToMove, new ArrayList<>(), null);
            getTableLayout().getHandLayout(playerToMove).setDimmedCards(new ArrayList<>());
        }
    }

    /**
     * Replaces the engine with a BridgeGame built from the stored options. It also clears the
     * options-changed warning flag, so onResume can warn once for this game, and resets view-hands
     * to its default. A deal sequence id given in ARG_DEAL_SEQUENCE_ID replays that deal;
     * otherwise a random id is drawn.
     */
    public final void startNewGame() {
        GameController controller = gameController;
        BiddingGameVariant options = ((OptionsStore) getSettings()).loadOptions();
        Objects.requireNonNull((BridgeGame) controller.template);
        controller.engine = new BridgeGame(options);

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        editor.putBoolean("GAME_OPTIONS_CHANGED_WARNING_SHOWN_KEY", false);
        editor.apply();

        // set the view hands preference to default
        AppPreferences preferences = getSettings();
        AppPreferences.ViewHandsType defaultValue = AppPreferences.ViewHandsType.DEFAULT;
        preferences.preferences.edit().putString("viewHandsType", defaultValue.toString()).apply();

        Bundle arguments = getArguments();
        boolean replayDeal = arguments != null && arguments.containsKey("ARG_DEAL_SEQUENCE_ID");
        long gameDealSequenceId = replayDeal ? getArguments().getLong("ARG_DEAL_SEQUENCE_ID") : -1L;
        // The custom deal-sequence dialog appears only when not replaying and the setting is on.
        // It is pre-filled with the random id, and this path does not call initGame itself; the
        // dialog's listeners and the prompt's ActionRunnable receive the prompt and the id.
        boolean gdDialog = !replayDeal && getSettings().isCustomDealSequence();
        long dsq = !replayDeal ? Math.abs(Randomizer.getShared().nextLong()) : gameDealSequenceId;

        if (gdDialog) {
            Context context = getActivity();
            DealSequencePrompt prompt = new DealSequencePrompt(context, getGameSettings(), new ActionRunnable(this, 2));
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.deal_sequence_prompt_title);
            View dialogView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.deal_sequence_prompt, null);
            EditText dialogUserInput = (EditText) dialogView.findViewById(R.id.deal_sequence_prompt_edit_text);
            builder.setView(dialogView);
            builder.setCancelable(false);
            dialogUserInput.setText(Long.toString(dsq));
            builder.setPositiveButton(R.string.generic_ok, new DealSequenceOkListener(prompt, dialogUserInput, dsq));
            builder.setNegativeButton(R.string.deal_sequence_prompt_share_button_text, null);
            AlertDialog dialog = builder.create();
            dialog.setOnShowListener(new DealSequenceShowListener(prompt, dialog, dialogUserInput, dsq));

            dialog.show();

        } else {
            // Without the dialog, the id is stored on the engine before initGame, so the deal uses
            // it.
            getGameSettings().setDealSequenceId(dsq);
            initGame();
        }
    }

    /**
     * Stores the latest hand's result. It takes the last record from totalScores as a RoundScore
     * and, unless the contract cancelled the deal, inserts a DealStatistics row with the declaring
     * team's total. createScoreboard must return a StatisticsDatabase for the cast to hold;
     * SCORE_END_STATE calls this and logs a full database instead of failing.
     */
    public void recordHandStats() {
        GameState state = getGameState();
        GameOptions options = state.getOptions();
        TrickCounts handScore = state.totalScores.getRecord();
        StatisticsStore store = GameApplication.instance.createScoreboard(options);
        String levels = PlayerComputerLevelsPreference.toLevelCode(options);
        StatisticsDatabase database = (StatisticsDatabase) store;
        StatisticsDatabase.GameCategory gameKey = StatisticsDatabase.categoryOf(options);
        RoundScore score = (RoundScore) handScore;
        Contract contract = score.contract;
        List<Integer> teamPoints = score.scores;
        if (!contract.isCancelDeal()) {
            // teamTotals is indexed by the contract's team, so with team index 1 the second entry
            // is the declarer's points.
            int declarerPoints = score.teamTotals.get(contract.getTeamIndex()).intValue();
            DealStatistics result = new DealStatistics(gameKey, levels, contract, declarerPoints, teamPoints);
            database.statisticsDao().insertDeal(result);
        }
    }

    /**
     * Inserts one GameStatistics row with the final totals, under the same category and
     * computer-level code that the hand records use.
     */
    public void recordGameResult() {
        GameState state = getGameState();
        GameOptions options = state.getOptions();
        GameScoreHandler scoreBoard = state.totalScores;
        StatisticsStore store = GameApplication.instance.createScoreboard(options);
        String levels = PlayerComputerLevelsPreference.toLevelCode(options);
        StatisticsDatabase database = (StatisticsDatabase) store;
        StatisticsDatabase.GameCategory gameKey = StatisticsDatabase.categoryOf(options);
        GameScoreHandler sheet = scoreBoard;
        // Team 0 is recorded as winner only when hasWon(0); any other outcome is recorded for
        // East-West.
        Team winner = sheet.hasWon(0) ? Team.NORTH_SOUTH : Team.EAST_WEST;
        GameStatistics result = new GameStatistics(gameKey, levels, sheet.totals, winner);
        database.gameStatisticsDao().insert(result);
    }

    /**
     * The flag is stored before finishing, so the onPause that follows either saves the game
     * (true) or clears the saved one (false).
     */
    public final void finishActivity(boolean gameReady) {
        this.gameReady = gameReady;
        getActivity().finish();
    }

    /**
     * The exit dialog's answer: exiting keeps the game for later and closes the play screen.
     */
    public final void handleConfirmation(boolean exit) {
        if (exit) {
            finishActivity(true);
        }
    }

    /**
     * Handles a bidding update. When isPhaseComplete holds it is the local bid: with
     * autoFinishBidding the cached suggestion is discarded and a fresh one is played, otherwise
     * the bid prompt opens. Otherwise the local seat answers with a wait move, and subclasses
     * other than TwentyNineGameFragment are prompted first. promptForBid must be overridden, since
     * the base throws.
     */
    public final void processStateMove(GameState state) {
        if (state.isPhaseComplete()) {
            if (autoFinishBidding) {
                clearPendingMove();
                GameMove move = getPendingMove();
                move.setSource(MoveKind.Target.LAST_MOVE);
                makeMove(move);
            } else {
                promptForBid(null);
            }
        } else {
            if (!(this instanceof TwentyNineGameFragment)) {
                promptForBid(null);
            }
            skipTurn();
        }
    }

    /**
     * Asks the engine history whether the requested undo can happen. If so, it resets the hand
     * selection, pending table runnables, trick timer and auto-finish, then sends MoveKind(2,
     * target) through makeMove. Returns true only when the undo was sent, and nothing happens
     * while moveAllowed is false or before a controller exists.
     */
    public final boolean undoMoves(MoveKind.Action target) {
        if (moveAllowed) {
            GameController controller = this.gameController;
            boolean canUndo;
            if (controller != null) {
                EngineListener history = controller.engine.listener;
                MoveKind.Target source = history.targetFor(target);
                // START_PLAY needs the history's count for its target to equal the START_DEAL
                // count; every other target needs at least one entry.
                if (target == MoveKind.Action.START_PLAY) {
                    canUndo = history.countOf(source) == history.countOf(MoveKind.Target.START_DEAL);
                } else {
                    canUndo = history.countOf(source) > 0;
                }
            } else {
                canUndo = false;
            }
            if (canUndo) {
                LOG.debug("undo move - playerToMove {}", currentState.playerToMove);
                clearCardSelection();
                getTableLayout().pendingRunnables.clear();
                clearTrickClickListener();
                autoFinishPlay = false;
                // Records the activity's tracked count, asked with true, at the moment of the
                // undo.
                undoTimestamp = ((CardsActivityMarker) getActivity()).getTrackedCount(true);
                Objects.requireNonNull(getMoveProvider());
                makeMove(new MoveKind(2, target));
                return true;
            }
        }
        return false;
    }

    /**
     * Checks that all four seats' pass definitions exist, then answers with a wait move.
     */
    public final void finishPass(PlayState hands) {
        int playerToMove = getGameState().stateIndex;

        List<PassDefinition> specs = hands.passes;
        for (int k = 0; k < 4; k++) {
            Objects.requireNonNull(specs.get(k));
        }

        skipTurn();
    }

    /**
     * If the local seat (stateIndex) has not yet voted in this pass, it sends a PassMove with a
     * new empty CardSet; once it has voted, nothing is sent.
     */
    public void showPassPrompt(PlayState passState, int instructionResid1, int instructionResid2) {
        GameState state = getGameState();
        MoveProvider moveProvider = getMoveProvider();
        int playerToMove = state.stateIndex;

        if (!passState.votes.get(playerToMove).booleanValue()) {
            GameState.toCardLists(state.getOpenHands());
            Objects.requireNonNull(passState.passes.get(playerToMove));

            CardSet passCards = new CardSet();
            Objects.requireNonNull(moveProvider);
            makeMove(new PassMove(playerToMove, passCards));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AnalyticsLogger.log("PlayFragment", "onActivityCreated");
    }

    /**
     * isPhaseComplete marks the local turn; otherwise the seat answers with a wait move.
     */
    public final void handlePlayTurn(GameState state) {
        if (state.isPhaseComplete()) {
            int playerToMove = state.playerToMove;
            List<Card> cards = currentState.playableCards.toList();
            boolean autoPlaySingle = getSettings().getAutoPlayChoice() == AppPreferences.AutoPlayChoice.AUTO_PLAY_SINGLE_CARD;
            boolean autoPlayLast = getSettings().getAutoPlayChoice() == AppPreferences.AutoPlayChoice.AUTO_PLAY_LAST_CARD_OF_HAND;
            boolean lastCard = state.getOpenHands().numCardsInHands.get(playerToMove).intValue() == 1;
            // Plays automatically when the auto-play setting applies (any turn, or only the hand's
            // last card) and every card in currentState.playableCards is the same card, unless
            // suppressAutoPlay is set.
            if ((autoPlaySingle || (autoPlayLast && lastCard)) && Card.isAllTheSameCard(cards) && !suppressAutoPlay) {
                int player = state.playerToMove;
                Card card = state.playableCards.get(0);
                Objects.requireNonNull(getMoveProvider());
                GameMove move = new PlayCardMove(player, card);
                move.setSource(MoveKind.Target.LAST_MOVE);
                makeMove(move);
            } else {
                // The select-card tip shows only in the first hand before any trick has been
                // played, and not while the activity is finishing.
                if (state.numHandsPlayed == 1 && state.tricks.size() == 0 && !isActivityFinishing()) {
                    TipPromptActivity.showTipPrompt(getActivity(), "showSelectCardHelp",
                            R.string.tip_prompt_select_card_help_title,
                            R.string.tip_prompt_select_card_help_message);
                }
                // Hint routing: auto-finish starts a hint with GameActionRunnable(this, 1),
                // WHEN_DIFFERENT with ActionRunnable(this, 0) and ALWAYS with
                // GameActionRunnable(this, 2). With hints off, the playable cards become
                // selectable straight away.
                if (autoFinishPlay) {
                    startHint(new GameActionRunnable(this, 1));
                } else if (getSettings().getPlayHintsType().equals(AppPreferences.PlayHintsType.WHEN_DIFFERENT)) {
                    startHint(new ActionRunnable(this, 0));
                } else if (getSettings().getPlayHintsType().equals(AppPreferences.PlayHintsType.ALWAYS)) {
                    startHint(new GameActionRunnable(this, 2));
                } else {
                    showSelectableCards(false);
                }
            }
        } else {
            skipTurn();
        }
    }

    /**
     * Makes the mover's playable cards selectable; the SelectionCallback carries showHint and the
     * seat, so the selection is handled for that player.
     */
    public final void showSelectableCards(boolean showHint) {
        int playerToMove = getGameState().playerToMove;
        List<Card> cards = currentState.playableCards.toList();
        getTableLayout().setSelectableHand(playerToMove, cards, new SelectionCallback(this, showHint, playerToMove));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AnalyticsLogger.log("PlayFragment", "onAttach");
    }

    /**
     * Expects the pending move to be a BidMove. The previous hint toast is cancelled first so
     * toasts do not pile up, and hintRequested is set so onBidSelected lets the next bid through.
     */
    public void showBidHint() {
        String hint = describeHint(((BidMove) getPendingMove()).getBid());
        hintRequested = true;
        FragmentActivity activity = getActivity();
        Toast toast = hintToast;
        if (toast != null) {
            toast.cancel();
        }
        hintToast = makeToast(activity, hint);
        Analytics.getInstance().logSelectContent("menu", "content", "menu_bid_hint");
    }

    /**
     * Resets the fragment's fields and reads the layout id from the arguments. moveQueue holds at
     * most one move, the single answer the engine is waiting for.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsLogger.log("PlayFragment", "onCreate");
        hintToast = null;
        gameController = null;
        hintManager = null;
        moveAllowed = true;
        suppressAutoPlay = false;
        layoutId = 0;
        moveQueue = new ArrayBlockingQueue<>(1);
        undoTimestamp = -1L;
        hasActiveGame = false;
        hintOverlay = null;
        autoFinishPlay = false;
        cachedMove = null;
        currentState = null;
        hintPlayer = null;
        setHasOptionsMenu(true);
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("layoutId")) {
            layoutId = arguments.getInt("layoutId", -1);
        }
    }

    /**
     * The base throws UnsupportedOperationException, so subclasses that reach bidding must
     * override it.
     */
    public void promptForBid(Action bid) {
        throw new UnsupportedOperationException();
    }

    /**
     * The menu is not inflated here; updateMenuItems only shows or hides items already present.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        optionsMenu = menu;
        updateMenuItems();
    }

    /**
     * When the activity is not finishing, a controller is built and the game is restored from the
     * "gameJson" preference or started new; the layout is inflated either way. The saved JSON is
     * cleared right after reading, so a saved game that fails to restore is not read again. Any
     * exception during restore or initGame is logged and a new game is started.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AnalyticsLogger.log("PlayFragment", "onCreateView");
        Logger log = LOG;
        log.debug("doInitializeGame - continue loading: {} initialized: {}", this, isInitialized());
        if (!isActivityFinishing()) {
            gameController = new GameController(((TwentyNineGameFragment) this).gameState);
            boolean hasSavedGame = getSettings().hasPreference("gameJson");
            String json = null;
            if (hasSavedGame) {
                Objects.requireNonNull(getSettings());
                json = PreferenceManager.getDefaultSharedPreferences(GameApplication.getAppContext()).getString("gameJson", null);
                getSettings().clearSavedGame("gameJson");
            }
            if (json != null) {
                log.info("loading saved game");
                try {
                    gameController.restore(json);
                    initGame();
                } catch (Exception e) {
                    AnalyticsLogger.logException(e);
                    startNewGame();
                }
            } else {
                startNewGame();
            }
        }
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AnalyticsLogger.log("PlayFragment", "onDestroy");
    }

    /**
     * Serves the hint menu item on the local turn. In play and pass states it starts a hint task
     * when none exists, shows an already computed suggestion at once, or logs that a hint is still
     * being computed. During bidding it shows the bid hint toast.
     */
    public void requestAutoFinishBidding() {
        if (isHumanTurn()) {
            if (isPassPhase()) {
                HintManager manager = this.hintManager;
                if (manager == null) {
                    startHint(new GameActionRunnable(this, 0));
                } else {

                    // do we already have it?
                    GameMove pendingMove = manager.pendingMove;
                    if (pendingMove != null) {
                        onHintRequested(pendingMove);
                    } else {
                        AnalyticsLogger.log("PlayFragment", "already waiting for hint");
                    }
                }
            } else if (currentState.isBidding()) {
                showBidHint();
            } else {
                Objects.requireNonNull(currentState);
            }
        }
    }

    /**
     * A started controller is stopped once. The dispatcher is marked disposed, both executors are
     * shut down with shutdownNow, which interrupts running tasks, and both subscriptions are
     * disposed. onAuctionEvent handles such an interrupt by returning null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AnalyticsLogger.log("PlayFragment", "onDestroyView");

        GameController controller = gameController;
        if (controller != null) {
            if (controller.started) {
                MoveDispatcher dispatcher = controller.dispatcher;
                if (!dispatcher.disposed) {
                    dispatcher.disposed = true;
                    Objects.requireNonNull(dispatcher.game);
                    dispatcher.moveExecutor.shutdownNow();
                    dispatcher.animationExecutor.shutdownNow();
                    dispatcher.subscription.dispose();
                    controller.subscription.dispose();
                    controller.started = false;
                } else {
                    // Reaching here means a started controller's dispatcher was already disposed,
                    // and IllegalStateException is thrown.
                    throw new IllegalStateException();
                }
            }
            // With the controller null, isInitialized turns false, so later pause, start and menu
            // handling do nothing.
            gameController = null;
        }

        // The view still exists during onDestroyView, so the trick timer and pending table
        // runnables can still be removed from it.
        clearTrickClickListener();
        getTableLayout().pendingRunnables.clear();
    }

    /**
     * Shows a hint by selecting the suggested cards in the hand of playerToMove or, when no one is
     * to move, of stateIndex. It also clears the old overlay and sets awaitingHint.
     */
    public void onHintRequested(GameMove move) {
        List<Card> moveCards = getMoveCards(move);

        // get the hand layout via the game state
        GameState state = getGameState();
        Integer playerToMove = state.playerToMove;
        int playerIndex = playerToMove == null ? state.stateIndex : playerToMove.intValue();
        getTableLayout().getHandLayout(playerIndex).setSelectedCards(moveCards);

        // clear any old hint overlay
        HintOverlay overlay = this.hintOverlay;
        if (overlay != null) {
            overlay.clear();
        }

        // announce the suggested cards when touch exploration is active
        if (AccessibilityUtils.isTouchExplorationActive(getActivity())) {
            // Names are joined with ", " and the last ends with "."; two cards give "X, Y." and an
            // empty list gives an empty announcement.
            String str = "";
            int len = moveCards.size();
            for (int k = 0; k < len; k++) {
                Card next = moveCards.get(k);
                str += CardView.describeCard(getActivity(), next);
                str = k == len - 1 ? str + "." : str + ", ";
            }
            AccessibilityUtils.showToastIfAccessible(getActivity(), str);
        }

        awaitingHint = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        AnalyticsLogger.log("PlayFragment", "onDetach");
    }

    public final String getGameTypeName() {
        return getGameState().getOptions().getVariant().toString();
    }

    /**
     * The base throws UnsupportedOperationException, so showBidHint needs a subclass override.
     */
    public String describeHint(Action hint) {
        throw new UnsupportedOperationException();
    }

    /**
     * In WHEN_DIFFERENT mode, the first bid that differs from hintPlayer's suggestion is held
     * back: the hint is shown, the prompt reopens and hintRequested is set. The next bid, even the
     * same differing one, is then accepted. Matching bids, and bids in all other modes, go
     * straight to handleBid.
     */
    @Override
    public void onBidSelected(Action bid) {
        if (getSettings().getBiddingHintsType().equals(AppPreferences.BiddingHintsType.WHEN_DIFFERENT)) {
            if (!((BidMove) getPendingMove()).getBid().equals(bid) && !hintRequested) {
                showBidHint();
                promptForBid(null);
                hintRequested = true;
            } else {
                handleBid(bid);
            }
        } else {
            handleBid(bid);
        }
    }

    /**
     * Handles menu items only once the controller exists. Most items are also gated on isHumanTurn
     * or isPlayOrUndoAllowed; an item whose gate fails falls through the checks and the method
     * returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (isInitialized()) {
            int itemId = item.getItemId();
            if (itemId == R.id.action_scores) {
                Analytics.getInstance().logSelectContent("menu", "content", "menu_scores");
                showScores();
                return true;
            }
            // The last-trick view opens only in a play or end-of-trick state with at least one
            // completed trick, but the item is consumed even when nothing is shown.
            if (isHumanTurn() && itemId == R.id.action_last_trick) {
                Analytics.getInstance().logSelectContent("menu", "content", "menu_last_trick");
                GameState state = getGameState();
                if (state != null && (state.isPlayState() || "PLAY_END_TRICK_STATE".equals(state.state))) {
                    List<Trick> tricks = state.tricks;
                    if (tricks != null && tricks.size() > 0) {
                        boolean counterClockwise = state.getOptions().isTeamGame();
                        Fragment fragment = new LastTrickFragment();
                        Bundle arguments = new Bundle();
                        arguments.putSerializable("ARG_TRICKS", new ArrayList<>(tricks));
                        arguments.putBoolean("ARG_PLAYING_FROM_NORTH_POSITION", false);
                        arguments.putBoolean("ARG_COUNTER_CLOCKWISE", counterClockwise);
                        fragment.setArguments(arguments);
                        FragmentManager fragmentManager = getChildFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.full_layout_info_fragment_container, fragment, "LastTrickFragment");
                        fragmentTransaction.commit();
                    }
                }
                return true;
            }
            if (isHumanTurn() && itemId == R.id.action_hint) {
                Analytics.getInstance().logSelectContent("menu", "content", "menu_hint");
                requestAutoFinishBidding();
                return true;
            }
            if (isPlayOrUndoAllowed() && itemId == R.id.action_undo) {
                Analytics.getInstance().logSelectContent("menu", "content", "menu_undo");
                undoMoves(MoveKind.Action.LAST_MOVE);
                return true;
            }
            // Toggles show-all-hands, logs 1 or 0, and saves the preference. It then re-runs
            // updateGameState on currentState, which redraws with the new setting and handles that
            // state again.
            if (isHumanTurn() && itemId == R.id.action_view_hands) {
                int checked = !item.isChecked() ? 1 : 0;
                item.setChecked(checked != 0);
                Analytics analytics = Analytics.getInstance();
                Bundle bundle = new Bundle();
                bundle.putString("content", "menu_view_hands");
                bundle.putInt("value", checked);
                analytics.logEvent("menu", bundle);
                AppPreferences settings = getSettings();
                AppPreferences.ViewHandsType viewHandsType = checked != 0
                        ? AppPreferences.ViewHandsType.SHOW_ALL
                        : AppPreferences.ViewHandsType.DEFAULT;
                settings.preferences.edit().putString("viewHandsType", viewHandsType.toString()).apply();
                updateGameState(this.currentState);
                return true;
            }
            if (isPlayOrUndoAllowed() && itemId == R.id.action_replay_deal) {
                undoMoves(MoveKind.Action.START_DEAL);
                Analytics.getInstance().logSelectContent("menu", "content", "menu_replay_deal_start_deal");
                return true;
            }
            if (isPlayOrUndoAllowed() && itemId == R.id.action_replay_deal_play_only) {
                undoMoves(MoveKind.Action.START_PLAY);
                Analytics.getInstance().logSelectContent("menu", "content", "menu_replay_deal_play_only");
                return true;
            }
            // watchAiReplay is set only when the undo was accepted, so a refused replay leaves
            // normal play unchanged.
            if (isPlayOrUndoAllowed() && itemId == R.id.action_replay_deal_watch_ai) {
                if (undoMoves(MoveKind.Action.START_PLAY)) {
                    watchAiReplay = true;
                }
                Analytics.getInstance().logSelectContent("menu", "content", "menu_replay_deal_watch_ai");
                return true;
            }
            if (itemId == R.id.action_play_log) {
                Analytics.getInstance().logSelectContent("menu", "content", "menu_play_log");
                GameState state = this.currentState;
                List<Trick> playLog = state.tricksWithCurrent;
                if (playLog != null) {
                    PlayLogFragment fragment = PlayLogFragment.newInstance(state.getOptions(), playLog, getSettings().getPlayerNameList());
                    FragmentManager fragmentManager = getChildFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.full_layout_info_fragment_container, fragment, "IndividualGameScoreFragment");
                    fragmentTransaction.commit();
                }
                return true;
            }
            if (isPlayOrUndoAllowed() && itemId == R.id.action_skip_hand) {
                Analytics.getInstance().logSelectContent("menu", "content", "menu_skip_hand");
                undoMoves(MoveKind.Action.SKIP_DEAL);
                return true;
            }
            // A second tap turns auto-finish off. Turning it on during play handles the current
            // turn at once, so the hint path starts.
            if (itemId == R.id.action_auto_finish_play) {
                Analytics.getInstance().logSelectContent("menu", "content", "menu_auto_finish_play");
                if (autoFinishPlay) {
                    autoFinishPlay = false;
                } else if (getGameState() != null && getGameState().isPlayState()) {
                    autoFinishPlay = true;
                    handlePlayTurn(getGameState());
                }
                return true;
            }
            if (isHumanTurn() && itemId == R.id.action_auto_finish_bidding) {
                Analytics.getInstance().logSelectContent("menu", "content", "menu_auto_finish_bidding");
                requestAutoFinishBiddingIfHint();
                return true;
            }
            // A claim is sent as a ClaimMove from seat 2, and only during play.
            if (isHumanTurn() && itemId == R.id.action_claim) {
                Analytics.getInstance().logSelectContent("menu", "content", "menu_claim");
                if (isHumanTurn() && getGameState().isPlayState()) {
                    Objects.requireNonNull(getMoveProvider());
                    GameMove move = new ClaimMove(2);
                    move.setSource(MoveKind.Target.LAST_MOVE);
                    makeMove(move);
                }
                return true;
            }
            // With a game under way, the user confirms through a non-cancellable dialog. Otherwise
            // finishActivity(false) closes at once, and the following onPause clears any saved
            // game.
            if (itemId == R.id.action_play_exit) {
                Analytics.getInstance().logSelectContent("menu", "content", "menu_exit");
                if (hasActiveGame) {
                    FragmentActivity activity = getActivity();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.play_dialog_exit_title);
                    builder.setMessage(R.string.play_dialog_exit_message);
                    builder.setCancelable(false)
                            .setPositiveButton(R.string.play_dialog_exit_yes, new DialogClickListener(this))
                            .setNegativeButton(R.string.play_dialog_exit_no, new ConfirmClickListener(this));
                    AlertDialog dialog = builder.create();
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    finishActivity(false);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Looks the table up in the fragment's view, so it can only be used while that view exists.
     */
    public final BaseCardTableLayout getTableLayout() {
        return (BaseCardTableLayout) getView().findViewById(R.id.tableLayout);
    }

    /**
     * Answer from the game-over screen: either play again through the activity, or close the
     * activity.
     */
    @Override
    public void onDismiss(boolean playAgain) {
        if (playAgain) {
            Analytics.getInstance().logSelectContent("menu", "content", "menu_game_over_play_again");
            ((CardsActivityMarker) getActivity()).playAgain();
        } else {
            Analytics.getInstance().logSelectContent("menu", "content", "menu_game_over_main_menu");
            getActivity().finish();
        }
    }

    /**
     * With an active, ready game, the engine's SavedGame is locked while Gson serialises it, so
     * code that also locks it cannot change it mid-write; the JSON is stored under "gameJson".
     * Otherwise any saved game is cleared.
     */
    @Override
    public void onPause() {
        super.onPause();
        AnalyticsLogger.log("PlayFragment", "onPause");
        Analytics.getInstance().logEvent("pause_play_activity");

        if (isInitialized()) {
            if (hasActiveGame && gameReady) {
                LOG.info("onPause - game in progress  - save game");

                AppPreferences preferences = getSettings();
                SavedGame record = gameController.engine.store;
                Gson gson = GsonProvider.gson();
                String json;
                synchronized (record) {
                    json = gson.toJson(record);
                }
                AnalyticsLogger.log("AppPreferences", "setting saved game: gameJson " + json.length());
                PreferencesEditor.putPreference(preferences.preferences, "gameJson", json);
            } else {
                LOG.info("onPause - game in progress  - do not save game");
                getSettings().clearSavedGame("gameJson");
            }
        }
    }

    /**
     * A new empty set on each call; isLegalRun reads its suit mask, and subclasses can override
     * it.
     */
    public CardSet getEmptyHand() {
        return new CardSet();
    }

    /**
     * Returns null when no controller exists.
     */
    @Deprecated
    public GameEngine getGameSettings() {
        GameController controller = this.gameController;
        return controller == null ? null : controller.engine;
    }

    /**
     * While a game is running, a tip warns once when the stored options differ from the running
     * game's config. The flag is set after showing and cleared again by startNewGame, and the
     * table's preference-driven UI is then refreshed.
     */
    @Override
    public void onResume() {
        super.onResume();
        AnalyticsLogger.log("PlayFragment", "onResume");
        Analytics.getInstance().logEvent("resume_play_activity");

        GameState state;
        boolean gameActive = isInitialized() && (state = this.currentState) != null && !state.state.equals("GAME_OVER_STATE");
        if (gameActive
                && !getGameSettings().config.equals(((OptionsStore) getSettings()).loadOptions())
                && !PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("GAME_OPTIONS_CHANGED_WARNING_SHOWN_KEY", false)) {
            TipPromptActivity.showTipPrompt(getActivity(), "showGameRuleSettingsChangeHelp",
                    R.string.tip_prompt_game_settings_changed_title,
                    R.string.tip_prompt_game_settings_changed_message);

            // the warning is shown only once
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
            editor.putBoolean("GAME_OPTIONS_CHANGED_WARNING_SHOWN_KEY", true);
            editor.apply();
        }

        getTableLayout().refreshPreferenceUi(getGameState());
    }

    /**
     * Receives every engine update for the local seat. The first update builds the seat's
     * RoundState (from the engine's view of the seat, if it has one) and creates hintPlayer for
     * seat 2; getPendingMove relies on hintPlayer being set here. Later updates are applied to
     * the object returned by copy(), which then
     * replaces currentState, so the previous state object is not the one mutated. Either way, the
     * call then blocks in onAuctionEvent until the UI supplies the reply.
     */
    @Override
    public GameMove onPlayerEvent(StateSnapshot update) {
        GameState state = this.currentState;
        if (state == null) {
            TwentyNineGameFragment fragment = (TwentyNineGameFragment) this;
            Objects.requireNonNull(fragment.gameState);
            // Joining a game under way (a continued game), the seat starts from the engine's view
            // of it; the view is shown only once its state name is set.
            GameState fresh = update.seatState == null ? new RoundState() : update.seatState.copy();
            if (update.seatState != null) fresh.copyFrom(update.seatState);
            update.apply(fresh);
            fresh.state = update.stateName;
            this.currentState = fresh;
            Objects.requireNonNull(fragment.gameState);
            hintPlayer = new AiPlayerFactory().createPlayer(this.currentState.getOptions(), 2);
        } else {
            GameState copy = state.copy();
            copy.copyFrom(state);
            this.currentState = copy;
            update.apply(copy);
        }
        this.currentState.state = update.stateName;
        return onAuctionEvent(this.currentState);
    }

    public GameState getGameState() {
        return currentState;
    }

    /**
     * Sends seat 2's accept or reject vote on a claim.
     */
    @Override
    public void onClaimResult(boolean accept) {
        Objects.requireNonNull(getMoveProvider());
        GameMove move = new VoteMove(2, accept);
        move.setSource(MoveKind.Target.LAST_MOVE);
        makeMove(move);
    }

    /**
     * With a live game in memory, a copy saved by an earlier onPause is dropped; the next onPause
     * writes a fresh one.
     */
    @Override
    public void onStart() {
        super.onStart();
        AnalyticsLogger.log("PlayFragment", "onStart");
        if (isInitialized()) {
            LOG.debug("onStart {} - initialized, game in progress, clear any saved game", this);
            getSettings().clearSavedGame("gameJson");
        }
    }

    public final String getGameStateName() {
        GameState state = this.currentState;
        return state == null ? null : state.state;
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsLogger.log("PlayFragment", "onStop");
    }

    /**
     * Returns the cards to highlight for a suggested move; a move of any other type throws.
     */
    public final List<Card> getMoveCards(GameMove move) {
        List<Card> cards;
        if (move instanceof ClaimMove) {
            GameState state = getGameState();
            CardSet cardsToPlay = state.playableCards;
            Suit suit = state.currentTrick.getLedSuit();
            // a claim shows the best card of the led suit, or of the first card's suit when the led suit is missing
            cards = Arrays.asList(new Card[]{cardsToPlay.highestInSuit(suit == null || !cardsToPlay.hasSuit(suit) ? cardsToPlay.get(0).getSuit() : suit)});

        } else if (move instanceof CardsMove) {

            cards = ((CardsMove) move).getCards().toList();

        } else if (move instanceof PlayCardMove) {

            cards = Arrays.asList(new Card[]{((PlayCardMove) move).card});

        } else {
            // PassMove is the last handled type; anything else throws
            // UnsupportedOperationException.
            if (!(move instanceof PassMove)) {
                throw new UnsupportedOperationException();
            }
            cards = ((PassMove) move).pass.toList();
        }
        return cards;
    }

    /**
     * Decides whether local input is accepted, and is always false while moveAllowed is false.
     * Bidding, play, pass and claim states need isPhaseComplete, while start, claim-result,
     * scoring-end and game-over states always accept. Pass-end states follow passEndReady, any
     * other state name answers false, and currentState must not be null.
     */
    public boolean isHumanTurn() {
        if (!moveAllowed) {
            return false;
        }
        GameState state = getGameState();
        if (state.isBidding()) {
            return state.isPhaseComplete();
        }
        String stateName = state.state;
        switch (stateName) {
            case "PASS2_START_STATE":
            case "PASS_START_STATE":
                return true;
            case "PLAY_STATE":
            case "PASS2_STATE":
            case "PASS_STATE":
                return state.isPhaseComplete();
            case "PASS_END_STATE":
            case "PASS2_END_STATE":
                return passEndReady;
            case "CLAIM_REJECTED_STATE":
            case "GAME_OVER_STATE":
                return true;
            case "CLAIM_STATE":
                return state.isPhaseComplete();
            case "CLAIM_ACCEPTED_STATE":
            case "SCORE_END_STATE":
                return true;
            default:
                return false;
        }
    }

    /**
     * Continue from the claim result dialog: with always-accept claims this sends a plain wait
     * move, otherwise a wait move tagged LAST_MOVE.
     */
    @Override
    public final void onContinue() {
        if (getSettings().isAlwaysAcceptClaims()) {
            skipTurn();
        } else {
            sendMoveWithType(MoveKind.Target.LAST_MOVE);
        }
    }

    /**
     * True on the local turn in a play state or in PASS_STATE or PASS2_STATE;
     * requestAutoFinishBidding uses it to choose the card hint path.
     */
    public boolean isPassPhase() {
        GameState state = getGameState();
        return isHumanTurn() && state != null
                && (state.isPlayState() || state.state.equals("PASS_STATE") || state.state.equals("PASS2_STATE"));
    }

    /**
     * Runs on the engine's thread: it posts a TaskRunnable with the state to the UI thread, then
     * blocks until a move arrives in moveQueue. An interrupt, such as shutdownNow in
     * onDestroyView, yields null instead of a move.
     */
    @Override
    public GameMove onAuctionEvent(GameState state) {
        getActivity().runOnUiThread(new TaskRunnable(this, state));
        try {
            Logger log = LOG;
            log.info("getMove() - take() - waiting");
            GameMove take = moveQueue.take();
            log.debug("getMove() - take() - got {}", take);
            return take;
        } catch (InterruptedException ex) {
            LOG.info("human move interrupted");
            return null;
        }
    }

    /**
     * A missing activity counts as finishing, as does one that is finishing or marked destroyed.
     */
    public Boolean isActivityFinishing() {
        CardsActivityMarker activity = (CardsActivityMarker) getActivity();
        return activity == null || activity.isFinishing() || activity.destroyed;
    }

    public boolean isInitialized() {
        return gameController != null;
    }

    /**
     * Checks whether one card set can stand for another. Sets of different size never match, and
     * sets of two or more cards must be equal. Single cards must share a suit, and equal ranks
     * match at once. Otherwise both ranks are widened to whole groups of step ranks, and every
     * rank between must be known, either in the player's visible hand or among the cards of
     * completed tricks.
     */
    public boolean isLegalRun(int playerIndex, CardSet hand, CardSet ledCards) {
        int cardCount = hand.size;
        int ledCardCount = ledCards.size;
        if (cardCount != ledCardCount) {
            return false;
        }

        if (cardCount > 1) {
            return hand.equals(ledCards);
        }

        GameState state = getGameState();
        Objects.requireNonNull(state);

        // accumulate cards played so far
        CardSet playedCards = new CardSet();
        List<Trick> completed = state.tricks;
        if (completed != null) {
            for (Trick t : completed) {
                playedCards.addAll(t.getCards());
            }
        }

        // the visible hand of the given player
        CardSet nextPlayerHand = getGameState().getOpenHands().hands.hands.get(playerIndex);

        final CardSet emptyHand = getEmptyHand();

        Card card0 = hand.get(0);
        Card card1 = ledCards.get(0);

        Objects.requireNonNull(nextPlayerHand);
        int step = CardSet.deck.step;

        if (card0.getSuit() != card1.getSuit()) {
            return false;
        }

        int cardRank0 = card0.getRankIndex();
        int cardRank1 = card1.getRankIndex();

        // same card rank
        if (cardRank0 == cardRank1) {
            return true;
        }

        int rank0 = cardRank0 < cardRank1 ? cardRank0 : cardRank1;
        int rank1 = cardRank0 < cardRank1 ? cardRank1 : cardRank0;

        // r0 rounds the lower rank down to the start of its group and r1 rounds the higher up to
        // the end of its group; with step 2, ranks 3 and 6 give r0 = 2 and r1 = 7, while with step
        // 1 they stay 3 and 6.
        int r0 = rank0 / step * step;
        int r1 = rank1 / step * step + step - 1;

        final Suit suit = card0.getSuit();
        // tb is the mask bit for rank r0 and moves up one rank per loop; bit i of each suit mask
        // stands for rank index i.
        int tb = 1 << r0;

        int playedSuitCards = playedCards.bits.maskOf(suit);
        int playerSuitCards = nextPlayerHand.bits.maskOf(suit);
        int knownCards = playerSuitCards | playedSuitCards;
        int emptySuitCards = emptyHand.bits.maskOf(suit);

        // Ranks in the same group are done already. Otherwise the walk continues while each rank
        // is known and not in the empty hand's mask. With step 1 and ranks 3 and 6, ranks 3, 4, 5
        // and 6 must all be known: reaching 6 sets done, and a gap at 5 breaks out with false.
        boolean done = r0 / step == r1 / step;
        while (!done && r0 < CardSet.deck.ranks) {

            if ((emptySuitCards & tb) != 0) {
                return false;
            }

            // we're good as long as we keep seeing known cards
            if ((knownCards & tb) != 0) {
                done = r0 == r1;
                ++r0;
                tb = tb << 1;
            } else {
                break;
            }
        }
        return done;
    }

    /**
     * Also true between tricks, so undo and replay work in PLAY_END_TRICK_STATE even when
     * isHumanTurn is false; undoMoves still checks moveAllowed.
     */
    public final boolean isPlayOrUndoAllowed() {
        return isHumanTurn() || "PLAY_END_TRICK_STATE".equals(getGameState().state);
    }

    /**
     * Sends the chosen bid for the seat at stateIndex, tagged LAST_MOVE, and drops the cached
     * suggestion.
     */
    public final void handleBid(Action bid) {
        int playerIndex = getGameState().stateIndex;

        Objects.requireNonNull((HumanMoveProvider) getMoveProvider());
        GameMove move = new BidMove(playerIndex, (Bid) bid);
        move.setSource(MoveKind.Target.LAST_MOVE);

        makeMove(move);

        clearPendingMove();
    }

    /**
     * Every local answer passes through here. The running hint is cancelled and the cached
     * suggestion dropped, so neither applies to the next position, and input is blocked through
     * moveAllowed. The move is animated before MoveCompleteRunnable finishes it. currentState is
     * not updated here, so the trick that announceMove inspects still lacks this move.
     */
    public void makeMove(GameMove move) {
        Logger log = LOG;
        if (log.isDebugEnabled()) {
            Objects.requireNonNull(((TwentyNineGameFragment) this).gameState);
            Gson gson = GsonProvider.gson();
            log.debug("makeMove: {}", gson.toJson(move));
        }
        cancelHintTask();
        clearPendingMove();

        // disable moves till we're done
        moveAllowed = false;

        // animate the human move with the ui and then complete the move
        animateMove(move, new MoveCompleteRunnable(this, move));
        if (AccessibilityUtils.isTouchExplorationActive(getActivity())) {
            announceMove(move);
        }
    }

    /**
     * Answers with a plain WaitMove from seat 2, used where the local seat has nothing to choose.
     */
    public void skipTurn() {
        Objects.requireNonNull(getMoveProvider());
        makeMove(new WaitMove(2));
    }

    /**
     * Same wait move from seat 2, tagged with the given source.
     */
    public void sendMoveWithType(MoveKind.Target gameMoveType) {
        Objects.requireNonNull(getMoveProvider());
        GameMove move = new WaitMove(2);
        move.setSource(gameMoveType);
        makeMove(move);
    }

    /**
     * Drops the cached suggestion and the hint-shown flag together, so the next turn starts with
     * neither.
     */
    public void clearPendingMove() {
        cachedMove = null;
        hintRequested = false;
    }

    /**
     * Does nothing when no trick timer exists. Otherwise it removes the posted timer and the trick
     * click listener and clears the field, so repeat calls are harmless.
     */
    public final void clearTrickClickListener() {
        if (trickTimeoutTask != null) {
            BaseCardTableLayout layout = getTableLayout();
            getTableLayout().removeCallbacks(trickTimeoutTask);
            layout.setTrickOnClickListener(null);
            trickTimeoutTask = null;
        }
    }

    /**
     * Fills the builder with the game's options and the user's settings for the game-over
     * analytics events. Points games report points to game over, and other games report hands to
     * game over.
     */
    public void collectGameOverStats(Analytics.EventBuilder builder) {
        CardsActivityMarker activity = (CardsActivityMarker) getActivity();
        AppPreferences settings = getSettings();
        GameOptions options = getGameState().getOptions();
        builder.putString("game_type", getGameTypeName());
        builder.putEnum("game_over_type", options.getGameOverType());
        if (options.isNumberOfPointsGame()) {
            builder.putInt("points_to_game_over", options.getPointsToGameOver());
        } else {
            builder.putInt("hands_to_game_over", options.getHandsToGameOver());
        }
        builder.putBoolean("custom_deal_sequence", settings.isCustomDealSequence());
        builder.putLong("bid_min_computer_think_time_value", settings.getAnimationDuration("minBidComputerThinkTime", 0L));
        builder.putLong("play_card_min_computer_think_time_value", settings.getAnimationDuration("minPlayCardComputerThinkTime", 0L));
        // The speed is scaled by ten and rounded, so 1.25 is sent as 13.
        builder.putLong("animation_speed_value", Math.round(settings.getAnimationSpeedValue() * 10));
        builder.putBoolean("sound_effects", settings.isSoundEffectsEnabled());
        builder.putBoolean("tap_to_clear_trick", settings.isClickToDismissTrick());
        builder.putBoolean("always_accept_claims", settings.isAlwaysAcceptClaims());
        builder.putEnum("hand_display_type", settings.getHandDisplay());
        builder.putEnum("select_card_method_type", settings.getSelectCardMethod());
        builder.putBoolean("show_hint_menu_item", settings.isShowHintMenuItem());
        builder.putBoolean("show_undo_menu_item", settings.isShowUndoMenuItem());
        builder.putEnum("screen_orientation_type", settings.getScreenOrientation());
        builder.putBoolean("immersive_mode", settings.isImmersiveMode());
        builder.putInt("deck_choice_type", settings.getDeckChoice());
        builder.putEnum("bidding_hints_type", settings.getBiddingHintsType());
        builder.putEnum("play_hints_type", settings.getPlayHintsType());
        builder.putEnum("sort_direction_type", settings.getSortDirection());
        builder.putEnum("trump_location_type", settings.getTrumpLocation());
        builder.putBoolean("computer_can_claim", settings.isComputerCanClaim());
        builder.putEnum("highlight_playable_cards", settings.getHighlightPlayableCards());
        builder.putEnum("window_background_type", settings.getWindowBackground());
        builder.putEnum("ad_choice_type", settings.getAdChoice());
        builder.putEnum("ad_consent_type", settings.getAdConsent());
        builder.putEnum("play_review_movement_type", settings.getCalnoLinMovementType());
        builder.putBoolean("play_review_show_all_hands", settings.isCalnoLinShowAllHands());
        builder.putEnum("auto_play_type", settings.getAutoPlayChoice());
        builder.putBoolean("show_hand_over", settings.isShowHandOver());
        builder.putString("player_computer_levels", settings.getPlayerComputerLevels());

        // the default names are stored as one string separated by colons
        String[] defaultNames = getResources().getString(R.string.preference_player_names_default).split(":");
        boolean customNames = false;
        // Any seat whose stored name differs from the default at its position marks the names as
        // custom; only as many seats as the resource lists are compared.
        for (int i = 0; i < defaultNames.length; i++) {
            if (!settings.getPlayerName(Direction.get(i)).equals(defaultNames[i])) {
                customNames = true;
                break;
            }
        }
        builder.putBoolean("custom_player_names", customNames);
        // One of three labels: not available, available but not connected, or available and
        // connected.
        builder.putString("play_services_state",
                activity.isPlayServicesAvailable() ? activity.connectionManager.isConnected() ? "AVAILABLE_CONNECTED" : "AVAILABLE_NOT_CONNECTED" : "NOT_AVAILABLE");
    }

    /**
     * Main UI handler for each new state of seat 2. It refreshes the menu and redraws the table,
     * removing any child fragments from five containers first. It then lets the subclass take the
     * state through handleCustomState, and otherwise switches on the state name; an unknown name
     * throws.
     */
    public void updateGameState(GameState state) {
        Logger log = LOG;
        log.debug("updateState: state: {} playerToMove: {}", state.state, state.playerToMove);

        String stateName = state.state;
        updateMenuItems();

        // && binds tighter than ||, so the table is redrawn in every state except
        // SCORE_BEGIN_STATE and SCORE_END_STATE, and in those two as well when hand-over display
        // is on.
        if (!stateName.equals("SCORE_BEGIN_STATE") && !stateName.equals("SCORE_END_STATE")
                || getSettings().isShowHandOver()) {

            BaseCardTableLayout board = getTableLayout();

            FragmentManager fragmentManager = getChildFragmentManager();
            Fragment frag = fragmentManager.findFragmentById(R.id.full_layout_glass_fragment_container);
            if (frag != null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(frag);
                fragmentTransaction.commit();
            }

            frag = fragmentManager.findFragmentById(R.id.full_layout_info_fragment_container);
            if (frag != null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(frag);
                fragmentTransaction.commit();
            }

            frag = fragmentManager.findFragmentById(R.id.between_hands_fragment_container);
            if (frag != null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(frag);
                fragmentTransaction.commit();
            }

            frag = getChildFragmentManager().findFragmentById(R.id.centered_fragment_container);
            if (frag != null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(frag);
                fragmentTransaction.commit();
            }

            frag = getChildFragmentManager().findFragmentById(R.id.above_south_hand_fragment_container);
            if (frag != null) {
                FragmentManager fragmentManager2 = getChildFragmentManager();
                FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
                fragmentTransaction2.remove(frag);
                fragmentTransaction2.commit();
            }

            // The overlay belonged to the previous drawing, so the reference is dropped.
            hintOverlay = null;
            board.setTableState(state);
        }

        if (handleCustomState(state)) {
            return;
        }

        GameOptions game = state.getOptions();
        String gameTypeName = getGameTypeName();

        switch (stateName) {
            // States with nothing to choose are answered with a wait move straight away.
            case "INIT_STATE":
                skipTurn();
                break;

            // This wait move is tagged START_DEAL.
            case "DEAL_STATE": {
                Objects.requireNonNull(getMoveProvider());
                GameMove move = new WaitMove(2);
                move.setSource(MoveKind.Target.START_DEAL);
                makeMove(move);
                break;
            }

            case "PLAY_START_STATE": {
                // a watch-AI replay plays the whole deal automatically
                autoFinishPlay = watchAiReplay;
                watchAiReplay = false;

                // Play start is answered with a wait move tagged START_PLAY, and the contract
                // reached in bidding is logged.
                sendMoveWithType(MoveKind.Target.START_PLAY);

                String contract = ((BridgeGame) getGameSettings()).bidHandler.getResult().toString();
                Analytics.getInstance().logSelectContent("play_start", "content", contract);
                AnalyticsLogger.log("PlayFragment", "play start: " + contract);
                break;
            }

            case "PLAY_STATE":
                handlePlayTurn(state);
                break;

            case "PASS2_START_STATE":
            case "PASS_START_STATE":
                skipTurn();
                break;

            case "PASS_STATE":
                // Both pass rounds share one prompt routine, fed with the first or second round's
                // hands.
                showPassPrompt(state.hands, R.string.pass_dialog_line1, R.string.pass_dialog_line2);
                break;

            case "PASS_END_STATE":
                finishPass(state.hands);
                break;

            case "PASS2_STATE":
                showPassPrompt(state.pass2Hands, R.string.pass_dialog_line1, R.string.pass_dialog_line2);
                break;

            case "PASS2_END_STATE":
                finishPass(state.pass2Hands);
                break;

            case "NEW_STATE": {
                // start with a cleared hand - forces new game stats collection at next hand over
                log.info("reset game and hand over tracking");
                GameEngine gameSettings = getGameSettings();
                // These stored markers make SCORE_END_STATE and GAME_OVER_STATE record their
                // results once each for the new game.
                gameSettings.putStored("handResultNumHandsRecorded", Integer.toString(0));
                gameSettings.putStored("gameOverResultRecorded", "false");

                Analytics analytics = Analytics.getInstance();
                Bundle bundle = new Bundle();
                bundle.putString("content", gameTypeName);
                bundle.putString("level_name", game.getComputerLevels());
                analytics.logEvent("game_start", bundle);

                Analytics analytics2 = Analytics.getInstance();
                GameOptions options = getGameState().getOptions();
                HashSet<String> userPropertyNames = new HashSet<>();
                String optionsJson = GsonProvider.gson().toJson(options);
                StringReader reader = new StringReader(optionsJson);
                JsonElement element;
                // Parses the options JSON the way Gson's own reader does, throwing when anything
                // follows the first value.
                try {
                    JsonReader jsonReader = new JsonReader(reader);
                    element = JsonParser.parseReader(jsonReader);
                    if (!element.isJsonNull() && jsonReader.peek() != JsonToken.END_DOCUMENT) {
                        throw new JsonSyntaxException("Did not consume the entire document.");
                    }
                } catch (MalformedJsonException e) {
                    throw new JsonSyntaxException(e);
                } catch (IOException e) {
                    throw new JsonIOException(e);
                } catch (NumberFormatException e) {
                    throw new JsonSyntaxException(e);
                }
                // Each top-level option becomes "o_" plus its key with dots turned into
                // underscores, paired with its value with quotes removed; key "a.b" with a quoted
                // value X gives o_a_b = X. Only names found in userPropertyNames are sent.
                for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue().toString();
                    String propertyName = ("o_" + key).replace(".", "_");
                    String propertyValue = value.replace("\"", "");
                    if (userPropertyNames.contains(propertyName)) {
                        analytics2.firebaseAnalytics.setUserProperty(propertyName, propertyValue);
                    }
                }

                skipTurn();
                break;
            }

            case "PLAY_END_TRICK_STATE": {
                if (autoFinishPlay) {
                    TipPromptActivity.showTipPrompt(getActivity(), "showAutoFinishPlayHelp",
                            R.string.tip_prompt_auto_finish_play_help_title,
                            R.string.tip_prompt_auto_finish_play_help_message);
                }

                // start the time out that auto-dismisses the current trick
                BaseCardTableLayout trickTable = getTableLayout();
                DispatchRunnable handler = new DispatchRunnable(this, trickTable);
                trickTimeoutTask = handler;

                // The delay starts at 600000 ms and is replaced by the speed-based interpolation
                // of 200, 800 and 1600 unless tap-to-dismiss applies. With auto-finish on, the
                // stored autoFinishPlayType decides: a missing value is written as the default,
                // and an unreadable one is overwritten with the default, which is then used.
                // Without auto-finish, the click-to-dismiss setting decides.
                long delay = 600000L;
                boolean tapToDismiss = false;
                if (autoFinishPlay) {
                    AppPreferences preferences = getSettings();
                    AppPreferences.DismissTrickType autoFinishPlayType = AppPreferences.DEFAULT_DISMISS_TRICK_TYPE;
                    String defaultType = autoFinishPlayType.toString();
                    try {
                        if (preferences.preferences.getAll().containsKey("autoFinishPlayType")) {
                            autoFinishPlayType = AppPreferences.DismissTrickType.valueOf(preferences.preferences.getString("autoFinishPlayType", null));
                        } else {
                            preferences.preferences.edit().putString("autoFinishPlayType", defaultType).apply();
                        }
                    } catch (Exception e) {
                        PreferencesEditor.putPreference(preferences.preferences, "autoFinishPlayType", defaultType);
                    }
                    tapToDismiss = autoFinishPlayType == AppPreferences.DismissTrickType.TAP_TO_DISMISS_TRICK;
                }
                if (!tapToDismiss) {
                    AppPreferences preferences = getSettings();
                    if (!preferences.isClickToDismissTrick()) {
                        delay = (int) preferences.interpolateSpeed(200L, 800L, 1600L);
                    }
                }

                trickTable.postDelayed(handler, delay);

                // let the user click trick to dismiss
                trickTable.setTrickOnClickListener(new ClickHandler(this));
                break;
            }

            // A local seat that has not voted is asked through ClaimPromptDialogFragment, which
            // names the claimer, unless always-accept or auto-finish is on; in that case it votes
            // yes at once. Once it has voted, it answers with a wait move.
            case "CLAIM_STATE": {
                int playerToMove = state.stateIndex;

                if (!state.claimHands.voted.get(playerToMove).booleanValue()) {
                    if (!getSettings().isAlwaysAcceptClaims() && !autoFinishPlay) {

                        // prompt the local player for acceptance of the claim
                        int playerIndex = state.claimHands.claimMove.getPlayerIndex();
                        String name = getSettings().getPlayerName(Direction.get(playerIndex));

                        FragmentManager fragmentManager = getChildFragmentManager();

                        Fragment fragment = new ClaimPromptDialogFragment();
                        Bundle arguments = new Bundle();
                        arguments.putString(ClaimPromptDialogFragment.ARG_NAME, name);
                        fragment.setArguments(arguments);

                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.between_hands_fragment_container, fragment, "ClaimPromptDialogFragment");
                        fragmentTransaction.commit();
                        break;
                    }
                    Objects.requireNonNull(getMoveProvider());
                    makeMove(new VoteMove(playerToMove, true));
                    break;
                }
                skipTurn();
                break;
            }

            // The accepted result is shown unless auto-finish or always-accept is on.
            // Always-accept answers with a plain wait, and auto-finish alone answers with a wait
            // tagged LAST_MOVE, as onContinue does.
            case "CLAIM_ACCEPTED_STATE":
                if (!autoFinishPlay && !getSettings().isAlwaysAcceptClaims()) {
                    FragmentManager fragmentManager = getChildFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                    Fragment fragment = new ClaimResultDialogFragment();
                    Bundle arguments = new Bundle();
                    arguments.putBoolean("accepted", true);
                    fragment.setArguments(arguments);

                    fragmentTransaction.add(R.id.between_hands_fragment_container, fragment, "ClaimResultFragment");
                    fragmentTransaction.commit();
                    break;
                }
                if (getSettings().isAlwaysAcceptClaims()) {
                    skipTurn();
                    break;
                }
                sendMoveWithType(MoveKind.Target.LAST_MOVE);
                break;

            // The rejected result is shown only when seat 2's recorded vote is true; otherwise the
            // seat just waits.
            case "CLAIM_REJECTED_STATE":
                if (state.claimHands.votes.get(2).booleanValue()) {

                    FragmentManager fragmentManager = getChildFragmentManager();

                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                    Fragment fragment = new ClaimResultDialogFragment();
                    Bundle arguments = new Bundle();
                    arguments.putBoolean("accepted", false);
                    fragment.setArguments(arguments);

                    fragmentTransaction.add(R.id.between_hands_fragment_container, fragment, "ClaimResultFragment");
                    fragmentTransaction.commit();
                    break;
                }
                skipTurn();
                break;

            // Auto-finish ends with each hand.
            case "SCORE_BEGIN_STATE":
                autoFinishPlay = false;
                skipTurn();
                break;

            case "SCORE_END_STATE": {
                // The stored count of recorded hands guards against recording twice. With "2"
                // stored and 3 hands in the history, the hand is logged, saved and recorded and 3
                // is stored; a second visit sees 3 and skips.
                int updated = getGameState().totalScores.history.size();
                boolean handRecordingComplete;
                if (Integer.valueOf(getGameSettings().getStoredString("handResultNumHandsRecorded", "0")).intValue() < updated) {
                    getGameSettings().putStored("handResultNumHandsRecorded", Integer.toString(updated));
                    handRecordingComplete = true;
                } else {
                    handRecordingComplete = false;
                }

                if (handRecordingComplete) {
                    TrickCounts score = getGameState().totalScores.getRecord();
                    GameOptions options = getGameState().getOptions();

                    // With two scores the margin is first minus second, so 90 and 70 give 20; with
                    // more scores the third entry is used.
                    int margin = score.getScores().size() == 2
                            ? score.getScores().get(0).intValue() - score.getScores().get(1).intValue()
                            : score.getScores().get(2).intValue();

                    Analytics analytics3 = Analytics.getInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("level_name", options.getComputerLevels());
                    bundle.putInt("value", margin);
                    analytics3.logEvent("hand_end", bundle);

                    saveGame();

                    // A full database is logged rather than failing the hand.
                    try {
                        recordHandStats();
                    } catch (SQLiteFullException sqex) {
                        AnalyticsLogger.logException(sqex);
                    }
                }

                // With hand-over display on, the subclass shows the results; otherwise the seat
                // answers at once.
                if (getSettings().isShowHandOver()) {
                    showHandResults();
                    break;
                }
                skipTurn();
                break;
            }

            case "HAND_OVER_STATE": {
                // an interstitial ad may be shown before the game continues
                CardsActivityMarker cardsActivity = (CardsActivityMarker) getActivity();
                // afterAd is what continues the game. Every branch runs it, directly or through
                // onAdClosed, except when the activity is finishing.
                ActionRunnable afterAd = new ActionRunnable(this, 1);
                if (cardsActivity.adDisplay != null) {
                    if (cardsActivity.isFinishingOrDestroyed()) {
                        AnalyticsLogger.log("PlayActivity", "attempt to show ad when finishing");
                        break;
                    }
                    AdHolder adHolder = cardsActivity.adDisplay;
                    DispatchRunnable afterAdTask = new DispatchRunnable(cardsActivity, afterAd);
                    AdLoader adManager = (AdLoader) adHolder;
                    Logger adLog = AdLoader.LOG;
                    if (adLog.isDebugEnabled()) {
                        adLog.debug("show interstitial ad, isLoaded: {} timeToShow: {}", adManager.interstitialAd != null, adManager.isTimeToShow());
                    }
                    if (adManager.initialized) {
                        if (adManager.interstitialAd != null) {
                            // An ad is shown only when the loader is initialized, the ad loaded
                            // and showing due; the continuation then waits in onAdClosed. A loaded
                            // ad that is not due continues at once, a missing ad starts loading
                            // and continues, and an uninitialized loader only logs and continues.
                            if (adManager.isTimeToShow()) {
                                adManager.onAdClosed = afterAdTask;
                                if (adManager.isAdMuted()) {
                                    adManager.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                                }
                                adManager.analytics.logEvent("ad_interstitial_opened");
                                adManager.interstitialAd.setFullScreenContentCallback(new InterstitialAdCallback(adManager));
                                adManager.interstitialAd.show(adManager.activity);
                                break;
                            }
                            afterAdTask.run();
                            break;
                        }
                        adManager.loadAd();
                        afterAdTask.run();
                        break;
                    }
                    adLog.info("warning: attempt to show interstitial ad but not initialized");
                    afterAdTask.run();
                    break;
                }
                afterAd.run();
                break;
            }

            // Logs the deal and animates dealing from the dealer to every hand. The card lists
            // come from getHandsFor with the show-all-hands setting, and GameActionRunnable(this,
            // 3) runs when dealing ends.
            case "DEAL_END_STATE": {
                GameEngine gameSettings = getGameSettings();
                String scoreString = gameSettings.round.getDeal().toString();

                Analytics analytics4 = Analytics.getInstance();
                Bundle bundle = new Bundle();
                bundle.putString("level_name", game.getComputerLevels());
                bundle.putString("content", scoreString);
                analytics4.logEvent("hand_start", bundle);

                AnalyticsLogger.log("PlayFragment", "deal end: " + gameSettings.getStoredString("DEAL_SEQUENCE_ID", null) + ":" + gameSettings.round.getDealNumber() + " " + scoreString);

                GameState gameState = getGameState();
                List<List<Card>> cardsToDeal = GameState.toCardLists(gameState.getHandsFor(getSettings().isShowAllHands()));

                BaseCardTableLayout tableLayout = getTableLayout();

                int dealer = gameState.dealerIndex;

                GameActionRunnable onDealt = new GameActionRunnable(this, 3);
                tableLayout.animateCardMoves(dealer, tableLayout.getHandLayoutsPlayerIndexOrdered(), cardsToDeal, cardsToDeal, onDealt);
                break;
            }

            case "GAME_OVER_STATE": {
                GameScoreHandler finalScoreBoard = state.totalScores;

                // The "gameOverResultRecorded" marker makes statistics, events and the rating
                // prompt happen once per game, even if this state is handled again.
                boolean gameOverComplete;
                if (getGameSettings().getStoredString("gameOverResultRecorded", "false").equals("false")) {
                    getGameSettings().putStored("gameOverResultRecorded", "true");
                    gameOverComplete = true;
                } else {
                    gameOverComplete = false;
                }

                if (gameOverComplete) {
                    String gameSettingsName = getGameTypeName();
                    GameScoreHandler scoreBoard = getGameState().totalScores;
                    GameOptions game2 = getGameState().getOptions();

                    Analytics analytics = Analytics.getInstance();
                    Analytics.EventBuilder builder = analytics.new EventBuilder();
                    collectGameOverStats(builder);
                    // Non-empty bundles are logged as "options", "options_1", "options_2" and so
                    // on, by position.
                    for (int k = 0; k < builder.bundles.length; k++) {
                        Bundle b = builder.bundles[k];
                        if (b.size() > 0) {
                            String name = k == 0 ? "options" : "options_" + k;
                            analytics.logEvent(name, b);
                        }
                    }

                    List<Integer> teamScores = scoreBoard.totals;
                    int margin = teamScores.size() == 2
                            ? teamScores.get(0).intValue() - teamScores.get(1).intValue()
                            : teamScores.get(2).intValue();

                    Analytics analytics5 = Analytics.getInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("content", gameSettingsName);
                    bundle.putString("level_name", game2.getComputerLevels());
                    bundle.putInt("value", margin);
                    analytics5.logEvent("game_end", bundle);

                    saveGame();

                    // The rating prompt may appear only when seat 2 won.
                    if (((BridgeGame) getGameSettings()).hasPlayerWon(2)) {
                        RateUsManager.maybeShowPrompt(getActivity());
                    }

                    try {
                        recordGameResult();
                    } catch (SQLiteFullException sqex) {
                        AnalyticsLogger.logException(sqex);
                    }
                }

                // Clearing this makes the exit item close without a dialog, and makes onPause
                // clear the saved game.
                hasActiveGame = false;

                Context activity = getActivity();
                FragmentManager fragmentManager = getChildFragmentManager();

                // Duration passed to the game-over screen, from computeAnimationDelay(5000, 800).
                int delay = Integer.valueOf(getSettings().computeAnimationDelay(5000, 800));

                GameScoreHandler finalScore = finalScoreBoard;
                List<Integer> scores = finalScore.totals;
                // Balloons show only when seat 2 has won.
                boolean showBalloons = finalScore.hasWon(2);

                AppPreferences appPreferences = getSettings();
                String winnerLine;
                // In a team game it is a tie when both teams or neither have won; otherwise the
                // winning team's line is used, and the East-West line names the East and West
                // players.
                if (finalScore.totals.size() == 2) {
                    boolean northSouthWins = finalScore.hasWon(0);
                    boolean eastWestWins = finalScore.hasWon(1);

                    if ((eastWestWins && northSouthWins) || (!eastWestWins && !northSouthWins)) {
                        winnerLine = activity.getString(R.string.game_over_dialog_team_you_tie);
                    } else if (northSouthWins) {
                        winnerLine = activity.getString(R.string.game_over_dialog_north_south_win);
                    } else {
                        winnerLine = activity.getString(R.string.game_over_dialog_east_west_win,
                                appPreferences.getPlayerName(Direction.EAST), appPreferences.getPlayerName(Direction.WEST));
                    }
                } else {

                    // An individual game needs at least four totals. The winner list comes from
                    // hasWon per seat: seat 2 among the winners gives the local-win line, one to
                    // three winners are named in order, and any other count uses the tie line.
                    List<Integer> seatScores = finalScore.totals;
                    if (seatScores.size() < 4) {
                        throw new RuntimeException("not enough players");
                    }

                    List<Integer> winners = new ArrayList<>();
                    for (int i = 0; i < seatScores.size(); i++) {
                        if (finalScore.hasWon(i)) {
                            winners.add(i);
                        }
                    }

                    if (winners.contains(2)) {
                        winnerLine = activity.getResources().getString(R.string.game_over_dialog_individual_you_win);
                    } else {
                        int size = winners.size();
                        if (size == 1) {
                            int ix = winners.get(0);
                            winnerLine = String.format(activity.getResources().getString(R.string.game_over_dialog_individual_one_winner_format),
                                    appPreferences.getPlayerNameList().get(ix));

                        } else if (size == 2) {
                            winnerLine = String.format(activity.getResources().getString(R.string.game_over_dialog_individual_two_winner_format),
                                    appPreferences.getPlayerNameList().get(winners.get(0).intValue()),
                                    appPreferences.getPlayerNameList().get(winners.get(1).intValue()));

                        } else if (size == 3) {
                            winnerLine = String.format(activity.getResources().getString(R.string.game_over_dialog_individual_three_winner_format),
                                    appPreferences.getPlayerNameList().get(winners.get(0).intValue()),
                                    appPreferences.getPlayerNameList().get(winners.get(1).intValue()),
                                    appPreferences.getPlayerNameList().get(winners.get(2).intValue()));

                        } else {
                            winnerLine = activity.getResources().getString(R.string.game_over_dialog_team_you_tie);
                        }
                    }
                }

                Fragment gameOverFragment = new GameOverFragment();

                Bundle arguments = new Bundle();
                arguments.putString("ARG_GAME_OVER_WINNER_LINE", winnerLine);
                arguments.putString("ARG_GAME_OVER_SCORE_LINE", null);
                arguments.putInt("ARG_DURATION", delay);
                arguments.putBoolean("ARG_SHOW_ANIMATION", showBalloons);

                gameOverFragment.setArguments(arguments);

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.centered_fragment_container, gameOverFragment, "GameOverFragment");
                fragmentTransaction.commit();
                break;
            }

            default:
                // Reached only by a state that neither handleCustomState nor the switch handles.
                throw new RuntimeException("bad state: " + stateName);
        }
    }

    /**
     * Turns on auto-finish bidding only during bidding and applies it to the current state at
     * once; the flag then stays on for later bidding turns.
     */
    public void requestAutoFinishBiddingIfHint() {
        if (getGameState() != null && getGameState().isBidding()) {
            autoFinishBidding = true;
            processStateMove(getGameState());
        }
    }

    /**
     * Called once per recorded hand and once at game over, before statistics are written.
     */
    public abstract void saveGame();

    public abstract void showScores();

    public abstract void showHandResults();

    public abstract AppPreferences getSettings();

    /**
     * Each move path checks it with requireNonNull first, so a null provider throws
     * NullPointerException before any move is sent.
     */
    public abstract MoveProvider getMoveProvider();

    /**
     * Returning true tells updateGameState the subclass handled the state, so the switch is
     * skipped entirely.
     */
    public abstract boolean handleCustomState(GameState state);

    /**
     * Where makeToastAt places a toast.
     */
    public enum ToastPosition {
        BOTTOM,
        TOP
    }

}
