/*
 * Shows an embedded claim prompt that names a player, and reports the user's accept or reject
 * choice to the parent fragment. The name arrives in the arguments under ARG_NAME and fills the
 * claim_claims title. Both buttons go through dismissWithResult, which removes this fragment
 * through the parent fragment manager and then calls the parent as a ClaimCallback. When the
 * fragment has no activity or no parent, a click only logs.
 */
package app.ui2;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.briteren.android.twentynine.R;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import widget.SimpleClickListener;

public class ClaimPromptDialogFragment extends Fragment {

  public static final Logger LOG = LoggerFactory.getLogger(ClaimPromptDialogFragment.class);
  /**
   * Argument key read in onCreateView; the caller must put the player name under it before the
   * view is created.
   */
  public static String ARG_NAME = "ARG_NAME";

  /** Callback that receives the claim decision. */
  public interface ClaimCallback {
    void onClaimResult(boolean approved);
  }

  /**
   * Removes the fragment and reports the decision. When getActivity() or getParentFragment() is null, neither the removal nor
   * the callback runs.
   */
  public static void dismissWithResult(ClaimPromptDialogFragment fragment, boolean approve) {
    Logger log = ClaimPromptDialogFragment.LOG;
    log.debug("doDismiss");
    // Checked before touching the fragment manager, because without a parent there is nothing to
    // cast to ClaimCallback.
    if (fragment.getActivity() == null || fragment.getParentFragment() == null) {
      log.debug("onDismiss - activity null finishing? skipping callback.");
    } else {
      log.debug("doDismiss - result {}", approve);
      final FragmentManager fragmentManager = fragment.getParentFragmentManager();
      final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
      fragmentTransaction.remove(fragment);
      // commit() only schedules the removal, so the callback below may run before the fragment has
      // actually left the screen.
      fragmentTransaction.commit();
      // getParentFragment() must implement ClaimCallback or this cast throws.
      ClaimCallback callback = (ClaimCallback) fragment.getParentFragment();
      callback.onClaimResult(approve);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LOG.debug("onCreate");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.claim_prompt_dialog, container, false);

    Resources res = getResources();
    // The arguments must be set before the view is created, or this throws NullPointerException; a
    // missing key passes null into the title format.
    String playerName = getArguments().getString(ARG_NAME);
    String title = res.getString(R.string.claim_claims, playerName);
    TextView text = rootView.findViewById(R.id.claim_prompt_title);
    text.setText(title);
    View button = rootView.findViewById(R.id.claim_prompt_accept);
    button.setOnClickListener(new SimpleClickListener() {
      @Override
      public void onClicked(View v) {
        // Accept reports true; the reject button below reports false through the same path.
        dismissWithResult(ClaimPromptDialogFragment.this, true);
      }
    });
    button = rootView.findViewById(R.id.claim_prompt_reject);
    button.setOnClickListener(new SimpleClickListener() {
      @Override
      public void onClicked(View v) {
        dismissWithResult(ClaimPromptDialogFragment.this, false);
      }
    });
    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    LOG.debug("onDestroy");
  }
}
