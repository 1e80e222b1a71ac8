/*
 * Shows one player's cards as overlapping CardViews in a single row or column. setCards sorts the
 * cards, keeps one child per card with child i showing cards.get(i), and requests a layout, in
 * which onLayout sizes each child to its slot from arrange. Selection, dimming and playability
 * live in three card sets and in each view's selected flag. Every setter for them ends in
 * updateCardStates, which derives each view's click listener and display state.
 */
package com.briteren.android.cards.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.briteren.android.twentynine.R;

import app.cards.Card;
import app.cards.CardSet;
import app.ui2.ClickHandler;
import geometry.CardBounds;
import geometry.CardSize;
import sorting.CardSorter;
import table.CardSelectionListener;

/**
 * One player's cards, sorted and laid out overlapping along the table edge of its direction
 * (0 north, 1 east, 2 south, 3 west, from the view's id; any other hand faces south).
 * North and south hands run across, east and west hands run down.
 */
public class HandLayout extends ViewGroup {

    public static final Logger logger = LoggerFactory.getLogger(HandLayout.class);

    public enum DisplayType {
        SINGLE_LEVEL_STRETCHED,
    }

    /**
     * Card slots of one arrangement of cards, in this layout's coordinates.
     */
    public final class Arrangement {

        public final List<CardBounds> bounds = new ArrayList<>();

        public CardBounds getCardBounds(int i) {
            return bounds.get(i);
        }
    }

    /**
     * Finds the card views of this hand and their bounds, for animations.
     */
    public final class AnimationHelper {

        /**
         * The sorted card list and the children share indices, so this is also the child index of
         * the card's view; -1 when the card is not in the hand.
         */
        public int indexOf(Card card) {
            return cards.indexOf(card);
        }

        public View viewAt(int i) {
            return getChildAt(i);
        }

        /** The bounds of card i in this hand's coordinates. */
        public CardBounds boundsOf(int i) {
            View view = getChildAt(i);
            return new CardBounds(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        }

        /** The bounds of card i in the coordinates of this hand's parent. */
        public CardBounds boundsAt(int i) {
            View view = getChildAt(i);
            // Adds this layout's own offset in its parent: a card at left 30 in a hand at left 200
            // gives left 230.
            return new CardBounds(getLeft() + view.getLeft(), getTop() + view.getTop(),
                    getLeft() + view.getRight(), getTop() + view.getBottom());
        }
    }

    public final int direction;
    public final CardSorter cardSorter = new CardSorter();
    public DisplayType displayType = DisplayType.SINGLE_LEVEL_STRETCHED;
    public List<Card> cards = new ArrayList<>();
    public int selectionLimit;
    public CardSelectionListener selectionListener;
    public boolean dimUnselectableCardsDuringSelection;
    /**
     * Non-empty means a selection is in progress, which updateCardStates checks before dimming
     * unselectable cards.
     */
    public Set<Card> selectableCards = new HashSet<>();
    public Set<Card> dimmedCards = new HashSet<>();
    /**
     * These show extra dim and are never clickable, even when also in selectableCards.
     */
    public Set<Card> unplayableCards = new HashSet<>();

    public HandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The constructor with attributes has already read the view's id, so the seat comes from
        // the id given in the layout resource.
        direction = directionOf(getId());
        setClipChildren(false);
    }

    public static int directionOf(int id) {
        if (id == R.id.north_hand) {
            return 0;
        } else if (id == R.id.east_hand) {
            return 1;
        } else if (id == R.id.west_hand) {
            return 3;
        }
        return 2;
    }

    public AnimationHelper getAnimationHelper() {
        return new AnimationHelper();
    }

    public int getDirection() {
        return direction;
    }

    public CardSorter getCardSorter() {
        return cardSorter;
    }

    public List<Card> getCards() {
        return new ArrayList<>(cards);
    }

    public int getNumCards() {
        return cards.size();
    }

    public void setHandDisplayType(DisplayType displayType) {
        this.displayType = displayType;
        requestLayout();
    }

