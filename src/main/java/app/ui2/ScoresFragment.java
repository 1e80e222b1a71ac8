/*
 * Shows a per-round score table and totals taken from the fragment's arguments. onCreateView reads
 * round scores, total scores and player names from the arguments. It fills a list with one row per
 * round, scrolls to the last row and labels the columns with names. It removes the fragment when
 * OK is tapped. Round and total lists are read at indices 2, 3, 0, 1 for the four score columns,
 * while names are read by the Direction ordinals of south, west, north and east.
 */
package app.ui2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.cards.Direction;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.briteren.android.twentynine.R;

import java.util.List;

public class ScoresFragment extends androidx.fragment.app.Fragment {

    public static final Logger LOG = LoggerFactory.getLogger(ScoresFragment.class);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LOG.debug("onCreateView");

        // Needs arguments holding all three keys; the casts are unchecked, so the lists must hold
        // Integer values and each score list at least four entries.
        List<List<Integer>> roundScores = (List<List<Integer>>) getArguments().
                getSerializable("ROUND_SCORES_PARCELABLE");
        List<Integer> totalScores = (List<Integer>) getArguments().
                getSerializable("TOTAL_SCORE_PARCELABLE");

        // An empty round list still shows one row of dashes.
        if (roundScores.size() == 0) {
            // The round list must be mutable for this add.
            roundScores.add(null);
        }

        // Inflated with attachToRoot false; the fragment returns the view for attaching.
        View view = inflater.inflate(R.layout.scores_individual, container, false);

        // getView binds five columns per row from one round's score list.
        ArrayAdapter<List<Integer>> mAdapter = new ArrayAdapter<List<Integer>>
                (getActivity(), R.layout.scores_dialog_individual_list_view_row, roundScores) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                LayoutInflater layoutInflater = (LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // A recycled row is reused; only a missing row is inflated.
                if (convertView == null) {
                    convertView = layoutInflater.inflate
                            (R.layout.scores_dialog_individual_list_view_row, parent, false);
                }

                // A null item is the placeholder row and shows a dash in every column. Otherwise
                // the first column shows the 1-based round number, so position 0 shows 1.
                List<Integer> item = getItem(position);
                ((TextView)convertView.findViewById(R.id.text0)).
                        setText(item == null ? "-" : Integer.toString(position + 1));
                ((TextView)convertView.findViewById(R.id.text1)).
                        setText(item == null ? "-" : Integer.toString(item.get(2)));
                ((TextView)convertView.findViewById(R.id.text2)).
                        setText(item == null ? "-" : Integer.toString(item.get(3)));
                ((TextView)convertView.findViewById(R.id.text3)).
                        setText(item == null ? "-" : Integer.toString(item.get(0)));
                ((TextView)convertView.findViewById(R.id.text4)).
                        setText(item == null ? "-" : Integer.toString(item.get(1)));

                return convertView;
            }
        };

        final ListView mListView = (ListView) view.findViewById(R.id.list_view);
        mListView.setAdapter(mAdapter);
        // After the placeholder step the count is at least 1, so the index is never negative; the
        // latest round is scrolled into view.
        mListView.setSelection(mAdapter.getCount() - 1);

        // The name list needs an entry at each Direction ordinal read. The totals after it use the
        // same 2, 3, 0, 1 index order as each round row.
        List<String> playerNames = getArguments().
                getStringArrayList("PLAYER_NAMES_PARCELABLE");

        ((TextView)view.findViewById(R.id.scores_dialog_individual_south_name)).
                setText(playerNames.get(Direction.SOUTH.ordinal()));
        ((TextView)view.findViewById(R.id.scores_dialog_individual_west_name)).
                setText(playerNames.get(Direction.WEST.ordinal()));
        ((TextView)view.findViewById(R.id.scores_dialog_individual_north_name)).
                setText(playerNames.get(Direction.NORTH.ordinal()));
        ((TextView)view.findViewById(R.id.scores_dialog_individual_east_name)).
                setText(playerNames.get(Direction.EAST.ordinal()));

        ((TextView)view.findViewById(R.id.overall_score0)).
                setText(Integer.toString(totalScores.get(2)));
        ((TextView)view.findViewById(R.id.overall_score1)).
                setText(Integer.toString(totalScores.get(3)));
        ((TextView)view.findViewById(R.id.overall_score2)).
                setText(Integer.toString(totalScores.get(0)));
        ((TextView)view.findViewById(R.id.overall_score3)).
                setText(Integer.toString(totalScores.get(1)));

        // OK removes this fragment in a new transaction on the parent fragment manager; commit
        // schedules the removal rather than running it at once.
        view.findViewById(R.id.scores_individual_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                androidx.fragment.app.FragmentManager manager = ScoresFragment.this.getParentFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
                transaction.remove(ScoresFragment.this);
                transaction.commit();
            }
        });

        return view;
    }
}
