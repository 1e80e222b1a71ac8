/*
 * Dialog-button handler for five separate confirmations. Each constructor stores one target type
 * with a fixed kind, and onClick casts the target back by that kind. The five actions are: reset
 * preferences and refresh a MainActivity; open development settings from an ActivityOwner's
 * activity; run an ErrorDialog's onClose; confirm on a PlayFragment; or clear both statistics DAOs
 * and refresh a StatisticsActivity.
 */
package app.ui2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import org.slf4j.Logger;

import com.briteren.android.cards.ActivityOwner;
import com.briteren.android.cards.DevelopmentSettingsActivity;
import com.briteren.android.cards.MainActivity;
import com.briteren.android.cards.layout.PlayFragment;
import com.briteren.android.twentynine.StatisticsActivity;
import com.briteren.android.twentynine.db.StatisticsDatabase;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final Object target;
    public final int kind;

    // The constructor used decides the kind and with it the action.
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                MainActivity activity = (MainActivity) target;
                // The reset comes first, so refreshViews runs after the preferences have changed.
                GameApplication.preferences.resetPreferences();
                activity.refreshViews();
                break;
            }
            case 1: {
                Activity activity = ((ActivityOwner) target).activity;
                activity.startActivity(new Intent(activity, DevelopmentSettingsActivity.class));
                break;
            }
            case 2: {
                Runnable onDismiss = ((ErrorDialog) target).onClose;
                // onClose may be null, and the click then has no effect.
                if (onDismiss != null) {
                    onDismiss.run();
                }
                break;
            }
            case 3: {
                PlayFragment fragment = (PlayFragment) target;
                Logger log = PlayFragment.LOG;
                // Passes true, while ConfirmClickListener passes false to the same method.
                fragment.handleConfirmation(true);
                break;
            }
            default: {
                // Only the StatisticsActivity constructor sets a kind (5) that has no case of its
                // own, so default always gets this target type.
                StatisticsActivity activity = (StatisticsActivity) target;
                int defaultTab = StatisticsActivity.DEFAULT_TAB;
                StatisticsDatabase database = StatisticsDatabase.getInstance();
                // Both stores are cleared before refreshStatistics is called, so the refresh
                // follows the deletion.
                database.gameStatisticsDao().deleteAll();
                database.statisticsDao().clearAll();
                activity.refreshStatistics();
                break;
            }
        }
    }

    /**
     * The kinds are not assigned in constructor order: 1, 0, 3, 5, 2.
     */
    public DialogClickListener(ActivityOwner activityOwner) {

        kind = 1;
        target = activityOwner;
    }

    public DialogClickListener(MainActivity mainActivity) {

        kind = 0;
        target = mainActivity;
    }

    public DialogClickListener(PlayFragment playFragment) {

        kind = 3;
        target = playFragment;
    }

    public DialogClickListener(StatisticsActivity statisticsActivity) {

        kind = 5;
        target = statisticsActivity;
    }

    public DialogClickListener(ErrorDialog errorDialog) {

        kind = 2;
        target = errorDialog;
    }
}
