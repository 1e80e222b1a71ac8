package callbacks;

import dispatch.MoveDispatcher;
import engine.GameController;
import io.reactivex.functions.Consumer;
import moves.GameMove;

/**
 * Takes each seat's move: the dispatcher collects it for the engine (kind 0), the controller
 * shows a computer seat's move to the table (kind 1).
 */
public final class UpdateSubscriber implements Consumer<GameMove> {

    public final int kind;
    public final Object target;

    public UpdateSubscriber(MoveDispatcher dispatcher) {
        this.kind = 0;
        this.target = dispatcher;
    }

    public UpdateSubscriber(GameController controller) {
        this.kind = 1;
        this.target = controller;
    }

    @Override
    public void accept(GameMove move) {
        if (kind == 0) {
            ((MoveDispatcher) target).collect(move);
        } else {
            ((GameController) target).onMove(move);
        }
    }
}
