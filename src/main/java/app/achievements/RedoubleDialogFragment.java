/*
 * Shows a yes/no redouble prompt that needs no arguments and keeps no state; onCreate only defers
 * to Fragment.
 */
package app.achievements;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.ui2.ClickHandler;

import com.briteren.android.twentynine.R;

public class RedoubleDialogFragment extends Fragment {

    public static final String TAG = RedoubleDialogFragment.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bid_prompt_redouble, container, false);
        // One ClickHandler built on this fragment serves both answers, so telling yes from no is
        // left to the handler and the view it is given.
        ClickHandler clickListener = new ClickHandler(this);
        view.findViewById(R.id.bid_dialog_response_yes).setOnClickListener(clickListener);
        view.findViewById(R.id.bid_dialog_response_no).setOnClickListener(clickListener);
        return view;
    }
}
