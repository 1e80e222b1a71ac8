/*
 * A stateless dialog-button handler, shared through INSTANCE, that cancels the dialog it was
 * clicked in.
 */
package app.ui2;

import android.content.DialogInterface;

import org.slf4j.Logger;

import com.briteren.android.cards.MainActivity;

public final class CancelClickListener implements DialogInterface.OnClickListener {

    public static final CancelClickListener INSTANCE = new CancelClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Logger log = MainActivity.LOG;
        // cancel() also runs the dialog's cancel listener, if one is set, before dismissing it.
        dialog.cancel();
    }
}
