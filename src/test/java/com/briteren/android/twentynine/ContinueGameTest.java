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

@RunWith(RobolectricTestRunner.class)
public class ContinueGameTest {

    private static final int[] DIALOG_ANSWERS = {R.id.bid_dialog_pass_bid, R.id.bid_dialog_minimum_bid,
            R.id.bid_dialog_bid_button, R.id.bid_prompt_suit_choice_spades, R.id.bid_dialog_response_no,
            R.id.continue_prompt_button};

    /** Answers the bid dialogs until South has a card to play. */
    private static View nextCard(PlayScreen screen) {
        for (int i = 0; i < 20; i++) {
            screen.waitForTurn();
            if (!screen.playableCards().isEmpty()) {
                return screen.playableCards().get(0);
            }
            for (int id : DIALOG_ANSWERS) {
                View answer = screen.shown(id);
                if (answer != null && answer.isEnabled()) {
                    answer.performClick();
                    PlayScreen.idle();
                    break;
                }
            }
        }
        throw new AssertionError("South has no card to play");
    }

    private static List<Object> southAndScore(PlayScreen screen) {
        List<Object> shown = new ArrayList<>();
        shown.add(new ArrayList<>(((HandLayout) screen.activity().findViewById(R.id.south_hand)).getCards()));
        shown.add(((TextView) screen.activity().findViewById(R.id.table_score_north_south_score)).getText().toString());
        shown.add(((TextView) screen.activity().findViewById(R.id.table_score_east_west_score)).getText().toString());
        return shown;
    }

    @Test
    public void continueResumesTheLeftGame() {
        // the settings singleton outlives an earlier test's application and its preferences
        OptionsStore.instance = null;
        PlayScreen screen = PlayScreen.start(R.id.main_new_game);
        nextCard(screen).performClick();
        PlayScreen.idle();
        nextCard(screen);
        List<Object> left = southAndScore(screen);
        screen.play.pause().stop().destroy();

        screen.main.pause().resume();
        screen.open(R.id.main_continue_game);
        View card = nextCard(screen);
        assertEquals(left, southAndScore(screen));
        int cards = ((List<?>) left.get(0)).size();
        card.performClick();
        PlayScreen.until("South's card played", () -> ((HandLayout) screen.activity()
                .findViewById(R.id.south_hand)).getCards().size() == cards - 1);
        // the computer players go on too, up to the person's next turn
        nextCard(screen);
    }
}
