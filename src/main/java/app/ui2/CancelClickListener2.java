/*
 * Shared dialog button listener whose only action is to cancel the clicked dialog.
 */
package app.ui2;

import android.content.DialogInterface;

public final class CancelClickListener2 implements DialogInterface.OnClickListener {

    public static final CancelClickListener2 INSTANCE = new CancelClickListener2();

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
