/*
 * Shows a step-by-step review of a played card game. onCreate builds the presenter from the
 * subclass and, on a fresh start, adds a center info child fragment. The options menu and
 * onForwardClicked then move the presenter's state backward or forward and redraw through
 * updateView. The movement type and the show-all-hands flag live in GameApplication.preferences:
 * onOptionsItemSelected writes them and onPrepareOptionsMenu reads them back into the checkboxes.
 * The review position survives recreation as a stage name plus whatever the state handler writes
 * into the Bundle in onSaveInstanceState, and onCreate reads both back.
 */
package com.briteren.android.cards.calnolin;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.cards.Trick;
import app.ui2.GameApplication;
import app.ui2.GameOverClickListener;
import app.ui2.PlayLogFragment;

import com.briteren.android.cards.layout.Analytics;
import com.briteren.android.cards.layout.BaseCardTableLayout;
import com.briteren.android.cards.layout.HandLayout;
import com.briteren.android.twentynine.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Subclasses supply the play log and the presenter. createPresenter must return a
 * calnolin.CalnoLinPresenter, because state save, restore and the play log all cast to it.
 */
public abstract class BaseCalnoLinFragment extends Fragment {

    public static final Logger LOG = LoggerFactory.getLogger(BaseCalnoLinFragment.class);

    /**
     * Set in onCreate from createPresenter, and every later callback and menu action reads it, so
     * none of them may run before onCreate.
     */
    public CalnoLinPresenter presenter;

    /**
     * Supplies the tricks handed to PlayLogFragment when the play log menu item is chosen.
     */
    public abstract List<Trick> getPlayLog();

    public abstract CalnoLinPresenter createPresenter();

    /**
     * Static with a public empty constructor so the fragment manager can re-create it after a
     * restore; it only inflates the center info layout.
     */
    public static class CenterInfoFragment extends Fragment {

