/*
 * Shows a single continue button inside a parent fragment. Pressing it removes the prompt,
 * refreshes the game table, then runs a continuation. The listener field is set from outside and,
 * despite its ContinueListener type, is read back as a CapturedPair: a TwentyNineGameFragment
 * first and a Runnable second.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import callback.CapturedPair;
import com.briteren.android.twentynine.R;
import com.briteren.android.twentynine.TwentyNineGameFragment;
import widget.SimpleClickListener;

public class ContinuePromptFragment extends Fragment {

  public interface ContinueListener {}

  public static final String TAG = ContinuePromptFragment.class.getSimpleName();
  /**
   * Must be assigned before the button is pressed. A null value throws at listener.first, and a
   * value that is not a CapturedPair fails at the cast.
   */
  public ContinueListener listener;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.continue_prompt, container, false);

    View button = rootView.findViewById(R.id.continue_prompt_button);
    button.setOnClickListener(new SimpleClickListener() {
      @Override
      public void onClicked(View v) {
        ContinuePromptFragment fragment = ContinuePromptFragment.this;
        final FragmentManager fragmentManager = fragment.getParentFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commit();
        if (fragment.getActivity() == null || fragment.getParentFragment() == null) {
          // When the fragment is detached or has no parent, the handler stops after the removal,
          // so neither the refresh nor the continuation runs.
          return;
        }
        CapturedPair listener = (CapturedPair) fragment.listener;
        TwentyNineGameFragment game = (TwentyNineGameFragment) listener.first;
        Runnable onContinue = (Runnable) listener.second;

        // The table is refreshed before onContinue runs, in that order.
        game.getTableLayout().refresh();
        onContinue.run();
      }
    });
    return rootView;
  }
}
