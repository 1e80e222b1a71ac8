package app.ui2;

import android.app.Activity;
import android.os.Handler;

import base.BaseActivity;

import java.util.HashSet;
import java.util.Set;

/**
 * Class to track which UI updates are pending versus completed.
 */
public class ActionTracker {
  public final Set<Long> pending;
  public final Set<Long> completed;
  public long nextId;
  public final Activity activity;

  public ActionTracker(Activity activity) {
    this.pending = new HashSet<>();
    this.completed = new HashSet<>();
    this.nextId = 0L;
    this.activity = activity;
  }

  /**
   * Add a result, either as delayed and pending, or as complete.
   *
   * @return the key of the added request
   */
  public long addRequest(boolean ready) {
    // Keys start at 0 and increase, so each request on one tracker gets a distinct key.
    long key = nextId++;
    if (ready) {
      completed.add(key);
      updateActivityState();
    } else {
      pending.add(key);
      // A request that is not ready counts as completed 500 ms later.
      int waitTime = 500;
      new Handler().postDelayed(new DelayedAcknowledgeTask(this, key), waitTime);
    }
    return key;
  }

  /** Update the activity state marker based on whether any request has completed. */
  public final void updateActivityState() {
    // One completed request is enough to mark the activity ready.
    boolean allowResume = this.completed.size() > 0;
    // A finishing activity is left alone; the activity must be a BaseActivity or the cast throws.
    if (!activity.isFinishing()) {
      if (allowResume) {
        ((BaseActivity)activity).setReady(true);
      } else {
        ((BaseActivity)activity).setReady(false);
      }
    }
  }

}
