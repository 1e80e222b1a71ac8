package callbacks;

import com.briteren.android.cards.layout.PlayFragment;

import moves.GameMove;

/**
 * Runs once the local player's move has been shown: the move goes to the engine's thread, which
 * waits for it in PlayFragment.onAuctionEvent.
 */
public final class MoveCompleteRunnable implements Runnable {

    public final PlayFragment fragment;
    public final GameMove move;

    public MoveCompleteRunnable(PlayFragment fragment, GameMove move) {
        this.fragment = fragment;
        this.move = move;
    }

    @Override
    public void run() {
        fragment.moveQueue.add(move);
    }
}
