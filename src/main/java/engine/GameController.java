package engine;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.bridge.BiddingGameVariant;
import app.bridge.BridgeGame;
import app.dispatch.TaskRunnable;
import app.engine.EventRouter;
import app.engine.GameEngine;
import app.ui2.PlayerAgent;
import dispatch.MoveDispatcher;
import io.reactivex.disposables.Disposable;
import moves.GameMove;
import moves.WaitMove;

/**
 * One game at the table: the engine, the seat players (the local player at humanSeat, computer
 * players elsewhere, each with its PlayerAgent) and the dispatcher that carries the engine's
 * views to the seats and their moves back.
 */
public class GameController {

    /** The kind of game; a new or restored engine is built like it. */
    public final GameContext template;
    public GameEngine engine;
    public EventRouter owner;
    public int humanSeat;
    public final PlayerAgent[] agents = new PlayerAgent[4];
    public List<EventRouter> players;
    public MoveDispatcher dispatcher;
    public Disposable subscription;
    public boolean started;

    public GameController(GameContext template) {
        this.template = template;
    }

    /**
     * Builds the engine of a saved game (the JSON of its record) and replays its moves.
     */
    public void restore(String json) {
        GameEngine game = new BridgeGame((BiddingGameVariant) ((BridgeGame) template).loadStore(json).options);
        game.restore(json);
        engine = game;
    }

    /**
     * A computer seat's move is handed to the table (on the UI thread) before the game goes on;
     * the dispatcher's thread waits until the table has taken it.
     */
    public void onMove(GameMove move) {
        PlayerAgent agent = agents[move.getPlayerIndex()];
        if (agent == null || move instanceof WaitMove) {
            return;
        }
        agent.latch = new CountDownLatch(1);
        ((Activity) agent.game).runOnUiThread(new TaskRunnable(agent, move));
        try {
            agent.latch.await();
        } catch (InterruptedException e) {
            // the table is closing
            Thread.currentThread().interrupt();
        }
    }
}