        public CenterInfoFragment() { }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.play_review_center_info, container, false);
        }
    }

    /**
     * Adds a new CenterInfoFragment to the between-hands container through the child fragment
     * manager and returns it; commit only schedules the transaction, so the fragment is not yet
     * attached when this returns.
     */
    public Fragment createBetweenHandsFragment() {
        CenterInfoFragment centerInfoFragment = new CenterInfoFragment();
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.between_hands_fragment_container, centerInfoFragment, null);
        ft.commit();
        return centerInfoFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LOG.debug("onAttach: {}", context);
        Analytics.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.debug("onCreate: {}", this);
        setHasOptionsMenu(true);
        presenter = createPresenter();
        // Runs only on a fresh start, because after recreation the child fragment manager restores
        // the earlier CenterInfoFragment itself, and adding another would stack a second one in
        // the container.
        if (savedInstanceState == null) {
            createBetweenHandsFragment();
        }

        if (savedInstanceState != null) {
            LOG.debug("onCreate restoring instance state {}", this);

            calnolin.CalnoLinPresenter presenter = (calnolin.CalnoLinPresenter) this.presenter;
            // The saved string must be the exact Stage constant name, as written by
            // onSaveInstanceState; valueOf throws if the key is absent or the name does not match
            // a constant.
            presenter.setStage(calnolin.CalnoLinPresenter.Stage.valueOf(savedInstanceState.getString("SAVED_INSTANCE_STATE_STATE_NAME")));
            // The state handler reads back the values it wrote into this Bundle in
            // onSaveInstanceState.
            presenter.state.restoreState(savedInstanceState);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LOG.debug("onCreateView: {}", this);

        // Inflate the view layout for connect mode
        View rootView = inflater.inflate(R.layout.table_layout_double_row_hand, container, false);
        // Taps on the trick area go to a GameOverClickListener that is given this fragment.
        final View trickView = rootView.findViewById(R.id.trick);
        trickView.setOnClickListener(new GameOverClickListener(this));

        return rootView;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        final int itemId = item.getItemId();
        // Read again on each selection, so a change made with the by-trick checkbox applies to the
        // very next step.
        CalnoLinPresenter.MovementType movementType = GameApplication.preferences.getCalnoLinMovementType();

        if (itemId == R.id.action_backward) {
            Analytics.getInstance().logSelectContent("menu", "content", "menu_play_review_backward");
            // A DealState handler blocks the backward step; returning true still consumes the
            // item, so no other handler acts on it.
            CalnoLinPresenter.PlayStateHandler reviewState = presenter.state;
            if (reviewState instanceof calnolin.CalnoLinPresenter.DealState) { // disallow move backwards
                return true;
            }

            CalnoLinPresenter presenter = this.presenter;
            // rewind receives the stored movement type, BY_CARD or BY_TRICK, and updateView then
            // redraws the table from the changed state.
            presenter.state.rewind(movementType);
            presenter.updateView();
            return true;
        } else if (itemId == R.id.action_forward) {
            onForwardClicked();
            return true;
        } else if (itemId == R.id.action_movement_by_trick) {
            // The checkbox is flipped by hand and its new value is saved as the enum's toString
            // under calnoLinMovementType; nothing is redrawn until the next step.
            item.setChecked(!item.isChecked());
            CalnoLinPresenter.MovementType newMovementType = item.isChecked() ?
                    CalnoLinPresenter.MovementType.BY_TRICK : CalnoLinPresenter.MovementType.BY_CARD;
            GameApplication.preferences.preferences.edit()
                    .putString("calnoLinMovementType", newMovementType.toString()).apply();
            return true;
        } else if (itemId == R.id.action_view_hands) {
            item.setChecked(!item.isChecked());
            // Unlike the movement toggle, this toggle calls updateView right away, so the table
            // reflects the new show-all-hands value at once.
            GameApplication.preferences.preferences.edit()
                    .putBoolean("calnoLinShowAllHands", item.isChecked()).apply();
            presenter.updateView();
            return true;
        } else if (itemId == R.id.action_play_log) {
            List<Trick> trickList = getPlayLog();
            // Builds the log from the subclass's tricks, the rules in the presenter's data and the
            // player names, and adds it over the table in the full layout info container under a
            // fixed tag.
            PlayLogFragment playLog = PlayLogFragment.newInstance(
                    ((calnolin.CalnoLinPresenter) presenter).data.rules, trickList,
                    GameApplication.preferences.getPlayerNameList());
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.full_layout_info_fragment_container, playLog, "IndividualGameScoreFragment");
            ft.commit();
            return true;
        }

        // Unhandled items return false so that other handlers can process them.
        return false;
    }

    /**
     * Public and final so callers outside the menu run the same step; canStep is checked first, so
     * advance is only called when a step is possible for the current movement type.
     */
    public final void onForwardClicked() {
        CalnoLinPresenter.MovementType movementType = GameApplication.preferences.getCalnoLinMovementType();
        Analytics.getInstance().logSelectContent("menu", "content", "menu_play_review_forward");
        if (!presenter.state.canStep(movementType)) { // disallow move forward
            return;
        }

        CalnoLinPresenter presenter = this.presenter;
        presenter.state.advance(movementType);
        presenter.updateView();
    }

    /**
     * Brings both checkboxes in line with the stored preferences each time the menu is shown,
     * since the toggles in onOptionsItemSelected only persist the value.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        CalnoLinPresenter.MovementType movementType = GameApplication.preferences.getCalnoLinMovementType();
        MenuItem moveByTrickCB = menu.findItem(R.id.action_movement_by_trick);
        moveByTrickCB.setChecked(movementType == CalnoLinPresenter.MovementType.BY_TRICK);
        boolean showAllHands = GameApplication.preferences.isCalnoLinShowAllHands();
        MenuItem viewHands = menu.findItem(R.id.action_view_hands);
        viewHands.setChecked(showAllHands);
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.debug("onResume {}", this);
        // Redraws from the presenter's state on every resume, which also covers a state restored
        // in onCreate.
        presenter.updateView();
        BaseCardTableLayout tableLayout = getView().findViewById(R.id.tableLayout);
        // getView is non-null here because onResume follows onCreateView; hand layout 2 takes the
        // current hand display preference each time the screen comes back.
        HandLayout hand2Layout = tableLayout.getHandLayout(2);
        hand2Layout.setHandDisplayType(GameApplication.preferences.getHandDisplay());
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        LOG.debug("onSaveInstanceState {}", this);

        // Saves the phase name that onCreate reads back with Stage.valueOf, then lets the state
        // handler write its own values into the same Bundle.
        calnolin.CalnoLinPresenter presenter = (calnolin.CalnoLinPresenter) this.presenter;
        savedInstanceState.putString("SAVED_INSTANCE_STATE_STATE_NAME",
                presenter.phase.toString());

        presenter.state.onSaveInstanceState(savedInstanceState);
    }
}
