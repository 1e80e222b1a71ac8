/*
 * Renders the table state of a Twenty-Nine round onto a card-table view: dealer, contract or
 * current high bid, trump, per-player bid bubbles, round and game scores, the current trick, the
 * hands and the reveal-trump and finish-early buttons. setTableState is the entry point; it calls
 * the base class first and then runs the private setGameInfo*, setupPlayerBidViews and score
 * helpers in a fixed order, each of which reads the RoundState and shows, hides or fills views by
 * id. Player names and display options come from the shared OptionsStore held in preferences.
 * animatePlayerBid is called on its own to fly a new bid from the trick area to the bidder's
 * bubble.
 */
package com.briteren.android.twentynine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.collect.ImmutableMap;

import com.briteren.android.cards.AppPreferences;
import com.briteren.android.cards.layout.BaseCardTableLayout;
import com.briteren.android.cards.layout.HandLayout;
import com.briteren.android.cards.layout.PlayFragment;

import table.Strain;

import bridge.bid.Bid;
import bridge.bid.Contract;
import bridge.bid.Contract.TrumpChoice;

import app.bridge.Auction;
import app.bridge.BiddingGameVariant;
import app.bridge.PlayState;
import app.bridge.RoundState;

import app.cards.BidSuit;
import app.cards.Card;
import app.cards.Direction;
import app.cards.Trick;

import dispatch.SetTrumpCardRunnable;

import app.engine.GameState;
import app.score.GameScoreHandler;

