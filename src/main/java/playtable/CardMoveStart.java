package playtable;

import android.view.View;
import android.view.ViewGroup;

import com.briteren.android.cards.layout.CardMoveAnimation;

/**
 * Runs when the played card has reached the trick and the hand has closed up: the flying copy of
 * the card is removed and the move completes.
 */
public final class CardMoveStart implements Runnable {

    public final CardMoveAnimation animation;
    public final ViewGroup parent;
    public final View cardView;
    public final Runnable completion;

    public CardMoveStart(CardMoveAnimation animation, ViewGroup parent, View cardView, Runnable completion) {
        this.animation = animation;
        this.parent = parent;
        this.cardView = cardView;
        this.completion = completion;
    }

    @Override
    public void run() {
        CardMoveAnimation.LOG.debug("animateToPositionShrinkHand: finished {}", animation);
        parent.removeView(cardView);
        completion.run();
    }
}
