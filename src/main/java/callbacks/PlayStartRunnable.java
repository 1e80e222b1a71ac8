package callbacks;

import com.briteren.android.twentynine.TwentyNineGameFragment;

import moves.MoveKind;

/**
 * Runs once the single-hand move of cards to the offscreen hand has ended: play starts as it
 * does for every other contract in PlayFragment's PLAY_START_STATE, marked as the start of play
 * for a replay, and a watch-the-computers replay plays it out.
 */
public final class PlayStartRunnable implements Runnable {

    public final TwentyNineGameFragment fragment;

    public PlayStartRunnable(TwentyNineGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.autoFinishPlay = fragment.watchAiReplay;
        fragment.watchAiReplay = false;
        fragment.sendMoveWithType(MoveKind.Target.START_PLAY);
    }
}
