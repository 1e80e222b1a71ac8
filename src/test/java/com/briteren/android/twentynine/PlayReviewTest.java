package com.briteren.android.twentynine;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import app.bridge.BridgeGame;
import app.cards.Card;

import com.briteren.android.cards.calnolin.CalnoLinActivity;
import com.briteren.android.cards.layout.BaseCardTableLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayReviewTest {

    @Test
    public void reviewStepsFromTheWholeDealThroughTheFirstTrickAndBack() {
        // the person's setting: a computer's claim is accepted without the claim prompt
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("alwaysAcceptClaims", true).commit();
        PlayScreen screen = PlayScreen.start(R.id.main_new_game);
        playHand(screen);
        List<List<Card>> dealt = ((BridgeGame) screen.game().getGameSettings()).hands;
        PlayScreen.click(screen.activity(), R.id.hand_over_play_review_button);
        Intent intent = shadowOf(screen.activity()).getNextStartedActivity();
        CalnoLinActivity review = Robolectric.buildActivity(CalnoLinActivity.class, intent).setup().get();
        BaseCardTableLayout table = review.findViewById(R.id.tableLayout);

        // second deal: every seat's eight cards (all hands are shown unless the person hides them)
        shadowOf(review).clickMenuItem(R.id.action_forward);
        assertWholeDeal(table, dealt);
        // by trick to the first trick: each seat's one card gone from its hand, into the trick
        shadowOf(review).clickMenuItem(R.id.action_forward);
        Set<Card> played = new HashSet<>();
        for (int seat = 0; seat < 4; seat++) {
            Set<Card> missing = new HashSet<>(dealt.get(seat));
            missing.removeAll(shown(table, seat));
            assertEquals(1, missing.size());
            assertEquals(7, shown(table, seat).size());
            played.addAll(missing);
        }
        assertEquals(played, new HashSet<>(table.trickLayout.cards));
        shadowOf(review).clickMenuItem(R.id.action_backward);
        assertWholeDeal(table, dealt);
    }

    private static void assertWholeDeal(BaseCardTableLayout table, List<List<Card>> dealt) {
        for (int seat = 0; seat < 4; seat++) {
            assertEquals(new HashSet<>(dealt.get(seat)), shown(table, seat));
        }
    }

    /**
     * PlayScreen.playToHandOver, taken up again where it gave up: clicks on South's cards that
     * stay clickable after South's play count against its move budget, and it has no answer for
     * the dealer who may not pass when all others have (BASIC rules), so that bid is made here.
     */
    private static void playHand(PlayScreen screen) {
        for (int tries = 1; screen.shown(R.id.hand_over_continue_button) == null; tries++) {
            try {
                screen.playToHandOver();
            } catch (AssertionError e) {
                View bid = screen.shown(R.id.bid_dialog_minimum_bid);
                if (tries == 5) {
                    throw e;
                } else if (bid != null) {
                    bid.performClick();
                }
            }
        }
    }

    private static Set<Card> shown(BaseCardTableLayout table, int seat) {
        return new HashSet<>(table.getHandLayout(seat).getCards());
    }
}
