package dispatch;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.engine.GameEngine;
import callbacks.UpdateSubscriber;
import engine.StateSnapshot;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import moves.GameMove;

/**
 * Runs the engine's steps: every seat gets its view of the current state on its subject, answers
 * with a move on moveSubject, and once all seats have answered the engine takes the moves and the
 * seats get their new views.
 */
public class MoveDispatcher {

    public final GameEngine game;
    public int localPlayerIndex;
    public PublishSubject<GameMove> moveSubject;
    public List<PublishSubject<StateSnapshot>> playerSubjects;
    /** The seats answer here, one after the other. */
    public final ExecutorService moveExecutor = Executors.newSingleThreadExecutor();
    /** The engine takes each step's moves here. */
    public final ExecutorService animationExecutor = Executors.newSingleThreadExecutor();
    public Disposable subscription;
    public volatile boolean disposed;
    private final List<GameMove> moves = new ArrayList<>();

    public MoveDispatcher(GameEngine game) {
        this.game = game;
    }

    /**
     * The subscriber gets every seat's move, in the order the seats answer.
     */
    public Disposable subscribeUpdates(UpdateSubscriber subscriber) {
        return moveSubject.subscribe(subscriber);
    }

    public void start() {
        animationExecutor.execute(this::publish);
    }

    /**
     * Collects one step's moves; the last seat's move hands them all to the engine.
     */
    public void collect(GameMove move) {
        moves.add(move);
        if (moves.size() == playerSubjects.size() && !disposed) {
            final List<GameMove> step = new ArrayList<>(moves);
            moves.clear();
            animationExecutor.execute(() -> {
                for (GameMove m : step) {
                    game.sendEvent(m);
                }
                publish();
            });
        }
    }

    private void publish() {
        for (int seat = 0; seat < playerSubjects.size() && !disposed; seat++) {
            playerSubjects.get(seat).onNext(game.createPlayerEvent(seat));
        }
    }
}
