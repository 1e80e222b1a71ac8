package app.ui2;

import android.view.View;

import app.achievements.SuitChoiceDialogFragment;
import bridge.bid.Bid;

/**
 * Kind 0 has no case label and is handled by the default branch.
 */
public final class StepClickListener implements View.OnClickListener {

    public final View view;

    public final Object target;
    public final int kind;

    @Override
    public final void onClick(View v) {
        switch (kind){
            case 1: {
                SuitChoiceDialogFragment fragment = (SuitChoiceDialogFragment) target;
                String tag = SuitChoiceDialogFragment.TAG;
                // Buttons are turned off first; if either check below fails they stay off and the
                // dialog stays open.
                fragment.enableButtons(view, false);
                int id = v.getId();
                // An id missing from BUTTON_BIDS gives a null bid.
                Bid bid = SuitChoiceDialogFragment.BUTTON_BIDS.get(id);
                if (fragment.r() != null) {
                    androidx.fragment.app.k_2 parent = fragment.H;
                    // The parent must implement BidChoiceListener, or the cast throws
                    // ClassCastException.
                    if (parent != null) {
                        ((BidChoiceListener) parent).onBidChosen(bid);
                        androidx.fragment.app.q_2 manager = fragment.E;
                        // Remove this dialog once the choice is passed on.
                        if (manager != null) {
                            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(manager);
                            transaction.n(fragment);
                            transaction.c();
                        }
                    }
                }
                break;
            }
            default: {
                LastTrickFragment fragment = (LastTrickFragment) target;
                int index = fragment.trickIndex;
                // Stops at trick 0; a click on the first trick does nothing.
                if (index > 0) {
                    fragment.trickIndex = index - 1;
                    fragment.showTrick(view);
                }
                break;
            }
        }
    }

    public StepClickListener(LastTrickFragment lastTrickFragment, View bidsBtns) {
        this.kind = 0;
        this.target = lastTrickFragment;
        this.view = bidsBtns;
    }

    public StepClickListener(SuitChoiceDialogFragment suitChoiceDialogFragment, View bidsBtns) {
        this.kind = 1;
        this.target = suitChoiceDialogFragment;
        this.view = bidsBtns;
    }
}
