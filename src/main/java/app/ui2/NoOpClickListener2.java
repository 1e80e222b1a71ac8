/*
 * Shared dialog button listener with an empty onClick, for buttons needing no action.
 */
package app.ui2;

import android.content.DialogInterface;

public final class NoOpClickListener2 implements DialogInterface.OnClickListener {

    public static final NoOpClickListener2 INSTANCE = new NoOpClickListener2();

    @Override
    public final void onClick(DialogInterface dialog, int id) {
    }
}
