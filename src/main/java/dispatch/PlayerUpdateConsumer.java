package dispatch;

import engine.GameController;
import engine.StateSnapshot;
import io.reactivex.functions.Consumer;
import moves.GameMove;

/**
 * Hands one seat's view to the seat's player and passes its move on to the dispatcher. A seat
 * interrupted while it waits (the table is closing) gives no move.
 */
public final class PlayerUpdateConsumer implements Consumer<StateSnapshot> {

    public final GameController controller;
    public final int seat;

    public PlayerUpdateConsumer(GameController controller, int seat) {
        this.controller = controller;
        this.seat = seat;
    }

    @Override
    public void accept(StateSnapshot update) {
        GameMove move = controller.players.get(seat).onPlayerEvent(update);
        if (move != null) {
            controller.dispatcher.moveSubject.onNext(move);
        }
    }
}
