/*
 * Hosts the four seat hands, an optional kitty hand and the trick area of a card table, and routes
 * table-wide updates to them. onFinishInflate must run first: it looks up the views and builds
 * handLayouts in north, east, south, west order. Every other method indexes that list, treating a
 * player index, a list position and a Direction ordinal as the same number. Hands, trick and kitty
 * are filled through setHands, setTrickState and setKitty, and sorting flows from
 * setupSortOrderOfHands into applyCardSort. animateCardMoves flies cards in from beyond one seat's
 * hand and fires a callback once all of them land.
 */
package com.briteren.android.cards.layout;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.briteren.android.cards.AppPreferences;
import com.briteren.android.twentynine.R;

import app.engine.GameState;
import geometry.CardBounds;
import geometry.CardSize;
import handlers.SelectCardsHandler;
import com.google.common.collect.ImmutableList;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import app.cards.BidSuit;
import app.cards.Card;
import app.cards.Direction;
import screen.ScreenOrientations;
import sorting.CardSorter;
import table.CardIndex;
import table.CardOrder;
import app.game.CardPlayHandler;
import table.Strain;
import app.ui2.ActionClickListener2;
import app.ui2.ConditionalRunnable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseCardTableLayout extends RelativeLayout {

    public static final Logger logger = LoggerFactory.getLogger(BaseCardTableLayout.class);
    /**
     * Trick area found in onFinishInflate; it stays null until inflation finishes, so every trick
     * method depends on that having run.
     */
    public TrickLayout trickLayout;
    /**
     * Filled by onFinishInflate with the north, east, south and west hands at indices 0 to 3. Both
     * ordered getters return this same list, so a list index equals a Direction ordinal.
     */
    public List<HandLayout> handLayouts;
    public Set<Runnable> pendingRunnables = new HashSet<Runnable>();

    static {
        ImmutableList.of(R.id.trump_card_north, R.id.trump_card_east, R.id.trump_card_south, R.id.trump_card_west);
    }

    public BaseCardTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads oldHands into the layouts, then animates every card of newHands from a point just
     * outside player's hand into its slot, staggered so the whole set fits in one duration. Every
     * card in newHands must already be in the matching loaded hand, or IllegalStateException is
     * thrown. A player outside 0 to 3 leaves the origin null. completionCallback is handed to a
     * Strain that counts totalNumCards finishes.
     */
    public final void animateCardMoves(final int player,
            final List<HandLayout> handLayouts,
            final List<List<Card>> oldHands,
            final List<List<Card>> newHands,
            final Runnable completionCallback) {
        // Hands stay invisible while their cards are replaced, and are shown again once the source
        // point has been computed.
        int numPlayers = handLayouts.size();
        for (int i = 0; i < numPlayers; i++) {
            HandLayout layout = handLayouts.get(i);
            layout.setVisibility(View.INVISIBLE);
            layout.setCards(oldHands.get(i));
        }
        // source of animation
        final CardBounds source;
        HandLayout sourceLayout = handLayouts.get(player);
        final CardSize size = sourceLayout.getCardSize();

        int left = sourceLayout.getLeft();
        int top = sourceLayout.getTop();
        int right = sourceLayout.getRight();
        int bot = sourceLayout.getBottom();
        int width = right - left;
        int height = bot - top;

        // Each case puts the source outside the player's hand on its open side, centred on the
        // other axis. Case 0 is one and a half card heights above the top, 1 is half a card width
        // right of the right edge, 2 is half a card height below the bottom, and 3 is one and a
        // half card widths left of the left edge.
        switch (player) {
            case 0:
                int sourceX = left + width / 2 - size.width / 2;
                int sourceY = top - (size.height + size.height / 2);
                source = new CardBounds(sourceX, sourceY, size);
                break;
            case 1:
                sourceX = right + size.width / 2;
                sourceY = top + height / 2 - size.height / 2;
                source = new CardBounds(sourceX, sourceY, size);
                break;
            case 2:
                sourceX = left + width / 2 - size.width / 2;
                sourceY = bot + size.height / 2;
                source = new CardBounds(sourceX, sourceY, size);
                break;
            case 3:
                sourceX = left - (size.width + size.width / 2);
                sourceY = top + height / 2 - size.height / 2;
                source = new CardBounds(sourceX, sourceY, size);
                break;
            default:
                source = null;
                break;
        }

        for (HandLayout layout : handLayouts) {
            layout.setVisibility(View.VISIBLE);
        }

        // Every card starts at the rotation of the seat it comes from and ends at the rotation of
        // the hand that receives it.
        int screenOrientationDegrees = ScreenOrientations.screenOrientationCodes[player];

        int duration = getAppPreferences().computeAnimationDelay(800, 200);
        int totalNumCards = 0;
        int maxNumCards = 0;
        // The total card count drives the stagger arithmetic below and sizes the Strain.
        for (int handIndex = 0; handIndex < numPlayers; handIndex++) {
            int numCards = newHands.get(handIndex).size();
            totalNumCards += numCards;
            if (numCards > maxNumCards) {
                maxNumCards = numCards;
            }
        }

        List<CardIndex> cardIndices = new ArrayList<CardIndex>();
        // Loop through hands
        for (int handIndex = 0; handIndex < numPlayers; handIndex++) {
            HandLayout handLayout = handLayouts.get(handIndex);
            // Slots already matched in this hand, so a card listed twice in newHands claims two
            // distinct slots instead of the first match twice.
            final Set<Integer> used = new HashSet<Integer>();
            // Loop through moved cards in each hand
            for (Card card : newHands.get(handIndex)) {
                // Find card in hand to match moved card
                int i = 0;
                for (Card cardInHand : handLayout.getCards()) {
                    if (!used.contains(i) && cardInHand.equals(card)) {
                        used.add(i);
                        break;
                    }
                    i++;
                }
                // The inner loop breaks with i at the matched slot; running off the end leaves i
                // equal to the size, which means the card is not in the hand.
                if (i < handLayout.getCards().size()) {
                    CardIndex c = new CardIndex(handIndex, i, handLayout.getNumCards());
                    cardIndices.add(c);
                } else {
                    throw new IllegalStateException();
                }
            }
        }
        // now sort cards so they always animate at the same edge of the hand
        Collections.sort(cardIndices, CardOrder.BY_POSITION);

        double moveFraction = 0.05; // sequential delay is 5%
        // Shrinks each card's run so that the stagger plus one run equals the full duration. With
        // duration 800 and 21 cards, adjusted is 800 / (1 + 20 * 0.05) = 400 and delay is 20, so
        // the last card starts at 400 and ends at 800.
        double adjusted = duration / (1 + (totalNumCards - 1) * moveFraction);
        int delay = (int) (adjusted * moveFraction);
        duration = (int) adjusted;

        // runs the callback once all cards are done
        Strain strain = new Strain(totalNumCards, new ConditionalRunnable(completionCallback, 2));
        for (int cardNumber = 0; cardNumber < totalNumCards; cardNumber++) {
            int handIndex = cardIndices.get(cardNumber).handIndex;
            int cardIndex = cardIndices.get(cardNumber).cardIndex;
            // find destination
            HandLayout handLayout = handLayouts.get(handIndex);
            int targetDirection = handLayout.getDirection();
            int targetRotation = ScreenOrientations.screenOrientationCodes[targetDirection];
            // Slot bounds come from re-arranging the hand's current cards. Start and end bounds
            // are the same slot, and the source point is passed separately as origin.
            CardBounds start = handLayout.arrange(handLayout.getCards())
                    .getCardBounds(cardIndex);
            View childView = handLayout.getChildAt(cardIndex);
            CardMoveAnimation moveAnimation = new CardMoveAnimation();
            moveAnimation.origin = source;
            moveAnimation.duration = duration;
            moveAnimation.delay = delay * cardNumber;
            moveAnimation.startBounds = start;
            moveAnimation.startRotation = screenOrientationDegrees;
            moveAnimation.endBounds = start;
            moveAnimation.endRotation = targetRotation;
            moveAnimation.currentRotation = targetRotation;

            // Each animation reports to strain, which counts completions toward the callback.
            moveAnimation.start(childView, strain);
        }

        // This runs right after the animations are started, not after they finish.
        setScreenOrientation(0);
    }

    /**
     * Assumes exactly four seats and clears the dimmed set of each.
     */
    public final void clearDimmedCards() {
        for (int playerIndex = 0; playerIndex < 4; playerIndex++) {
            getHandLayout(playerIndex).setDimmedCards(new ArrayList<Card>());
        }
    }

    /**
     * Makes only player's hand selectable with cards, and routes both card selections and trick
     * taps to listener. Every other seat's selectable cards are cleared, and a player outside 0 to
     * 3 leaves all four cleared.
     */
    public void setSelectableHand(int player, List<Card> cards, CardPlayHandler listener) {
        for (int i = 0; i < 4; i++) {
            if (i == player) {
                List<HandLayout> firstLayoutCombo = getHandLayoutsPlayerIndexOrdered();
                HandLayout handLayout = firstLayoutCombo.get(player);
                handLayout.setSelectableCards(cards, 1);

                handLayout.setOnSelectCardsListener(new SelectCardsHandler(this, handLayout, listener));
                trickLayout.setOnClickListener(new ActionClickListener2(this, handLayout, listener));
            } else {
                HandLayout handLayout = getHandLayout(i);
                handLayout.clearSelectableCards();
            }
        }
    }

    public abstract AppPreferences getAppPreferences();

    public final HandLayout getHandLayout(int playerIndex) {
        List<HandLayout> handLayouts = getHandLayoutsPlayerIndexOrdered();
        return handLayouts.get(playerIndex);
    }

    /**
     * Finds the Direction whose ordinal slot holds the same HandLayout object as the player's
     * slot. Both lookups read handLayouts, so player index n yields the Direction with ordinal n;
     * an index outside the list throws from get.
     */
    public final Direction getPlayerPosition(int playerIndex) {
        HandLayout handLayout = getHandLayoutsPlayerIndexOrdered().get(playerIndex);
        for (Direction direction : Direction.values()) {
            if (handLayouts.get(direction.ordinal()) == handLayout) {
                return direction;
            }
        }
        throw new RuntimeException("bad playerIndex: " + playerIndex);
    }

    /**
     * Converts the trick slot view's rectangle from its own coordinates into this layout's
     * coordinates, so the bounds share the coordinate space of the hand layouts.
     */
    public final CardBounds getTrickSlotBounds(int playerIndex) {
        int i = getPlayerPosition(playerIndex).ordinal();
        View view = trickLayout.getCardView(i);
        Rect r = new Rect(0, 0, view.getWidth(), view.getHeight());
        offsetDescendantRectToMyCoords(view, r);
        CardBounds result = new CardBounds(r.left, r.top, r.right, r.bottom);
        return result;
    }

    /**
     * Walks the ContextWrapper chain until it reaches an Activity. If the chain ends without one,
     * null is passed on.
     */
    public void setScreenOrientation(int orientation) {

        Context context = getContext();
        Activity activity = null;
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                activity = (Activity) context;
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        ScreenOrientations.setActivityOrientation(activity, orientation);
    }

    /**
     * Not final, unlike the screen-direction getter; getHandLayout and setSelectableHand go
     * through this one.
     */
    public List<HandLayout> getHandLayoutsPlayerIndexOrdered() {
        return handLayouts;
    }

    public final List<HandLayout> getHandLayoutsScreenDirectionOrdered() {
        return handLayouts;
    }

    /**
     * Returns null when the layout has no kitty view, which is why setTableState and
     * setupSortOrderOfHands check for it.
     */
    public HandLayout getKittyHandLayout() {
        return findViewById(R.id.kitty);

    }

    /**
     * The cards are copied, so later changes to the caller's list do not reach the trick; null
     * becomes an empty trick.
     */
    public final void setTrickState(int player, List<Card> cards, boolean isTrickComplete) {
        int i = getPlayerPosition(player).ordinal();

        trickLayout.positionIndex = i;
        trickLayout.cards = cards == null ? new ArrayList<Card>() : new ArrayList<Card>(cards);
        trickLayout.complete = isTrickComplete;
        trickLayout.update();
    }

    /**
     * Maps the sort preference to a direction, writes all four settings into the hand's sorter,
     * and re-sorts only when a setting actually changed.
     */
    public final void applyCardSort(HandLayout hand, BidSuit trumpSuit, boolean trumpOnRight, boolean isDiamondsRed) {
        boolean ascending;

        // AUTOMATIC_LEFT sorts descending when isDiamondsRed is true, and any other unlisted
        // choice sorts ascending. setupSortOrderOfHands always passes true.
        switch (getAppPreferences().getSortDirection()) {
            case ASCENDING:
                ascending = true;
                break;
            case DESCENDING:
                ascending = false;
                break;
            case AUTOMATIC_LEFT:
                ascending = !isDiamondsRed;
                break;
            default:
                ascending = isDiamondsRed;
                break;
        }

        CardSorter cardSorter = hand.getCardSorter();
        // Each setting is compared with the sorter's current value before it is written.
        // Reassigning the same cards through setCards re-sorts them, and that happens only if at
        // least one setting differed.
        boolean isDifferent = false;
        isDifferent |= trumpOnRight != cardSorter.trumpOnRight;
        cardSorter.trumpOnRight = trumpOnRight;
        isDifferent |= cardSorter.applyFlag(isDiamondsRed);
        // trumpSuit must be non-null here; setupSortOrderOfHands substitutes NOTRUMP for null.
        isDifferent |= !trumpSuit.equals(cardSorter.suit);
        cardSorter.suit = trumpSuit;
        isDifferent |= ascending != cardSorter.ascending;
        cardSorter.ascending = ascending;

        if (isDifferent) {
            // reapply sort
            hand.setCards(hand.getCards());
        }
    }

    /**
     * Pushes the current preferences to the hands: the display type to the south hand only, and
     * the dimming of unselectable cards to all four.
     */
    public void refreshPreferenceUi(GameState state) {
        logger.debug("update ui components based on preferences and state");

        // display type of the south player's hand
        handLayouts.get(Direction.SOUTH.ordinal()).setHandDisplayType(getAppPreferences().getHandDisplay());

        // Highlight playable cards?
        for (HandLayout layout : handLayouts) {
            layout.setDimUnselectableCardsDuringSelection(
                    getAppPreferences().getHighlightPlayableCards() == AppPreferences.HighlightChoice.YES);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        trickLayout = findViewById(R.id.trick);

        handLayouts = new ArrayList<HandLayout>();

        int[] ids = new int[] { R.id.north_hand, R.id.east_hand, R.id.south_hand, R.id.west_hand };
        for (int id : ids) {
            HandLayout handLayout = findViewById(id);

            handLayouts.add(handLayout);
        }

        // Lets child views draw beyond their own bounds.
        setClipChildren(false);

        // In the layout editor, hands and trick keep their inflated contents and are not reset.
        if (!isInEditMode()) {
            for (HandLayout handLayout : handLayouts) {
                handLayout.setCards(new ArrayList<Card>());
            }
            trickLayout.positionIndex = 0;
            trickLayout.cards.clear();
            trickLayout.complete = false;
            trickLayout.update();
        }
        // Gives each trick slot the direction of the hand at the same index.
        trickLayout.setClock(0, handLayouts.get(0).getDirection());
        trickLayout.setClock(1, handLayouts.get(1).getDirection());
        trickLayout.setClock(3, handLayouts.get(3).getDirection());
        trickLayout.setClock(2, handLayouts.get(2).getDirection());
    }

    /**
     * A null argument becomes four empty hands. Otherwise the list must hold at least four
     * entries, and entry i goes to player i.
     */
    public void setHands(List<List<Card>> hands) {
        if (hands == null) {
            hands = new ArrayList<List<Card>>();
            for (int i = 0; i < 4; i++) {
                hands.add(new ArrayList<Card>());
            }

        }

        for (int i = 0; i < 4; i++) {
            HandLayout handLayout = getHandLayout(i);
            handLayout.setCards(hands.get(i));
        }
    }

    /**
     * The layout receives the list as given, null included. An empty or null kitty is then set to
     * GONE, so it takes no space.
     */
    public void setKitty(List<Card> kitty) {
        getKittyHandLayout().setCards(kitty);

        boolean isHidden = kitty == null || kitty.size() == 0;

        getKittyHandLayout().setVisibility(isHidden ? View.GONE : View.VISIBLE);
    }

    /**
     * Clears selectable and selected cards on all four hands and on the kitty, if there is one.
     */
    public void setTableState(GameState state) {
        logger.debug("set table state");

        for (HandLayout layout : handLayouts) {
            layout.clearSelectableCards();
            layout.setSelectedCards(new ArrayList<Card>());
        }

        HandLayout kittyLayout = getKittyHandLayout();
        if (kittyLayout != null) {
            kittyLayout.clearSelectableCards();
            kittyLayout.setSelectedCards(new ArrayList<Card>());
        }
    }

    /**
     * Redraws the card states of every hand and the trick.
     */
    public void refresh() {
        for (int i = 0; i < handLayouts.size(); i++) {
            refreshPlayer(i);
        }
        trickLayout.update();
    }

    /**
     * Recomputes the display state of every card in that player's hand.
     */
    public void refreshPlayer(int playerIndex) {
        getHandLayout(playerIndex).updateCardStates();
    }

    public void setTrickOnClickListener(View.OnClickListener listener) {
        trickLayout.setOnClickListener(listener);
    }

    /**
     * Null becomes NOTRUMP before the sort, because applyCardSort calls equals on the suit.
     */
    public final void setupSortOrderOfHands(BidSuit trumpSuit) {
        if (trumpSuit == null) {
            trumpSuit = BidSuit.NOTRUMP;
        }

        boolean trumpOnRight = getAppPreferences()
                .getTrumpLocation() == AppPreferences.TrumpLocation.RIGHT;
        boolean isDiamondsRed = true;

        // update hand sort order
        for (HandLayout hand : handLayouts) {
            applyCardSort(hand, trumpSuit, trumpOnRight, isDiamondsRed);
        }

        if (getKittyHandLayout() != null) {
            applyCardSort(getKittyHandLayout(), trumpSuit, trumpOnRight, isDiamondsRed);
        }
    }

}
