/*
 * Holds one of seven deferred user-interface actions of the card game and performs it when run()
 * is called, choosing the action by the kind code that its constructor sets. Kinds 1 and 5 run a
 * task only while the owning activity is not finishing. Kind 2 plays a sound, and kind 3 empties a
 * hand before running an optional task. Kind 4 animates the four trick cards toward the trick
 * winner's hand and hands a finish action to a countdown listener shared by those animations. Kind
 * 6 fills the statistics panel, and kind 7 either runs a task at once or gives it to a continue
 * prompt. All state lives in the three final fields, which are set once by the constructor.
 */
package app.tasks;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import app.ui2.SoundManager;
import analytics.AnalyticsLogger;
import callback.CapturedPair;
import callbacks.CompletionCallback;
import callbacks.CountdownAnimationListener;
import com.briteren.android.cards.BaseGameActivity;
import com.briteren.android.cards.layout.BaseCardTableLayout;
import com.briteren.android.cards.layout.HandLayout;
import com.briteren.android.cards.layout.PlayFragment;
import com.briteren.android.twentynine.OptionsStore;
import com.briteren.android.twentynine.R;
import com.briteren.android.twentynine.StatisticsActivity;
import com.briteren.android.twentynine.TwentyNineGameFragment;
import dispatch.EndTaskWrapper;
import geometry.CardSize;
import app.dispatch.TaskRunnable;
import app.cards.Direction;
import geometry.Point;
import playtable.ActionRunnable;
import app.ui2.ContinuePromptFragment;
import app.ui2.GameOverFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * Packs seven different deferred actions into one Runnable. Each constructor fixes kind together
 * with the types of target and argument, and run() casts them back by kind. A pairing other than
 * the one a constructor makes would throw ClassCastException. Any kind outside 1 to 6 is handled
 * by the default branch as a TwentyNineGameFragment with a task.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selector for run(), from 1 to 7, fixed by whichever constructor built the instance. Every
     * value other than 1 to 6 reaches the default branch, which treats the instance as kind 7.
     */
    public final int kind;
    /**
     * Object the action works on: an activity, a fragment or a layout, depending on kind. It is
     * declared as Object so that one class can hold all seven pairings, and run() casts it back to
     * the type that its kind implies.
     */
    public final Object target;
    /**
     * Second value for the action: a Runnable for kinds 1, 3, 5 and 7, an activity for kind 2, a
     * table layout for kind 4 and a statistics totals model for kind 6.
     */
    public final Object argument;

    /**
     * Kind 1: the task runs only if the activity is neither finishing nor destroyed when run()
     * executes. Otherwise a log line is written and the task is dropped.
     */
    public DispatchRunnable(BaseGameActivity activity, Runnable task) {
        kind = 1;
        target = activity;
        argument = task;
    }

    /**
     * Kind 2: run() plays a sound through the activity argument, and it accepts a null activity
     * without throwing.
     */
    public DispatchRunnable(GameOverFragment fragment, BaseGameActivity activity) {
        kind = 2;
        target = fragment;
        argument = activity;
    }

    /**
     * Kind 3: run() replaces the hand's cards with an empty list and then runs the task, which may
     * be null.
     */
    public DispatchRunnable(HandLayout handLayout, Runnable task) {
        kind = 3;
        target = handLayout;
        argument = task;
    }

    /**
     * Kind 4: the fragment supplies the game state and the finish action, and the table supplies
     * the hand layouts, trick card views and slot bounds that run() animates.
     */
    public DispatchRunnable(PlayFragment fragment, BaseCardTableLayout table) {
        kind = 4;
        target = fragment;
        argument = table;
    }

    /**
     * Kind 5: like kind 1, but the finishing check is asked of the fragment, there is no destroyed
     * check and no log line, and the task must be non-null whenever the activity is not finishing.
     */
    public DispatchRunnable(PlayFragment fragment, Runnable task) {
        kind = 5;
        target = fragment;
        argument = task;
    }

    /**
     * Kind 6: run() shows the activity's statistics panel and writes every counter of the model
     * into its text views.
     */
    public DispatchRunnable(StatisticsActivity activity, 
        StatisticsActivity.Totals model) {
        kind = 6;
        target = activity;
        argument = model;
    }

    /**
     * Kind 7, which run() reaches through the default branch: the task runs at once unless the
     * stored game-over choice asks for a pause, in which case a continue prompt receives the task
     * instead.
     */
    public DispatchRunnable(TwentyNineGameFragment fragment, Runnable task) {
        kind = 7;
        target = fragment;
        argument = task;
    }

    @Override
    public final void run() {
        // Every case ends with break, so exactly one branch runs per call. Each cast inside a
        // branch matches the types that the constructor for that kind accepts.
        switch (kind) {
        case 1: {
            BaseGameActivity activity = (BaseGameActivity)target;
            Runnable task = (Runnable)argument;
            // Checked when run() executes rather than when the instance is built, so a task queued
            // earlier is still dropped if the activity began finishing in between.
            if (activity.isFinishingOrDestroyed()) {
                AnalyticsLogger.log(activity.getLogTag(), 
                    "ad returned when activity finishing");
            } else {
                task.run();
            }
            break;
        }
        // Kind 2: the only effect is the sound, and the stored fragment is cast but not otherwise
        // consulted.
        case 2: {
            Fragment fragment = 
                (Fragment)target;
            // Null is allowed here: the guard below skips the sound rather than dereferencing the
            // activity.
            BaseGameActivity activity = (BaseGameActivity)argument;
            // The finishing check and the sound both use the activity argument, so they do not
            // depend on the fragment still being attached. Sound 4 is the win sound.
            if (activity != null && !activity.isFinishing()) {
                SoundManager.play(activity, 4);
            }
            break;
        }
        // Kind 3: clearing comes before the task, so the task always sees a hand that is already
        // empty.
        case 3: {
            HandLayout handLayout = (HandLayout)target;
            Runnable task = (Runnable)argument;
            // A fresh empty list is passed, so nothing is shared with any earlier card list of the
            // hand.
            handLayout.setCards(new ArrayList<>());
            // The hand is cleared even when no task is given.
            if (task != null) {
                task.run();
            }
            break;
        }
        // Kind 4 order: drop the trick click listener, find the winner's hand, compute the point
        // the cards fly to, register the end action, and then start one animation per trick card.
        case 4: {
            PlayFragment fragment = (PlayFragment)target;
            BaseCardTableLayout cardTableLayout =
                (BaseCardTableLayout)argument;
            fragment.clearTrickClickListener();
            // The winner index selects both the hand whose bounds give the target point and the
            // seat direction used to shift that point below.
            int currentPlayerIndex =
                fragment.getGameState().currentTrick.getWinnerIndex();
            // Action 3 on the fragment is not run here. It is wrapped below and reached only
            // through the completion callback of the shared countdown listener.
            final ActionRunnable finishAction = new ActionRunnable(fragment, 3);
            final int currentDegrees = 3;
            // The fixed value 3 is passed in before any hand bounds are read below.
            cardTableLayout.setScreenOrientation(currentDegrees);
            // Hands are listed in player-index order, so the winner index picks the winner's own
            // hand layout.
            HandLayout playerHandLayout =
                cardTableLayout.getHandLayoutsPlayerIndexOrdered().get(
                currentPlayerIndex);
            int handLeft = 
                playerHandLayout.getLeft();
            int handTop = 
                playerHandLayout.getTop();
            int handRight = 
                playerHandLayout.getRight();
            int handBottom = 
                playerHandLayout.getBottom();
            // Midpoint of the hand bounds using truncating integer division. For example, left 0,
            // right 201, top 100 and bottom 300 give (100, 200).
            final int topX = (handLeft + handRight) / 2; // Hand center x
            final int topY = (handBottom + handTop) / 2; // Hand center y
            Point topLocation =
                new Point(topX, topY);
            // The seat direction, not the index, decides the shift below. Only WEST and NORTH move
            // the point, and because direction holds a single value, at most one shift applies.
            Direction direction =
                cardTableLayout.getPlayerPosition(currentPlayerIndex);
            // For WEST only x moves, left by one card width: a center of (100, 200) with a card
            // width of 60 becomes (40, 200).
            if (direction == Direction.WEST) {
                CardSize cardSize =
                    playerHandLayout.getCardSize();
                int cardWidth = cardSize.width;
                int cardHeight = 0;
                topLocation = 
                    new Point(topX - cardWidth, topY - cardHeight);
            }
            // For NORTH only y moves, up by one card height: (100, 200) with a card height of 90
            // becomes (100, 110). Here topLocation.x still equals topX, because the WEST branch
            // cannot also have run.
            if (direction == Direction.NORTH) {
                CardSize cardSize2 = 
                    playerHandLayout.getCardSize();
                int cardWidth2 = 0;
                int cardHeight2 = cardSize2.height;
                topLocation =
                    new Point(topLocation.x - cardWidth2,
                      topLocation.y - cardHeight2);
            }
            // Final copy of the target point for use inside the loop. Every card aims at this same
            // point.
            final Point endCenter = topLocation;
            // The result is used in milliseconds, since it feeds both setDuration and the fade's
            // start offset. How 400 and 100 combine is decided inside computeAnimationDelay.
            final int duration =
                cardTableLayout.getAppPreferences().computeAnimationDelay(400, 100);
            // The finish action is wrapped for the table layout. The same wrapper instance is both
            // added to pendingRunnables and wrapped again in endTask, so both refer to one object.
            EndTaskWrapper endTaskWrapper =
                new EndTaskWrapper(cardTableLayout, finishAction);
            TaskRunnable endTask =
                new TaskRunnable(cardTableLayout, endTaskWrapper);
            // The wrapper is registered before the loop starts any animation.
            cardTableLayout.pendingRunnables.add(endTaskWrapper);
            // The count 4 matches the loop bound below, and this one listener is attached to every
            // card's set. Changing the number of animated cards means changing both numbers
            // together.
            CountdownAnimationListener animationEndListener =
                new CountdownAnimationListener(4, new CompletionCallback(endTask, 0));
            // Slots 0 to 3. Each slot's card view and its slot bounds are read with the same
            // index.
            for (int i = 0; i < 4; i++) {
                AnimationSet animationSet =
                    new AnimationSet(true);
                final View view = cardTableLayout.trickLayout.getCardView(i);
                final float scaleFactor = 0.5f;
                final Point trickPosition =
                    cardTableLayout.getTrickSlotBounds(i).getCenter();
                // Movement from the slot center to the target. For example, the target (40, 200)
                // minus a slot center of (300, 250) gives (-260, -50), which the translate below
                // turns into (-520, -100) at scale 0.5.
                Point cardEndPosition = endCenter.subtract(trickPosition);
                // Deltas are divided by the scale so the shrunken card still ends at the target.
                TranslateAnimation translate = new TranslateAnimation(
                    Animation.ABSOLUTE,
                    0,
                    Animation.ABSOLUTE,
                    cardEndPosition.x / scaleFactor,
                    Animation.ABSOLUTE,
                    0,
                    Animation.ABSOLUTE,
                    cardEndPosition.y / scaleFactor
                );
                animationSet.addAnimation(translate);
                // Shrinks the card to half size about pivot (0, 0) in absolute pixels, which is
                // the view's own top-left corner, while it moves.
                Animation scale = new ScaleAnimation(
                    1.0f, scaleFactor, // from x, to x
                    1.0f, scaleFactor, // from y, to y
                    Animation.ABSOLUTE, 0, // pivot x
                    Animation.ABSOLUTE, 0 // pivot y
                );
                animationSet.addAnimation(scale);
                // Goes from fully opaque to fully transparent. With the offset below, the card
                // only fades near the end of the move.
                final float alphaFrom = 1.0f, alphaTo = 0.0f;
                Animation alpha = new AlphaAnimation(alphaFrom, alphaTo);
                final double fade = 0.80;
                // The fade starts after 80 percent of the duration: 400 ms gives an offset of 320
                // ms, and the long cast truncates, so 333 ms gives 266 ms.
                alpha.setStartOffset((long)(duration * fade));
                animationSet.addAnimation(alpha);
                // Set after all three children are added. AnimationSet applies this duration to
                // each child, so the fade shares it.
                animationSet.setDuration(duration);
                // Factor 8 makes progress t to the power 16. At half the duration a card has
                // covered about 0.0015 percent of the way, and at 80 percent, when the fade
                // begins, about 3 percent, so nearly all of the motion comes at the end.
                Interpolator interpolator =
                    new AccelerateInterpolator(8);
                animationSet.setInterpolator(interpolator);
                // All four sets report to the same listener object, the one built with count 4.
                animationSet.setAnimationListener(
                    animationEndListener);
                // A view animation only changes how the view is drawn. The view's layout position
                // stays at its trick slot after the animation.
                view.startAnimation(animationSet);
            }
            break;
        }
        // Kind 5: same shape as kind 1, but the finishing state comes from the fragment.
        case 5: {
            PlayFragment fragment = (PlayFragment)target;
            Runnable task = (Runnable)argument;
            // Checked at run time. Unlike kind 3, a null task here throws instead of being
            // skipped.
            if (!fragment.isActivityFinishing()) {
                task.run();
            }
            break;
        }
        // Kind 6: the target and model are cast separately, and the text views are found through
        // model.activity rather than through the target.
        case 6: {
            StatisticsActivity activity =
                (StatisticsActivity)target;
            StatisticsActivity.Totals model =
                (StatisticsActivity.Totals)argument;
            // The panel is shown first, then each row is written as formatRatio(activity, part,
            // whole). Team declared rows divide by dealsPlayed, while team made, failed,
            // contract-type and slam rows divide by that team's declared count. Seat declared rows
            // divide by dealsPlayed, and seat made, failed and contract-type rows divide by that
            // seat's total. The per-result rows of both groups use their own totals. Each cast
            // assumes that its id names a TextView.
            activity.showPanel(activity.statisticsPanel);
            ((TextView)model.activity.findViewById(
                R.id.statistics_prompt_contracts_north_south_declared_entry))
                .setText(StatisticsActivity.formatRatio(model.activity, 
                    model.northSouthDeclared, model.dealsPlayed));
            ((TextView)model.activity.findViewById(
                R.id.statistics_prompt_contracts_east_west_declared_entry))
                .setText(StatisticsActivity.formatRatio(model.activity, 
                    model.eastWestDeclared, model.dealsPlayed));
            ((TextView)model.activity.findViewById(
                R.id.statistics_prompt_contracts_north_south_made_entry))
                .setText(StatisticsActivity.formatRatio(model.activity, 
                    model.northSouthMade, model.northSouthDeclared));
            ((TextView)model.activity.findViewById(
                R.id.statistics_prompt_contracts_east_west_made_entry))
                .setText(StatisticsActivity.formatRatio(model.activity, 
                    model.eastWestMade, model.eastWestDeclared));
            ((TextView)model.activity.findViewById(
                R.id.statistics_prompt_contracts_north_south_failed_entry))
                .setText(StatisticsActivity.formatRatio(model.activity, 
                    model.northSouthFailed, model.northSouthDeclared));
            ((TextView)model.activity.findViewById(
                R.id.statistics_prompt_contracts_east_west_failed_entry))
                .setText(StatisticsActivity.formatRatio(model.activity, 
                    model.eastWestFailed, model.eastWestDeclared));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_suit_contracts_north_south_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.northSouthSuitContracts, model.northSouthDeclared));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_suit_contracts_east_west_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.eastWestSuitContracts, model.eastWestDeclared));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_notrump_contracts_north_south_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.northSouthNotrumpContracts, model.northSouthDeclared));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_notrump_contracts_east_west_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.eastWestNotrumpContracts, model.eastWestDeclared));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_seventh_card_contracts_north_south_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.northSouthSeventhCardContracts, model.northSouthDeclared));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_seventh_card_contracts_east_west_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.eastWestSeventhCardContracts, model.eastWestDeclared));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_single_contracts_north_south_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.northSouthSingleContracts, model.northSouthDeclared));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_single_contracts_east_west_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.eastWestSingleContracts, model.eastWestDeclared));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_contracts_north_south_seventh_card_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.northSouthSeventhCardResults, model.northSouthSeventhCardTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_contracts_east_west_seventh_card_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.eastWestSeventhCardResults, model.eastWestSeventhCardTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_contracts_north_south_suit_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.northSouthSuitResults, model.northSouthSuitTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_contracts_east_west_suit_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.eastWestSuitResults, model.eastWestSuitTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_contracts_north_south_notrump_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.northSouthNotrumpResults, model.northSouthNotrumpTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_contracts_east_west_notrump_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.eastWestNotrumpResults, model.eastWestNotrumpTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_contracts_north_south_seventh_card_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.northSouthSeventhCardResults, model.northSouthSeventhCardTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_contracts_east_west_seventh_card_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.eastWestSeventhCardResults, model.eastWestSeventhCardTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_contracts_north_south_single_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.northSouthSingleResults, model.northSouthSingleTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_contracts_east_west_single_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.eastWestSingleResults, model.eastWestSingleTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_contracts_north_south_slam_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.northSouthSlams, model.northSouthDeclared));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_contracts_east_west_slam_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.eastWestSlams, model.eastWestDeclared));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_contracts_north_declared_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.northDeclared, model.dealsPlayed));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_contracts_south_declared_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.southDeclared, model.dealsPlayed));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_contracts_east_declared_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.eastDeclared, model.dealsPlayed));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_contracts_west_declared_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.westDeclared, model.dealsPlayed));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_contracts_north_made_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.northMade, model.northTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_contracts_south_made_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.southMade, model.southTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_contracts_east_made_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.eastMade, model.eastTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_contracts_west_made_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.westMade, model.westTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_contracts_north_failed_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.northFailed, model.northTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_contracts_south_failed_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.southFailed, model.southTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_contracts_east_failed_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.eastFailed, model.eastTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_contracts_west_failed_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.westFailed, model.westTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_suit_contracts_north_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.northSuitContracts, model.northTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_suit_contracts_south_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.southSuitContracts, model.southTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_suit_contracts_east_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.eastSuitContracts, model.eastTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_suit_contracts_west_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.westSuitContracts, model.westTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_notrump_contracts_north_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.northNotrumpContracts, model.northTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_notrump_contracts_south_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.southNotrumpContracts, model.southTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_notrump_contracts_east_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.eastNotrumpContracts, model.eastTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_notrump_contracts_west_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.westNotrumpContracts, model.westTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_seventh_card_contracts_north_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.northSeventhCardContracts, model.northTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_seventh_card_contracts_south_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.southSeventhCardContracts, model.southTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_seventh_card_contracts_east_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.eastSeventhCardContracts, model.eastTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_seventh_card_contracts_west_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.westSeventhCardContracts, model.westTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_single_contracts_north_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.northSingleContracts, model.northTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_single_contracts_south_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.southSingleContracts, model.southTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_single_contracts_east_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.eastSingleContracts, model.eastTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_single_contracts_west_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.westSingleContracts, model.westTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_contracts_north_suit_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.northSuitResults, model.northSuitTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_contracts_south_suit_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.southSuitResults, model.southSuitTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_contracts_east_suit_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.eastSuitResults, model.eastSuitTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_contracts_west_suit_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.westSuitResults, model.westSuitTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_contracts_north_notrump_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.northNotrumpResults, model.northNotrumpTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_contracts_south_notrump_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.southNotrumpResults, model.southNotrumpTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_contracts_east_notrump_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.eastNotrumpResults, model.eastNotrumpTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_contracts_west_notrump_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.westNotrumpResults, model.westNotrumpTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_contracts_north_seventh_card_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.northSeventhCardResults, model.northSeventhCardTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_contracts_south_seventh_card_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.southSeventhCardResults, model.southSeventhCardTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_contracts_east_seventh_card_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.eastSeventhCardResults, model.eastSeventhCardTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_contracts_west_seventh_card_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.westSeventhCardResults, model.westSeventhCardTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_contracts_north_single_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.northSingleResults, model.northSingleTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_contracts_south_single_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.southSingleResults, model.southSingleTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_contracts_east_single_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.eastSingleResults, model.eastSingleTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_contracts_west_single_entry))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.westSingleResults, model.westSingleTotal));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_games_played_north_south))
                    .setText(Integer.toString(model.gamesPlayed));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_games_won_north_south))
                    .setText(StatisticsActivity.formatRatio(model.activity, 
                        model.gamesWon, model.gamesPlayed));
            ((TextView)model.activity.findViewById(
                    R.id.statistics_prompt_deals_played_north_south))
                    .setText(Integer.toString(model.dealsPlayed));
            // Games played and deals played are shown as plain counts through Integer.toString,
            // and games won as a ratio of games played. Nothing in this case checks whether the
            // activity is finishing, unlike kinds 1, 2 and 5.
            break;
        }
        // Reached by kind 7 and by any other value outside 1 to 6, so the casts below assume a
        // game fragment and a task.
        default: {
            TwentyNineGameFragment fragment =
                (TwentyNineGameFragment)target;
            Runnable task = (Runnable)argument;
            // The choice is read on every run, so a choice changed after this runnable was built
            // still applies.
            OptionsStore optionsStore = OptionsStore.getInstance();
            // confirmContinue is true only when isPause accepts the stored game-over choice, and
            // only then is the prompt shown.
            boolean confirmContinue =
                optionsStore.isPause(optionsStore.loadGameOverChoice());
            // When the prompt is enabled the task is not run here. It is handed to the
            // listener attached to the prompt.
            if (confirmContinue) {
                // A new prompt instance is created on each run that takes this branch.
                ContinuePromptFragment continuePromptFragment =
                    new ContinuePromptFragment();
                // The child fragment manager of the game fragment is used, so the container id
                // must exist inside that fragment's own view hierarchy.
                FragmentManager fragmentManager =
                    fragment.getChildFragmentManager();
                FragmentTransaction fragmentTransaction =
                    fragmentManager.beginTransaction();
                int id = R.id.above_south_hand_fragment_container;
                // Adding under ContinuePromptFragment.TAG lets findFragmentByTag on this same
                // child manager return the prompt.
                String tag = ContinuePromptFragment.TAG;
                // The ContinuePromptFragment is shown above the South hand.
                fragmentTransaction.add(id, continuePromptFragment, tag);
                // commit only schedules the transaction. When this runs on the main thread, the
                // listener assigned on the next lines is therefore in place before the prompt is
                // attached.
                fragmentTransaction.commit();
                // The pair keeps the game fragment together with the task. In this branch the task
                // is not run, only stored in the prompt's listener.
                CapturedPair listener =
                    new CapturedPair(fragment, task);
                continuePromptFragment.listener = listener;
            } else {
                // Without the prompt the task runs straight away, and a null task would throw
                // here.
                task.run();
            }
            break;
        }
        }
    }
}
