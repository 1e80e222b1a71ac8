/*
 * Fragment that shows per-round and total scores for two sides, read from its arguments. Round
 * scores fill a list whose rows show the round number and both sides' points, and a null entry
 * renders as a row of dashes. The totals go into two fixed text views. The OK button removes the
 * fragment through its parent fragment manager.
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

import com.briteren.android.twentynine.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class ScoresFragment2 extends androidx.fragment.app.Fragment {

    public static final Logger LOG = LoggerFactory.getLogger(ScoresFragment2.class);

    /**
     * @param inflater           inflates the view
     * @param container          the container
     * @param savedInstanceState not used
     * @return the created view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LOG.debug("onCreateView");

        // Both arguments must be present; the round list is modified below, so it must be mutable.
        List<List<Integer>> roundScores = (ArrayList<List<Integer>>) getArguments().getSerializable("ROUND_SCORES_PARCELABLE");
        List<Integer> totalScores = (ArrayList<Integer>) getArguments().getSerializable("TOTAL_SCORE_PARCELABLE");

        // show a placeholder row when there are no round scores
        if (roundScores.size() == 0) {
            // This also keeps the list non-empty, so the selection set below always points at a
            // real row.
            roundScores.add(null);
        }

        // inflate the fragment
        View view = inflater.inflate(R.layout.scores_partnership, container, false);

        // round scores
        final ArrayAdapter<List<Integer>> adapter = new ArrayAdapter<List<Integer>>(getActivity(), R.layout.scores_dialog_partner_list_view_row, roundScores) {

            @Override
            public View getView(int position, View view, ViewGroup parent) {

                Context context = ScoresFragment2.this.getActivity();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // A recycled row is reused when one is passed in; otherwise a new row is inflated.
                if (view == null) {
                    view = inflater.inflate(R.layout.scores_dialog_partner_list_view_row, parent, false);
                }

                List<Integer> item = getItem(position);

                ((TextView) view.findViewById(R.id.text0)).setText(item == null ? "-" : Integer.toString(position + 1));
                ((TextView) view.findViewById(R.id.text1)).setText(item == null ? "-" : Integer.toString(item.get(0)));
                ((TextView) view.findViewById(R.id.text2)).setText(item == null ? "-" : Integer.toString(item.get(1)));

                return view;
            }
        };

        ListView listView = (ListView) view.findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        // Scrolls to the last row, the most recent round; with only the placeholder row, this is
        // position 0.
        listView.setSelection(adapter.getCount() - 1);

        // overall scores
        ((TextView) view.findViewById(R.id.overall_score0)).setText(Integer.toString(totalScores.get(0)));
        ((TextView) view.findViewById(R.id.overall_score1)).setText(Integer.toString(totalScores.get(1)));

        // OK button
        View button = view.findViewById(R.id.scores_partnership_ok);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                androidx.fragment.app.FragmentManager fragmentManager = ScoresFragment2.this.getParentFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Only this fragment is removed, and no back-stack entry is added.
                transaction.remove(ScoresFragment2.this);
                transaction.commit();
            }
        });

        return view;
    }
}
