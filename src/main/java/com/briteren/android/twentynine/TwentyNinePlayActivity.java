/*
 * Starts the play screen activity and sets its action bar title after the base activity's own
 * setup.
 */
package com.briteren.android.twentynine;

import android.os.Bundle;

import com.briteren.android.cards.CardsActivityMarker;

public class TwentyNinePlayActivity extends CardsActivityMarker {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle(R.string.play_activity_title_name);
    }
}
