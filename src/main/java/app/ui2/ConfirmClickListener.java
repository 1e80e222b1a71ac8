/*
 * Positive-button handler whose three constructors each bind one target type and fix a kind, so
 * the cast in onClick matches the target. A MainActivity discards its saved game. A
 * BaseGameActivity starts sign-in through its connection manager. A PlayFragment receives a
 * negative confirmation.
 */
package app.ui2;

import android.content.DialogInterface;

import org.slf4j.Logger;

import com.briteren.android.cards.BaseGameActivity;
import com.briteren.android.cards.ConnectionManager;
import com.briteren.android.cards.MainActivity;
import com.briteren.android.cards.layout.PlayFragment;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {

    public final Object target;
    public final int kind;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind){
            case 0:
                ((MainActivity) target).discardSavedGame();
                break;
            case 1: {
                // signInRequested is set before apiClient.a() is called, and only this branch
                // dismisses the dialog itself.
                ConnectionManager connectionManager = ((BaseGameActivity) target).connectionManager;
                ConnectionManager.LOG.debug("doSignIn");
                connectionManager.signInRequested = true;
                connectionManager.apiClient.a();
                dialog.dismiss();
                break;
            }
            default: {
                PlayFragment fragment = (PlayFragment) target;
                Logger log = PlayFragment.LOG;
                // Passes false, while DialogClickListener's PlayFragment branch passes true to the
                // same method.
                fragment.handleConfirmation(false);
                break;
            }
        }
    }

    /**
     * The kind is never passed in; each constructor sets its own.
     */
    public ConfirmClickListener(MainActivity mainActivity) {

        this.kind = 0;
        this.target = mainActivity;
    }

    public ConfirmClickListener(BaseGameActivity baseGameActivity) {

        this.kind = 1;
        this.target = baseGameActivity;
    }

    public ConfirmClickListener(PlayFragment playFragment) {

        this.kind = 2;
        this.target = playFragment;
    }
}
