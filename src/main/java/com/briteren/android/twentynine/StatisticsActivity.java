/*
 * Shows game statistics in a panel that is filled off the UI thread. onCreate sets up the toolbar
 * and calls refreshStatistics, which hides the panel and starts a thread running TaskRunnable with
 * a fresh Totals tied to this activity; showPanel makes a panel visible again. The up arrow closes
 * the screen, and the reset item asks for confirmation, whose yes button goes to
 * DialogClickListener. formatRatio turns a count and a base into ratio text.
 */
package com.briteren.android.twentynine;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.dispatch.TaskRunnable;
import app.ui2.DialogClickListener;

import com.briteren.android.twentynine.db.GameStatistics;

import java.util.List;

/**
 * Shows the statistics stored in the Room database. The queries run on a background thread
 * (TaskRunnable), which hands the filled Totals to DispatchRunnable on the UI thread.
 */
public class StatisticsActivity extends AppCompatActivity {

    public static final int DEFAULT_TAB = 0;

    public static final int REQUEST_CODE = 10034;

    /**
     * Hidden at the start of each refresh and made visible only through showPanel.
     */
    public View statisticsPanel;

    /**
     * Counts for the statistics panel. Ratios are shown as count over base (see formatRatio).
     */
    public static class Totals {
        /**
         * Each Totals is tied to the activity that started its load.
         */
        public final StatisticsActivity activity;

        /**
         * Every count starts at 0 until the load fills it in.
         */
        public int dealsPlayed, gamesPlayed, gamesWon;
        public int northSouthDeclared, eastWestDeclared, northSouthMade, eastWestMade, northSouthFailed, eastWestFailed;
        public int northSouthSlams, eastWestSlams;
        public int northSouthSuitContracts, eastWestSuitContracts, northSouthNotrumpContracts, eastWestNotrumpContracts;
        public int northSouthSeventhCardContracts, eastWestSeventhCardContracts, northSouthSingleContracts, eastWestSingleContracts;
        public int northSouthSuitResults, eastWestSuitResults, northSouthSuitTotal, eastWestSuitTotal;
        public int northSouthNotrumpResults, eastWestNotrumpResults, northSouthNotrumpTotal, eastWestNotrumpTotal;
        public int northSouthSeventhCardResults, eastWestSeventhCardResults, northSouthSeventhCardTotal, eastWestSeventhCardTotal;
        public int northSouthSingleResults, eastWestSingleResults, northSouthSingleTotal, eastWestSingleTotal;
        public int northDeclared, southDeclared, eastDeclared, westDeclared;
        public int northTotal, southTotal, eastTotal, westTotal;
        public int northMade, southMade, eastMade, westMade, northFailed, southFailed, eastFailed, westFailed;
        public int northSuitContracts, southSuitContracts, eastSuitContracts, westSuitContracts;
        public int northNotrumpContracts, southNotrumpContracts, eastNotrumpContracts, westNotrumpContracts;
        public int northSeventhCardContracts, southSeventhCardContracts, eastSeventhCardContracts, westSeventhCardContracts;
        public int northSingleContracts, southSingleContracts, eastSingleContracts, westSingleContracts;
        public int northSuitResults, southSuitResults, eastSuitResults, westSuitResults;
        public int northSuitTotal, southSuitTotal, eastSuitTotal, westSuitTotal;
        public int northNotrumpResults, southNotrumpResults, eastNotrumpResults, westNotrumpResults;
        public int northNotrumpTotal, southNotrumpTotal, eastNotrumpTotal, westNotrumpTotal;
        public int northSeventhCardResults, southSeventhCardResults, eastSeventhCardResults, westSeventhCardResults;
        public int northSeventhCardTotal, southSeventhCardTotal, eastSeventhCardTotal, westSeventhCardTotal;
        public int northSingleResults, southSingleResults, eastSingleResults, westSingleResults;
        public int northSingleTotal, southSingleTotal, eastSingleTotal, westSingleTotal;
        public List<GameStatistics> gameHistory, northSouthGameHistory;
        // Loaded with the others, not shown on the panel.
        public int northSouthGamesWon, eastWestGamesWon, northSouthHandsWon, eastWestHandsWon, northSouthPoints, eastWestPoints;
        /**
         * Kept as doubles so averages such as 17.5 keep their fraction.
         */
        public double northSouthAverageBid, eastWestAverageBid;
        public int northHighestBid, southHighestBid, eastHighestBid, westHighestBid;
        public int northPasses, southPasses, eastPasses, westPasses;
        public int northDoubles, southDoubles, eastDoubles, westDoubles;
        public int northRedoubles, southRedoubles, eastRedoubles, westRedoubles;

        public Totals(StatisticsActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * "count/base (percent%)"; a zero base shows the count alone.
     */
    public static String formatRatio(Context context, int count, int base) {
        // Avoids dividing by zero: count 5 with base 0 shows just "5".
        if (base == 0) {
            return Integer.toString(count);
        }
        // The percentage rounds half up: 2 of 3 is 66.67, shown as 67, and 1 of 8 is 12.5, shown
        // as 13. The format receives count, base and percent in that order.
        return context.getString(R.string.statistics_ratio_format, count, base, Math.round(100.0 * count / base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statistics_activity);
        // The layout's toolbar becomes the action bar, so getSupportActionBar() is not null in the
        // next two lines.
        setSupportActionBar(findViewById(R.id.my_toolbar));
        getSupportActionBar().setTitle(R.string.statistics_title);
        // The up arrow arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must be found before refreshStatistics, which hides it at once.
        statisticsPanel = findViewById(R.id.statistics_panel);
        refreshStatistics();
    }

    public void showPanel(View panel) {
        panel.setVisibility(View.VISIBLE);
    }

    /**
     * Reloads all figures on a background thread.
     */
    public void refreshStatistics() {
        statisticsPanel.setVisibility(View.INVISIBLE);
        // Each refresh starts a new thread with empty Totals, so counts never carry over from an
        // earlier load.
        new Thread(new TaskRunnable(this, new Totals(this))).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.statistics_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // The up arrow just finishes this activity.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else if (itemId == R.id.action_reset) {
            // Nothing is reset here: only the yes button has a listener, and no just closes the
            // dialog.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.statistics_dialog_reset_message)
                    .setPositiveButton(R.string.generic_yes, new DialogClickListener(this))
                    .setNegativeButton(R.string.generic_no, null)
                    .create().show();
            return true;
        }
        // Other items get the default handling.
        return super.onOptionsItemSelected(item);
    }
}
