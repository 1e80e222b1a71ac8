/*
 * Selects the fixed index on the selector when its view gains focus; losing focus is ignored, so
 * focus moving away keeps the current selection.
 */
package app.ui2;

import android.view.View;

import com.briteren.android.cards.GameTypeSelector;

public final class CardFocusListener implements View.OnFocusChangeListener {

    public final GameTypeSelector listener;
    public final int index;

    public CardFocusListener(GameTypeSelector listener, int index) {
        this.listener = listener;
        this.index = index;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            listener.selectPosition(index);
        }
    }
}
