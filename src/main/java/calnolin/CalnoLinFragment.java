/*
 * Hosts the hand review screen: the presenter factory takes the parcelled CalnoLinData from the
 * fragment arguments, keeps it in data and passes it to a new CalnoLinPresenter, and the other
 * overrides read that same object. onCreate publishes the reviewed rules as the application's
 * current game. onCreateView fills in the table scores, hides the play controls and sets the trick
 * direction. createBetweenHandsFragment places a CenterInfoFragment in the between-hands
 * container.
 */
package calnolin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.cards.Trick;

import app.ui2.GameApplication;

import com.briteren.android.cards.layout.TrickLayout;
import com.briteren.android.cards.calnolin.BaseCalnoLinFragment;
import com.briteren.android.twentynine.R;

import java.util.List;

public class CalnoLinFragment extends BaseCalnoLinFragment {

    public CalnoLinData data;

    @Override
    public Fragment createBetweenHandsFragment() {

        // The info fragment is added through the child fragment manager so it lives inside this
        // fragment, and the same instance is returned to the caller.
        CenterInfoFragment infoFragment = new CenterInfoFragment();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.between_hands_fragment_container, infoFragment, null);
        transaction.commit();
        return infoFragment;
    }

    @Override
    public com.briteren.android.cards.calnolin.CalnoLinPresenter createPresenter() {
        // data stays null until this runs, and getPlayLog, onCreate and onCreateView all dereference it.
        data = (CalnoLinData) getArguments().getParcelable("ARGUMENT_PARCELABLE_PLAY_REVIEW_DATA");
        return new CalnoLinPresenter(this, data);
    }

    @Override
    public List<Trick> getPlayLog() {
        return data.playedCards;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This writes shared application state, so anything that reads preferences.currentGame
        // afterwards sees the reviewed hand's rules.
        GameApplication.preferences.currentGame = data.rules;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container, savedInstanceState);

        TextView textView = layout.findViewById(R.id.table_score_north_south_score);
        // tableScores is read as index 0 for north-south and index 1 for east-west, so it must
        // hold at least two entries.
        textView.setText(Integer.toString(data.tableScores.get(0)));

        textView = layout.findViewById(R.id.table_score_east_west_score);
        textView.setText(Integer.toString(data.tableScores.get(1)));

        // INVISIBLE rather than GONE keeps the space these three controls take in the layout.
        View view = layout.findViewById(R.id.table_layout_reveal_trump_button);
        view.setVisibility(View.INVISIBLE);

        view = layout.findViewById(R.id.table_layout_finish_hand_early_button);
        view.setVisibility(View.INVISIBLE);

        view = layout.findViewById(R.id.table_info_trump_suit_choice_section);
        view.setVisibility(View.INVISIBLE);

        TrickLayout trickLayout = layout.findViewById(R.id.trick);
        // The rules' team-game flag is passed directly as the counter-clockwise setting.
        trickLayout.setCounterClockwise(data.rules.isTeamGame());

        return layout;
    }
}
