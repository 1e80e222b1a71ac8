/*
 * Provides the abstract main menu screen of a card game, configured by a SeekIndex whose fields
 * give the game and settings activity classes, two CardGameListeners and two drawable ids.
 * onCreate wires the buttons, then handleIntent reads a deal sequence id from a launch link; a
 * valid id clears the saved game and starts the game activity at once. onStart sets a PlayState:
 * while connecting, a loading screen is posted after 200 ms and the main view is hidden, and any
 * later state hides it again. refreshViews, called on resume and after sign-in or ad changes,
 * shows or hides the purchase, more-games, continue and save-rules views from the preferences.
 */
package com.briteren.android.cards;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.briteren.android.cards.layout.Analytics;
import com.briteren.android.twentynine.OptionsStore;
import com.briteren.android.twentynine.R;

import app.dispatch.ShowLoadingTask;

import app.ads.SeekIndex;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.engine.GameOptions.GameVariant;

import app.ui2.ActionClickListener;
import app.ui2.CancelClickListener;
import app.ui2.CancelClickListener2;
import app.ui2.CardGameListener;
import app.ui2.DialogClickListener;
import app.ui2.ErrorDialog;
import app.ui2.GameApplication;
import app.ui2.NoOpClickListener2;
import app.ui2.RulesClickListener;

public abstract class MainActivity extends BaseGameActivity {

    public static final Logger LOG = LoggerFactory.getLogger(MainActivity.class);

    /**
     * setState acts only on the last four values; INIT falls through the switch and changes
     * nothing.
     */
    public enum PlayState {
        INIT,
        PLAY_SERVICES_CONNECTING,
        PLAY_SERVICES_LOGGED_IN,
        PLAY_SERVICES_LOGGED_OUT,
        PLAY_SERVICES_NOT_AVAILABLE
    }

    /**
     * offsets and flags are cast to Class and used as activity targets, keyType and primaryKey are
     * cast to CardGameListener, and segmentSize and tagSize are image resource ids.
     */
    public final SeekIndex config;

    public LoadingScreen loadingScreen = new LoadingScreen();

    /**
     * Long with deal sequence id extracted from {@link #getIntent()} data. Will be null unless this
     * activity was started from a shared deal sequence link.
     */
    public Long dealSequenceId;

    public MainActivity(SeekIndex config) {
        this.config = config;
    }

    @Override
    public void refreshOptionsMenu() {
        invalidateOptionsMenu();
        // Both branches go through setState, which hides the loading screen whether or not the
        // user is signed in.
        if (connectionManager.isSignedIn()) {
            setState(PlayState.PLAY_SERVICES_LOGGED_IN);
        } else {
            setState(PlayState.PLAY_SERVICES_LOGGED_OUT);
        }
        refreshViews();
    }

    @Override
    public final String getLogTag() {
        return "MainActivity: ";
    }

    @Override
    public void setRemoveAdsChoice(boolean choice) {
        super.setRemoveAdsChoice(choice);
        refreshViews();
    }

    public final void discardSavedGame() {
        // discard saved game and start a new game using deal sequence
        GameApplication.preferences.clearSavedGame("gameJson");
        // startGame runs after the saved game is cleared, so the new game cannot resume old state,
        // and it passes dealSequenceId on if one is set.
        startGame();
    }

    /**
     * Starts a new game activity
     */
    public void startGame() {
        Intent intent = new Intent(this, (Class) config.offsets);
        if (dealSequenceId != null) {
            intent.putExtra("ARG_DEAL_SEQUENCE_ID", dealSequenceId);
        }
        // CLEAR_TOP removes any activities above an existing game instance, so a game from a link
        // replaces one already open.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public final boolean isAdFree() {
        Boolean adFree = GameApplication.instance.adManager.adsRemoved.getValue();
        // A null value from the ad manager counts as not removed, so the stored preference alone
        // then decides; either source being true makes the screen ad-free.
        return (adFree != null && adFree) || GameApplication.preferences.isAdsRemoved();
    }

