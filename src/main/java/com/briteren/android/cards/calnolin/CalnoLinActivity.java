/*
 * Hosts the play review screen. onCreate sets up the toolbar with an up button and then checks the
 * fragment manager for the tagged review fragment. If that fragment is not already present,
 * onCreate creates the game fragment from GameApplication and passes it the review data parcelable
 * from the launching intent. Without that parcelable it shows an error dialog carrying a
 * CloseActivityAction for this activity. The up button, the exit menu item and the back key all
 * finish the activity.
 */
package com.briteren.android.cards.calnolin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.dispatch.CloseActivityAction;
import app.ui2.ErrorDialog;
import app.ui2.GameApplication;

import com.briteren.android.cards.BaseGameActivity;
import com.briteren.android.twentynine.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CalnoLinActivity extends BaseGameActivity {

    public static final Logger LOG = LoggerFactory.getLogger(CalnoLinActivity.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_activity);

        // Replace Action bar with customized toolbar
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        adjustToolbarHeight(toolbar);
        setSupportActionBar(toolbar);

        // Show back button
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        // Only create the fragment if not already created
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag("PLAY_REVIEW_FRAGMENT_TAG");
        boolean fragmentExists = fragment != null;

        LOG.debug("onCreate savedInstanceState {} fragmentExists {}", savedInstanceState != null, fragmentExists);

        // Creates the fragment on a first launch, or on recreation if the tagged fragment is not
        // there; when the fragment was restored, adding another would put two review fragments in
        // the container.
        if (savedInstanceState == null || !fragmentExists) {
            // fragment parameters
            Parcelable calnoLinDataParcelable = null;

            Intent intent = getIntent();

            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // Stays null when the intent, its extras or the parcelable are absent, which
                    // leads to the error dialog below.
                    calnoLinDataParcelable = extras.getParcelable("ARGUMENT_PARCELABLE_PLAY_REVIEW_DATA");
                }
            }

            if (calnoLinDataParcelable != null) {
                Bundle arguments = new Bundle();
                // Passed on under the same key, so the fragment reads the review data from its
                // arguments rather than from the intent.
                arguments.putParcelable("ARGUMENT_PARCELABLE_PLAY_REVIEW_DATA", calnoLinDataParcelable);
                // Create the view fragment
                fragment = GameApplication.instance.gameFragment();
                fragment.setArguments(arguments);
                // Add the play review fragment to the container
                fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                // The tag matches the one looked up at the start of onCreate, which is how a
                // restored fragment is found.
                transaction.add(R.id.play_fragment_container, fragment, "PLAY_REVIEW_FRAGMENT_TAG");
                transaction.commit();
            } else {
                // Without review data there is nothing to show; the dialog reports the generic
                // file parse error and carries a CloseActivityAction for this activity.
                ErrorDialog errorDialog =
                        new ErrorDialog(this, R.string.generic_file_parse_error,
                                new CloseActivityAction(this));
                errorDialog.show2();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.play_review_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        final int itemId = item.getItemId();

        // The up arrow and the exit item both close the review; other items go to super, which
        // leaves them to the fragments' own handlers.
        if (itemId == android.R.id.home || itemId == R.id.action_exit) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity at once instead of taking the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // android back button pressed
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public final String getLogTag() {
        return "CalnoLinActivity: ";
    }
}
