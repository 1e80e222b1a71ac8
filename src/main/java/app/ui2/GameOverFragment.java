package app.ui2;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.a_2;
import androidx.fragment.app.k_2;
import androidx.fragment.app.q_2;
import androidx.fragment.app.t_2;

import app.cards.Card;
import app.tasks.DispatchRunnable;
import com.briteren.android.cards.AppPreferences;
import com.briteren.android.cards.BaseGameActivity;
import com.briteren.android.cards.CardsGameView;
import com.briteren.android.twentynine.R;
import com.briteren.android.twentynine.TwentyNineAppPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Game-over dialog. Play again calls dismissDialog(true) and main menu calls dismissDialog(false).
 */
public class GameOverFragment extends k_2 {

    public final static bb.b_2 logger = bb.c_2.c(GameOverFragment.class);
    public boolean dismissHandled = false;

    public final void dismissDialog(boolean okClicked) {
        logger.B("doDismiss activity ok: {} ", r() != null);
        // When r() or H is null, nothing happens and dismissHandled is left unchanged.
        if (r() != null && this.H != null) {

            q_2 fm = E;
            a_2 transaction1 = new a_2(fm);
            transaction1.n(this);
            transaction1.c();

            // onDismiss fires at most once until T resets the flag.
            if (!dismissHandled) {
                dismissHandled = true;
                ((DismissListener) this.H).onDismiss(okClicked);
            }
        }
    }

    @Override
    public void T(Bundle savedInstanceState) {
        super.T(savedInstanceState);
        dismissHandled = false;
    }

    @Override
    public View V(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logger.x("onCreateView");
        View v = inflater.inflate(R.layout.game_over, container, false);
        View b = v.findViewById(R.id.game_over_play_again);
        b.setOnClickListener(new ClickHandler(this));
        b = v.findViewById(R.id.game_over_main_menu);
        b.setOnClickListener(new GameOverClickListener(this));
        return v;
    }

    @Override
    public void g0() {
        Q = true;
        logger.x("onStart");

        String message = s.getString("ARG_GAME_OVER_WINNER_LINE");
        TextView line = this.S.findViewById(R.id.game_over_line1);
        line.setText(message);

        String lastBid = s.getString("ARG_GAME_OVER_SCORE_LINE");
        line = this.S.findViewById(R.id.game_over_scores);

        if (lastBid == null) {
            // INVISIBLE rather than GONE, so the layout keeps the score line's space.
            line.setVisibility(View.INVISIBLE);
        } else {
            line.setVisibility(View.VISIBLE);
            line.setText(lastBid);
        }

        boolean winAnimationShow = s.getBoolean("ARG_SHOW_ANIMATION");

        if (winAnimationShow) {

            final int duration = s.getInt("ARG_DURATION");
            final AppPreferences preferences = GameApplication.preferences;
            // the game is created on first use
            if (preferences.game == null) {
                preferences.game = ((TwentyNineAppPreferences) preferences).createGame();
            }
            final Collection<Card> cards = preferences.game.getCards();
            // WinAnimationRunnable copies this list again before shuffling it.
            final List<Card> cardList = new ArrayList<>(cards);

            CardsGameView f = new CardsGameView();
            q_2 fm = E;
            t_2 ft = new a_2(fm);
            ft.e(R.id.win_animation_container, f, "WinAnimationFragment");
            ft.c();

            // Posted rather than run now, so it starts on a later pass of the main thread after
            // this method returns.
            this.S.post(new WinAnimationRunnable(f, cardList, duration));

            // The cast assumes r() is a BaseGameActivity.
            final BaseGameActivity gameActivity = (BaseGameActivity) r();

            gameActivity.runOnUiThread(new DispatchRunnable(this, gameActivity));

        }
        final Activity activity = r();
        if (AccessibilityUtils.isTouchExplorationActive(activity)) {

            Resources res = activity.getResources();
            String headline = res.getString(R.string.game_over_dialog_game_over);
            // Builds "<headline>. <winner line>. " and appends "<score line>. " only when a score
            // line exists.
            StringBuilder sb = new StringBuilder();
            sb.append(headline);
            sb.append(". ");
            sb.append(s.getString("ARG_GAME_OVER_WINNER_LINE"));
            headline = sb.toString();
            sb = new StringBuilder();
            sb.append(headline);
            sb.append(". ");
            headline = sb.toString();

            if (s.getString("ARG_GAME_OVER_SCORE_LINE") != null) {
                sb = new StringBuilder();
                sb.append(headline);
                sb.append(s.getString("ARG_GAME_OVER_SCORE_LINE"));
                sb.append(". ");
                headline = sb.toString();
            }
            AccessibilityUtils.showToastIfAccessible(activity, headline);
        }
    }

    @Override
    public void h0() {
        Q = true;
        logger.x("onStop");
    }

    public interface DismissListener {
        void onDismiss(boolean ok);
    }
}
