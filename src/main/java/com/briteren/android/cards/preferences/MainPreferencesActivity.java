package com.briteren.android.cards.preferences;

import android.os.Bundle;

import androidx.fragment.app.k_2;
import androidx.fragment.app.q_2;
import androidx.preference.Preference;

import base.BaseActivity;
import dialogs.BackStackListener;

import com.briteren.android.twentynine.R;

import java.util.ArrayList;

public class MainPreferencesActivity extends BaseActivity implements androidx.preference.b_2.e_2 {

    /**
     * The chosen fragment is built by class name through the fragment factory and replaces
     * android.R.id.content. The transaction goes on the back stack so Up or Back returns to the
     * caller.
     */
    @Override
    public boolean g(androidx.preference.b_2 caller, Preference pref) {
        // Instantiate the new Fragment
        final Bundle args = pref.f();
        final k_2 fragment = getSupportFragmentManager().L().a(
                getClassLoader(),
                pref.z);

        fragment.v0(args);
        fragment.B0(caller, DEFAULT_VALUE);

        // Replace the existing Fragment with the new Fragment
        final q_2 fManager = getSupportFragmentManager();
        final androidx.fragment.app.a_2 bckStackTran = new androidx.fragment.app.a_2(fManager);
        bckStackTran.e(android.R.id.content, fragment, null);

        // Add the transaction to the back stack
        if (!bckStackTran.h) {
            throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
        }
        bckStackTran.g = true;
        bckStackTran.i = null;
        bckStackTran.g();

        setTitle(pref.q());

        return true;
    }

    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The main fragment is added only on first creation, because on recreation the fragment
        // manager restores its fragments. The title is restored from ARG_TITLE because g changes
        // it per screen.
        if (savedInstanceState == null) {
            final q_2 fManager = getSupportFragmentManager();
            final androidx.fragment.app.a_2 bckStackTran = new androidx.fragment.app.a_2(fManager);
            bckStackTran.e(android.R.id.content, new MainPreferencesFragment(), null);
            bckStackTran.g();

            setTitle(R.string.preference_screen_title);
        } else {
            final CharSequence title = savedInstanceState.getCharSequence("ARG_TITLE");
            setTitle(title);
        }

        final q_2 fManager = getSupportFragmentManager();

        // Register a back stack listener
        final BackStackListener listener = new BackStackListener(this);
        // The list is created if needed, and a new BackStackListener is added on every onCreate,
        // including recreation.
        if (fManager.l_3 == null) {
            fManager.l_3 = new ArrayList<>();
        }
        fManager.l_3.add(listener);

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
        final q_2 fManager = getSupportFragmentManager();

        // The activity closes only when W() returns false.
        if (fManager.W()) {
            return true;
        }

        finish();

        return true;
    }
}
