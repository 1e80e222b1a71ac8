/*
 * Robolectric tests of the play screen's menu, driven through PlayScreen while the engine thread
 * runs. A hint is checked first during bidding and then in every trick. Auto-finish is checked
 * against the deals-played count on the statistics screen. The two replays are compared with
 * South's cards recorded earlier, and skip hand is checked for new cards and a new dealer. The
 * private helpers read South's hand views, find the raised card and, after a menu click, wait for
 * the engine's next state.
 */
package com.briteren.android.twentynine;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briteren.android.cards.layout.CardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The play screen's menu (J4, J17): hints, auto-finish, replays and skip hand. */
@RunWith(RobolectricTestRunner.class)
public class PlayMenuTest {

    /** Clicks a menu item and waits for the person's turn in the state the engine goes on to. */
    private static void menu(PlayScreen s, int item) {
        // Keeps the current state object; the wait below compares by reference, so it ends only
        // once the engine holds a different state object and the person is to act.
        Object before = s.game().getGameState();
        shadowOf(s.activity()).clickMenuItem(item);
        PlayScreen.until("a new state", () -> s.game().getGameState() != before && s.game().isHumanTurn());
        s.waitForTurn();
    }

    /** Taps each finished trick away (auto-finish keeps it until tapped) up to the hand result. */
    private static List<String> southCards(PlayScreen s) {
        // Lists South's cards in hand order as their text, so two snapshots are equal only when
        // the same cards are in the same order.
        List<String> cards = new ArrayList<>();
        ViewGroup hand = s.activity().findViewById(R.id.south_hand);
        for (int i = 0; i < hand.getChildCount(); i++) {
            cards.add(String.valueOf(((CardView) hand.getChildAt(i)).getCard()));
        }
        return cards;
    }

    /**
     * The first South card with its selected flag set, which the hint test reads as the engine's
     * card; null while none is raised.
     */
    private static CardView raisedCard(PlayScreen s) {
        ViewGroup hand = s.activity().findViewById(R.id.south_hand);
        for (int i = 0; i < hand.getChildCount(); i++) {
            if (((CardView) hand.getChildAt(i)).selected) {
                return (CardView) hand.getChildAt(i);
            }
        }
        return null;
    }

    /** The deals played as the statistics screen, opened from the launcher's menu, shows them. */
    private static int dealsPlayed(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_statistics);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The recorded intent is started by hand, and the panel becomes visible only later, so the
        // count is read after until sees it shown.
        StatisticsActivity statistics = Robolectric.buildActivity(StatisticsActivity.class, intent).setup().get();
        PlayScreen.until("the statistics", () -> statistics.statisticsPanel.getVisibility() == View.VISIBLE);
        TextView deals = statistics.findViewById(R.id.statistics_prompt_deals_played_north_south);
        return Integer.parseInt(deals.getText().toString());
    }

    @Test
    public void hintKeepsTheBidDialogAndRaisesTheEngineCardInEveryTrick() {
        PlayScreen s = PlayScreen.start(R.id.main_new_game);
        s.waitForTurn();
        shadowOf(s.activity()).clickMenuItem(R.id.action_hint);
        PlayScreen.idle();
        assertNotNull(ShadowToast.getLatestToast());
        assertNotNull(s.shown(R.id.bid_dialog_minimum_bid));

        for (s.toPlay(); !s.handOver(); s.toPlay()) {
            shadowOf(s.activity()).clickMenuItem(R.id.action_hint);
            // The hint's card is raised only once the engine has chosen it, so this polls rather
            // than reading at once; the assert then checks that it is a card South may play.
            PlayScreen.until("the hinted card", () -> raisedCard(s) != null);
            assertTrue(s.playableCards().contains(raisedCard(s)));
            raisedCard(s).performClick();
            PlayScreen.idle();
        }
    }

    @Test
    public void autoFinishBiddingThenPlayReachesTheHandResultCountedInStatistics() {
        // Read from a fresh launcher before the deal, so the one extra deal counted afterwards is
        // this hand.
        int before = dealsPlayed(Robolectric.buildActivity(MainActivity.class).setup().get());
        PlayScreen s = PlayScreen.start(R.id.main_new_game);
        s.autoFinishToHandOver();
        assertEquals(before + 1, dealsPlayed(s.main.get()));
    }

    @Test
    public void replayDealPlayOnlyAndWatchTheComputers() {
        PlayScreen s = PlayScreen.start(R.id.main_new_game);
        s.waitForTurn();
        List<String> biddingCards = southCards(s);
        s.toPlay();
        List<String> playCards = southCards(s);
        s.playableCards().get(0).performClick();
        s.toPlay();

        menu(s, R.id.action_replay_deal);
        assertNotNull(s.shown(R.id.bid_dialog_minimum_bid));
        assertEquals(biddingCards, southCards(s));
        s.toPlay();
        s.playableCards().get(0).performClick();
        s.toPlay();

        menu(s, R.id.action_replay_deal_play_only);
        assertNull(s.shown(R.id.bid_dialog_minimum_bid));
        assertEquals(playCards, southCards(s));

        shadowOf(s.activity()).clickMenuItem(R.id.action_replay_deal_watch_ai);
        s.tapTricksToHandOver();
    }

    @Test
    public void skipHandDealsNewCardsWithTheNextDealer() {
        PlayScreen s = PlayScreen.start(R.id.main_new_game);
        s.waitForTurn();
        for (int deal = 1; deal <= 2; deal++) {
            List<String> cards = southCards(s);
            // Kept boxed so assertNotEquals compares the two dealers with equals.
            Integer dealer = s.game().getGameState().dealerIndex;
            menu(s, R.id.action_skip_hand);
            assertNotNull(s.shown(R.id.bid_dialog_minimum_bid));
            assertNotEquals(cards, southCards(s));
            assertNotEquals(dealer, s.game().getGameState().dealerIndex);
        }
    }
}
