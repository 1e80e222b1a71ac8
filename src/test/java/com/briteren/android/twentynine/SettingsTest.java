/*
 * Robolectric tests that settings reach a new game. The first selects the Standard variant on the
 * launcher's spinner, then bids the minimum and plays out lost hands until the suit choice is
 * asked; there, no-trump and seventh card must be offered. The second picks a colour in the
 * window-background setting's list dialog and reads the play screen's background drawable.
 */
package com.briteren.android.twentynine;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Settings chosen on the app's screens reach the next game and the play screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void standardRulesChosenOnTheMainScreenOfferNoTrumpAndSeventhCard() {
        // launch() rebuilds the settings singleton on this test's preferences, so the choice is
        // stored where the new game reads it.
        MainActivity main = PlayScreen.launch().get();
        ((Spinner) main.findViewById(R.id.main_game_variation_spinner)).setSelection(0);   // Standard rules
        PlayScreen.idle();

        // The loop below stops after 400 rounds, so a run that never wins a bid fails at the
        // asserts instead of hanging.
        PlayScreen screen = PlayScreen.start(R.id.main_new_game);
        // The person bids the lowest offered points every time, playing out the hands lost,
        // until a bid is won and the suit is asked for.
        for (int i = 0; i < 400 && screen.shown(R.id.bid_prompt_suit_choice_clubs) == null; i++) {
            screen.waitForTurn();
            if (screen.shown(R.id.bid_dialog_minimum_bid) != null) {
                PlayScreen.click(screen.activity(), R.id.bid_dialog_minimum_bid);
            } else if (screen.shown(R.id.bid_prompt_suit_choice_clubs) == null) {
                screen.playToHandOver();
                PlayScreen.click(screen.activity(), R.id.hand_over_continue_button);
            }
        }
        assertNotNull(screen.shown(R.id.bid_prompt_suit_choice_notrump));
        assertNotNull(screen.shown(R.id.bid_prompt_suit_choice_seventh_card));
    }

    @Test
    public void backgroundColourChosenInTheSettingsIsThePlayScreensBackground() {
        MainActivity main = PlayScreen.launch().get();
        PlayScreen.clickSetting(main, "windowBackground");
        ListView colours = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick chooses the eighth entry of the dialog's list.
        shadowOf(colours).performItemClick(7);   // brown
        PlayScreen.idle();

        PlayScreen screen = PlayScreen.start(R.id.main_new_game);
        ImageView background = screen.activity().findViewById(R.id.background_image_view);
        assertEquals(0xFF4E342E, ((ColorDrawable) background.getDrawable()).getColor());   // brown
    }
}
