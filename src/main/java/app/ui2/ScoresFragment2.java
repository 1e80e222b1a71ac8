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

import java.util.ArrayList;
import java.util.List;

public class ScoresFragment2 extends androidx.fragment.app.k_2 {

    public static final bb.b_2 LOG = bb.c_2.c(ScoresFragment2.class);

    /**
     * @param inflater           inflates the view
     * @param container          the container
     * @param savedInstanceState not used
     * @return the created view
     */
    @Override
    public View V(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LOG.x("onCreateView");

        // Each round entry needs at least two scores, read as columns 0 and 1. The totals list
        // needs at least two entries as well.
        List<List<Integer>> roundScores = (ArrayList<List<Integer>>) s.getSerializable("ROUND_SCORES_PARCELABLE");
        List<Integer> totalScores = (ArrayList<Integer>) s.getSerializable("TOTAL_SCORE_PARCELABLE");

        // show a placeholder row when there are no round scores
        if (roundScores.size() == 0) {
            // getView draws this null row as dashes, so the list is never shown empty.
            roundScores.add(null);
        }

        // inflate the fragment
        View view = inflater.inflate(R.layout.scores_partnership, container, false);

        // round scores
        final ArrayAdapter<List<Integer>> adapter = new ArrayAdapter<List<Integer>>(r(), R.layout.scores_dialog_partner_list_view_row, roundScores) {

            @Override
            public View getView(int position, View view, ViewGroup parent) {

                // This uses the fragment's own context, so rows can only be built while the
                // fragment is attached.
                Context context = ScoresFragment2.this.r();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // A recycled row is reused. Only a missing one is inflated.
                if (view == null) {
                    view = inflater.inflate(R.layout.scores_dialog_partner_list_view_row, parent, false);
                }

                List<Integer> item = (List<Integer>) getItem(position);

                ((TextView) view.findViewById(R.id.text0)).setText(item == null ? "-" : Integer.toString(position + 1));
                ((TextView) view.findViewById(R.id.text1)).setText(item == null ? "-" : Integer.toString(item.get(0)));
                ((TextView) view.findViewById(R.id.text2)).setText(item == null ? "-" : Integer.toString(item.get(1)));

                return view;
            }
        };

        ListView listView = (ListView) view.findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        // Scrolls to the last row so the newest round shows. With the placeholder this is row 0.
        listView.setSelection(adapter.getCount() - 1);

        // overall scores
        ((TextView) view.findViewById(R.id.overall_score0)).setText(Integer.toString(totalScores.get(0)));
        ((TextView) view.findViewById(R.id.overall_score1)).setText(Integer.toString(totalScores.get(1)));

        // OK button
        View button = view.findViewById(R.id.scores_partnership_ok);
        // The OK button builds a transaction on this fragment's own manager, with this fragment as
        // its target.
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                androidx.fragment.app.q_2 fragmentManager = ScoresFragment2.this.E;
                androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
                transaction.n(ScoresFragment2.this);
                transaction.c();
            }
        });

        return view;
    }
}
