package com.briteren.android.cards.calnolin;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briteren.android.cards.AppPreferences;
import com.briteren.android.twentynine.R;

import java.util.List;

import app.cards.Card;
import app.cards.Deal;
import cards.PlayerHand;
import deck.CardUtils;
import app.engine.CardSequenceReplayer;
import review.PlayReviewController;

/**
 * Every method here casts this to PlayReviewController, so any other subclass fails with
 * ClassCastException.
 */
public abstract class CalnoLinPresenter {
    /**
     * How far a single step moves through the played cards.
     */
    public enum MovementType { BY_CARD, BY_TRICK }

    /**
     * Tracks the phase of the play that is currently being displayed.
     */
    public interface PlayPhase { }

    public abstract AppPreferences getGame();

    /**
     * Covers seats 0 to 3. phase must already be a PlayReviewController.Stage: null throws
     * NullPointerException, and another PlayPhase throws ClassCastException.
     */
    public final void showCards(final Deal deal) {
        for (int i = 0; i < 4; i++) {
            // All cards are shown once the hand is over, when all hands are to be shown, and always for player 2
            boolean showAllCards = ((PlayReviewController.Stage) phase).isHandOver()
                    || getGame().isCalnoLinShowAllHands() || i == 2;
            PlayerHand hand = deal.getHand(i);
            // Full hands are shown only in the three listed cases. Otherwise only hand.cards are
            // listed.
            List<Card> cards = showAllCards ? hand.getAllCards() : CardUtils.toList(hand.cards);
            ((PlayReviewController) this).getTableLayout().getHandView(i).setCards(cards);
        }
    }

    public PlayStateHandler state;
    public PlayPhase phase;

    /**
     * The old handler is reset before it is replaced. A stage outside the four cases leaves the
     * previous handler in place, and a null newPhase throws NullPointerException in the switch.
     */
    public final void setPhase(final PlayPhase newPhase) {
        if (state != null) {
            state.reset();
        }

        final PlayReviewController controller = (PlayReviewController) this;
        switch ((PlayReviewController.Stage)newPhase) {
            case DEAL:
                state = controller.new DealState();
                break;
            case SECOND_DEAL:
                state = controller.new SecondDealState();
                break;
            case PLAY:
                state = controller.new PlayState();
                break;
            case HAND_OVER:
                state = controller.new HandOverState();
                break;
            default:
                break;
        }

        // phase is updated before syncCursor runs, but the handler is given the phase being left.
        PlayPhase oldPhase = phase;
        phase = newPhase;

        state.syncCursor(oldPhase);
    }

    public final void restartGame() {
        ((PlayReviewController) this).getTableLayout().update(0, null, false);
    }

    public final void showMessage(final int msgId) {
        final PlayReviewController controller = (PlayReviewController) this;
        ((TextView)controller.getTableLayout().findViewById(R.id.line_one)).setText(msgId);
        ((TextView)controller.getTableLayout().findViewById(R.id.line_two)).setVisibility(View.GONE);
    }

    public abstract void startPhase();

    public interface PlayStateHandler {
        boolean canStep(MovementType movementType);
        void rewind(MovementType movementType);
        void advance(MovementType movementType);
        void syncCursor(PlayPhase phase);
        void reset();

        void restoreState(Bundle savedInstanceState);
        void onSaveInstanceState(Bundle outState);
    }

    /**
     * Default handler: canStep is false only for HandOverState. rewind and advance throw unless a
     * subclass overrides them, and the other methods do nothing.
     */
    public static class DefaultPlayState implements PlayStateHandler {
        @Override
        public boolean canStep(final MovementType movementType) {
            return !(this instanceof PlayReviewController.HandOverState);
        }

        @Override
        public void rewind(final MovementType movementType) {
            throw new RuntimeException("not implemented");
        }

        @Override
        public void advance(final MovementType movementType) {
            throw new RuntimeException("not implemented");
        }

        @Override
        public void syncCursor(final PlayPhase phase) {
        }

        @Override
        public void reset() {
        }

        @Override
        public void restoreState(final Bundle savedInstanceState) {
        }

        @Override
        public void onSaveInstanceState(final Bundle outState) {
        }
    }

    /**
     * cursor.step is the replay position in cards. Stepping before the first or past the last
     * position hands over to previousPhase or nextPhase through setPhase.
     */
    public abstract class PlaybackNavigator extends DefaultPlayState {
        public CardSequenceReplayer cursor;
        public PlayPhase previousPhase;
        public PlayPhase nextPhase;

