/*
 * Checks that Continue game on the main screen brings back the game left when the play activity
 * was destroyed. Each test snapshots South's hand and both table scores, then takes the play
 * activity down and resumes the main activity. It then opens Continue and compares a new snapshot
 * with the old one. One test leaves after a played card, the other after Skip hand.
 */
package com.briteren.android.twentynine;

import android.view.View;
import android.widget.TextView;

import com.briteren.android.cards.layout.HandLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContinueGameTest {

    private static List<Object> southAndScore(PlayScreen screen) {
        List<Object> shown = new ArrayList<>();
        // The cards are copied into a new list so the snapshot keeps the hand as it was at this
        // moment.
        shown.add(new ArrayList<>(((HandLayout) screen.activity().findViewById(R.id.south_hand)).getCards()));
        shown.add(((TextView) screen.activity().findViewById(R.id.table_score_north_south_score)).getText().toString());
        shown.add(((TextView) screen.activity().findViewById(R.id.table_score_east_west_score)).getText().toString());
        return shown;
    }

    @Test
    public void continueResumesTheLeftGame() {
        PlayScreen screen = PlayScreen.start(R.id.main_new_game);
        screen.nextCard().performClick();
        PlayScreen.idle();
        screen.nextCard();
        List<Object> left = southAndScore(screen);
        // Pause, stop and destroy take the play activity down, so the resumed game must come from
        // what the app kept.
        screen.play.pause().stop().destroy();

        screen.main.pause().resume();
        screen.open(R.id.main_continue_game);
        View card = screen.nextCard();
        assertEquals(left, southAndScore(screen));
        int cards = ((List<?>) left.get(0)).size();
        card.performClick();
        // The hand shrinking by exactly one shows that the resumed game accepts South's card.
        PlayScreen.until("South's card played", () -> ((HandLayout) screen.activity()
                .findViewById(R.id.south_hand)).getCards().size() == cards - 1);
        // the computer players go on too, up to the person's next turn
        screen.nextCard();
    }

    @Test
    public void continueAfterSkipHandDealsTheSameCards() {
        PlayScreen screen = PlayScreen.start(R.id.main_new_game);
        screen.waitForTurn();
        Object before = screen.game().getGameState();
        shadowOf(screen.activity()).clickMenuItem(R.id.action_skip_hand);
        // The state is compared by identity, since a new deal replaces the object. The person's
        // turn must also have come round before the snapshot is taken.
        PlayScreen.until("the next deal", () -> screen.game().getGameState() != before
                && screen.game().isHumanTurn());
        screen.waitForTurn();
        List<Object> left = southAndScore(screen);
        screen.play.pause().stop().destroy();

        screen.main.pause().resume();
        screen.open(R.id.main_continue_game);
        screen.waitForTurn();
        assertEquals(left, southAndScore(screen));
    }
}
