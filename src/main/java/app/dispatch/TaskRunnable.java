/*
 * Packs one deferred action into a Runnable so it can be handed to a thread, a handler or a view
 * and run later. Each constructor stores an integer tag plus a target object and a payload, and
 * run() switches on the tag to cast both back and do the matching work. The work covers five kinds
 * of action. It can run a callback only while its activity is still alive, or log a computer
 * player's move and release that player's latch. It can end a card animation, run a layout's
 * pending task if it is still queued, or hand a game state to the play screen for a human move. It
 * can also fill a statistics snapshot from the database and post it to the UI thread, or pass a
 * round state to the game fragment.
 */
package app.dispatch;

import android.app.Activity;

import com.briteren.android.cards.BaseGameActivity;
import com.briteren.android.cards.CardsActivityMarker;
import com.briteren.android.cards.CardsGameView;
import com.briteren.android.cards.layout.BaseCardTableLayout;
import com.briteren.android.cards.layout.PlayFragment;
import com.briteren.android.twentynine.StatisticsActivity;
import com.briteren.android.twentynine.TwentyNineGameFragment;
import com.briteren.android.twentynine.db.StatisticsDao;
import com.briteren.android.twentynine.db.StatisticsDatabase;

import java.util.ArrayList;
import java.util.Objects;

import analytics.AnalyticsLogger;
import app.bridge.BridgeGame;
import app.bridge.GsonProvider;
import app.bridge.RoundState;
import app.engine.GameState;
import moves.GameMove;
import app.cards.Direction;
import app.cards.Team;
import stats.GameStatisticsDao;
import app.tasks.DispatchRunnable;
import app.ui2.AccessibilityUtils;
import app.ui2.PlayerAgent;

import com.google.gson.Gson;

import org.slf4j.Logger;

