/*
 * Shows the end-of-game panel. onCreateView wires play again to ClickHandler and main menu to
 * GameOverClickListener. onStart fills the texts from the arguments, may start the win animation,
 * and reads the result out for touch-exploration users. Both buttons end in dismissDialog, which
 * removes the fragment and tells the parent, a DismissListener, which button was used.
 */
package app.ui2;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.cards.Card;
import app.tasks.DispatchRunnable;
import com.briteren.android.cards.AppPreferences;
import com.briteren.android.cards.BaseGameActivity;
import com.briteren.android.cards.CardsGameView;
import com.briteren.android.twentynine.R;
import com.briteren.android.twentynine.OptionsStore;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GameOverFragment extends Fragment {

    public static final Logger logger = LoggerFactory.getLogger(GameOverFragment.class);
    /**
     * Guards against telling the parent twice; reset in onCreate so a recreated fragment can
     * report again.
     */
    public boolean dismissHandled = false;

    public final void dismissDialog(boolean okClicked) {
        logger.debug("doDismiss activity ok: {} ", getActivity() != null);
        // When getActivity() or getParentFragment() is null, nothing happens and dismissHandled is left unchanged.
        if (getActivity() != null && this.getParentFragment() != null) {

            FragmentManager fm = getParentFragmentManager();
            FragmentTransaction transaction1 = fm.beginTransaction();
            transaction1.remove(this);
            transaction1.commit();

            // Removal is committed on each call, while onDismiss runs only on the first; a second
            // tap on either button removes again but reports nothing.
            if (!dismissHandled) {
                dismissHandled = true;
                ((DismissListener) this.getParentFragment()).onDismiss(okClicked);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dismissHandled = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logger.debug("onCreateView");
        View v = inflater.inflate(R.layout.game_over, container, false);
        View b = v.findViewById(R.id.game_over_play_again);
        b.setOnClickListener(new ClickHandler(this));
        b = v.findViewById(R.id.game_over_main_menu);
        b.setOnClickListener(new GameOverClickListener(this));
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        logger.debug("onStart");

        // getArguments() must be non-null here, since the winner line, score line and animation
        // settings all come from it.
        String message = getArguments().getString("ARG_GAME_OVER_WINNER_LINE");
        TextView line = getView().findViewById(R.id.game_over_line1);
        line.setText(message);

        String lastBid = getArguments().getString("ARG_GAME_OVER_SCORE_LINE");
        line = getView().findViewById(R.id.game_over_scores);

        // A missing score line hides its view with INVISIBLE, which keeps its space in the layout.
        if (lastBid == null) {
            line.setVisibility(View.INVISIBLE);
        } else {
            line.setVisibility(View.VISIBLE);
            line.setText(lastBid);
        }

        boolean winAnimationShow = getArguments().getBoolean("ARG_SHOW_ANIMATION");

        if (winAnimationShow) {

            final int duration = getArguments().getInt("ARG_DURATION");
            final AppPreferences preferences = GameApplication.preferences;
            // the game is created on first use
            if (preferences.currentGame == null) {
                // The cast requires the preferences object to be an OptionsStore; the loaded game
                // supplies the deck the animation uses.
                preferences.currentGame = ((OptionsStore) preferences).loadOptions();
            }
            final Collection<Card> cards = preferences.currentGame.getDeck();
            // The deck is copied into a List because WinAnimationRunnable takes a list.
            final List<Card> cardList = new ArrayList<>(cards);

            CardsGameView f = new CardsGameView();
            FragmentManager fm = getParentFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // replace drops any fragment already in the container, so starting again does not
            // stack a second animation view.
            ft.replace(R.id.win_animation_container, f, "WinAnimationFragment");
            ft.commit();

            // Posting defers the animation to a later turn of the UI thread, after onStart
            // returns; the runnable reads the new fragment's container and card template.
            getView().post(new WinAnimationRunnable(f, cardList, duration));

            // The cast assumes getActivity() is a BaseGameActivity.
            final BaseGameActivity gameActivity = (BaseGameActivity) getActivity();

            gameActivity.runOnUiThread(new DispatchRunnable(this, gameActivity));

        }
        final Activity activity = getActivity();
        // Spoken text is built as "<headline>. <winner>. ", plus "<score>. " when a score line is
        // present, and then shown as a toast.
        if (AccessibilityUtils.isTouchExplorationActive(activity)) {

            Resources res = activity.getResources();
            String headline = res.getString(R.string.game_over_dialog_game_over);
            StringBuilder sb = new StringBuilder();
            sb.append(headline);
            sb.append(". ");
            sb.append(getArguments().getString("ARG_GAME_OVER_WINNER_LINE"));
            headline = sb.toString();
            sb = new StringBuilder();
            sb.append(headline);
            sb.append(". ");
            headline = sb.toString();

            if (getArguments().getString("ARG_GAME_OVER_SCORE_LINE") != null) {
                sb = new StringBuilder();
                sb.append(headline);
                sb.append(getArguments().getString("ARG_GAME_OVER_SCORE_LINE"));
                sb.append(". ");
                headline = sb.toString();
            }
            AccessibilityUtils.showToastIfAccessible(activity, headline);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        logger.debug("onStop");
    }

    public interface DismissListener {
        void onDismiss(boolean ok);
    }
}
