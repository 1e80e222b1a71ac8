package com.briteren.android.cards.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.cards.Card;
import app.ui2.GameApplication;

/**
 * The cards of the trick in play, one slot per seat position (0 north, 1 east, 2 south, 3 west)
 * around the centre. cards run in play order from the seat positionIndex, clockwise unless
 * counterClockwise.
 */
public class TrickLayout extends ViewGroup {

    public List<Card> cards = new ArrayList<>();
    public int positionIndex;
    public boolean complete;
    public boolean counterClockwise;
    public boolean showToPlay;
    public final int[] slotDirections = { 0, 1, 2, 3 };

    public TrickLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        for (int i = 0; i < 4; i++) {
            addView(new CardView(context));
        }
        update();
    }

    /**
     * Name of the player at a seat, for spoken descriptions.
     */
    public static String describePlayer(Context context, int playerIndex) {
        return GameApplication.preferences.getPlayerNameList().get(playerIndex);
    }

    public CardView getCardView(int slot) {
        return (CardView) getChildAt(slot);
    }

    /**
     * Sets the direction the card in a slot faces.
     */
    public void setClock(int slot, int direction) {
        slotDirections[slot] = direction;
        update();
    }

    public void setCounterClockwise(boolean counterClockwise) {
        this.counterClockwise = counterClockwise;
        update();
    }

    /**
     * Marks the seat to play next with an arrow.
     */
    public void setShowToPlay(boolean showToPlay) {
        this.showToPlay = showToPlay;
        update();
    }

    public int slotOf(int k) {
        int step = counterClockwise ? 3 : 1;
        return (positionIndex + step * k) % 4;
    }

    /**
     * Redraws the slots from cards, positionIndex and the flags.
     */
    public void update() {
        for (int slot = 0; slot < 4; slot++) {
            getCardView(slot).setVisibility(View.INVISIBLE);
        }
        for (int k = 0; k < cards.size() && k < 4; k++) {
            CardView view = getCardView(slotOf(k));
            view.setCardAndDirection(cards.get(k), slotDirections[slotOf(k)]);
            view.setVisibility(View.VISIBLE);
        }
        if (showToPlay && !complete && cards.size() < 4) {
            CardView view = getCardView(slotOf(cards.size()));
            view.setCardAndDirection(Card.arrow, slotDirections[slotOf(cards.size())]);
            view.setVisibility(View.VISIBLE);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        float ratio = CardDrawables.getInstance().getAspectRatio();
        // the card's long side, so that a card on each side and one above the other fit
        int longSide = (int) Math.min(height * 0.45F, width / (2.0F + ratio) * 0.95F);
        int shortSide = (int) (longSide * ratio);
        for (int slot = 0; slot < 4; slot++) {
            boolean across = slotDirections[slot] % 2 == 0;
            int w = across ? shortSide : longSide;
            int h = across ? longSide : shortSide;
            int x;
            int y;
            switch (slot) {
                case 0: x = (width - w) / 2; y = height / 2 - h; break;
                case 1: x = width / 2 + shortSide / 2; y = (height - h) / 2; break;
                case 2: x = (width - w) / 2; y = height / 2; break;
                default: x = width / 2 - shortSide / 2 - w; y = (height - h) / 2; break;
            }
            View child = getChildAt(slot);
            child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            child.layout(x, y, x + w, y + h);
        }
    }
}
