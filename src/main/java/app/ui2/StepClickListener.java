/*
 * Click handler with two roles fixed by the constructor used. For a LastTrickFragment it steps
 * currentIndex back by one and redraws, stopping at 0. For a SuitChoiceDialogFragment it disables
 * the suit buttons and maps the clicked button's id to a Bid. It then hands that Bid to the parent
 * fragment and removes the dialog.
 */
package app.ui2;

import android.view.View;

import app.achievements.SuitChoiceDialogFragment;
import bridge.bid.Bid;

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
                // The buttons are disabled first, so later taps send nothing even when the steps
                // below are skipped.
                fragment.setSuitButtonsEnabled(view, false);
                int id = v.getId();
                // The id of the clicked view, not the stored view, is the lookup key.
                Bid bid = SuitChoiceDialogFragment.suitsByButtonId.get(id);
                // getActivity() is null when the fragment is detached, and then no bid is sent.
                if (fragment.getActivity() != null) {
                    androidx.fragment.app.Fragment parent = fragment.getParentFragment();
                    if (parent != null) {
                        ((BidListener) parent).onBidSelected(bid);
                        androidx.fragment.app.FragmentManager manager = fragment.getFragmentManager();
                        // Remove this dialog once the choice is passed on.
                        if (manager != null) {
                            androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
                            transaction.remove(fragment);
                            transaction.commit();
                        }
                    }
                }
                break;
            }
            default: {
                LastTrickFragment fragment = (LastTrickFragment) target;
                int index = fragment.currentIndex;
                // Example: index 1 becomes 0 and the view redraws; at 0 a click does nothing.
                if (index > 0) {
                    fragment.currentIndex = index - 1;
                    fragment.populateView(view);
                }
                break;
            }
        }
    }

    /**
     * Kind 0 has no case of its own and reaches the default branch in onClick.
     */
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
