/*
 * A shared dialog listener with no action of its own; on AlertDialog buttons, as
 * RulesClickListener uses it, the dialog still closes after the click.
 */
package app.ui2;

import android.content.DialogInterface;

import org.slf4j.Logger;

import com.briteren.android.cards.MainActivity;

public final class NoOpClickListener implements DialogInterface.OnClickListener {

    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Logger log = MainActivity.LOG;
    }
}
