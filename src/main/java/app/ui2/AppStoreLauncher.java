package app.ui2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.briteren.android.twentynine.R;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppStoreLauncher {

  public static final Logger LOG = LoggerFactory.getLogger(AppStoreLauncher.class);

  /**
   * Opens the app page in the store, so the user can give a review. Falls back to the browser
   * link when no app handles the market link.
   */
  public static void openStoreListing(Context context) {
    String appPackageName = context.getString(R.string.store_app_market_link);
    LOG.debug("launching the app store: rate us {}", appPackageName);
    // The market link is tried first; the browser link is only used when no app handles it.
    try {
      context.startActivity(
          new Intent(Intent.ACTION_VIEW, Uri.parse(appPackageName)));
    } catch (ActivityNotFoundException anfe) {
      appPackageName = context.getString(R.string.store_app_browser_market_link);
      // This second launch is not caught, so if nothing handles the browser link either the
      // exception reaches the caller.
      context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appPackageName)));
    }
  }
}