/**
 * Holds only final fields set once in a constructor, so any instance can be posted several times
 * and does the same dispatch each time, apart from what the shared target objects have changed in
 * between.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Tag from 3 to 9, set only by the constructors and read by run() to pick a branch. The
     * pairing of tag and constructor is what keeps the casts in run() valid, so a new constructor
     * needs a new tag and a new case.
     */
    public final int kind;
    /**
     * Object the action works on. Its real type depends on kind and is only recovered by the casts
     * in run().
     */
    public final Object target;
    /**
     * Second argument of the action: a callback, a move, a game state, a statistics snapshot or a
     * round state, again typed only through kind.
     */
    public final Object payload;

    /**
     * Tag 3: run the given callback unless the activity reports that it is finishing or destroyed.
     */
    public TaskRunnable(Activity activity, Runnable runnable) {
        this.kind = 3;
        this.target = activity;
        this.payload = runnable;
    }

    /**
     * Tag 4: log the move the agent chose and count down the agent's latch.
     */
    public TaskRunnable(PlayerAgent playerAgent, GameMove gameMove) {
        this.kind = 4;
        this.target = playerAgent;
        this.payload = gameMove;
    }

    /**
     * Tag 5: mark the view's animations as finished and then run an optional follow-up, which may
     * be null.
     */
    public TaskRunnable(CardsGameView cardsGameView, Runnable runnable) {
        this.kind = 5;
        this.target = cardsGameView;
        this.payload = runnable;
    }

    /**
     * Tag 6: run the callback only if the layout still lists it as pending, then drop it from that
     * list.
     */
    public TaskRunnable(BaseCardTableLayout baseCardTableLayout, Runnable runnable) {
        this.kind = 6;
        this.target = baseCardTableLayout;
        this.payload = runnable;
    }

    /**
     * Tag 7: enable human input on the play fragment and show the given state.
     */
    public TaskRunnable(PlayFragment playFragment, GameState gameState) {
        this.kind = 7;
        this.target = playFragment;
        this.payload = gameState;
    }

    /**
     * Tag 8: fill the given totals object from the statistics database on the calling thread, then
     * post it to the activity's UI thread.
     */
    public TaskRunnable(StatisticsActivity statisticsActivity, StatisticsActivity.Totals statisticsSnapshot) {
        this.kind = 8;
        this.target = statisticsActivity;
        this.payload = statisticsSnapshot;
    }

    /**
     * Tag 9: forward the round state to the game fragment. It reaches run() through the default
     * branch, not a case of its own.
     */
    public TaskRunnable(TwentyNineGameFragment twentyNineGameFragment, RoundState roundState) {
        this.kind = 9;
        this.target = twentyNineGameFragment;
        this.payload = roundState;
    }

    /**
     * Reads all three fields into locals once and dispatches on the tag. Each branch returns
     * straight away, so at most one action runs per call. A target or payload of the wrong type
     * for its tag throws ClassCastException at the cast.
     */
    @Override // java.lang.Runnable
    public final void run() {
        Logger logger;
        int currentKind = this.kind;
        Object currentTarget = this.target;
        Object currentPayload = this.payload;
        switch (currentKind) {
            case 3:
                Activity activity = (Activity) currentTarget;
                Runnable runnable = (Runnable) currentPayload;
                logger = AccessibilityUtils.LOG;
                // Activities that do not implement the marker interface always run the callback,
                // because nothing can tell whether they are closing. Marked activities skip it
                // while finishing or destroyed, so the callback never touches a dead screen.
                if (!(activity instanceof CardsActivityMarker) || !((CardsActivityMarker) activity).isFinishingOrDestroyed()) {
                    runnable.run();
                    return;
                }
                return;
            case 4:
                PlayerAgent playerAgent = (PlayerAgent) currentTarget;
                GameMove gameMove = (GameMove) currentPayload;
                int seat = playerAgent.seat;
                // Fails with NullPointerException if the agent has no callback, or with
                // ClassCastException if it is not a BridgeGame, before anything is logged. The
                // cast result itself is not kept.
                Objects.requireNonNull((BridgeGame) playerAgent.callback);
                Gson gson = GsonProvider.gson();
                // A null move throws here, before gson.toJson is reached, so no entry is logged
                // for it.
                Objects.requireNonNull(gameMove);
                // Log entry has the seat number followed by the move serialized as JSON through
                // the shared Gson instance, for example "2: move: {...}" for seat 2.
                AnalyticsLogger.log("ComputerMoveObserver: ", seat + ": move: " + gson.toJson(gameMove));
                // Counted down last, so the count drops only after the move has passed the null
                // checks and been logged. If either check throws, the latch is left untouched.
                playerAgent.latch.countDown();
                return;
            case 5:
                CardsGameView cardsGameView = (CardsGameView) currentTarget;
                Runnable followUp = (Runnable) currentPayload;
                CardsGameView.AnimationState animationState = cardsGameView.animationState;
                CardsGameView.AnimationState animationState2 = CardsGameView.AnimationState.ANIMATING;
                // Only a view still in the ANIMATING state is moved on. A second completion for
                // the same animation, or one that arrives after the state was changed elsewhere,
                // falls through to the warning and runs neither onAnimationsFinished nor the
                // follow-up.
                if (animationState == animationState2) {
                    CardsGameView.LOG.debug("finished animations");
                    // State is set to FINISHED before any callback runs, so a callback that checks
                    // the state sees the animation as done, and a repeat of this runnable is
                    // turned away by the check above.
                    cardsGameView.animationState = CardsGameView.AnimationState.FINISHED;
                    cardsGameView.onAnimationsFinished();
                    if (followUp != null) {
                        followUp.run();
                        return;
                    }
                    return;
                }
                // Logs the state found in place of ANIMATING. The follow-up is dropped in this
                // branch.
                CardsGameView.LOG.warn("finished animations - but not animating, canceled?, callback not being called, state: {}", animationState);
                return;
            case 6:
                BaseCardTableLayout baseCardTableLayout = (BaseCardTableLayout) currentTarget;
                Runnable pendingRunnable = (Runnable) currentPayload;
                // Membership in pendingRunnables acts as a cancel flag: a callback already removed
                // from the list is skipped. It runs before it is removed, so if run() throws, the
                // entry stays in the list.
                if (baseCardTableLayout.pendingRunnables.contains(pendingRunnable)) {
                    pendingRunnable.run();
                    baseCardTableLayout.pendingRunnables.remove(pendingRunnable);
                    return;
                }
                return;
            case 7:
                PlayFragment playFragment = (PlayFragment) currentTarget;
                GameState gameState = (GameState) currentPayload;
                logger = PlayFragment.LOG;
                // While the activity is finishing, nothing is changed and the human move is not
                // enabled.
                if (!playFragment.isActivityFinishing()) {
                    ((BaseGameActivity) playFragment.getActivity()).removeTrackedId(playFragment.undoTimestamp);
                    PlayFragment.LOG.debug("getMove() - setting wait for human move");
                    // Input is enabled and currentState is stored before updateGameState runs, so
                    // the update already sees the new state and that a move is allowed.
                    playFragment.moveAllowed = true;
                    playFragment.currentState = gameState;
                    playFragment.updateGameState(gameState);
                    return;
                }
                return;
            case 8:
                StatisticsActivity statisticsActivity = (StatisticsActivity) currentTarget;
                StatisticsActivity.Totals statisticsSnapshot = (StatisticsActivity.Totals) currentPayload;
                int requestCode = StatisticsActivity.REQUEST_CODE;
                Objects.requireNonNull(statisticsActivity);
                Objects.requireNonNull(statisticsSnapshot);
                // Every figure below comes from one DAO fetched through the database singleton.
                // Each assignment is its own query, so the snapshot is not read as one
                // transaction.
                StatisticsDao statisticsDao = StatisticsDatabase.getInstance().statisticsDao();
                // Partnership figures: each Team query runs once for NORTH_SOUTH and once for
                // EAST_WEST, with the result stored in the matching pair of fields.
                statisticsSnapshot.dealsPlayed = statisticsDao.countGames();
                Team team = Team.NORTH_SOUTH;
                statisticsSnapshot.northSouthGamesWon = statisticsDao.getGamesWon(team);
                Team team2 = Team.EAST_WEST;
                statisticsSnapshot.eastWestGamesWon = statisticsDao.getGamesWon(team2);
                statisticsSnapshot.northSouthHandsWon = statisticsDao.countPartnershipWins(team);
                statisticsSnapshot.eastWestHandsWon = statisticsDao.countPartnershipWins(team2);
                statisticsSnapshot.northSouthDeclared = statisticsDao.countGamesForPartnership(team);
                statisticsSnapshot.eastWestDeclared = statisticsDao.countGamesForPartnership(team2);
                statisticsSnapshot.northSouthFailed = statisticsDao.getBidsLost(team);
                statisticsSnapshot.eastWestFailed = statisticsDao.getBidsLost(team2);
                statisticsSnapshot.northSouthPoints = statisticsDao.getPointsScored(team);
                statisticsSnapshot.eastWestPoints = statisticsDao.getPointsScored(team2);
                // Each ContractKind local is reused further down for both the made counts and the
                // contract counts, for both partnerships and for all four players.
                StatisticsDatabase.ContractKind contractKind = StatisticsDatabase.ContractKind.SEVENTH_CARD;
                statisticsSnapshot.northSouthSeventhCardTotal = statisticsDao.countDealsForPartnershipByType(team, contractKind);
                statisticsSnapshot.eastWestSeventhCardTotal = statisticsDao.countDealsForPartnershipByType(team2, contractKind);
                StatisticsDatabase.ContractKind contractKind2 = StatisticsDatabase.ContractKind.SINGLE;
                statisticsSnapshot.northSouthSingleTotal = statisticsDao.countDealsForPartnershipByType(team, contractKind2);
                statisticsSnapshot.eastWestSingleTotal = statisticsDao.countDealsForPartnershipByType(team2, contractKind2);
                StatisticsDatabase.ContractKind contractKind3 = StatisticsDatabase.ContractKind.SUIT;
                // Suit and no-trump fields take made counts, while the seventh-card and single
                // totals above take deal counts.
                statisticsSnapshot.northSouthSuitResults = statisticsDao.countMadeForPartnershipByType(team, contractKind3);
                statisticsSnapshot.eastWestSuitResults = statisticsDao.countMadeForPartnershipByType(team2, contractKind3);
                StatisticsDatabase.ContractKind contractKind4 = StatisticsDatabase.ContractKind.NOTRUMP;
                statisticsSnapshot.northSouthNotrumpResults = statisticsDao.countMadeForPartnershipByType(team, contractKind4);
                statisticsSnapshot.eastWestNotrumpResults = statisticsDao.countMadeForPartnershipByType(team2, contractKind4);
                statisticsSnapshot.northSouthSeventhCardResults = statisticsDao.countMadeForPartnershipByType(team, contractKind);
                statisticsSnapshot.eastWestSeventhCardResults = statisticsDao.countMadeForPartnershipByType(team2, contractKind);
                statisticsSnapshot.northSouthSingleResults = statisticsDao.countMadeForPartnershipByType(team, contractKind2);
                statisticsSnapshot.eastWestSingleResults = statisticsDao.countMadeForPartnershipByType(team2, contractKind2);
                statisticsSnapshot.northSouthAverageBid = statisticsDao.getAverageBid(team);
                statisticsSnapshot.eastWestAverageBid = statisticsDao.getAverageBid(team2);
                statisticsSnapshot.northSouthSuitContracts = statisticsDao.countDealsForPartnershipByType(team, contractKind3);
                statisticsSnapshot.eastWestSuitContracts = statisticsDao.countDealsForPartnershipByType(team2, contractKind3);
                statisticsSnapshot.northSouthNotrumpContracts = statisticsDao.countDealsForPartnershipByType(team, contractKind4);
                statisticsSnapshot.eastWestNotrumpContracts = statisticsDao.countDealsForPartnershipByType(team2, contractKind4);
                statisticsSnapshot.northSouthSeventhCardContracts = statisticsDao.countDealsForPartnershipByType(team, contractKind);
                statisticsSnapshot.eastWestSeventhCardContracts = statisticsDao.countDealsForPartnershipByType(team2, contractKind);
                statisticsSnapshot.northSouthSingleContracts = statisticsDao.countDealsForPartnershipByType(team, contractKind2);
                statisticsSnapshot.eastWestSingleContracts = statisticsDao.countDealsForPartnershipByType(team2, contractKind2);
                // Per-player figures: each Direction query is repeated for NORTH, SOUTH, EAST and
                // WEST in that order.
                Direction direction = Direction.NORTH;
                statisticsSnapshot.northDeclared = statisticsDao.countDeclaredByPlayer(direction);
                Direction direction2 = Direction.SOUTH;
                statisticsSnapshot.southDeclared = statisticsDao.countDeclaredByPlayer(direction2);
                Direction direction3 = Direction.EAST;
                statisticsSnapshot.eastDeclared = statisticsDao.countDeclaredByPlayer(direction3);
                Direction direction4 = Direction.WEST;
                statisticsSnapshot.westDeclared = statisticsDao.countDeclaredByPlayer(direction4);
                // Totals run the same countDeclaredByPlayer query as the declared counts above.
                // The failed counts further down are computed from these totals.
                statisticsSnapshot.northTotal = statisticsDao.countDeclaredByPlayer(direction);
                statisticsSnapshot.southTotal = statisticsDao.countDeclaredByPlayer(direction2);
                statisticsSnapshot.eastTotal = statisticsDao.countDeclaredByPlayer(direction3);
                statisticsSnapshot.westTotal = statisticsDao.countDeclaredByPlayer(direction4);
                statisticsSnapshot.northHighestBid = statisticsDao.getHighestBid(direction);
                statisticsSnapshot.southHighestBid = statisticsDao.getHighestBid(direction2);
                statisticsSnapshot.eastHighestBid = statisticsDao.getHighestBid(direction3);
                statisticsSnapshot.westHighestBid = statisticsDao.getHighestBid(direction4);
                statisticsSnapshot.northPasses = statisticsDao.getPassCount(direction);
                statisticsSnapshot.southPasses = statisticsDao.getPassCount(direction2);
                statisticsSnapshot.eastPasses = statisticsDao.getPassCount(direction3);
                statisticsSnapshot.westPasses = statisticsDao.getPassCount(direction4);
                statisticsSnapshot.northDoubles = statisticsDao.countDoubledByPlayer(direction);
                statisticsSnapshot.southDoubles = statisticsDao.countDoubledByPlayer(direction2);
                statisticsSnapshot.eastDoubles = statisticsDao.countDoubledByPlayer(direction3);
                statisticsSnapshot.westDoubles = statisticsDao.countDoubledByPlayer(direction4);
                statisticsSnapshot.northRedoubles = statisticsDao.countRedoubledByPlayer(direction);
                statisticsSnapshot.southRedoubles = statisticsDao.countRedoubledByPlayer(direction2);
                statisticsSnapshot.eastRedoubles = statisticsDao.countRedoubledByPlayer(direction3);
                statisticsSnapshot.westRedoubles = statisticsDao.countRedoubledByPlayer(direction4);
                // Per-player contract queries take the direction and contract kind as their
                // toString() values, not as enum objects.
                statisticsSnapshot.northSeventhCardTotal = statisticsDao.getPlayerContractCount(direction.toString(), contractKind.toString());
                statisticsSnapshot.southSeventhCardTotal = statisticsDao.getPlayerContractCount(direction2.toString(), contractKind.toString());
                statisticsSnapshot.eastSeventhCardTotal = statisticsDao.getPlayerContractCount(direction3.toString(), contractKind.toString());
                statisticsSnapshot.westSeventhCardTotal = statisticsDao.getPlayerContractCount(direction4.toString(), contractKind.toString());
                statisticsSnapshot.northSingleTotal = statisticsDao.getPlayerContractCount(direction.toString(), contractKind2.toString());
                statisticsSnapshot.southSingleTotal = statisticsDao.getPlayerContractCount(direction2.toString(), contractKind2.toString());
                statisticsSnapshot.eastSingleTotal = statisticsDao.getPlayerContractCount(direction3.toString(), contractKind2.toString());
                statisticsSnapshot.westSingleTotal = statisticsDao.getPlayerContractCount(direction4.toString(), contractKind2.toString());
                statisticsSnapshot.northSuitResults = statisticsDao.getPlayerContractsMade(direction.toString(), contractKind3.toString());
                statisticsSnapshot.southSuitResults = statisticsDao.getPlayerContractsMade(direction2.toString(), contractKind3.toString());
                statisticsSnapshot.eastSuitResults = statisticsDao.getPlayerContractsMade(direction3.toString(), contractKind3.toString());
                statisticsSnapshot.westSuitResults = statisticsDao.getPlayerContractsMade(direction4.toString(), contractKind3.toString());
                statisticsSnapshot.northNotrumpResults = statisticsDao.getPlayerContractsMade(direction.toString(), contractKind4.toString());
                statisticsSnapshot.southNotrumpResults = statisticsDao.getPlayerContractsMade(direction2.toString(), contractKind4.toString());
                statisticsSnapshot.eastNotrumpResults = statisticsDao.getPlayerContractsMade(direction3.toString(), contractKind4.toString());
                statisticsSnapshot.westNotrumpResults = statisticsDao.getPlayerContractsMade(direction4.toString(), contractKind4.toString());
                statisticsSnapshot.northSeventhCardResults = statisticsDao.getPlayerContractsMade(direction.toString(), contractKind.toString());
                statisticsSnapshot.southSeventhCardResults = statisticsDao.getPlayerContractsMade(direction2.toString(), contractKind.toString());
                statisticsSnapshot.eastSeventhCardResults = statisticsDao.getPlayerContractsMade(direction3.toString(), contractKind.toString());
                statisticsSnapshot.westSeventhCardResults = statisticsDao.getPlayerContractsMade(direction4.toString(), contractKind.toString());
                statisticsSnapshot.northSingleResults = statisticsDao.getPlayerContractsMade(direction.toString(), contractKind2.toString());
                statisticsSnapshot.southSingleResults = statisticsDao.getPlayerContractsMade(direction2.toString(), contractKind2.toString());
                statisticsSnapshot.eastSingleResults = statisticsDao.getPlayerContractsMade(direction3.toString(), contractKind2.toString());
                statisticsSnapshot.westSingleResults = statisticsDao.getPlayerContractsMade(direction4.toString(), contractKind2.toString());
                statisticsSnapshot.northSuitContracts = statisticsDao.getPlayerContractCount(direction.toString(), contractKind3.toString());
                statisticsSnapshot.southSuitContracts = statisticsDao.getPlayerContractCount(direction2.toString(), contractKind3.toString());
                statisticsSnapshot.eastSuitContracts = statisticsDao.getPlayerContractCount(direction3.toString(), contractKind3.toString());
                statisticsSnapshot.westSuitContracts = statisticsDao.getPlayerContractCount(direction4.toString(), contractKind3.toString());
                statisticsSnapshot.northNotrumpContracts = statisticsDao.getPlayerContractCount(direction.toString(), contractKind4.toString());
                statisticsSnapshot.southNotrumpContracts = statisticsDao.getPlayerContractCount(direction2.toString(), contractKind4.toString());
                statisticsSnapshot.eastNotrumpContracts = statisticsDao.getPlayerContractCount(direction3.toString(), contractKind4.toString());
                statisticsSnapshot.westNotrumpContracts = statisticsDao.getPlayerContractCount(direction4.toString(), contractKind4.toString());
                statisticsSnapshot.northSeventhCardContracts = statisticsDao.getPlayerContractCount(direction.toString(), contractKind.toString());
                statisticsSnapshot.southSeventhCardContracts = statisticsDao.getPlayerContractCount(direction2.toString(), contractKind.toString());
                statisticsSnapshot.eastSeventhCardContracts = statisticsDao.getPlayerContractCount(direction3.toString(), contractKind.toString());
                statisticsSnapshot.westSeventhCardContracts = statisticsDao.getPlayerContractCount(direction4.toString(), contractKind.toString());
                statisticsSnapshot.northSingleContracts = statisticsDao.getPlayerContractCount(direction.toString(), contractKind2.toString());
                statisticsSnapshot.southSingleContracts = statisticsDao.getPlayerContractCount(direction2.toString(), contractKind2.toString());
                statisticsSnapshot.eastSingleContracts = statisticsDao.getPlayerContractCount(direction3.toString(), contractKind2.toString());
                statisticsSnapshot.westSingleContracts = statisticsDao.getPlayerContractCount(direction4.toString(), contractKind2.toString());
                // Figures the panel shows that follow from the counts above.
                statisticsSnapshot.northSouthMade = statisticsSnapshot.northSouthDeclared - statisticsSnapshot.northSouthFailed;
                statisticsSnapshot.eastWestMade = statisticsSnapshot.eastWestDeclared - statisticsSnapshot.eastWestFailed;
                statisticsSnapshot.northSouthSlams = statisticsDao.countSlamsForPartnership(team);
                statisticsSnapshot.eastWestSlams = statisticsDao.countSlamsForPartnership(team2);
                // Suit and no-trump totals are copies of the contract counts read earlier, so this
                // block must come after those assignments.
                statisticsSnapshot.northSouthSuitTotal = statisticsSnapshot.northSouthSuitContracts;
                statisticsSnapshot.eastWestSuitTotal = statisticsSnapshot.eastWestSuitContracts;
                statisticsSnapshot.northSouthNotrumpTotal = statisticsSnapshot.northSouthNotrumpContracts;
                statisticsSnapshot.eastWestNotrumpTotal = statisticsSnapshot.eastWestNotrumpContracts;
                statisticsSnapshot.northMade = statisticsDao.countMadeByPlayer(direction);
                statisticsSnapshot.southMade = statisticsDao.countMadeByPlayer(direction2);
                statisticsSnapshot.eastMade = statisticsDao.countMadeByPlayer(direction3);
                statisticsSnapshot.westMade = statisticsDao.countMadeByPlayer(direction4);
                // Failed is total minus made, for example northTotal 8 and northMade 5 gives
                // northFailed 3. It needs the total fields from above and the made fields just
                // read.
                statisticsSnapshot.northFailed = statisticsSnapshot.northTotal - statisticsSnapshot.northMade;
                statisticsSnapshot.southFailed = statisticsSnapshot.southTotal - statisticsSnapshot.southMade;
                statisticsSnapshot.eastFailed = statisticsSnapshot.eastTotal - statisticsSnapshot.eastMade;
                statisticsSnapshot.westFailed = statisticsSnapshot.westTotal - statisticsSnapshot.westMade;
                statisticsSnapshot.northSuitTotal = statisticsSnapshot.northSuitContracts;
                statisticsSnapshot.southSuitTotal = statisticsSnapshot.southSuitContracts;
                statisticsSnapshot.eastSuitTotal = statisticsSnapshot.eastSuitContracts;
                statisticsSnapshot.westSuitTotal = statisticsSnapshot.westSuitContracts;
                statisticsSnapshot.northNotrumpTotal = statisticsSnapshot.northNotrumpContracts;
                statisticsSnapshot.southNotrumpTotal = statisticsSnapshot.southNotrumpContracts;
                statisticsSnapshot.eastNotrumpTotal = statisticsSnapshot.eastNotrumpContracts;
                statisticsSnapshot.westNotrumpTotal = statisticsSnapshot.westNotrumpContracts;
                // Game history comes from a second DAO on the same database instance.
                GameStatisticsDao gameStatisticsDao = StatisticsDatabase.getInstance().gameStatisticsDao();
                statisticsSnapshot.gameHistory = gameStatisticsDao.getGameHistory();
                statisticsSnapshot.northSouthGameHistory = gameStatisticsDao.getGameHistoryForTeam(team.toString());
                // Games played is the size of the full history, and games won is the size of the
                // NORTH_SOUTH history. For example, 12 history rows with 7 for NORTH_SOUTH give
                // gamesPlayed 12 and gamesWon 7.
                statisticsSnapshot.gamesPlayed = statisticsSnapshot.gameHistory.size();
                statisticsSnapshot.gamesWon = statisticsSnapshot.northSouthGameHistory.size();
                // Only this hand-off goes through runOnUiThread. All the queries above run on
                // whatever thread executes this runnable, and the filled snapshot is then passed
                // with the activity to a DispatchRunnable on the UI thread.
                statisticsActivity.runOnUiThread(new DispatchRunnable(statisticsActivity, statisticsSnapshot));
                return;
            default:
                // Reached only with tag 9 from the constructors. The cast checks for the concrete
                // fragment type, even though the variable is declared as PlayFragment.
                PlayFragment gameFragment = (TwentyNineGameFragment) currentTarget;
                RoundState roundState = (RoundState) currentPayload;
                logger = TwentyNineGameFragment.LOG2;
                gameFragment.processStateMove(roundState);
                return;
        }
    }
}
