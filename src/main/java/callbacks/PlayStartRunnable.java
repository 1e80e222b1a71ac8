package callbacks;

import com.briteren.android.twentynine.TwentyNineGameFragment;

/**
 * Runs once the single-hand move of cards to the offscreen hand has ended: play starts as it
 * does for every other contract, by skipping the PLAY_START_STATE turn.
 */
public final class PlayStartRunnable implements Runnable {

    public final TwentyNineGameFragment fragment;

    public PlayStartRunnable(TwentyNineGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.skipTurn();
    }
}
