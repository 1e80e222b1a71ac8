/*
 * Wraps a stored action in a Runnable, with a kind fixed at construction that picks a branch in
 * run. Every branch only runs the action. Every kind except 1 skips the call when the action is
 * null.
 */
package app.ui2;

import org.slf4j.Logger;

import com.briteren.android.cards.CardsGameView;
import com.briteren.android.cards.layout.HandMoveAnimator;

public final class ConditionalRunnable implements Runnable {

    public final Runnable action;
    public final int kind;

    // The kind chosen at construction selects how the action is run.
    @Override
    public final void run(){
        switch (kind){
            case 0: {
                Logger log = CardsGameView.LOG;
                if (action != null) {
                    action.run();
                }
                break;
            }
            case 1:
                // Kind 1 has no null check, so it needs a non-null runnable.
                action.run();
                break;
            case 2:
                if (action != null) {
                    action.run();
                }
                break;
            case 3: {
                Logger log = HandMoveAnimator.LOG;
                if (action != null) {
                    action.run();
                }
                break;
            }
            default: {
                Logger log = HandMoveAnimator.LOG;
                if (action != null) {
                    action.run();
                }
                break;
            }
        }
    }

    /**
     * Every kind stores the runnable unchanged; the kind only chooses the branch taken in run.
     */
    public ConditionalRunnable(Runnable runnable, int kind) {

        this.kind = kind;
        switch (kind) {
            case 1:
                this.action = runnable;
                break;
            case 2:
                this.action = runnable;
                break;
            case 3:
                this.action = runnable;
                break;
            default:
                this.action = runnable;
                break;
        }
    }
}
