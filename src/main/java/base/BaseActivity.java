package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * AppCompatActivity that also carries the ready marker set by app.ui2.ActionTracker.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * True while at least one tracked request has completed and not yet been removed.
     */
    public boolean ready;

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
