/*
 * Robolectric tests of the play review. Each test plays a whole hand with the first playable card,
 * clicks the review button on the hand result and starts the review activity from the recorded
 * intent. Forward and backward menu clicks then step the card table. Its four hand layouts and its
 * trick layout are compared, as sets, with the hands read from the game's settings. The second
 * test also recreates the activity and counts the centre-info child fragments.
 */
package com.briteren.android.twentynine;

import android.content.Intent;

import app.bridge.BridgeGame;
import app.cards.Card;

import androidx.fragment.app.Fragment;

import com.briteren.android.cards.calnolin.BaseCalnoLinFragment;
import com.briteren.android.cards.calnolin.CalnoLinActivity;
import com.briteren.android.cards.layout.BaseCardTableLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayReviewTest {

    @Test
    public void reviewStepsFromTheWholeDealThroughTheFirstTrickAndBack() {
        PlayScreen screen = PlayScreen.start(R.id.main_new_game);
        screen.playToHandOver();
        // The dealt hands, one list per seat indexed 0 to 3, taken before the review so that each
        // step can be compared with them.
        List<List<Card>> dealt = ((BridgeGame) screen.game().getGameSettings()).hands;
        CalnoLinActivity review = openReview(screen).get();
        BaseCardTableLayout table = review.findViewById(R.id.tableLayout);

        // second deal: every seat's eight cards (all hands are shown unless the person hides them)
        shadowOf(review).clickMenuItem(R.id.action_forward);
        assertWholeDeal(table, dealt);
        // by trick to the first trick: each seat's one card gone from its hand, into the trick
        shadowOf(review).clickMenuItem(R.id.action_forward);
        Set<Card> played = new HashSet<>();
        for (int seat = 0; seat < 4; seat++) {
            Set<Card> missing = new HashSet<>(dealt.get(seat));
            // What the table no longer shows for this seat; exactly one card gone, with seven
            // left, means the step took one card from each hand of eight.
            missing.removeAll(shown(table, seat));
            assertEquals(1, missing.size());
            assertEquals(7, shown(table, seat).size());
            played.addAll(missing);
        }
        // The four removed cards, gathered over all seats, must be exactly the cards in the trick
        // layout.
        assertEquals(played, new HashSet<>(table.trickLayout.cards));
        shadowOf(review).clickMenuItem(R.id.action_backward);
        assertWholeDeal(table, dealt);
    }

    @Test
    public void reviewTurnedInTheFirstTrickKeepsTheTrickAndOneCentreInfo() {
        PlayScreen screen = PlayScreen.start(R.id.main_new_game);
        screen.playToHandOver();
        ActivityController<CalnoLinActivity> controller = openReview(screen);
        shadowOf(controller.get()).clickMenuItem(R.id.action_forward);
        shadowOf(controller.get()).clickMenuItem(R.id.action_forward);
        List<Card> trick = new ArrayList<>(((BaseCardTableLayout) controller.get().findViewById(R.id.tableLayout)).trickLayout.cards);

        // recreate() destroys and rebuilds the activity as a configuration change does, so the
        // step reached must survive the rebuild.
        controller.recreate();
        BaseCardTableLayout table = controller.get().findViewById(R.id.tableLayout);
        assertEquals(trick, table.trickLayout.cards);
        int centreInfos = 0;
        // Counts CenterInfoFragment children over every top-level fragment, so a duplicate added
        // during the rebuild would push the count above one.
        for (Fragment review : controller.get().getSupportFragmentManager().getFragments()) {
            for (Fragment child : review.getChildFragmentManager().getFragments()) {
                centreInfos += child instanceof BaseCalnoLinFragment.CenterInfoFragment ? 1 : 0;
            }
        }
        assertEquals(1, centreInfos);
    }

    private static ActivityController<CalnoLinActivity> openReview(PlayScreen screen) {
        PlayScreen.click(screen.activity(), R.id.hand_over_play_review_button);
        Intent intent = shadowOf(screen.activity()).getNextStartedActivity();
        return Robolectric.buildActivity(CalnoLinActivity.class, intent).setup();
    }

    private static void assertWholeDeal(BaseCardTableLayout table, List<List<Card>> dealt) {
        for (int seat = 0; seat < 4; seat++) {
            assertEquals(new HashSet<>(dealt.get(seat)), shown(table, seat));
        }
    }

    private static Set<Card> shown(BaseCardTableLayout table, int seat) {
        return new HashSet<>(table.getHandLayout(seat).getCards());
    }
}
