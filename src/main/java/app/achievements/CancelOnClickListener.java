/*
 * Dialog button handler, shared as one stateless INSTANCE. Whichever button is pressed, it cancels
 * the dialog, which also fires the dialog's cancel listener.
 */
package app.achievements;

import android.content.DialogInterface;

import com.briteren.android.twentynine.StatisticsActivity;

public final class CancelOnClickListener implements DialogInterface.OnClickListener {

    public static final CancelOnClickListener INSTANCE = new CancelOnClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int code = StatisticsActivity.REQUEST_CODE;
        dialogInterface.cancel();
    }
}
