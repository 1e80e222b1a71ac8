package app.ui2;

import android.view.View;

import bb.b_2;

public final class EmptyClickListener implements View.OnClickListener {

    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    /**
     * Takes the click and does nothing; one shared instance serves all uses.
     */
    @Override
    public final void onClick(View v) {
        b_2 logger = LastTrickFragment.LOG;
    }
}
