/*
 * Plus-button handler for BidPlusMinusDialogFragment. Each click replaces the fragment's
 * currentBid with its increment, then re-runs updateControls on the view given at construction, so
 * the label and the enabled buttons follow the new bid.
 */
package app.achievements;

import android.view.View;

public final class IncrementClickListener implements View.OnClickListener {
    public final View view;
    public final BidPlusMinusDialogFragment fragment;


    public IncrementClickListener(BidPlusMinusDialogFragment bidPlusMinusDialogFragment, View view) {
        fragment = bidPlusMinusDialogFragment;
        this.view = view;
    }

    @Override
    public final void onClick(View clicked) {
        BidPlusMinusDialogFragment dialog = fragment;
        View dialogView = view;
        dialog.currentBid = dialog.currentBid.increment();
        dialog.updateControls(dialogView);
    }
}
