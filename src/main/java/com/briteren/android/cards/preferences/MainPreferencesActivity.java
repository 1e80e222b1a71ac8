package com.briteren.android.cards.preferences;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import base.BaseActivity;
import dialogs.BackStackListener;

import com.briteren.android.twentynine.R;

public class MainPreferencesActivity extends BaseActivity implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    /**
     * The chosen fragment is built by class name through the fragment factory and replaces
     * android.R.id.content. The transaction goes on the back stack so Up or Back returns to the
     * caller.
     */
    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref) {
        // Instantiate the new Fragment
        final Bundle args = pref.getExtras();
        final Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(
                getClassLoader(),
                pref.getFragment());

        fragment.setArguments(args);
        fragment.setTargetFragment(caller, DEFAULT_VALUE);

        // Replace the existing Fragment with the new Fragment
        final FragmentManager fManager = getSupportFragmentManager();
        final FragmentTransaction bckStackTran = fManager.beginTransaction();
        bckStackTran.replace(android.R.id.content, fragment, null);

        // Add the transaction to the back stack
        bckStackTran.addToBackStack(null);
        bckStackTran.commit();

        setTitle(pref.getTitle());

        return true;
    }

    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The main fragment is added only on first creation, because on recreation the fragment
        // manager restores its fragments. The title is restored from ARG_TITLE because onPreferenceStartFragment changes
        // it per screen.
        if (savedInstanceState == null) {
            final FragmentManager fManager = getSupportFragmentManager();
            final FragmentTransaction bckStackTran = fManager.beginTransaction();
            bckStackTran.replace(android.R.id.content, new MainPreferencesFragment(), null);
            bckStackTran.commit();

            setTitle(R.string.preference_screen_title);
        } else {
            final CharSequence title = savedInstanceState.getCharSequence("ARG_TITLE");
            setTitle(title);
        }

        final FragmentManager fManager = getSupportFragmentManager();

        // Register a back stack listener
        final BackStackListener listener = new BackStackListener(this);
        // A new BackStackListener is added on every onCreate, including recreation.
        fManager.addOnBackStackChangedListener(listener);

        // Show the "Up" button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the current screen title, which onCreate restores on recreation.
        outState.putCharSequence("ARG_TITLE", getTitle());
    }

    @Override
    public boolean onSupportNavigateUp() {
        final FragmentManager fManager = getSupportFragmentManager();

        // The activity closes only when popBackStackImmediate() returns false.
        if (fManager.popBackStackImmediate()) {
            return true;
        }

        finish();

        return true;
    }
}
