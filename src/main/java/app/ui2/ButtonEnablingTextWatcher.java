/*
 * Keeps the selector dialog's button returned by getButton(-1) enabled only while the watched text
 * is non-empty; the other two callbacks do nothing.
 */
package app.ui2;

import android.text.Editable;
import android.text.TextWatcher;

import com.briteren.android.cards.GameTypeSelector;

public class ButtonEnablingTextWatcher implements TextWatcher {

    public final GameTypeSelector dialog;

    public ButtonEnablingTextWatcher(GameTypeSelector dialog) {
        this.dialog = dialog;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        String text = s.toString();
        // An empty string disables the button, while one character or more enables it.
        boolean enabled = text.length() > 0;
        dialog.alertDialog.getButton(-1).setEnabled(enabled);
    }
}
