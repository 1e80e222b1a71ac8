package app.ui2;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.a_2;
import androidx.fragment.app.k_2;
import androidx.fragment.app.q_2;
import com.briteren.android.twentynine.R;
import logging.Logger;
import logging.LoggerFactory;
import widget.SimpleClickListener;

public class ClaimPromptDialogFragment extends k_2 {

  public static final Logger LOG = LoggerFactory.getLogger(ClaimPromptDialogFragment.class);
  public static String ARG_NAME = "ARG_NAME";

  /** Callback that receives the claim decision. */
  public interface ClaimCallback {
    void onClaimResult(boolean approved);
  }

  /**
   * Removes the fragment and reports the decision. When r() or H is null, neither the removal nor
   * the callback runs.
   */
  public static void dismissWithResult(ClaimPromptDialogFragment fragment, boolean approve) {
    Logger log = ClaimPromptDialogFragment.LOG;
    log.debug("doDismiss");
    if (fragment.r() == null || fragment.H == null) {
      log.debug("onDismiss - activity null finishing? skipping callback.");
    } else {
      log.debugFormat("doDismiss - result {}", approve);
      final q_2 fragmentManager = fragment.E;
      final a_2 fragmentTransaction = new a_2(fragmentManager);
      // The removal is committed before the callback, so the callback runs with the prompt already
      // on its way out.
      fragmentTransaction.n(fragment);
      fragmentTransaction.c();
      // H must implement ClaimCallback or this cast throws.
      ClaimCallback callback = (ClaimCallback) fragment.H;
      callback.onClaimResult(approve);
    }
  }

  @Override
  public void T(Bundle savedInstanceState) {
    super.T(savedInstanceState);
    LOG.debug("onCreate");
  }

  @Override
  public View V(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.claim_prompt_dialog, container, false);

    Resources res = H();
    // The player name is read from the ARG_NAME entry and inserted into the claim title.
    String playerName = this.s.getString(ARG_NAME);
    String title = res.getString(R.string.claim_claims, playerName);
    TextView text = rootView.findViewById(R.id.claim_prompt_title);
    text.setText(title);
    View button = rootView.findViewById(R.id.claim_prompt_accept);
    // Accept and reject share one path and differ only in the flag passed.
    button.setOnClickListener(new SimpleClickListener() {
      @Override
      public void onClicked(View v) {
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
  public void W() {
    Q = true;
    LOG.debug("onDestroy");
  }
}
