package playtable;

import com.briteren.android.cards.layout.PlayFragment;

import moves.GameMove;
import moves.MoveKind;

/**
 * Runs once the hint is known: kind 0 selects the hinted cards, kind 1 plays the hinted move
 * (auto-finish play), kind 2 shows the playable cards with the hint selected; kind 3 lets the
 * game go on after the deal animation.
 */
public final class GameActionRunnable implements Runnable {

    public final PlayFragment fragment;
    public final int kind;

    public GameActionRunnable(PlayFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                fragment.onHintRequested(fragment.hintManager.pendingMove);
                break;
            case 1: {
                GameMove move = fragment.hintManager.pendingMove;
                move.setSource(MoveKind.Target.LAST_MOVE);
                fragment.makeMove(move);
                break;
            }
            case 2:
                fragment.showSelectableCards(false);
                fragment.onHintRequested(fragment.hintManager.pendingMove);
                break;
            default:
                fragment.skipTurn();
                break;
        }
    }
}
