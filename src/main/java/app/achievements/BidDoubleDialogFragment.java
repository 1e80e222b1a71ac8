/*
 * Shows the double prompt for the current auction. onCreate rebuilds an Auction from the fragment
 * arguments and copies out three fields: the trump choice, the seat returned by getContract and
 * the highest bid. onCreateView then reads those fields to fill the layout. The fragment lifecycle
 * runs onCreate before onCreateView, so the fields are already set when they are read. Both answer
 * buttons share one GameOverClickListener built on this fragment.
 */
package app.achievements;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.bridge.Auction;
import app.bridge.BiddingGameVariant;
import app.cards.Direction;
import app.ui2.GameOverClickListener;
import bridge.bid.Bid;
import bridge.bid.Contract;

import com.briteren.android.twentynine.OptionsStore;
import com.briteren.android.twentynine.R;

public class BidDoubleDialogFragment extends Fragment {

    public static final String TAG = BidDoubleDialogFragment.class.getSimpleName();

    public Auction bidding;
    public Contract.TrumpChoice bidType;
    public Direction bidder;
    public Bid currentBid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Computer levels come from the ARG_OPTIONS string. If the fragment has no arguments
        // Bundle, getArguments returns null and this line throws.
        app.bridge.BiddingGameVariant bgv = new BiddingGameVariant(BiddingGameVariant.GameType.BASIC)
                .withComputerLevels(        getArguments().getString("ARG_OPTIONS"));
        bidding = new Auction(bgv, getArguments().getInt("ARG_DEALER_INDEX"),
                null, null, null);
        // Replays the bids stored under ARG_BIDS, so trumpSuit and highestBid reflect the whole
        // auction so far. That value must be an ArrayList of Bid or the cast fails.
        bidding.addBids((ArrayList<Bid>) getArguments().getSerializable("ARG_BIDS"));
        bidType = bidding.trumpSuit;
        bidder = bidding.getContract();
        currentBid = bidding.highestBid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bid_prompt_double, container, false);
        GameOverClickListener clickListener = new GameOverClickListener(this);
        OptionsStore options = OptionsStore.getInstance();
        String seatName = options.getPlayerName(bidder);
        ((TextView)view.findViewById(R.id.bid_dialog_double_bidder)).setText(seatName);
        String bidPoints = Integer.toString(currentBid.getPoints());
        ((TextView)view.findViewById(R.id.bid_dialog_double_current_bid)).setText(bidPoints);
        boolean specialSuit = bidType == Contract.TrumpChoice.SEVENTH_CARD;
        view.findViewById(R.id.bid_dialog_double_bid_type_row).setVisibility(specialSuit ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.bid_dialog_response_yes).setOnClickListener(clickListener);
        view.findViewById(R.id.bid_dialog_response_no).setOnClickListener(clickListener);
        return view;
    }
}
