package com.briteren.android.cards;

import android.app.Activity;
import android.view.View;

/**
 * A long-click listener that keeps the activity it acts on.
 */
public abstract class ActivityOwner implements View.OnLongClickListener {

    public final Activity activity;

    public ActivityOwner(Activity activity) {
        this.activity = activity;
    }
}
