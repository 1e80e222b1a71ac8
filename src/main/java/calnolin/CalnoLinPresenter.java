/*
 * Steps a reviewer through one finished hand in four stages: the first deal, the second deal with
 * trump and bid shown, a card-by-card replay of the recorded play, and the hand-over summary. The
 * constructor starts at DEAL, and each state's advance and rewind call setStage with the
 * neighbouring stage. PlayState gives its neighbours through previousPhase and nextPhase instead.
 * Every state reads the shared CalnoLinData and draws on the layout that getTableLayout finds in
 * the hosting activity, so the fragment must be attached whenever a state is entered.
 */
package calnolin;

import android.view.View;
import android.widget.TextView;

import app.cards.Card;
import app.cards.Direction;
import app.cards.Trick;
import app.cards.Trick2;
import app.engine.AbstractCardPlay;
import app.engine.CardSequenceReplayer;
import app.ui2.AccessibilityUtils;
import app.ui2.GameApplication;

import bridge.bid.Contract;

import com.briteren.android.cards.AppPreferences;
import com.briteren.android.cards.layout.BaseCardTableLayout;
import com.briteren.android.twentynine.R;
import com.briteren.android.twentynine.TwentyNineCardTableLayout;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CalnoLinPresenter extends com.briteren.android.cards.calnolin.CalnoLinPresenter {

    public final CalnoLinData data;
    public final CalnoLinFragment fragment;

    public CalnoLinPresenter(CalnoLinFragment fragment, CalnoLinData data) {
        this.fragment = fragment;
        this.data = data;
        setStage(Stage.DEAL);
    }

    // shows zero scores for both teams
    private static void resetTable(CalnoLinPresenter presenter) {
        // The same zero list is passed as both the trick row and the point row, so each team shows
        // 0 in both.
        Integer[] res = {0, 0};
        List<Integer> list = Arrays.asList(res);
        presenter.getTableLayout().setScoreRows(presenter.data.contract,
                list,
                list, presenter.data.pointsNeeded);
    }

    @Override
    public AppPreferences getGame() {
        return GameApplication.preferences;
    }

    @Override
    public void startPhase() {
        // The presenter's state is reset before the table is set up for the contract's hand
        // sorting and the dealer marker.
        state.reset();
        getTableLayout().setupSortOfHands(data.contract);
        getTableLayout().setGameInfoDealer(data.dealer);
    }

    public TwentyNineCardTableLayout getTableLayout() {

        // The layout is looked up again on every call through the activity, so a detached fragment
        // makes this throw; the cast assumes the table is a TwentyNineCardTableLayout.
        BaseCardTableLayout layout = fragment.getActivity().findViewById(R.id.tableLayout);
        return (TwentyNineCardTableLayout) layout;
    }

    /**
     * DEAL is the only stage reporting isDeal and HAND_OVER the only one reporting isHandOver;
     * SECOND_DEAL and PLAY report neither.
     */
    public enum Stage implements PlayPhase {
        DEAL,
        SECOND_DEAL,
        PLAY,
        HAND_OVER;

        @Override
        public boolean isDeal() {
            return this == DEAL;
        }

        @Override
        public boolean isHandOver() {
            return this == HAND_OVER;
        }
    }

    public class DealState extends DefaultPlayState {
        @Override
        public void enter() {
            clearView();
            showDeal(data.trick);
            resetTable(CalnoLinPresenter.this);
            showMessage(R.string.play_review_deal);
            // The first deal shows no trump card, and the bid info is given 0 where the later
            // stages pass the leader.
            getTableLayout().setTrumpCard(null, null, false);
            getTableLayout().setBidInfo(data.contract, 0);
        }

        @Override
        public boolean canStep(MovementType movementType) {

            // can't look at second deal if the hand was canceled
            return !data.contract.isCancelDeal();
        }

        @Override
        public void advance(MovementType movementType) {
            setStage(Stage.SECOND_DEAL);
        }
    }

    public class SecondDealState extends DefaultPlayState {
        @Override
        public void enter() {
            clearView();
            showDeal(data.lastTrick);
            resetTable(CalnoLinPresenter.this);

            showMessage(R.string.play_review_secon_deal);

            getTableLayout().setBidInfo(data.contract, 0);
            // From this stage on, the trump card is shown as revealed.
            getTableLayout().setTrumpCard(data.contract.trumpSuit,
                    data.contract.trumpCard, true);
            getTableLayout().setBidInfo(data.contract, data.leader);

            // Seats 0 to 3 each take their own list by index, so playerHands must yield at least
            // four lists; the cards listed for a seat stay undimmed.
            List<List<Card>> hands = data.playerHands.toCardLists();
            for (int i = 0; i < 4; ++i) {
                getTableLayout().getHandLayout(i).setNotDimmedCards(hands.get(i));
            }
        }

        @Override
        public void rewind(MovementType movementType) {
            setStage(Stage.DEAL);
        }

        @Override
        public void advance(MovementType movementType) {
            setStage(Stage.PLAY);
        }
    }

    public class PlayState extends PlaybackNavigator {

        final CardSequenceReplayer replayer;

        public PlayState() {
            Contract contractLanscape = data.contract;
            // The replay starts from the second deal (lastTrick) under the reviewed rules, dealer
            // and contract, and steps through data.playedCards.
            app.bridge.PlayState state = new app.bridge.PlayState(data.rules, data.dealer, data.lastTrick,
                    Collections.emptyList(), contractLanscape);
            // a cancelled deal has no card play to replay
            if (contractLanscape.isCancelDeal())
                replayer = null;
            else
                replayer = new CardSequenceReplayer(state, data.playedCards);
            // These name the stages on either side of the replay for the navigator.
            previousPhase = Stage.SECOND_DEAL;
            nextPhase = Stage.HAND_OVER;
            // The replayer also serves as the navigation cursor, so cursor and replayer are the
            // same object inside enter.
            this.cursor = replayer;
        }

        @Override
        public void enter() {
            // cursor is the replayer, and its state must be an AbstractCardPlay, so the trick and hands
            // shown follow the replay position.
            AbstractCardPlay playState = (AbstractCardPlay) cursor.replayState;
            AccessibilityUtils.LOG.debug("currentHands: {} currentTrick: {} ",
                    playState.hands,
                    playState.currentTrick);
            Trick currentTrick = ((AbstractCardPlay) cursor.replayState).currentTrick;
            // The lead seat is read by casting the current trick to Trick2, so the replay must
            // produce Trick2 tricks.
            getTableLayout().setTrickState(((Trick2) currentTrick).leadSeat, currentTrick.getCards(), true);
            showDeal(((AbstractCardPlay) cursor.replayState).hands);
            ((TextView) getTableLayout().findViewById(R.id.line_one)).setText("");
            getTableLayout().findViewById(R.id.line_two).setVisibility(View.GONE);

            // The running tricks and points come from the replay position, not from the stored
            // totals that the hand-over stage uses.
            app.bridge.PlayState bridgeState = (app.bridge.PlayState) replayer.replayState;
            getTableLayout().setBidInfo(data.contract, data.leader);
            getTableLayout().setTrumpCard(data.contract.trumpSuit,
                    data.contract.trumpCard, true);
            getTableLayout().setScoreRows(data.contract,
                    bridgeState.tricksTaken, bridgeState.trickPoints, data.pointsNeeded);
        }
    }

    public class HandOverState extends DefaultPlayState {

        @Override
        public void enter() {
            clearView();
            // finalTrick supplies the end-of-hand cards, and the dimming set during the second
            // deal is cleared.
            showDeal(data.finalTrick);
            getTableLayout().clearDimmedCards();
            // A claimed hand shows a second line naming the claiming player, looked up through
            // Direction.get(claimPlayer); otherwise that line is hidden.
            if (data.handClaimed) {
                getTableLayout().findViewById(R.id.line_two).setVisibility(View.VISIBLE);
                String message = getTableLayout().getContext().getString(
                        R.string.play_review_hand_over_claim, getGame().getPlayerName(Direction.get(data.claimPlayer)));
                ((TextView) getTableLayout().findViewById(R.id.line_two)).setText(message);
            } else
                getTableLayout().findViewById(R.id.line_two).setVisibility(View.GONE);
            ((TextView) getTableLayout().findViewById(R.id.line_one)).setText(R.string.play_review_hand_over);
            // The final totals come from the stored handTricks and handPoints, not from the
            // replay.
            getTableLayout().setScoreRows(data.contract,
                    data.handTricks, data.handPoints, data.pointsNeeded);
            getTableLayout().setTrumpCard(null, null, false);
        }

        @Override
        public void rewind(MovementType movementType) {
            // Going back re-enters the card replay.
            setStage(Stage.PLAY);
        }
    }
}
