/*
 * Moves one ActionTracker key from pending to completed when run after its delay, then updates the
 * activity's ready state; a key that is no longer pending is ignored.
 */
package app.ui2;

public final class DelayedAcknowledgeTask implements Runnable {
  public final ActionTracker owner;
  public final long key;

  public DelayedAcknowledgeTask(ActionTracker owner, long key) {
    this.owner = owner;
    this.key = key;
  }

  @Override
  public final void run() {
    final ActionTracker owner = this.owner;
    final long key = this.key;
    if (owner.pending.contains(key)) {
      owner.pending.remove(key);
      owner.completed.add(key);
      owner.updateActivityState();
    }
  }
}
