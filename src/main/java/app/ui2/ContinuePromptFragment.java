package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.a_2;
import androidx.fragment.app.k_2;
import androidx.fragment.app.q_2;
import callback.CapturedPair;
import com.briteren.android.twentynine.R;
import com.briteren.android.twentynine.TwentyNineGameFragment;
import widget.SimpleClickListener;

/**
 * A one-button prompt that removes itself and then resumes the game.
 */
public class ContinuePromptFragment extends k_2 {

  public interface ContinueListener {}

  public static final String TAG = ContinuePromptFragment.class.getSimpleName();
  public ContinueListener listener;

  @Override
  public View V(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.continue_prompt, container, false);

    View button = rootView.findViewById(R.id.continue_prompt_button);
    button.setOnClickListener(new SimpleClickListener() {
      @Override
      public void onClicked(View v) {
        ContinuePromptFragment fragment = ContinuePromptFragment.this;
        final q_2 fragmentManager = fragment.E;
        final a_2 fragmentTransaction = new a_2(fragmentManager);
        // The removal is committed before the null check, so a tap always closes the prompt.
        fragmentTransaction.n(fragment);
        fragmentTransaction.c();
        if (fragment.r() == null || fragment.H == null) {
          return;
        }
        // The listener must be a CapturedPair of the game fragment and a Runnable, or these casts
        // throw.
        CapturedPair listener = (CapturedPair) fragment.listener;
        TwentyNineGameFragment game = (TwentyNineGameFragment) listener.first;
        Runnable onContinue = (Runnable) listener.second;

        // The table is refreshed before the continuation runs.
        game.getTableLayout().refresh();
        onContinue.run();
      }
    });
    return rootView;
  }
}
