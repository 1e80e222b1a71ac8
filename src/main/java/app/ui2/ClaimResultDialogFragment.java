package app.ui2;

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

public class ClaimResultDialogFragment extends k_2 {

  public static final Logger LOG = LoggerFactory.getLogger(ClaimResultDialogFragment.class);
  /** Callback invoked once the claim result has been acknowledged. */
  public interface ClaimResultCallback {
    void onContinue();
  }

  public boolean accepted = true;

  @Override
  public void T(Bundle savedInstanceState) {
    super.T(savedInstanceState);
    LOG.debug("onCreate");
    // Bundle.getBoolean returns false for a missing key, so without an "accepted" entry the
    // rejected title is shown, not the field's default of true.
    accepted = s.getBoolean("accepted");
  }

  @Override
  public View V(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    LOG.debug("onCreateView");
    View rootView = inflater.inflate(R.layout.claim_result_dialog, container, false);

    int title = accepted ? R.string.claim_accepted : R.string.claim_rejected;
    TextView text = rootView.findViewById(R.id.claim_result_title2);
    text.setText(title);
    SimpleClickListener listener = new SimpleClickListener() {
      @Override
      public void onClicked(View v) {
        // The fragment is removed before the callback check, so a tap always closes it even when
        // no callback can be made.
        final q_2 fragmentManager = ClaimResultDialogFragment.this.E;
        final a_2 fragmentTransaction = new a_2(fragmentManager);
        fragmentTransaction.n(ClaimResultDialogFragment.this);
        fragmentTransaction.c();
        if (r() == null || H == null) {
          LOG.debug("onDismiss - activity null finishing? skipping callback.");
        } else {
          ((ClaimResultCallback) H).onContinue();
        }
      }
    };
    // The same listener is on the whole view and the button, so a tap anywhere continues.
    rootView.setOnClickListener(listener);
    View button = rootView.findViewById(R.id.claim_result_continue);
    button.setOnClickListener(listener);
    return rootView;
  }
}
