/*
 * Handles the maybe-later button of the rate-us dialog. It logs the MayBeLater event and stores
 * the current time as the last prompt date, so RateUsManager waits at least two more days. It then
 * dismisses the dialog; the context argument is not kept.
 */
package app.ui2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class RateUsMaybeLaterListener implements DialogInterface.OnClickListener {
  public final SharedPreferences.Editor editor;

  public RateUsMaybeLaterListener(Context context, SharedPreferences.Editor editor) {
    this.editor = editor;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    SharedPreferences.Editor editor = this.editor;
    RateUsManager.logRateUsEvent("MayBeLater");
    RateUsManager.recordPromptDate(editor);
    dialog.dismiss();
  }
}
