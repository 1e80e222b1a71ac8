/*
 * Clickable span in the rate-us dialog that opens the feedback email link. On click it logs the
 * Email event and records the prompt date, so the two-day wait in RateUsManager starts again. It
 * then tries to launch the email URI, logs a failure if no app handles it, and dismisses the
 * dialog in either case.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import analytics.AnalyticsLogger;
import com.briteren.android.twentynine.R;

public class EmailLinkSpan extends ClickableSpan {

  public final Context context;
  public final SharedPreferences.Editor editor;
  public final AlertDialog dialog;

  public EmailLinkSpan(Context context, SharedPreferences.Editor editor, AlertDialog dialog) {
    this.context = context;
    this.editor = editor;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    RateUsManager.logRateUsEvent("Email");
    RateUsManager.recordPromptDate(editor);
    String feedbackUri = context.getString(R.string.preference_feedback_email_uri);
    try {
      context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(feedbackUri)));
    } catch (ActivityNotFoundException e) {
      AnalyticsLogger.log("AppStoreUtils", "Failed to launch feedback email uri");
    }
    dialog.dismiss();
  }

}
