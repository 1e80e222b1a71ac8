/*
 * Forwards a click to the selector's selectPosition with the position fixed at creation, the click
 * counterpart of CardFocusListener's focus handling.
 */
package app.ui2;

import android.view.View;

import com.briteren.android.cards.GameTypeSelector;

/**
 * The position is fixed when the listener is created.
 */
public final class PositionClickListener implements View.OnClickListener {

    public final int type;
    public final int position;
    public final Object fragment;

    public PositionClickListener(GameTypeSelector listener, int position) {
        // The only constructor sets type 0, so onClick always takes its one case.
        this.type = 0;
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
        }
    }
}
