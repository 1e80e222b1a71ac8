package app.ui2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.briteren.android.cards.layout.Analytics;
import com.briteren.android.twentynine.R;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class handles showing a prompt to the user asking them to rate the app.
 */
public class RateUsManager {

  public static final Logger LOG = LoggerFactory.getLogger(RateUsManager.class);

  /**
   * Checks the prompt conditions.
   */
  public static void maybeShowPrompt(Context context) {
    //get preferences
    SharedPreferences prefs = context.getSharedPreferences("RateUsManager", Context.MODE_PRIVATE);
    // Once "never" is chosen, nothing else runs: the launch count stops increasing.
    boolean dontShowAgain = prefs.getBoolean("PREF_RATE_US_DONT_SHOW_AGAIN", false);
    if (dontShowAgain) {
      LOG.debug("do not show again flag is set");
      return;
    }

    //Increase launch count
    SharedPreferences.Editor editor = prefs.edit();
    // Each call counts as one launch; a missing count starts at 0, so the first call stores 1.
    long launchCount = prefs.getLong("PREF_RATE_US_LAUNCH_COUNT", 0) + 1;
    editor.putLong("PREF_RATE_US_LAUNCH_COUNT", launchCount);
    editor.apply();
    LOG.debug("launch count is {}", launchCount);

    //Did the previous time get set? If not, set it
    long previousPromptDate = prefs.getLong("PREF_RATE_US_LAST_PROMPT_DATE", 0);
    if (previousPromptDate == 0) {
      recordPromptDate(editor);
    }

    // Minimum number of launches before the prompt is shown
    long minLaunchesBeforePrompt = 2;

    //Check launch count and last prompt date
    if (launchCount >= minLaunchesBeforePrompt &&
            System.currentTimeMillis() >= previousPromptDate + 2 * 24 * 60 * 60 * 1000) {
      LOG.debug("launch count exceeds min launches and time is greater than min days until prompt");
      String appName = context.getString(R.string.rate_us_app_name);

      //Show dialog
      AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
      LayoutInflater inflater = LayoutInflater.from(context);
      // Null parent because the layout is handed to the dialog through setView.
      @SuppressLint("InflateParams")
      View rateUsLayout =
              inflater.inflate(R.layout.rate_us_prompt, null);

      //Set texts
      String rateUsPrompt = context.getString(R.string.rate_us_rate_title, appName);
      TextView dialogRateUsTitleText =
              rateUsLayout.findViewById(R.id.rate_us_prompt_rate_us_title);
      dialogRateUsTitleText.setText(rateUsPrompt);

      rateUsPrompt = context.getString(R.string.rate_us_prompt, appName);
      TextView dialogRateUsMessageText =
              rateUsLayout.findViewById(R.id.rate_us_prompt_rate_us_text);
      dialogRateUsMessageText.setText(rateUsPrompt);

      rateUsPrompt = context.getString(R.string.rate_us_yes_button_text, appName);
      TextView dialogRateUsRateUsButtonText =
              rateUsLayout.findViewById(R.id.rate_us_prompt_rate_us_button);
      dialogRateUsRateUsButtonText.setText(rateUsPrompt);

      //Set events
      dialogBuilder
              .setView(rateUsLayout)
              .setPositiveButton(R.string.rate_us_maybe_later_button_text, new RateUsMaybeLaterListener(context, editor))
              .setNegativeButton(R.string.rate_us_never_button_text, new RateUsNeverListener(context, editor));

      //Create and present dialog
      dialogBuilder.setCancelable(false);
      AlertDialog dialog = dialogBuilder.create();
      dialog.show();

      // the clickable span is set up after the dialog is created because its click handling
      // needs the dialog.
      TextView emailText = rateUsLayout.findViewById(R.id.rate_us_prompt_email_us_text);
      String part1 = context.getString(R.string.rate_us_email_prompt_part_1);
      String linkText = context.getString(R.string.rate_us_email_prompt_link);
      String part2 = context.getString(R.string.rate_us_email_prompt_part_2);
      SpannableStringBuilder spannableText = new SpannableStringBuilder(part1);
      spannableText.append(linkText);
      // The span covers only the link text: it starts at part1.length() and ends before part2 is
      // appended.
      spannableText.setSpan(new EmailLinkSpan(context, editor, dialog), part1.length(), spannableText.length(), 0);
      spannableText.append(part2);
      // Without a LinkMovementMethod the span would not receive clicks.
      emailText.setMovementMethod(LinkMovementMethod.getInstance());
      emailText.setText(spannableText, TextView.BufferType.SPANNABLE);

      //set the button click method
      rateUsLayout.findViewById(R.id.rate_us_prompt_rate_us_button).setOnClickListener(new ActionClickListener2(context, editor, dialog));
    }
  }

  /**
   * Log analytics for the user click response.
   */
  public static void logRateUsEvent(String event) {
    // Each response is logged under the rate_us event with the choice as its value.
    Analytics.getInstance().logSelectContent("rate_us", "content", event);
  }

  /**
   * Do not show the the prompt again.
   */
  public static void setDontShowAgain(SharedPreferences.Editor editor) {
    LOG.debug("setting do not show again to true");
    editor.putBoolean("PREF_RATE_US_DONT_SHOW_AGAIN", true).apply();
  }

  /**
   * Record the current time for the last prompt date.
   */
  public static void recordPromptDate(SharedPreferences.Editor editor) {
    LOG.debug("setting last prompt date to now");
    // Stores wall-clock milliseconds, the same clock as the two-day check in maybeShowPrompt.
    editor.putLong("PREF_RATE_US_LAST_PROMPT_DATE", System.currentTimeMillis());
    editor.apply();
  }
}
