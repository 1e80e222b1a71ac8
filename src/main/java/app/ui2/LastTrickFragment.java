/*
 * Fragment that lets the player step through the tricks passed in its arguments, starting at the
 * most recent one. onCreate reads the trick list and seating flag and sets both the current and
 * last index to the final trick. onCreateView inflates the dialog, wires the backward and forward
 * buttons to listeners that get this fragment and the view, and calls populateView. populateView
 * draws the trick at currentIndex and updates the counter, button visibility and winner text. The
 * player name list from the shared preferences maps each trick's winner index to a name.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briteren.android.cards.layout.TrickLayout;
import com.briteren.android.twentynine.R;

import app.cards.Trick;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class LastTrickFragment extends androidx.fragment.app.Fragment {

    public static final Logger LOG = LoggerFactory.getLogger(LastTrickFragment.class);

    public List<Trick> tricks;
    public boolean playingFromNorth;
    public int trickCount;
    /**
     * Index into tricks of the trick on screen; populateView hides whichever button would move it
     * below 0 or above lastIndex.
     */
    public int currentIndex;
    public int lastIndex;
    public List<String> winnerNames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LOG.debug("onCreate");

        tricks = (List<Trick>) getArguments().getSerializable("ARG_TRICKS");
        playingFromNorth = getArguments().getBoolean("ARG_PLAYING_FROM_NORTH_POSITION");
        trickCount = tricks.size();
        // With an empty list, both indexes become -1.
        lastIndex = currentIndex = trickCount - 1;

        winnerNames = GameApplication.preferences.getPlayerNameList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LOG.debug("onCreateView");

        View view = inflater.inflate(R.layout.last_trick_dialog, container, false);

        view.setOnClickListener(new GameOverClickListener(this));

        // Giving the inner container its own click listener means taps inside it are consumed
        // there rather than reaching the root view's listener.
        view.findViewById(R.id.last_trick_fragment_container).setOnClickListener(EmptyClickListener.INSTANCE);

        // backward button
        view.findViewById(R.id.last_trick_dialog_backward_button).setOnClickListener(new StepClickListener(this, view));

        // forward button
        view.findViewById(R.id.last_trick_dialog_forward_button).setOnClickListener(new CounterClickListener(this, view));

        boolean counterClockwise = getArguments().getBoolean("ARG_COUNTER_CLOCKWISE");
        TrickLayout trick = (TrickLayout) view.findViewById(R.id.trick);
        trick.setCounterClockwise(counterClockwise);

        populateView(view);

        return view;
    }

    public final void populateView(View view) {
        TrickLayout trick = (TrickLayout) view.findViewById(R.id.trick);
        Trick t = tricks.get(currentIndex);
        int index = t.getPlayedCount();
        List cards = t.getCards();
        if (playingFromNorth) {
            // Seats are rotated by two of four: for example, 1 becomes 3 and 3 becomes 1.
            index = (index + 2) % 4;
        }
        trick.positionIndex = index;
        // The layout gets its own copy of the card list, and a null list becomes empty.
        trick.cards = cards == null ? new ArrayList<>() : new ArrayList<>(cards);
        // A trick from the past is drawn whole.
        trick.complete = true;
        trick.update();

        // trick X of Y
        String trickNumber = getResources().getString(R.string.last_trick_dialog_trick_number, currentIndex + 1, trickCount);
        ((TextView) view.findViewById(R.id.last_trick_dialog_trick_number)).setText(trickNumber);

        // if first trick, hide backward button
        view.findViewById(R.id.last_trick_dialog_backward_button).setVisibility((currentIndex > 0) ? View.VISIBLE : View.INVISIBLE);

        // if last trick, hide forward button
        view.findViewById(R.id.last_trick_dialog_forward_button).setVisibility((currentIndex < lastIndex) ? View.VISIBLE : View.INVISIBLE);

        // display winner name
        // display "win" instead of "wins" if human won
        int winnerIndex = t.getWinnerIndex();
        TextView tv = ((TextView) view.findViewById(R.id.last_trick_dialog_winner));
        // The winner index must be a valid position in the player name list.
        String winnerName = winnerNames.get(winnerIndex);
        int id = winnerName.equals(getString(R.string.generic_you)) ?
                R.string.last_trick_dialog_winner_win :
                R.string.last_trick_dialog_winner_wins;
        tv.setText(getResources().getString(id, winnerName));
    }
}
