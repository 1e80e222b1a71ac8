package app.dispatch;

import android.widget.Toast;

import com.briteren.android.twentynine.TwentyNineGameFragment;

/**
 * The constructor fixes the kind: 0 cancels an accessibility toast once it has been shown (run
 * 100 ms later, AccessibilityUtils); 1 goes on after the hands are dealt at the end of bidding
 * (TwentyNineGameFragment, BID_END_STATE) by skipping the turn.
 */
public final class ToastHolder implements Runnable {

    public final Object target;
    public final int kind;

    public ToastHolder(Toast toast) {
        this.kind = 0;
        this.target = toast;
    }

    public ToastHolder(TwentyNineGameFragment fragment) {
        this.kind = 1;
        this.target = fragment;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((Toast) target).cancel();
                break;
            default:
                ((TwentyNineGameFragment) target).skipTurn();
                break;
        }
    }
}