    public final void handleIntent() {
        final Intent intent = getIntent();
        // For a link like ...?s=12345, parseLong gives 12345. If s is missing, parseLong(null)
        // throws, and "abc" throws too; both show the error dialog and leave the id null.
        boolean launchedFromLink = intent != null && intent.getData() != null;
        Long newDealSequenceId = null;
        if (launchedFromLink) {
            try {
                newDealSequenceId = Long.parseLong(intent.getData().getQueryParameter("s"));
            } catch (Exception e) {
                new ErrorDialog(this, R.string.deal_sequence_share_failed).show2();
            }
        }

        // The id is replaced on every call, so a later intent without a link clears one from an
        // earlier link.
        this.dealSequenceId = newDealSequenceId;
        if (this.dealSequenceId != null) {
            // user came in from a url with a deal sequence id
            // discard any previous state and start a new game
            Analytics.getInstance().logEvent("load_deal_sequence");
            discardSavedGame();
        } else {
            // The tip prompt is shown only when no deal sequence game is being started.
            TipPromptActivity.showTipPrompt(this, getString(R.string.tip_prompt_release_notes_version),
                    R.string.tip_prompt_release_notes_title, R.string.tip_prompt_release_notes);
        }
    }

    public final void setState(PlayState newState) {
        LOG.debug("new state is {}", newState);

        switch (newState) {
            case PLAY_SERVICES_CONNECTING:
                // The check stops a second delayed show from being scheduled while one is pending,
                // and skipHide suppresses scheduling entirely.
                if (!loadingScreen.skipHide && loadingScreen.pendingShow == null) {
                    LOG.debug("waiting to show loading screen");
                    loadingScreen.pendingShow = new ShowLoadingTask(loadingScreen);
                    // The 200 ms delay lets a hide that comes first cancel the show, so a fast
                    // connection never shows the loading screen.
                    loadingScreen.handler.postDelayed(loadingScreen.pendingShow, 200L);
                    // Both the menu and the overlay stay hidden until the posted task runs or
                    // hide() restores the menu.
                    findViewById(R.id.main).setVisibility(View.GONE);
                    findViewById(R.id.loading_overlay).setVisibility(View.GONE);
                }
                break;
            case PLAY_SERVICES_LOGGED_IN:
            case PLAY_SERVICES_LOGGED_OUT:
            case PLAY_SERVICES_NOT_AVAILABLE:
                loadingScreen.hide();
                break;
        }
    }

    /**
     * Refresh ui to reflect the current user actions.
     */
    public void refreshViews() {
        invalidateOptionsMenu();

        CardGameListener keyTypeListener = (CardGameListener) config.keyType;

        if (keyTypeListener != null) {
            // The keyType listener is optional and null-checked, while primaryKey is always
            // called.
            keyTypeListener.onItemSelected2(this, GameApplication.preferences.getPlayerComputerLevels());
        }
        ((CardGameListener) config.primaryKey).onItemSelected2(this,
                ((OptionsStore) GameApplication.preferences).loadGameType().toString());

        ((ImageView) findViewById(R.id.main_left_drawable)).setImageResource(config.segmentSize);
        ((ImageView) findViewById(R.id.main_right_drawable)).setImageResource(config.tagSize);

        // purchase ads remove button
        View purchaseButton = findViewById(R.id.main_purchase_remove_ads);
        // The purchase button is offered only when ads are still active and the ad manager's
        // isPurchased() is true; otherwise it is hidden.
        if (isAdFree() || !GameApplication.instance.adManager.isPurchased()) {
            // user has removed ads or we can't show them
            // hide the purchase button and its placeholder
            View placeHolder = findViewById(R.id.main_purchase_remove_ads_placeholder);
            // Only the placeholder is null-checked, because the layout may lack it; the purchase
            // button itself must exist.
            if (placeHolder != null) {
                placeHolder.setVisibility(View.GONE);
            }
            purchaseButton.setVisibility(View.GONE);
        } else {
            // user can remove ads, set click listener
            purchaseButton.setOnClickListener(new ActionClickListener(this, 0));
            purchaseButton.setVisibility(View.VISIBLE);
        }

        // other games button
        boolean showMoreGames = !isAdFree();
        findViewById(R.id.main_more_games_section).setVisibility(showMoreGames ? View.VISIBLE : View.GONE);

        boolean showContinue = GameApplication.preferences.hasPreference("gameJson");
        findViewById(R.id.main_continue_game).setVisibility(showContinue ? View.VISIBLE : View.GONE);

        GameVariant gameVariant = ((OptionsStore) GameApplication.preferences).loadGameType();
        // Save rules appears only when the loaded variant has custom types and is the same object
        // as the first entry in that list.
        boolean showSave = gameVariant.getCustomGameTypes() != null && gameVariant.getCustomGameTypes().get(0) == gameVariant;
        findViewById(R.id.main_save_rules).setVisibility(showSave ? View.VISIBLE : View.GONE);
        if (showSave) {
            findViewById(R.id.main_save_rules).setOnClickListener(new RulesClickListener(this, 0));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        adjustToolbarHeight(toolbar);
        setSupportActionBar(toolbar);

        // New game and continue get the id-1 variants of the rules and action listeners; the id-0
        // variants serve save rules and remove ads in refreshViews.
        findViewById(R.id.main_new_game).setOnClickListener(new RulesClickListener(this, 1));
        findViewById(R.id.main_continue_game).setOnClickListener(new ActionClickListener(this, 1));

        CardGameListener keyTypeListener = (CardGameListener) config.keyType;

        if (keyTypeListener != null) {
            // Both config listeners get onCancelled at creation, the optional keyType one only if
            // present.
            keyTypeListener.onCancelled(this);
        }
        ((CardGameListener) config.primaryKey).onCancelled(this);

        // handleIntent runs last, after the layout and listeners are set, because it may start the
        // game activity or show dialogs.
        handleIntent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_activity, menu);
        // The base class sees the menu only after it is inflated, so it can work on these items.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, since handleIntent reads getIntent() and would otherwise see
        // the intent that first launched the activity.
        setIntent(intent);
        handleIntent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_statistics) {
            Analytics.getInstance().logSelectContent("menu", "content", "menu_statistics");
            GameApplication.instance.attachActivity(this);
            return true;
        } else if (new SettingsMenuHandler(this, (Class) config.flags).onOptionsItemSelected(this, item)) {
            return true;
        }

