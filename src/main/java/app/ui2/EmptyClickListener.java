/*
 * A shared, stateless click listener whose onClick has no effect.
 */
package app.ui2;

import android.view.View;

import org.slf4j.Logger;

public final class EmptyClickListener implements View.OnClickListener {

    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override
    public final void onClick(View v) {
        Logger logger = LastTrickFragment.LOG;
    }
}
