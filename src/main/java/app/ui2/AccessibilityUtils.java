/*
 * Maps each suit and bid suit to its display string resource, and shows feedback only to users
 * running accessibility services. showToastIfAccessible first checks isTouchExplorationActive.
 * Only when touch exploration is on does it show a short toast. It then schedules a TaskRunnable
 * 100 ms later with the activity and a ToastHolder wrapping that toast.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;

import app.cards.BidSuit;
import app.cards.Suit;
import app.dispatch.TaskRunnable;
import app.dispatch.ToastHolder;
import com.google.common.collect.ImmutableMap;
import com.briteren.android.twentynine.R;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccessibilityUtils {

  public static final Logger LOG = LoggerFactory.getLogger(AccessibilityUtils.class);

  public static final ImmutableMap<Suit, Integer> suitNames = ImmutableMap.of(
      Suit.CLUBS, R.string.generic_clubs,
      Suit.DIAMONDS, R.string.generic_diamonds,
      Suit.HEARTS, R.string.generic_hearts,
      Suit.SPADES, R.string.generic_spades);

  /**
   * Uses the same four suit strings as suitNames and adds NOTRUMP, so a bid suit and its plain
   * suit share a label.
   */
  public static final ImmutableMap<BidSuit, Integer> bidSuitNames = ImmutableMap.of(
      BidSuit.CLUBS, R.string.generic_clubs,
      BidSuit.DIAMONDS, R.string.generic_diamonds,
      BidSuit.HEARTS, R.string.generic_hearts,
      BidSuit.SPADES, R.string.generic_spades,
      BidSuit.NOTRUMP, R.string.generic_notrump);

  public static boolean isTouchExplorationActive(Context context) {
    AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(
        Context.ACCESSIBILITY_SERVICE);
    // Returns true only when accessibility is enabled and touch exploration is on; if either is
    // off the result is false.
    return accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled();
  }

  /** Shows the text as a short toast when touch exploration is active. */
  public static void showToastIfAccessible(Activity context, String text) {
    if (AccessibilityUtils.isTouchExplorationActive(context)) {
      Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
      toast.show();
      ToastHolder toastHolder = new ToastHolder(toast);
      // The no-argument Handler binds to the calling thread's Looper, so this must be called from
      // a thread that has one, such as the UI thread.
      new Handler().postDelayed(new TaskRunnable(context, toastHolder), 100);
    }
  }
}
