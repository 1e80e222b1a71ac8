package playtable;

import com.briteren.android.cards.layout.PlayFragment;

/**
 * A deferred step of the table: kind 0 shows the playable cards once the hint is known (the hint
 * appears if the chosen card differs), kind 2 starts the game after the deal-sequence dialog,
 * kinds 1 (after the between-hands ad) and 3 (after the trick is cleared) let the game go on.
 */
public final class ActionRunnable implements Runnable {

    public final PlayFragment fragment;
    public final int kind;

    public ActionRunnable(PlayFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                fragment.showSelectableCards(true);
                break;
            case 2:
                fragment.initGame();
                break;
            default:
                fragment.skipTurn();
                break;
        }
    }
}
