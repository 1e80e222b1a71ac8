package com.briteren.android.twentynine;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.ui2.SoundManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Game over (J9): the last hand's result, the winners, the win sound, and Play again. */
@RunWith(RobolectricTestRunner.class)
public class GameOverTest {

    private static String text(PlayScreen s, int id) {
        return ((TextView) s.activity().findViewById(id)).getText().toString();
    }

    /** The data source the app's player is given for a raw sound. */
    private static DataSource sound(MainActivity main, int id) throws Exception {
        try (AssetFileDescriptor file = main.getResources().openRawResourceFd(id)) {
            return DataSource.toDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
        }
    }

    @Test
    public void aGameNorthAndSouthWinPlaysTheWinSoundAndPlayAgainStartsAtNil() throws Exception {
        MainActivity main = PlayScreen.launch().get();
        PlayScreen.clickSetting(main, "pointsToGameOver");
        AlertDialog points = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) points.findViewById(android.R.id.edit)).setText("1");
        points.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PlayScreen.idle();

        // The host knows the app's raw sounds: Robolectric opens a new descriptor on each call, so
        // a sound is told by its place in the resource package.
        DataSource.setFileDescriptorTransform((fd, offset) -> "resources.ap_@" + offset);
        for (int id : SoundManager.soundIds) {
            ShadowMediaPlayer.addMediaInfo(sound(main, id), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }

        PlayScreen s = PlayScreen.start(R.id.main_new_game);
        String northSouth = s.activity().getString(R.string.game_over_dialog_north_south_win);
        // with one point to win, each game is one hand; East-West wins are played again
        for (int game = 1; ; game++) {
            s.autoFinishToHandOver();
            PlayScreen.click(s.activity(), R.id.hand_over_continue_button);
            PlayScreen.until("game over", () -> s.shown(R.id.game_over_line1) != null);
            if (northSouth.equals(text(s, R.id.game_over_line1))) {
                break;
            }
            assertTrue("no North-South win in 30 games", game < 30);
            PlayScreen.click(s.activity(), R.id.game_over_play_again);
        }
        MediaPlayer player = s.activity().soundPlayer.mediaPlayer;
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals(sound(main, SoundManager.soundIds[4]), shadowOf(player).getDataSource());

        PlayScreen.click(s.activity(), R.id.game_over_play_again);
        s.waitForTurn();
        assertEquals("0", text(s, R.id.table_score_north_south_score));
        assertEquals("0", text(s, R.id.table_score_east_west_score));
    }
}
