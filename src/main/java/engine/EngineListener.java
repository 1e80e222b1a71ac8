package engine;

import app.engine.GameEngine;
import java.util.EnumMap;
import java.util.Map;
import moves.MoveKind;

/**
 * Counts the undo points among the moves made, so that an undo knows how far to replay.
 */
public class EngineListener {

  public final GameEngine context;

  /** Moves made so far per undo point they start. */
  public final Map<MoveKind.Target, Integer> targetCounts = new EnumMap<>(MoveKind.Target.class);

  public EngineListener(GameEngine context) {
    this.context = context;
    for (MoveKind.Target target : MoveKind.Target.values()) {
      targetCounts.put(target, 0);
    }
  }

  /** The undo point an undo action goes back to; skipping a deal goes back to its start. */
  public MoveKind.Target targetFor(MoveKind.Action action) {
    return action == MoveKind.Action.SKIP_DEAL ? MoveKind.Target.START_DEAL
        : MoveKind.Target.valueOf(action.name());
  }

  public int countOf(MoveKind.Target target) {
    return targetCounts.get(target);
  }

  /** Deals the skipped deals, so the next deal is a later one: new cards, the next dealer. */
  public static void applyDealCount(GameEngine engine, int count) {
    for (int i = 0; i < count; i++) {
      engine.round.reset();
    }
  }
}
