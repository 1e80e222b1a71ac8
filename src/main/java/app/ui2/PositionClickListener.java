package app.ui2;

import android.view.View;

import com.briteren.android.cards.GameTypeSelector;
import dialogs.ListChoiceDialog;
import dialogs.RadioChoiceDialog;

/**
 * Uses the same type dispatch as ClickHandler, with codes 0 to 2. The position is fixed when the
 * listener is created.
 */
public final class PositionClickListener implements View.OnClickListener {

    public final int type;
    public final int position;
    public final Object fragment;

    public PositionClickListener(GameTypeSelector listener, int position) {
        this.type = 0;
        this.fragment = listener;
        this.position = position;
    }

    public PositionClickListener(ListChoiceDialog.ChoiceAdapter listener, int position) {
        this.type = 1;
        this.fragment = listener;
        this.position = position;
    }

    public PositionClickListener(RadioChoiceDialog.ChoiceAdapter listener, int position) {
        this.type = 2;
        this.fragment = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0: {
                GameTypeSelector listener = (GameTypeSelector) fragment;
                listener.selectPosition(position);
                break;
            }
            case 1: {
                ListChoiceDialog.ChoiceAdapter listener = (ListChoiceDialog.ChoiceAdapter) fragment;
                // The choice is reported before s0.dismiss() is called.
                listener.outer.onChoiceSelected(position);
                listener.outer.s0.dismiss();

                break;
            }
            case 2: {
                RadioChoiceDialog.ChoiceAdapter listener = (RadioChoiceDialog.ChoiceAdapter) fragment;
                // Afterwards only the item at position is selected. A position outside the list
                // clears every item.
                for (int i = 0; i < listener.items.size(); i++) {
                    if (i == position) {
                        listener.items.get(i).selected = true;
                    } else {
                        listener.items.get(i).selected = false;
                    }
                }
                // Unlike case 1, nothing is reported here; only the items' selected flags change
                // before dismissing.
                listener.outer.s0.dismiss();
                break;
            }
        }
    }
}
