/*
 * Handles the never button of the rate-us dialog. It logs DoNotShowAgain and sets the flag that
 * makes RateUsManager.maybeShowPrompt return at once on later calls. It then dismisses the dialog;
 * the context argument is not kept.
 */
package app.ui2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class RateUsNeverListener implements DialogInterface.OnClickListener {
  public final SharedPreferences.Editor editor;

  public RateUsNeverListener(Context context, SharedPreferences.Editor editor) {
    this.editor = editor;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    SharedPreferences.Editor editor = this.editor;
    RateUsManager.logRateUsEvent("DoNotShowAgain");
    RateUsManager.setDontShowAgain(editor);
    dialog.dismiss();
  }
}
