package com.briteren.android.cards;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ui2.GameApplication;

import com.briteren.android.twentynine.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The play screen: hosts the game fragment of the application in play_fragment_container, with
 * the table menu. A deal-sequence id in the Intent goes to the fragment's arguments.
 */
public class CardsActivityMarker extends BaseGameActivity {

    public static final Logger LOG = LoggerFactory.getLogger(CardsActivityMarker.class);
    public static final String PLAY_FRAGMENT_TAG = "PLAY_FRAGMENT_TAG";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_activity);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        adjustToolbarHeight(toolbar);
        setSupportActionBar(toolbar);
        adsActive = true;

        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag(PLAY_FRAGMENT_TAG) == null) {
            addGameFragment(getIntent());
        }
    }

    /**
     * Adds a new game fragment; a deal-sequence id extra of the Intent is passed on in its
     * arguments.
     */
    public void addGameFragment(Intent intent) {
        Fragment fragment = GameApplication.instance.homeFragment();
        Bundle arguments = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        if (intent != null && intent.hasExtra("ARG_DEAL_SEQUENCE_ID")) {
            arguments.putLong("ARG_DEAL_SEQUENCE_ID", intent.getLongExtra("ARG_DEAL_SEQUENCE_ID", 0L));
        }
        fragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.play_fragment_container, fragment, PLAY_FRAGMENT_TAG)
                .commit();
    }

    /**
     * Starts a new game in place of the one that ended.
     */
    public void playAgain() {
        LOG.debug("playAgain");
        addGameFragment(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.play_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
