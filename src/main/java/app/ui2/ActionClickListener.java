/*
 * One listener class serves two MainActivity buttons; the integer given at construction fixes what
 * every later click does.
 */
package app.ui2;

import android.view.View;

import com.briteren.android.cards.MainActivity;

public final class ActionClickListener implements View.OnClickListener {

    public final MainActivity target;
    public final int kind;

    @Override
    public final void onClick(View view) {
        // Kind 0 starts the remove-ads purchase; any other value starts the game.
        switch (kind){
            case 0:
                GameApplication.instance.adManager.purchaseRemoveAds(target);
                break;
            default:
                target.startGame();
                break;
        }
    }

    /**
     * The kind is stored unchecked, so any value other than 0 acts as start-game.
     */
    public ActionClickListener(MainActivity mainActivity, int i) {

        this.kind = i;
        this.target = mainActivity;
    }


}
