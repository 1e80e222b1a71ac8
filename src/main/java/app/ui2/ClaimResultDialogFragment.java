/*
 * Shows whether a claim was accepted or rejected and waits for the user to acknowledge it. The
 * outcome comes from the "accepted" argument in onCreate and selects the claim_accepted or
 * claim_rejected title. Tapping the root view or the continue button removes this fragment, then
 * tells the parent fragment, as a ClaimResultCallback, to continue.
 */
package app.ui2;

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

public class ClaimResultDialogFragment extends Fragment {

  public static final Logger LOG = LoggerFactory.getLogger(ClaimResultDialogFragment.class);
  /** Callback invoked once the claim result has been acknowledged. */
  public interface ClaimResultCallback {
    void onContinue();
  }

  /**
   * The default true is overwritten in onCreate; getBoolean returns false when the key is absent,
   * so a missing argument shows the rejected text.
   */
  public boolean accepted = true;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LOG.debug("onCreate");
    accepted = getArguments().getBoolean("accepted");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    LOG.debug("onCreateView");
    View rootView = inflater.inflate(R.layout.claim_result_dialog, container, false);

    int title = accepted ? R.string.claim_accepted : R.string.claim_rejected;
    TextView text = rootView.findViewById(R.id.claim_result_title2);
    text.setText(title);
    SimpleClickListener listener = new SimpleClickListener() {
      @Override
      public void onClicked(View v) {
        final FragmentManager fragmentManager = ClaimResultDialogFragment.this.getParentFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(ClaimResultDialogFragment.this);
        fragmentTransaction.commit();
        // The removal is requested before this check, so only the callback depends on the fragment
        // still having an activity and a parent.
        if (getActivity() == null || getParentFragment() == null) {
          LOG.debug("onDismiss - activity null finishing? skipping callback.");
        } else {
          ((ClaimResultCallback) getParentFragment()).onContinue();
        }
      }
    };
    // The same listener is attached to the whole root view and to the button, so a tap on either
    // one dismisses the result.
    rootView.setOnClickListener(listener);
    View button = rootView.findViewById(R.id.claim_result_continue);
    button.setOnClickListener(listener);
    return rootView;
  }
}
