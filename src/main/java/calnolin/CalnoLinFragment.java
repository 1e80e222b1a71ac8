package calnolin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.k_2;
import androidx.fragment.app.q_2;

import app.cards.Trick;

import app.ui2.GameApplication;

import com.briteren.android.cards.layout.TrickLayout;
import com.briteren.android.cards.calnolin.BaseCalnoLinFragment;
import com.briteren.android.cards.calnolin.BaseCalnoLinPresenter;
import com.briteren.android.twentynine.R;

import java.util.List;

public class CalnoLinFragment extends BaseCalnoLinFragment {

    public CalnoLinData data;

    @Override
    public k_2 createBetweenHandsFragment() {

        // The info fragment is added to between_hands_fragment_container and also returned.
        CenterInfoFragment infoFragment = new CenterInfoFragment();
        q_2 fragmentManager = t();
        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
        transaction.e(R.id.between_hands_fragment_container, infoFragment, null);
        transaction.c();
        return infoFragment;
    }

    @Override
    public BaseCalnoLinPresenter createPresenter() {
        // data stays null until this runs, and getPlayLog, T and V all dereference it.
        data = (CalnoLinData) s.getParcelable("ARGUMENT_PARCELABLE_PLAY_REVIEW_DATA");
        return new CalnoLinPresenter(this, data);
    }

    @Override
    public List<Trick> getPlayLog() {
        return data.playedCards;
    }

    @Override
    public void T(Bundle savedInstanceState) {
        super.T(savedInstanceState);
        // Code that reads currentGame from the shared preferences sees the rules of the hand under
        // review.
        GameApplication.preferences.currentGame = data.rules;
    }

    @Override
    public View V(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = super.V(inflater, container, savedInstanceState);

        TextView textView = layout.findViewById(R.id.table_score_north_south_score);
        // tableScores needs at least two entries: index 0 is north-south and index 1 is east-west.
        textView.setText(Integer.toString(data.tableScores.get(0)));

        textView = layout.findViewById(R.id.table_score_east_west_score);
        textView.setText(Integer.toString(data.tableScores.get(1)));

        // Live-play controls are hidden in review. INVISIBLE, unlike GONE, keeps their space in
        // the layout.
        View view = layout.findViewById(R.id.table_layout_reveal_trump_button);
        view.setVisibility(View.INVISIBLE);

        view = layout.findViewById(R.id.table_layout_finish_hand_early_button);
        view.setVisibility(View.INVISIBLE);

        view = layout.findViewById(R.id.table_info_trump_suit_choice_section);
        view.setVisibility(View.INVISIBLE);

        TrickLayout trickLayout = layout.findViewById(R.id.trick);
        // Tricks are laid out counter-clockwise only for team games.
        trickLayout.setCounterClockwise(data.rules.isTeamGame());

        return layout;
    }
}
