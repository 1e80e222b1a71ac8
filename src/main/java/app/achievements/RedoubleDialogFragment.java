package app.achievements;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.k_2;

import app.ui2.ClickHandler;

import com.briteren.android.twentynine.R;

/**
 * Reads no arguments. Yes and No share one ClickHandler, so it carries no bid state of its own.
 */
public class RedoubleDialogFragment extends k_2 {

    public static final String TAG = RedoubleDialogFragment.class.getSimpleName();

    /**
     * Only the base setup runs; there is nothing to restore.
     */
    @Override
    public void T(Bundle savedInstanceState) {
        super.T(savedInstanceState);
    }

    @Override
    public View V(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bid_prompt_redouble, container, false);
        ClickHandler clickListener = new ClickHandler(this);
        view.findViewById(R.id.bid_dialog_response_yes).setOnClickListener(clickListener);
        view.findViewById(R.id.bid_dialog_response_no).setOnClickListener(clickListener);
        return view;
    }
}