    /**
     * Shows the cards in the sorter's order, one CardView each.
     */
    public void setCards(List<Card> newCards) {
        // A null list empties the hand; otherwise cards becomes whatever list the sorter returns.
        cards = newCards == null ? new ArrayList<Card>() : cardSorter.sort(newCards);
        while (getChildCount() > cards.size()) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < cards.size()) {
            addView(new CardView(getContext()));
        }
        // Every view is reset to visible and unselected, so a new set of cards starts with no
        // selection.
        for (int i = 0; i < cards.size(); i++) {
            CardView view = (CardView) getChildAt(i);
            view.setCardAndDirection(cards.get(i), direction);
            view.setVisibility(View.VISIBLE);
            view.setCardSelected(false);
        }
        updateCardStates();
        requestLayout();
    }

    public boolean isAcross() {
        return direction % 2 == 0;
    }

    /**
     * The size of one card: as high as the layout for a hand running across, as wide as the
     * layout for one running down, in the deck's aspect ratio.
     */
    public CardSize getCardSize() {
        float ratio = CardDrawables.getInstance().getAspectRatio();
        if (isAcross()) {
            int height = getHeight();
            return new CardSize((int) (height * ratio), height);
        }
        int width = getWidth();
        // A hand running down holds its cards sideways, so the ratio turns the width into a
        // shorter height: width 140 and ratio 0.7 give 140 by 98, while an across hand 200 high
        // gives 140 by 200.
        return new CardSize(width, (int) (width * ratio));
    }

    /**
     * Places the cards overlapping, centred along the hand; at most one card apart.
     */
    public Arrangement arrange(List<Card> handCards) {
        Arrangement arrangement = new Arrangement();
        CardSize size = getCardSize();
        int n = handCards.size();
        int length = isAcross() ? getWidth() : getHeight();
        int cardLength = isAcross() ? size.width : size.height;
        // The step between card starts shares the space left after one full card among the n-1
        // gaps, capped at a full card: length 1000, card 140 and 8 cards give 860/7 = 122, while 3
        // cards give 430, capped to 140 so they touch.
        int step = n > 1 ? Math.min(cardLength, (length - cardLength) / (n - 1)) : 0;
        // Centres the run: 8 cards span 140 + 122*7 = 994, so start is 3; 3 cards span 420, start
        // 290. One card has step 0 and is centred, and an empty list gives no slots.
        int start = (length - (cardLength + step * (n - 1))) / 2;
        for (int i = 0; i < n; i++) {
            int offset = start + step * i;
            arrangement.bounds.add(isAcross() ? new CardBounds(offset, 0, size) : new CardBounds(0, offset, size));
        }
        return arrangement;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Slots come from the current size on every pass, so a resize or a new hand is placed
        // afresh.
        Arrangement arrangement = arrange(cards);
        for (int i = 0; i < getChildCount() && i < cards.size(); i++) {
            View child = getChildAt(i);
            CardBounds bounds = arrangement.getCardBounds(i);
            child.measure(MeasureSpec.makeMeasureSpec(bounds.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bounds.height, MeasureSpec.EXACTLY));
            child.layout(bounds.left, bounds.top, bounds.left + bounds.width, bounds.top + bounds.height);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        requestLayout();
    }

    /**
     * Makes the given cards clickable, at most limit of them selected at a time.
     */
    public void setSelectableCards(List<Card> selectable, int limit) {
        // The list is copied into a set, so later changes to the caller's list have no effect and
        // duplicates count once.
        selectableCards = new HashSet<>(selectable);
        selectionLimit = limit;
        updateCardStates();
    }

    public void clearSelectableCards() {
        setSelectableCards(new ArrayList<Card>(), 0);
    }

    public void setOnSelectCardsListener(CardSelectionListener listener) {
        selectionListener = listener;
    }

    public void setSelectedCards(List<Card> selected) {
        // A view is selected exactly when its card is in the list; all others are deselected.
        for (int i = 0; i < getChildCount(); i++) {
            CardView view = (CardView) getChildAt(i);
            view.setCardSelected(selected.contains(view.getCard()));
        }
        updateCardStates();
    }

    public CardSet getSelectedCards() {
        CardSet selected = new CardSet();
        for (int i = 0; i < getChildCount(); i++) {
            CardView view = (CardView) getChildAt(i);
            if (view.selected) {
                selected.add(view.getCard());
            }
        }
        return selected;
    }

    public void clearSelection() {
        setSelectedCards(new ArrayList<Card>());
    }

    public void setDimmedCards(List<Card> dimmed) {
        dimmedCards = new HashSet<>(dimmed);
        updateCardStates();
    }

    /**
     * Dims every card but the given ones.
     */
    public void setNotDimmedCards(List<Card> notDimmed) {
        // Starts from the current hand only, so cards added by a later setCards are not dimmed;
        // given cards not in the hand are ignored.
        dimmedCards = new HashSet<>(cards);
        dimmedCards.removeAll(notDimmed);
        updateCardStates();
    }

    public void setUnplayableCards(List<Card> unplayable) {
        unplayableCards = new HashSet<>(unplayable);
        updateCardStates();
    }

    public void setDimUnselectableCardsDuringSelection(boolean dim) {
        dimUnselectableCardsDuringSelection = dim;
        updateCardStates();
    }

    /**
     * A card is clickable only when selectable and not unplayable. Its state takes the first rule
     * that matches: selected gives HOVER, unplayable EXTRA_DIM, dimmed or unselectable during a
     * selection with the dimming flag on gives DIM, else NORMAL. So a selected card that is also
     * unplayable still shows HOVER.
     */
    public void updateCardStates() {
        boolean selecting = !selectableCards.isEmpty();
        for (int i = 0; i < getChildCount(); i++) {
            CardView view = (CardView) getChildAt(i);
            Card card = view.getCard();
            boolean selectable = selectableCards.contains(card) && !unplayableCards.contains(card);
            view.setCardSelectable(selectable);
            // Each clickable view gets a new ClickHandler; the others lose any listener and stop
            // being clickable.
            view.setOnClickListener(selectable ? new ClickHandler(this) : null);
            view.setClickable(selectable);
            if (view.selected) {
                view.setState(CardView.CardState.HOVER);
            } else if (unplayableCards.contains(card)) {
                view.setState(CardView.CardState.EXTRA_DIM);
            } else if (dimmedCards.contains(card)
                    || (selecting && dimUnselectableCardsDuringSelection && !selectable)) {
                view.setState(CardView.CardState.DIM);
            } else {
                view.setState(CardView.CardState.NORMAL);
            }
        }
    }
}
