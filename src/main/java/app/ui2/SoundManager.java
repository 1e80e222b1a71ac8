/*
 * Plays short sound effects on one MediaPlayer per activity. play finds the activity's
 * SoundManager through BaseGameActivity.soundPlayer and checks the sound setting from the shared
 * preferences. It then loads the chosen raw resource into the player and starts it.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.briteren.android.cards.BaseGameActivity;

import java.io.IOException;

import com.briteren.android.cards.AppPreferences;
import com.briteren.android.twentynine.R;

public class SoundManager {

    /**
     * Indexed by play: 0 shuffle, 1 pass cards, 2 play card, 3 take trick, 4 win; any other index
     * throws.
     */
    public static int[] soundIds = new int[]{R.raw.shuffle, R.raw.pass_cards, R.raw.play_card,
            R.raw.take_trick, R.raw.win};

    public static final org.slf4j.Logger kLog = org.slf4j.LoggerFactory.getLogger(SoundManager.class);

    public MediaPlayer mediaPlayer;

    public final AppPreferences game;

    public final Context context;

    public SoundManager(Context context) {
        this.context = context;
        this.game = GameApplication.preferences;
    }

    /**
     * Plays soundIds[index] on the activity's media player, when sound effects are on and the
     * activity is started (the player exists between onStart and onStop).
     */
    public static void play(Activity activity, int index) {
        SoundManager sound = ((BaseGameActivity) activity).soundPlayer;
        if (!sound.game.isSoundEffectsEnabled() || sound.mediaPlayer == null) {
            return;
        }
        // try-with-resources closes the descriptor after prepare; reset first returns the reused
        // player to idle so setDataSource is accepted.
        try (AssetFileDescriptor file = sound.context.getResources().openRawResourceFd(soundIds[index])) {
            sound.mediaPlayer.reset();
            sound.mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            sound.mediaPlayer.prepare();
            sound.mediaPlayer.start();
        } catch (IOException e) {
            // An IOException is logged and swallowed, so the caller gets no error for it.
            kLog.debug("sound {} not played", index, e);
        }
    }
}
