/*
 * Lets the player pick a bid by stepping between the lowest and highest point values among the
 * legal bids passed in, starting at the lowest. The chosen value lives in currentBid. The plus
 * button's IncrementClickListener replaces currentBid and calls updateControls, and the minus
 * button's CounterClickListener receives the same fragment and view. The bid and pass buttons go
 * to a GameOverClickListener.
 */
package app.achievements;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import app.ui2.CounterClickListener;
import app.ui2.GameOverClickListener;
import bridge.bid.Bid;

import com.briteren.android.twentynine.R;

public class BidPlusMinusDialogFragment extends Fragment {

    public static final int DEFAULT_INDEX;

    public List<Bid> legalBids;
    public Bid minimumBid;
    public Bid maximumBid;
    public Bid currentBid;

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * Keeps the steps inside the legal range. With a minimum of 16 and a maximum of 18 points,
     * only plus is enabled at 16 and only minus at 18. The bid button always shows currentBid's
     * points.
     */
    public final void updateControls(View view) {
        view.findViewById(R.id.bid_dialog_minus_button).setEnabled(currentBid.isGreaterThan(minimumBid));
        view.findViewById(R.id.bid_dialog_plus_button).setEnabled(currentBid.isLessThan(maximumBid));
        ((Button)view.findViewById(R.id.bid_dialog_bid_button))
                .setText(Integer.toString(currentBid.getPoints()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        legalBids = (ArrayList<Bid>) getArguments().getSerializable("ARG_LEGAL_BIDS");
        minimumBid = Bid.findMinimumPointBid(legalBids);
        maximumBid = Bid.findMaximumPointBid(legalBids);
        // currentBid is not saved to a Bundle, so a recreated fragment starts again at the
        // minimum.
        currentBid = minimumBid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bid_prompt_plus_minus_prompt, container, false);
        GameOverClickListener clickListener = new GameOverClickListener(this);

        int bidPoints = minimumBid.getPoints();
        Button bid = (Button)view.findViewById(R.id.bid_dialog_bid_button);
        bid.setText(Integer.toString(bidPoints));
        bid.setOnClickListener(clickListener);

        // Pass is enabled only when the legal list contains Bid.PASS, as judged by equals.
        boolean allowPass = legalBids.contains(Bid.PASS);
        view.findViewById(R.id.bid_dialog_pass_bid).setEnabled(allowPass);
        view.findViewById(R.id.bid_dialog_pass_bid).setOnClickListener(clickListener);
        view.findViewById(R.id.bid_dialog_bid_button).setOnClickListener(clickListener);
        view.findViewById(R.id.bid_dialog_minus_button).setOnClickListener(new CounterClickListener(this, view));
        view.findViewById(R.id.bid_dialog_plus_button).setOnClickListener(new IncrementClickListener(this, view));
        updateControls(view);
        return view;
    }
}
