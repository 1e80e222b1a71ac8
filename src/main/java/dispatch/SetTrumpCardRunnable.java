package dispatch;

import android.view.ViewGroup;

import com.briteren.android.cards.layout.CardView;
import com.briteren.android.twentynine.R;
import com.briteren.android.twentynine.TwentyNineCardTableLayout;

import app.cards.Card;

/**
 * Draws the trump card (or its back) in each trump_card_* slot of the table that the layout has;
 * the slot's index in north, east, south, west order gives the card's rotation.
 */
public final class SetTrumpCardRunnable implements Runnable {

    public static final int[] SLOT_IDS = { R.id.trump_card_north, R.id.trump_card_east,
            R.id.trump_card_south, R.id.trump_card_west };

    public final TwentyNineCardTableLayout table;
    public final Card card;

    public SetTrumpCardRunnable(TwentyNineCardTableLayout table, Card card) {
        this.table = table;
        this.card = card;
    }

    @Override
    public void run() {
        for (int i = 0; i < SLOT_IDS.length; i++) {
            ViewGroup slot = table.findViewById(SLOT_IDS[i]);
            if (slot == null) {
                continue;
            }
            CardView view;
            if (slot.getChildCount() == 0) {
                view = new CardView(table.getContext());
                slot.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                view = (CardView) slot.getChildAt(0);
            }
            view.setCardAndDirection(card, i);
        }
    }
}
