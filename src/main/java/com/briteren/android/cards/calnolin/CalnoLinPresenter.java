package com.briteren.android.cards.calnolin;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briteren.android.cards.AppPreferences;
import com.briteren.android.twentynine.R;

import java.util.Collections;
import java.util.List;

import app.cards.Card;
import app.cards.CardSet;
import app.cards.Deal;
import app.engine.CardSequenceReplayer;

/**
 * Every method here casts this to calnolin.CalnoLinPresenter, so any other subclass fails with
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
    public interface PlayPhase {
        boolean isDeal();

        boolean isHandOver();
    }

    public abstract AppPreferences getGame();

    /**
     * Covers seats 0 to 3. phase must already be set: null throws NullPointerException.
     */
    public final void showDeal(final Deal deal) {
        for (int i = 0; i < 4; i++) {
            // All cards are shown once the hand is over, when all hands are to be shown, and always for player 2
            boolean showAllCards = phase.isHandOver()
                    || getGame().isCalnoLinShowAllHands() || i == 2;
            CardSet hand = deal.getHand(i);
            // Full hands are shown only in the three listed cases. Otherwise the hand shows as
            // card backs.
            List<Card> cards = showAllCards ? hand.toList() : Collections.nCopies(hand.size(), Card.cardBack);
            ((calnolin.CalnoLinPresenter) this).getTableLayout().getHandLayout(i).setCards(cards);
        }
    }

    public PlayStateHandler state;
    public PlayPhase phase;

    /**
     * The old handler is reset before it is replaced. A stage outside the four cases leaves the
     * previous handler in place, and a null newPhase throws NullPointerException in the switch.
     */
    public final void setStage(final PlayPhase newPhase) {
        if (state != null) {
            state.reset();
        }

        final calnolin.CalnoLinPresenter controller = (calnolin.CalnoLinPresenter) this;
        switch ((calnolin.CalnoLinPresenter.Stage)newPhase) {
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

    public final void clearView() {
        ((calnolin.CalnoLinPresenter) this).getTableLayout().setTrickState(0, null, false);
    }

    public final void showMessage(final int msgId) {
        final calnolin.CalnoLinPresenter controller = (calnolin.CalnoLinPresenter) this;
        ((TextView)controller.getTableLayout().findViewById(R.id.line_one)).setText(msgId);
        ((TextView)controller.getTableLayout().findViewById(R.id.line_two)).setVisibility(View.GONE);
    }

    public abstract void startPhase();

    /**
     * Redraws the table for the current stage and position.
     */
    public final void updateView() {
        startPhase();
        state.enter();
    }

    public interface PlayStateHandler {
        boolean canStep(MovementType movementType);
        void rewind(MovementType movementType);
        void advance(MovementType movementType);
        void syncCursor(PlayPhase phase);
        void reset();

        void restoreState(Bundle savedInstanceState);
        void onSaveInstanceState(Bundle outState);

        void enter();
    }

    /**
     * Default handler: canStep is false only for HandOverState. rewind and advance throw unless a
     * subclass overrides them, and the other methods do nothing.
     */
    public abstract static class DefaultPlayState implements PlayStateHandler {
        @Override
        public boolean canStep(final MovementType movementType) {
            return !(this instanceof calnolin.CalnoLinPresenter.HandOverState);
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
     * cursor.index is the replay position in cards. Stepping before the first or past the last
     * position hands over to previousPhase or nextPhase through setStage.
     */
    public abstract class PlaybackNavigator extends DefaultPlayState {
        public CardSequenceReplayer cursor;
        public PlayPhase previousPhase;
        public PlayPhase nextPhase;

        @Override
        public void syncCursor(final PlayPhase newPhase) {
            boolean handOver = newPhase.isHandOver();
            boolean isTrickBased = getGame().getCalnoLinMovementType() == MovementType.BY_TRICK;

            // Starting positions: all cards once the hand is over, one full trick (4) when moving
            // by trick, otherwise 1. The min keeps index within total, e.g. total 3 by
            // trick gives 3.
            int maxCards = handOver ? cursor.total : (isTrickBased ? 4 : 1);

            cursor.index = Math.min(cursor.total, maxCards);

            cursor.replay();
        }

        @Override
        public void rewind(final MovementType movementType) {
            switch (movementType) {
                case BY_CARD:
                    // At step 1 or less, rewinding by card leaves for previousPhase instead of
                    // going below 1.
                    if (cursor.index > 1) {
                        if (!(cursor.index > 1)) {
                            throw new IndexOutOfBoundsException();
                        }
                        final int initialCount = cursor.getPosition();
                        // index drops one at a time until getPosition changes, so one rewind always
                        // removes a played card even if several steps replay the same count.
                        while (cursor.getPosition() == initialCount) {
                            cursor.index--;
                            cursor.replay();
                        }
                    }
                    else {
                        setStage(previousPhase);
                    }
                    break;
                case BY_TRICK:
                    // At step 4 or less, rewinding by trick leaves for previousPhase, so a rewind
                    // here never lands below 4.
                    if (cursor.index > 4) {
                        if (!(cursor.index > 4)) {
                            throw new IndexOutOfBoundsException();
                        }
                        int currentTrickNo = 0;
                        if (cursor.index != 0) {
                            currentTrickNo = ((cursor.index - 1) / 4) + 1;
                        }
                        // Rewinding returns to the end of the previous trick. Step 8 (trick 2,
                        // complete) goes to 4, and step 7 (trick 2, partial) also goes to 4.
                        if (cursor.index % 4 == 0) {
                            cursor.index = (currentTrickNo - 1) * 4;
                        } else {
                            cursor.index = (cursor.index / 4) * 4;
                        }
                        cursor.replay();
                    }
                    else {
                        setStage(previousPhase);
                    }
                    break;
            }
        }

        @Override
        public void advance(final MovementType movementType) {
            switch (movementType) {
                case BY_CARD:
                    if (cursor.index < cursor.total) {
                        if (!(cursor.index < cursor.total)) {
                            throw new IndexOutOfBoundsException();
                        }
                        cursor.index++;
                        cursor.replay();
                        // After replay, step is realigned to the number of cards actually played.
                        cursor.index = cursor.getPosition();
                    }
                    else {
                        setStage(nextPhase);
                    }
                    break;
                case BY_TRICK:
                    // The end test here is hasMore, not the total comparison used when
                    // moving by card.
                    if (cursor.hasMore()) {
                        if (!cursor.hasMore()) {
                            throw new IndexOutOfBoundsException();
                        }
                        // Advancing moves to the end of the current trick. Step 5 gives trick 2
                        // and so step 8, and step 4 also gives 8. The result is capped at
                        // total.
                        int currentTrickNo = (cursor.index / 4) + 1;
                        cursor.index = Math.min(cursor.total, currentTrickNo * 4);
                        cursor.replay();
                    }
                    else {
                        setStage(nextPhase);
                    }
                    break;
            }
        }

        /**
         * The value saved under this key is cursor.index, not a trick number.
         */
        private static final String STATE_TRICK_NO = "SAVED_INSTANCE_STATE_PLAY_STATE_TRICK_NUMBER";

        @Override
        public void restoreState(final Bundle savedInstanceState) {
            // A missing key reads as 0 from Bundle.getInt, so replay restarts at step 0.
            final int trickNumber = savedInstanceState.getInt(STATE_TRICK_NO);
            cursor.index = trickNumber;
            cursor.replay();
        }

        @Override
        public void onSaveInstanceState(final Bundle outState) {
            outState.putInt(STATE_TRICK_NO, cursor.index);
        }
    }

}
