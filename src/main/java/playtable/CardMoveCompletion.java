package playtable;

import com.briteren.android.cards.layout.BaseCardTableLayout;
import com.briteren.android.cards.layout.HandLayout;

import java.util.ArrayList;
import java.util.List;

import app.cards.Card;

/**
 * The played card leaves its hand slot and lies in the trick; then the move goes on. kind is 0,
 * the only kind (a card played to the trick).
 */
public final class CardMoveCompletion implements Runnable {

    public final BaseCardTableLayout table;
    public final Card card;
    public final HandLayout hand;
    public final int index;
    public final Runnable onFinish;

    public CardMoveCompletion(BaseCardTableLayout table, Card card, HandLayout hand, int index, Runnable onFinish, int kind) {
        this.table = table;
        this.card = card;
        this.hand = hand;
        this.index = index;
        this.onFinish = onFinish;
    }

    @Override
    public void run() {
        List<Card> cards = new ArrayList<>(hand.getCards());
        cards.remove(index);
        hand.setCards(cards);
        table.trickLayout.cards.add(card);
        table.trickLayout.update();
        onFinish.run();
    }
}
