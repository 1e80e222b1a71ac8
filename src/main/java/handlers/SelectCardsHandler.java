package handlers;

import com.briteren.android.cards.AppPreferences;
import com.briteren.android.cards.layout.BaseCardTableLayout;
import com.briteren.android.cards.layout.HandLayout;

import app.cards.CardSet;
import app.game.CardPlayHandler;
import table.CardSelectionListener;

/**
 * Plays a hand's selection as soon as it is complete, unless cards are played by tapping the
 * trick (then the trick's click listener plays it).
 */
public final class SelectCardsHandler implements CardSelectionListener {

    public final BaseCardTableLayout table;
    public final HandLayout hand;
    public final CardPlayHandler handler;

    public SelectCardsHandler(BaseCardTableLayout table, HandLayout hand, CardPlayHandler handler) {
        this.table = table;
        this.hand = hand;
        this.handler = handler;
    }

    @Override
    public void onSelectionChanged(CardSet selectedCards) {
        if (table.getAppPreferences().getSelectCardMethod() == AppPreferences.SelectCardMethod.TAP_TRICK
                || selectedCards.size() != hand.selectionLimit) {
            return;
        }
        table.trickLayout.setOnClickListener(null);
        hand.setOnSelectCardsListener(null);
        hand.clearSelection();
        handler.onCardsSelected(selectedCards);
    }
}