import app.ui2.AccessibilityUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TwentyNineCardTableLayout extends BaseCardTableLayout {
    // Views where each player's bid is shown, indexed by player
    // (north, east, south, west).
    public static final ImmutableMap<Integer, Integer> bidViewIds = ImmutableMap.of(0, R.id.north_bid_text_view,
            1, R.id.east_bid_text_view,
            2, R.id.south_bid_text_view,
            3, R.id.west_bid_text_view);

    /**
     * Drawable for each real suit; the trump panel looks up the chosen trump's suit here once it
     * knows the trump is a suit rather than no-trump or seventh-card.
     */
    public static final ImmutableMap<BidSuit, Integer> suitDrawableIds = ImmutableMap.of(BidSuit.CLUBS, R.drawable.ic_club,
            BidSuit.DIAMONDS, R.drawable.ic_diamond, BidSuit.HEARTS, R.drawable.ic_heart, BidSuit.SPADES, R.drawable.ic_spade);

    /**
     * Source of player names, speed and show-all-hands settings; stays null when the view is built
     * by the layout editor, so the methods that read it only work on a running device.
     */
    public OptionsStore preferences;

    public TwentyNineCardTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In edit mode the OptionsStore singleton is not fetched, which lets the layout preview
        // construct the view.
        if (isInEditMode()) { preferences = null; } else { preferences = OptionsStore.getInstance(); }
    }

    /**
     * Shows the settled contract when there is one, otherwise the high bid during the later
     * bidding phases, and hides the bid rows in every other case by passing null names to
     * setBidTexts.
     */
    private void setGameInfoBid(RoundState state) {
        String bidderName = null, bidName = null;

        Contract bid = state.contract;
        if (bid != null) {
            boolean showBid = (!bid.isCancelDeal());
            // A cancelled deal still shows its contract unless it was passed out or cancelled
            // because the first bidder had no point; those two endings fall through to the auction
            // branch below.
            if (bid.isCancelDeal()) {
                Contract.BidAnnotation annot = bid.annotation;
                showBid = (annot != Contract.BidAnnotation.PASSED_OUT && annot != Contract.BidAnnotation.FIRST_BIDDER_NO_POINT);
            }
            if (showBid) {
                setBidInfo(bid, state.getTargetPoints());
                return;
            }
        }

        if (state.canClaim()) {
            Auction bidding = state.buildPlayState();
            // The point-bid and suit-choice phases leave both names null, so the bid rows are
            // hidden; any phase not listed here throws.
            switch (state.phase) {
            case POINT_BID:
                break;
            case SUIT_CHOICE:
                break;
            case DOUBLE_CHOICE:
            case REDOUBLE_CHOICE:
            case SINGLE_CHOICE:
                Direction contractSeat = bidding.getContract();
                bidderName = preferences.getPlayerName(contractSeat);

                int level = bidding.highestBid.getPoints();
                boolean isDouble = (Contract.DoubleState.DOUBLED == bidding.resultType);
                boolean isRedouble = (bidding.resultType == Contract.DoubleState.REDOUBLED);
                // Target points are passed as 0 so the auction view shows only the level and the
                // double marker, e.g. a redoubled 20 becomes "20" plus the redouble word.
                bidName = formatBid(level, isDouble, isRedouble, 0);
                break;
            default:
                throw new IllegalStateException();
            }
        }

        setBidTexts(bidderName, bidName);
    }

    /**
     * Drives the trump row: hides it when no trump is chosen or the contract is single-hand,
     * otherwise shows the trump card and, while the trump is still hidden, an extra section naming
     * the trump suit.
     */
    private void setGameInfoTrump(RoundState state) {
        Auction playState = state.buildPlayState();

        TrumpChoice trump = (playState != null ? playState.trumpSuit : null);
        Contract contract = state.contract;
        // Because trump is only non-null when playState is non-null, the later calls on playState
        // and trump cannot meet a null here.
        if (trump != null && (contract == null || !contract.isSingleHand())) {
            findViewById(R.id.table_info_trump_row).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.table_info_trump_row).setVisibility(View.INVISIBLE);
            return;
        }

        // The trump face is shown once the round has its special flag or has reached the final
        // score state; before that the card back is drawn.
        boolean visible = (state.hasSpecialFlag() || "SCORE_END_STATE".equals(state.state));
        View section = findViewById(R.id.table_info_trump_suit_choice_section);

        Card trumpCard = (contract != null ? contract.trumpCard : null);
        // With all hands shown the trump is always face up, and for a seventh-card trump the lead
        // card is displayed in place of the contract's trump card.
        if (preferences.isShowAllHands()) {
            trumpCard = trump.isSeventhCard() ? state.leadCard : null;
            visible = true;
        }
        setTrumpCard(trump, trumpCard, visible);

        // The suit section appears only while the trump card is face down and either the seat the
        // auction requires for the contract matches this state's index or the trump is the seventh
        // card.
        section.setVisibility(!visible && ((playState.requireContractSeat() == state.stateIndex)
                || trump.isSeventhCard()) ? View.VISIBLE : View.GONE);

        if (section.getVisibility() == View.VISIBLE) {
            int suitResId = 0;
            switch (trump) {
            case CLUBS:
                suitResId = R.drawable.ic_club;
                break;
            case DIAMONDS:
                suitResId = R.drawable.ic_diamond;
                break;
            case HEARTS:
                suitResId = R.drawable.ic_heart;
                break;
            case SPADES:
                suitResId = R.drawable.ic_spade;
                break;
            case NOTRUMP:
            case SEVENTH_CARD:
                findViewById(R.id.table_info_trump_image_view).setVisibility(View.GONE);
                findViewById(R.id.table_info_trump_text_view).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.table_info_trump_text_view)).setText(
                        (trump == TrumpChoice.SEVENTH_CARD) ? R.string.table_info_trump_seventh_card
                                : R.string.table_info_trump_notrump);
                break;
            default:
                break;
            }
            // A non-zero value here only marks that a real suit was matched; the drawable actually
            // used is looked up again from suitDrawableIds by the trump's suit.
            if (suitResId != 0) {
                suitResId = suitDrawableIds.get(trump.toTrumpSuit());
                findViewById(R.id.table_info_trump_image_view).setVisibility(View.VISIBLE);
                findViewById(R.id.table_info_trump_text_view).setVisibility(View.GONE);
                ((ImageView)findViewById(R.id.table_info_trump_image_view)).
                        setImageDrawable(getResources().getDrawable(suitResId));
            }
        }
    }

    /**
     * Tricks, points and the per-side target list are passed through unchanged; setScoreRows
     * decides which of them to show from the contract.
     */
    private void setPointsTricksTaken(RoundState state) {
        List<Integer> tricksTaken = state.trickScores;
        List<Integer> pointsTaken = state.getPointScores();
        List<Integer> bidItems = state.getScorePair();

        setScoreRows(state.contract, tricksTaken, pointsTaken, bidItems);
    }

    /**
     * A null handler hides the game-score row; otherwise index 0 is north-south and index 1 is
     * east-west.
     */
    private void setTotalScores(GameScoreHandler totals) {
        if (totals == null) {
            findViewById(R.id.table_score_row).setVisibility(View.INVISIBLE);
        } else {
            List<Integer> scores = totals.totals;

            ((TextView)findViewById(R.id.table_score_north_south_score)).setText(Integer.toString(scores.get(0)));
            ((TextView)findViewById(R.id.table_score_east_west_score)).setText(Integer.toString(scores.get(1)));
            findViewById(R.id.table_score_row).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bid bubbles show only during BID_STATE, reading one bid per player from discardCards at
     * indexes 0 to 3, so that list must have four entries there.
     */
    private void setupPlayerBidViews(RoundState state) {
        if (state.state.equals("BID_STATE")) {
            List<Bid> bidItems = state.discardCards;
            for (int i = 0; i < 4; ++i) {
                int viewId = bidViewIds.get(i);
                Bid bid = bidItems.get(i);
                // In the point-bid phase every non-null bid is shown; in later phases only point
                // bids, doubles and redoubles stay visible and any other bid hides its bubble.
                boolean visible = (bid != null &&
                        (state.phase == Auction.Phase.POINT_BID || bid.isPointBid() || bid.isDouble() || bid.isRedouble()));
                if (visible) {
                    setPlayerBidView(i, bid);
                }
                findViewById(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        } else {
            for (int i = 0; i < 4; ++i) {
                findViewById(bidViewIds.get(i)).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public AppPreferences getAppPreferences() { return preferences; }

    @Override
    public void refreshPreferenceUi(GameState state) {
        // Hands are re-sorted after preferences change; a null state skips this because there is
        // no contract to read.
        super.refreshPreferenceUi(state);
        if (state != null) {
            setupSortOfHands(((RoundState)state).contract);
        }
    }

    /**
     * Sets the bubble text, then animates it from a large copy centred on the trick area back to
     * the bubble's own place, calling endAnimation through the listener when done.
     */
    public void animatePlayerBid(int playerIndex, Bid bid, Runnable endAnimation) {
        setPlayerBidView(playerIndex, bid);
        TextView bidView = (TextView)findViewById(bidViewIds.get(playerIndex));

        OptionsStore prefs = preferences;
        // The duration comes from the speed preference, which is given the three candidate lengths
        // 50, 250 and 500 to choose or blend between.
        int animationDuration = (int) prefs.interpolateSpeed(50L, 250L, 500L);

        // Get destination parameters
        int innerLeft = trickLayout.getLeft();
        int innerTop = trickLayout.getTop();
        int innerRight = trickLayout.getRight();
        int innerBottom = trickLayout.getBottom();
        int innerWidth = innerRight - innerLeft;
        int innerHeight = innerBottom - innerTop;
        // The target is 70% of the trick area's height with the bubble's aspect ratio kept; e.g. a
        // 200-pixel-high area gives 140, and a 100x40 bubble then gets a width of 140 / 0.4 = 350.
        int targetHeight = (int) (innerHeight * 0.7f);
        int targetWidth = (int) (targetHeight / ((float) bidView.getHeight() / bidView.getWidth()));
        // Centres the target horizontally and vertically in the trick area; a 400-wide area
        // starting at 0 with a 350-wide target gives a left edge of 25.
        int targetFromLeft = (innerWidth - targetWidth) / 2 + innerLeft;
        int targetFromRight = targetFromLeft + targetWidth;
        int targetFromTop = (innerHeight - targetHeight) / 2 + innerTop;
        int targetFromBottom = targetFromTop + targetHeight;

        // get source parameters
        int left = bidView.getLeft();
        int top = bidView.getTop();
        int right = bidView.getRight();
        int bottom = bidView.getBottom();
        View parent = (View) bidView.getParent();
        int parentLeft = parent.getLeft();
        int parentTop = parent.getTop();
        int parentRight = parent.getRight();
        int parentBottom = parent.getBottom();
        // The bubble's bounds are shifted by its parent's offset so source and target are measured
        // in the same coordinate space as the trick layout.
        int fromLeft = parentLeft + left;
        int fromRight = parentLeft + right;
        int fromTop = parentTop + top;
        int fromBottom = parentTop + bottom;

        // animate size and position
        AnimationSet animSet = new AnimationSet(true);

        // The four-argument ScaleAnimation pivots on the view's top-left corner, so it lines up
        // with the translation; in the example the width scale runs from 350/100 = 3.5 down to 1.
        ScaleAnimation sizeAnim = new ScaleAnimation(
                (targetFromRight - targetFromLeft) / (float) (fromRight - fromLeft),  /* widthFrom */
                (fromRight - fromLeft) / (float) (fromRight - fromLeft),         /* widthTo */
                (targetFromBottom - targetFromTop) / (float) (fromBottom - fromTop),   /* heightFrom */
                (fromBottom - fromTop) / (float) (fromBottom - fromTop));        /* heightTo */

        // Starts offset by the distance between the target and source corners and ends at 0, so
        // the bubble lands at its laid-out position.
        TranslateAnimation posAnim = new TranslateAnimation(
                targetFromLeft - fromLeft, 0,
                targetFromTop - fromTop, 0);

        animSet.addAnimation(sizeAnim);
        animSet.addAnimation(posAnim);
        animSet.setDuration(animationDuration);
        // Without fill-after the view keeps its real bounds and position once the animation ends.
        animSet.setFillAfter(false);
        animSet.setAnimationListener(new Strain(1, endAnimation));
        bidView.startAnimation(animSet);
    }

    /**
     * Builds the bid label from the level, an optional signed target-point delta and a double or
     * redouble word, with redouble taking precedence; e.g. formatBid(18, true, false, -2) gives
     * "18 - 2" followed by a space and the double word.
     */
    public final String formatBid(int level, boolean dbl, boolean rdbl, int targetPoints) {
        String bidPart = Integer.toString(level);
        // Zero target points adds no delta; the sign picks " + " or " - " and the absolute value
        // follows it.
        if (targetPoints != 0) {
            bidPart = new StringBuilder(bidPart).append(targetPoints > 0 ? " + " : " - ")
                    .append(Math.abs(targetPoints)).toString();
        }
        if (rdbl) {
            bidPart = new StringBuilder(bidPart).append(" ").append(getContext().getString(R.string.bid_display_redouble)).toString();
        } else if (dbl) {
            bidPart = new StringBuilder(bidPart).append(" ").append(getContext().getString(R.string.bid_display_double)).toString();
        }

        return bidPart;
    }

    /**
     * A single-hand contract is labelled with the single string alone; any other contract shows
     * its level, its double state and the given target points, next to the name of the contract's
     * seat.
     */
    public void setBidInfo(Contract bid, int targetPoints) {
        Context context = getContext();

        String bidName; {
            if (bid.isSingleHand()) {
                bidName = context.getString(R.string.bid_display_single);
            } else {
                int level = bid.level;
                Contract.DoubleState doubleState = bid.doubleState;
                boolean isDouble = doubleState == Contract.DoubleState.DOUBLED;
                boolean isRedouble = doubleState == Contract.DoubleState.REDOUBLED;
                bidName = formatBid(level, isDouble, isRedouble, targetPoints);
            }
        }

        Direction seat = bid.seat;
        String bidderName = preferences.getPlayerName(seat);
        setBidTexts(bidderName, bidName);
    }

    public final void setBidTexts(String bidderName, String bidName) {
        // A null bidder name hides both rows and leaves the old texts in place; bidName is not
        // checked.
        boolean visible = (bidderName != null);
        findViewById(R.id.table_info_bid_row).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.table_info_bidder_row).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (visible) {
            ((TextView) findViewById(R.id.table_info_bid)).setText(bidName);
            ((TextView) findViewById(R.id.table_info_bidder)).setText(bidderName);
        }
    }

    /**
     * Fills and shows one player's bid bubble using the fragment's bid-to-text conversion; the
     * index must be a key of bidViewIds, 0 to 3.
     */
    public final void setPlayerBidView(int playerIndex, Bid bid) {
        int viewId = bidViewIds.get(playerIndex);
        String bidName = TwentyNineGameFragment.bidToString(getContext(), bid);
        TextView bidView = (TextView) findViewById(viewId);
        bidView.setText(bidName);
        bidView.setVisibility(View.VISIBLE);
    }

    /**
     * For a seventh-card trump the given card is shown face up or as the card back; for a suit
     * trump the ten of that suit from tenCardsBySuit is shown, or the back when hidden.
     */
    public void setTrumpCard(TrumpChoice trump, Card card, boolean shown) {
        if (trump == null) {
            findViewById(R.id.table_info_trump_row).setVisibility(View.INVISIBLE);
            return;
        }

        findViewById(R.id.table_info_trump_row).setVisibility(View.VISIBLE);
        Map<BidSuit, Card> tenCards = OptionsStore.tenCardsBySuit;

        if (trump == TrumpChoice.SEVENTH_CARD) {
            card = shown ? card : Card.cardBack;
        } else {
            BidSuit suit = trump.toTrumpSuit();
            Card tenCard = shown ? tenCards.get(suit) : Card.cardBack;
            card = tenCard;
        }
        // The card image is set through a runnable posted to this view's message queue, so it runs
        // on the UI thread after the current work.
        post(new SetTrumpCardRunnable(this, card));
    }

    /**
     * Index 0 is always north-south and index 1 east-west; a single-hand contract shows tricks
     * taken against its card offsets, other rounds show points taken against the target list.
     */
    public void setScoreRows(Contract bidSummary, List<Integer> tricksTaken, List<Integer> pointsTaken, List<Integer> bidItems) {
        if (bidSummary != null && bidSummary.isSingleHand()) {
            List<Integer> cardLevels = bidSummary.getCardOffsets();
            // In the single-hand case only tricksTaken decides visibility, while the other case
            // needs both pointsTaken and bidItems.
            boolean visible = (tricksTaken != null);
            findViewById(R.id.table_score_points_title_row).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            findViewById(R.id.table_score_points_divider_row).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            findViewById(R.id.table_score_points_needed_row).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            findViewById(R.id.table_score_points_taken_row).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            if (visible) {
                ((TextView) findViewById(R.id.table_score_points_title)).setText(R.string.table_score_round_tricks);
                ((TextView) findViewById(R.id.table_score_north_south_points_taken)).setText(Integer.toString(tricksTaken.get(0)));
                ((TextView) findViewById(R.id.table_score_north_south_points_needed)).setText(Integer.toString(cardLevels.get(0)));
                ((TextView) findViewById(R.id.table_score_east_west_points_taken)).setText(Integer.toString(tricksTaken.get(1)));
                ((TextView) findViewById(R.id.table_score_east_west_points_needed)).setText(Integer.toString(cardLevels.get(1)));
            }
        } else {
            boolean visible = (pointsTaken != null && bidItems != null);
            findViewById(R.id.table_score_points_title_row).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            findViewById(R.id.table_score_points_divider_row).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            findViewById(R.id.table_score_points_needed_row).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            findViewById(R.id.table_score_points_taken_row).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            if (visible) {
                ((TextView) findViewById(R.id.table_score_points_title)).setText(R.string.table_score_round_points);
                ((TextView) findViewById(R.id.table_score_north_south_points_taken)).setText(Integer.toString(pointsTaken.get(0)));
                ((TextView) findViewById(R.id.table_score_east_west_points_taken)).setText(Integer.toString(pointsTaken.get(1)));
                ((TextView) findViewById(R.id.table_score_north_south_points_needed)).setText(Integer.toString(bidItems.get(0)));
                ((TextView) findViewById(R.id.table_score_east_west_points_needed)).setText(Integer.toString(bidItems.get(1)));
            }
        }
    }

    public void setGameInfoDealer(Integer dealerPlayerIndex) {
        // With no dealer yet the field shows a dash rather than a name.
        if (dealerPlayerIndex == null) {
            ((TextView) findViewById(R.id.table_info_dealer)).setText("-");
        } else {
            Direction dealerSeat = Direction.get(dealerPlayerIndex);
            String playerName = preferences.getPlayerName(dealerSeat);
            ((TextView) findViewById(R.id.table_info_dealer)).setText(playerName);
        }
    }

    private void setGameInfoDealer(RoundState state) {
        setGameInfoDealer(state.dealerIndex);
    }

    @Override
    public void setTableState(GameState state) {
        // The base class updates its shared table views first; everything below then overlays the
        // Twenty-Nine details.
        super.setTableState(state);

        RoundState bidState = (RoundState)state;

        BiddingGameVariant bidRules = (BiddingGameVariant)bidState.options;
        boolean isPlayState = "PLAY_STATE".equals(bidState.state);
        if (isPlayState) {
            PlayState.Snapshot bidInfo = bidState.bidInfo;
            // The trump-reveal toast fires only when the recorded reveal position equals the
            // present one: the completed-trick count equals revealIndex and the cards in the
            // current trick equal revealSize.
            boolean toastTrump = (bidInfo != null && bidState.currentTrick != null &&
                    bidInfo.revealIndex == bidState.tricks.size() && bidInfo.revealSize == bidState.currentTrick.size());
            if (toastTrump) {
                Context context = getContext();
                Direction revealedSeat = Direction.get(bidState.playerToMove);
                String revealSeatName = preferences.getPlayerName(revealedSeat);
                // A leader index of -1 means no marriage, giving the plain trump toast; otherwise
                // the toast also names the seat at the snapshot's trump index.
                Direction marriageSeat = (bidState.getLeaderIndex() == -1 ? null : Direction.get(bidInfo.trumpIndex));
                BidSuit bidSuit = bidState.contract.toTrumpSuit2();
                Map<BidSuit, Integer> table = AccessibilityUtils.bidSuitNames;
                int nameStringId = table.get(bidSuit);
                String suitName = context.getString(nameStringId);
                if (marriageSeat != null) {
                    String marriageSeatName = preferences.getPlayerName(marriageSeat);
                    String toastText = context.getString(R.string.marriage_revealed_toast, revealSeatName, suitName, marriageSeatName);
                    PlayFragment.makeToastAt(context, toastText, PlayFragment.ToastPosition.TOP);
                } else {
                    String toastText = context.getString(R.string.trump_revealed_toast, revealSeatName, suitName);
                    PlayFragment.makeToastAt(context, toastText, PlayFragment.ToastPosition.TOP);
                }
            }
        }

        setGameInfoDealer(bidState);
        setGameInfoBid(bidState);
        setGameInfoTrump(bidState);
        setupPlayerBidViews(bidState);
        setTotalScores(bidState.totalScores);
        setPointsTricksTaken(bidState);
        Trick currentTrick = bidState.currentTrick;
        // The trick direction follows whether the variant is a team game; with no current trick
        // the trick area is reset with lead index 1, no cards and no score.
        boolean trickScoreVisible = (currentTrick != null);
        trickLayout.setCounterClockwise(bidRules.isTeamGame());
        if (currentTrick != null) {
            int trickLeadIndex = currentTrick.getPlayedCount();
            setTrickState(trickLeadIndex, currentTrick.getCards(), trickScoreVisible);
        } else {
            setTrickState(1, null, false);
        }
        String gameState = bidState.state;
        if (!"DEAL_END_STATE".equals(gameState)) {
            Contract bidSummary = bidState.contract;
            // In the two score states the full recorded hands are shown; otherwise the hands come
            // from getHandsFor, which is told whether all hands should be visible.
            List<List<Card>> playerCards = ("SCORE_BEGIN_STATE".equals(gameState) || "SCORE_END_STATE".equals(gameState) ?
                    bidState.getPlayerCards() :
                    GameState.toCardLists(bidState.getHandsFor(preferences.isShowAllHands())));
            // In a single-hand contract the partner's hand is emptied during play and claim
            // states; getPartnerSeat's value is used directly as the hand index.
            if (bidSummary != null && bidSummary.isSingleHand() && ("PLAY_END_TRICK_STATE".equals(gameState) ||
                    "PLAY_STATE".equals(gameState) || "CLAIM_STATE".equals(gameState) ||
                    "CLAIM_ACCEPTED_STATE".equals(gameState) || "CLAIM_REJECTED_STATE".equals(gameState))) {
                playerCards.get(bidSummary.getPartnerSeat()).clear();
            }
            setHands(playerCards);
        }

        setupSortOfHands(bidState.contract);

        // Restrictions from the previous refresh are cleared from every hand before any new ones
        // are applied.
        for (HandLayout handLayout : getHandLayoutsPlayerIndexOrdered()) {
            handLayout.setUnplayableCards(Collections.<Card>emptyList());
        }

        Contract bid = bidState.contract;
        if (bid != null) {
            HandLayout layout = getHandLayout(bid.getSeatIndex());
            // The bidder may not play the seventh-card trump card until the round has its special
            // flag.
            if (bid.trumpSuit == TrumpChoice.SEVENTH_CARD && !bidState.hasSpecialFlag()) {
                layout.setUnplayableCards(Collections.singletonList(bid.trumpCard));
            }
        }

        Button showTrumpButton = (Button) findViewById(R.id.table_layout_reveal_trump_button);
        boolean visible = (gameState.equals("PLAY_STATE") || gameState.equals("PLAY_END_TRICK_STATE"));
        // The reveal button is hidden when the trump is already shown or the variant reveals it
        // automatically before the discard.
        boolean always = bidState.hasSpecialFlag() || (bidRules.showTrumpType ==
                BiddingGameVariant.ShowTrumpType.AUTO_SHOW_BEFORE_DISCARD);
        showTrumpButton.setVisibility(visible && !always ? View.VISIBLE : View.INVISIBLE);
        // The button is enabled only while an automatic reveal is pending and the current phase is
        // complete.
        showTrumpButton.setEnabled((bidState.bidInfo != null && bidState.bidInfo.autoRevealPending) &&
                bidState.isPhaseComplete());

        Button finishRoundButton = (Button) findViewById(R.id.table_layout_finish_hand_early_button);
        visible = (gameState.equals("PLAY_STATE") || gameState.equals("PLAY_END_TRICK_STATE"));
        // Finish-early appears only in the two play states when the snapshot allows skipping, and
        // is enabled once the phase is complete.
        finishRoundButton.setVisibility((bidState.bidInfo != null && bidState.bidInfo.canSkip) && visible ? View.VISIBLE : View.INVISIBLE);
        finishRoundButton.setEnabled((bidState.bidInfo != null && bidState.bidInfo.canSkip) && bidState.isPhaseComplete());
    }

    public void setupSortOfHands(Contract contract) {
        // Hands are always sorted with no-trump ordering.
        BidSuit trump = BidSuit.NOTRUMP;
        setupSortOrderOfHands(trump);
    }
}
