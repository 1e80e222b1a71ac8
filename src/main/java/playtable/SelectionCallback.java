package playtable;

import com.briteren.android.cards.layout.PlayFragment;

import app.cards.CardSet;
import app.game.CardPlayHandler;
import moves.GameMove;
import moves.MoveKind;
import moves.PlayCardMove;

/**
 * The card the local player chose. With showHint, a first choice that differs from the hint
 * shows the hint instead; choosing again plays the card.
 */
public final class SelectionCallback implements CardPlayHandler {

    public final PlayFragment fragment;
    public final boolean showHint;
    public final int player;

    public SelectionCallback(PlayFragment fragment, boolean showHint, int player) {
        this.fragment = fragment;
        this.showHint = showHint;
        this.player = player;
    }

    @Override
    public void onCardsSelected(CardSet cards) {
        GameMove move = new PlayCardMove(player, cards.get(0));
        HintManager manager = fragment.hintManager;
        if (showHint && !fragment.awaitingHint && manager != null && manager.pendingMove != null
                && !fragment.getMoveCards(manager.pendingMove).equals(cards.toList())) {
            fragment.onHintRequested(manager.pendingMove);
            return;
        }
        move.setSource(MoveKind.Target.LAST_MOVE);
        fragment.makeMove(move);
    }
}
