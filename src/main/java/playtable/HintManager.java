package playtable;

import com.briteren.android.cards.BaseGameActivity;
import com.briteren.android.cards.layout.PlayFragment;

import moves.GameMove;

/**
 * One hint request of the table: the move the computer suggests for the local seat, unless the
 * request was cancelled meanwhile.
 */
public class HintManager {

    public final PlayFragment fragment;
    public final BaseGameActivity activity;
    public volatile boolean cancelled;
    public GameMove pendingMove;

    public HintManager(PlayFragment fragment) {
        this.fragment = fragment;
        this.activity = (BaseGameActivity) fragment.getActivity();
    }
}