        @Override
        public void syncCursor(final PlayPhase newPhase) {
            boolean handOver = ((PlayReviewController.Stage)newPhase).isHandOver();
            boolean isTrickBased = getGame().getCalnoLinMovementType() == MovementType.BY_TRICK;

            // Starting positions: all cards once the hand is over, one full trick (4) when moving
            // by trick, otherwise 1. The min keeps step within totalCards, e.g. totalCards 3 by
            // trick gives 3.
            int maxCards = handOver ? cursor.totalCards : (isTrickBased ? 4 : 1);

            cursor.step = Math.min(cursor.totalCards, maxCards);

            cursor.replay();
        }

        @Override
        public void rewind(final MovementType movementType) {
            switch (movementType) {
                case BY_CARD:
                    // At step 1 or less, rewinding by card leaves for previousPhase instead of
                    // going below 1.
                    if (cursor.step > 1) {
                        if (!(cursor.step > 1)) {
                            throw new IndexOutOfBoundsException();
                        }
                        final int initialCount = cursor.countPlayed();
                        // step drops one at a time until countPlayed changes, so one rewind always
                        // removes a played card even if several steps replay the same count.
                        while (cursor.countPlayed() == initialCount) {
                            cursor.step--;
                            cursor.replay();
                        }
                    }
                    else {
                        setPhase(previousPhase);
                    }
                    break;
                case BY_TRICK:
                    // At step 4 or less, rewinding by trick leaves for previousPhase, so a rewind
                    // here never lands below 4.
                    if (cursor.step > 4) {
                        if (!(cursor.step > 4)) {
                            throw new IndexOutOfBoundsException();
                        }
                        int currentTrickNo = 0;
                        if (cursor.step != 0) {
                            currentTrickNo = ((cursor.step - 1) / 4) + 1;
                        }
                        // Rewinding returns to the end of the previous trick. Step 8 (trick 2,
                        // complete) goes to 4, and step 7 (trick 2, partial) also goes to 4.
                        if (cursor.step % 4 == 0) {
                            cursor.step = (currentTrickNo - 1) * 4;
                        } else {
                            cursor.step = (cursor.step / 4) * 4;
                        }
                        cursor.replay();
                    }
                    else {
                        setPhase(previousPhase);
                    }
                    break;
            }
        }

        @Override
        public void advance(final MovementType movementType) {
            switch (movementType) {
                case BY_CARD:
                    if (cursor.step < cursor.totalCards) {
                        if (!(cursor.step < cursor.totalCards)) {
                            throw new IndexOutOfBoundsException();
                        }
                        cursor.step++;
                        cursor.replay();
                        // After replay, step is realigned to the number of cards actually played.
                        cursor.step = cursor.countPlayed();
                    }
                    else {
                        setPhase(nextPhase);
                    }
                    break;
                case BY_TRICK:
                    // The end test here is hasMoreSteps, not the totalCards comparison used when
                    // moving by card.
                    if (cursor.hasMoreSteps()) {
                        if (!cursor.hasMoreSteps()) {
                            throw new IndexOutOfBoundsException();
                        }
                        // Advancing moves to the end of the current trick. Step 5 gives trick 2
                        // and so step 8, and step 4 also gives 8. The result is capped at
                        // totalCards.
                        int currentTrickNo = (cursor.step / 4) + 1;
                        cursor.step = Math.min(cursor.totalCards, currentTrickNo * 4);
                        cursor.replay();
                    }
                    else {
                        setPhase(nextPhase);
                    }
                    break;
            }
        }

        /**
         * The value saved under this key is cursor.step, not a trick number.
         */
        private static final String STATE_TRICK_NO = "SAVED_INSTANCE_STATE_PLAY_STATE_TRICK_NUMBER";

        @Override
        public void restoreState(final Bundle savedInstanceState) {
            // A missing key reads as 0 from Bundle.getInt, so replay restarts at step 0.
            final int trickNumber = savedInstanceState.getInt(STATE_TRICK_NO);
            cursor.step = trickNumber;
            cursor.replay();
        }

        @Override
        public void onSaveInstanceState(final Bundle outState) {
            outState.putInt(STATE_TRICK_NO, cursor.step);
        }
    }

}
