/*
 * Shows an error alert with the generic error title, the given message resource and an OK button
 * handled by a DialogClickListener that holds this ErrorDialog. onClose stays null when the
 * two-argument constructor is used.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.Context;

import com.briteren.android.twentynine.R;

public class ErrorDialog {

  public final Context context;
  public final int messageRes;
  public final Runnable onClose;

  public ErrorDialog(Context context, int messageRes) {
    this.context = context;
    this.messageRes = messageRes;
    this.onClose = null;
  }

  public ErrorDialog(Context context, int messageRes, Runnable onClose) {
    this.context = context;
    this.messageRes = messageRes;
    this.onClose = onClose;
  }

  public void show2() {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(R.string.generic_error);
    // With setCancelable(false), the back key and taps outside the dialog do not close it; only
    // the button ends it.
    builder.setMessage(messageRes)
        .setCancelable(false)
        .setPositiveButton(R.string.generic_ok, new DialogClickListener(this));
    AlertDialog dialog = builder.create();
    dialog.show();
  }

}
