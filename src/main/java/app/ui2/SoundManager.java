package app.ui2;

import android.content.Context;
import android.media.MediaPlayer;

import com.briteren.android.cards.AppPreferences;
import com.briteren.android.twentynine.R;

/**
 * The constructor reads GameApplication.preferences once and leaves mediaPlayer null.
 */
public class SoundManager {

    /**
     * Raw sound resource ids, in the order listed.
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

}