        if (item.getItemId() == R.id.action_reset) {
            Analytics.getInstance().logSelectContent("menu", "content", "menu_reset");
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(R.string.main_dialog_reset_title);
            // The reset dialog cannot be cancelled, so it closes only through its yes or no
            // button.
            alertDialog
                    .setMessage(R.string.main_dialog_reset_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.main_dialog_reset_yes, new DialogClickListener(this))
                    .setNegativeButton(R.string.main_dialog_reset_no, CancelClickListener.INSTANCE);
            AlertDialog alert = alertDialog.create();
            alert.show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        LOG.debug("onPause");
    }

    @Override
    public void onResume() {
        super.onResume();

        LOG.debug("onResume");
        refreshViews();
        TextView title = (TextView) findViewById(R.id.main_title1);
        // repeated long presses on the title soon after display open the experimental features dialog
        title.setOnLongClickListener(new ActivityOwner(MainActivity.this) {
            public final long startTime = System.currentTimeMillis();
            public int pressCount = 0;

            @Override
            public boolean onLongClick(View view) {
                pressCount += 1;
                long diff = System.currentTimeMillis() - startTime;
                LOG.debug("display diff {} press timeout {} count {}", diff, ViewConfiguration.getLongPressTimeout(), pressCount);
                // For example, long presses at 900 ms and 2100 ms after resume reach count 2 with
                // diff under 2500 and open the dialog; a second press after 2500 ms never does,
                // since the count is never reset.
                if (diff < 2500L && pressCount >= 2) {
                    AlertDialog.Builder adb = new AlertDialog.Builder(MainActivity.this);
                    adb.setTitle("Experimental features").setMessage("Continue?").setCancelable(true)
                            .setPositiveButton("Yes", new DialogClickListener(this))
                            .setNegativeButton("No", CancelClickListener2.INSTANCE)
                            .setNeutralButton("Test", NoOpClickListener2.INSTANCE);
                    AlertDialog alert = adb.create();
                    alert.show();
                }
                return true;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        LOG.debug("onStart");
        // Without play services the loading screen is never scheduled; setState hides it and shows
        // the menu straight away.
        if (isPlayServicesAvailable()) {
            setState(PlayState.PLAY_SERVICES_CONNECTING);
        } else {
            setState(PlayState.PLAY_SERVICES_NOT_AVAILABLE);
        }
    }

    /**
     * pendingShow is non-null only while a show is scheduled but has not run, and skipHide makes
     * the next hide() clear the flag instead of cancelling a pending show.
     */
    public class LoadingScreen {
        public final MainActivity activity = MainActivity.this;
        public final Handler handler = new Handler();
        public Runnable pendingShow = null;
        public boolean skipHide = false;

        public void hide() {
            LOG.debug("hiding loading screen");
            if (skipHide) {
                skipHide = false;
            } else if (pendingShow != null) {
                // not shown
                LOG.debug("waiting to display loading screen, cancel show");
                handler.removeCallbacks(pendingShow);
                pendingShow = null;
            } // else showing

            // Whichever branch ran, hide() always ends with the menu visible and the overlay gone.
            MainActivity.this.findViewById(R.id.main).setVisibility(View.VISIBLE);
            MainActivity.this.findViewById(R.id.loading_overlay).setVisibility(View.GONE);
        }
    }
}
