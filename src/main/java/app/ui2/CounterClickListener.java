/*
 * Moves a counter one step on one of two fragments; the constructor used fixes which. For a
 * LastTrickFragment it advances currentIndex and redraws. For a BidPlusMinusDialogFragment it
 * replaces currentBid with its decrement and refreshes the controls.
 */
package app.ui2;

import android.view.View;

import app.achievements.BidPlusMinusDialogFragment;

public final class CounterClickListener implements View.OnClickListener {

    public final View anchorView;
    public final Object target;
    public final int kind;

    @Override
    public final void onClick(View v) {
        switch (kind){
            case 0: {
                LastTrickFragment fragment = (LastTrickFragment) target;
                int index = fragment.currentIndex;
                // Stops at lastIndex; a click on the last trick does nothing.
                if (index < fragment.lastIndex) {
                    // Example: with currentIndex 2 and lastIndex 3, a click sets 3 and redraws,
                    // and a second click changes nothing.
                    fragment.currentIndex = index + 1;
                    fragment.populateView(anchorView);
                }
                break;
            }
            default: {
                BidPlusMinusDialogFragment fragment = (BidPlusMinusDialogFragment) target;
                // No bound is checked here before the decrement.
                fragment.currentBid = fragment.currentBid.decrement();
                fragment.updateControls(anchorView);
                break;
            }
        }
    }

    /**
     * anchorView is handed back to the fragment's redraw or update call on every click.
     */
    public CounterClickListener(LastTrickFragment lastTrickFragment, View cardGroup) {
        this.kind = 0;
        this.target = lastTrickFragment;
        this.anchorView = cardGroup;
    }

    public CounterClickListener(BidPlusMinusDialogFragment bidPlusMinusDialogFragment, View cardGroup) {
        this.kind = 1;
        this.target = bidPlusMinusDialogFragment;
        this.anchorView = cardGroup;
    }


}
