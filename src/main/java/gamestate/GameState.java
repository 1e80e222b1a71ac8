/*
 * Base for every game state. It collects the four players' moves and acts on each set of four
 * together. A set with no MoveKind is stored in the saved game, counted per target, and passed to
 * onComplete before the engine advances. A set with a MoveKind instead rebuilds the game: the
 * saved moves are replayed up to the chosen target, deal markers and hands are trimmed to that
 * point, and the engine is flagged as rewound. Subclasses change what happens through
 * handleOtherMove, onComplete and getTurnIndex.
 */
package gamestate;

import app.engine.SavedGame;
import app.engine.StateMachine;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import engine.EngineListener;
import engine.GameContext;
import app.engine.GameEngine;
import engine.StateHandler;

import moves.GameMove;
import moves.MoveKind;
import moves.WaitMove;


/**
 * The game state abstraction
 *
 */
public abstract class GameState implements StateHandler {


    public static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(GameState.class);

    public final GameContext context;

    /**
     * Moves gathered so far for the current set of four; reset on enter and cleared after each set
     * is handled.
     */
    public List<GameMove> moves;

    public GameState(GameContext context) {
        this.context = context;
        this.moves = new ArrayList<>();
    }

    public StateMachine getView() {
        return ((GameEngine) context).stateStack;
    }

    @Override
    public final void enter() {
        LOG.debug("enter: {}", getClass().getSimpleName());
        // A fresh list on entry, so moves left from an unfinished set in an earlier state do not
        // count here.
        this.moves = new ArrayList<>();
        context.handleEvent(this);

    }

    /**
     * Called for each collected move that is neither a no-op nor a move kind
     *
     * @param move the move made
     */
    public void handleOtherMove(GameMove move) {
        // do nothing
    }

    /*
     * Moves are collected until all four have arrived, then they are handled together.
     */
    @Override
    public final void handleMove(GameMove move) {
        LOG.debug("make move: {}", move);

        moves.add(move);
        // Acts only when the fourth move arrives; the list is cleared at the end, so the next move
        // starts a new set.
        if (moves.size() == 4) {
            // If several moves in the set are MoveKinds, the last one wins; all other non-wait
            // moves still go to handleOtherMove first.
            MoveKind ml = null;
            for (GameMove t : moves) {
                if (!(t instanceof WaitMove)) {
                    if (t instanceof MoveKind)
                        ml = (MoveKind) t;
                    else
                        handleOtherMove(t);
                }
            }

            if (ml != null) {

                // deal by deal replay
                final EngineListener j = ((GameEngine) context).listener;

                final SavedGame g = j.context.store;
                // Copy of the saved moves to read from during the replay, because g.moves is
                // replaced with an empty list below.
                final List<GameMove> playerMoves = new ArrayList<>(g.moves);

                final MoveKind.Action action = ml.getAction();
                final MoveKind.Target target = j.targetFor(action);

                final int ml_times = j.countOf(target);

                // Only whole sets of four are replayed; for example, 10 saved moves give 8.
                final int todos = playerMoves.size() / 4 * 4;

                boolean skip_deal_flag = (action == MoveKind.Action.SKIP_DEAL);

                if (skip_deal_flag) {
                    // For a deal skip, the saved hands are cut to one fewer than the current deal
                    // count, never below 0; with a count of 3, two hands stay.
                    final int x = Math.max(j.context.round.getDealCount() - 1, 0);
                    if (g.hands.size() > x)
                        g.hands = g.hands.subList(0, x);
                }

                // Resetting the context replaces its state, so the saved game is put back right
                // after.
                j.context.resetState();

                // overwrite the list
                j.context.store = g;

                g.moves = new ArrayList<>();

                int k = 0;

                int ml_i = 0;

                // ml_i counts the moves aimed at the target across sets. It is checked before a
                // set is replayed, so the set that reaches ml_times is not replayed. Example with
                // ml_times 2: the first set holds one target move (count 1), so it is replayed and
                // k becomes 4; the second set holds one more (count 2), so the loop stops with k
                // at 4. With ml_times 0, nothing is replayed.
                for (ml_i = 0; ml_i <= ml_times && k < todos; ) {

                    for (int i = 0; i < 4; i++) {
                        GameMove t = playerMoves.get(k + i);
                        // we advance ml_i only if the move has the target
                        if (t.getTarget() == target)
                            ml_i++;
                    }

                    // we continue only if we have not reached the target
                    if (ml_i >= ml_times)
                        break;


                    // replay the next four moves
                    for (int i = 0; i < 4; i++, k++) {
                        GameMove t = playerMoves.get(k);
                        j.context.replayMove(t);
                    }

                    if (g.dealMarkers.containsKey(k)) {
                        // A deal marker at the index just reached restores the deal count recorded
                        // there.
                        EngineListener.applyDealCount(j.context, g.markerAt(k));
                    }

                }


                if (j.context.round != null) {
                    final int deal_limit = j.context.round.getDealCount();
                    // Hands past the replayed deal count would belong to deals that were undone,
                    // so they are dropped.
                    if (g.hands.size() > deal_limit)
                        g.hands = g.hands.subList(0, deal_limit);

                    j.context.round.pendingDeal = null;
                }


                // drop the markers beyond the last replayed move
                Set<Integer> keys = g.dealMarkers.keySet();
                // The keys are copied to a list first, so removing entries does not disturb the
                // iteration over the map's key set.
                List<Integer> klist = keys.stream()
                        .collect(Collectors.toList());

                for (int key : klist) {
                    if (key > k)
                        g.dealMarkers.remove(key);
                }

                // if this is skip deal, force the state
                if (skip_deal_flag) {

                    // A skipped deal moves the deal count on by one. The marker at k records this,
                    // so a later replay reaches the same count.
                    EngineListener.applyDealCount(j.context, 1);

                    if (g.dealMarkers.containsKey(k))
                        g.dealMarkers.put(k, g.dealMarkers.get(k) + 1);
                    else
                        g.dealMarkers.put(k, 1);

                }

                final GameEngine engine = (GameEngine) context;

                // This branch neither calls onComplete nor advances; it only flags the engine as
                // rewound.
                engine.rewound = true;


            }

            else

            {
                for (GameMove move1 : moves) {
                    final GameEngine engine = (GameEngine) context;

                    final SavedGame g = engine.store;
                    // Locks on the saved game while adding, so other code that locks on it does
                    // not see the list mid-change.
                    synchronized (g) {
                        g.moves.add(move1);
                    }

                    final EngineListener j = engine.listener;

                    if (move1.getTarget() != null) {
                        MoveKind.Target x = move1.getTarget();
                        Integer n = j.targetCounts.get(x);
                        // Each move with a target adds one to that target's count. countOf reads
                        // these counts when a later MoveKind picks how far to replay.
                        j.targetCounts.put(x, n + 1);
                    }
                }

                // onComplete runs after all four moves are recorded and before the engine
                // advances, so any goTo it makes happens before advance.
                onComplete();

                final GameEngine engine1 = (GameEngine) context;

                engine1.rewound = false;

                engine1.advance();
            }

            moves.clear();
        }


    }

    public void onComplete() {
        // override this when needed
    }


    @Override
    public void exit() {
        // override this method when needed
    }

    @Override
    public Integer getTurnIndex() {
        // override this when needed
        return null;
    }
}
