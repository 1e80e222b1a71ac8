/*
 * Lets the player choose a trump from six buttons, whose layout ids map to suit bids in
 * suitsByButtonId. All six share one StepClickListener, given this fragment and the view, and all
 * start enabled. The four plain suits are always shown; no-trump and seventh-card appear only when
 * the legal bids from ARG_LEGAL_BIDS include them. setSuitButtonsEnabled switches every mapped
 * button at once, hidden ones included.
 */
package app.achievements;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import app.ui2.StepClickListener;
import bridge.bid.Bid;
import com.google.common.collect.ImmutableMap;

import com.briteren.android.twentynine.R;

public class SuitChoiceDialogFragment extends Fragment {

    public static final String TAG = SuitChoiceDialogFragment.class.getSimpleName();
    public static final ImmutableMap<Integer, Bid> suitsByButtonId;

    static {
        // The builder keeps insertion order, so loops over the keys run from clubs to seventh
        // card. build throws if two ids are equal, so each button needs its own id.
        ImmutableMap.Builder<Integer, Bid> builder = new ImmutableMap.Builder<>();
        builder.put(R.id.bid_prompt_suit_choice_clubs, Bid.CLUBS);
        builder.put(R.id.bid_prompt_suit_choice_diamonds, Bid.DIAMONDS);
        builder.put(R.id.bid_prompt_suit_choice_hearts, Bid.HEARTS);
        builder.put(R.id.bid_prompt_suit_choice_spades, Bid.SPADES);
        builder.put(R.id.bid_prompt_suit_choice_notrump, Bid.NOTRUMP);
        builder.put(R.id.bid_prompt_suit_choice_seventh_card, Bid.SEVENTH_CARD);
        suitsByButtonId = builder.build();
    }

    public List<Bid> legalBids;

    public final void setSuitButtonsEnabled(View view, boolean enabled) {
        for (Integer id : suitsByButtonId.keySet()) {
            View button = view.findViewById(id);
            button.setEnabled(enabled);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        legalBids = (ArrayList<Bid>) getArguments().getSerializable("ARG_LEGAL_BIDS");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bid_prompt_suit_choice_prompt, container, false);
        StepClickListener clickListener = new StepClickListener(this, view);
        for (Integer button : suitsByButtonId.keySet()) {
            view.findViewById(button).setOnClickListener(clickListener);
        }
        setSuitButtonsEnabled(view, true);
        boolean allowNoTrump = legalBids.contains(Bid.NOTRUMP);
        // GONE takes the button out of the layout instead of leaving a gap. A hidden button stays
        // enabled but cannot be tapped.
        view.findViewById(R.id.bid_prompt_suit_choice_notrump).setVisibility(allowNoTrump ? View.VISIBLE : View.GONE);
        boolean allowSeventhCard = legalBids.contains(Bid.SEVENTH_CARD);
        view.findViewById(R.id.bid_prompt_suit_choice_seventh_card).setVisibility(allowSeventhCard ? View.VISIBLE: View.GONE);
        return view;
    }
}
