/*
 * Offers the player only two choices: the lowest-point legal bid, or pass. Both buttons send their
 * clicks to one ClickHandler built on this fragment. onCreate must run first, because onCreateView
 * reads minimumBid and legalBids.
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

import app.ui2.ClickHandler;
import bridge.bid.Bid;
import org.slf4j.LoggerFactory;

import com.briteren.android.twentynine.R;

public class MinimumBidDialogFragment extends Fragment {

    public static final String TAG = MinimumBidDialogFragment.class.getSimpleName();
    /**
     * Holds the argument key, which the static block sets to ARG_LEGAL_BIDS. The value stored
     * under it must be an ArrayList of Bid, or the cast in onCreate fails.
     */
    public static String legalBidsArg;
    public List<Bid> legalBids;
    public Bid minimumBid;

    static {
        LoggerFactory.getLogger(MinimumBidDialogFragment.class);
        legalBidsArg = "ARG_LEGAL_BIDS";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        legalBids = (ArrayList<Bid>) getArguments().getSerializable(legalBidsArg);
        minimumBid = Bid.findMinimumPointBid(legalBids);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bid_prompt, container, false);
        ClickHandler clickListener = new ClickHandler(this);
        int bidPoints = minimumBid.getPoints();
        Button bid = (Button)view.findViewById(R.id.bid_dialog_minimum_bid);
        bid.setText(Integer.toString(bidPoints));
        bid.setOnClickListener(clickListener);
        // A disabled pass button receives no clicks, so the shared listener only sees pass when
        // Bid.PASS is legal.
        boolean allowPass = legalBids.contains(Bid.PASS);
        view.findViewById(R.id.bid_dialog_pass_bid).setEnabled(allowPass);
        view.findViewById(R.id.bid_dialog_pass_bid).setOnClickListener(clickListener);
        return view;
    }
}
