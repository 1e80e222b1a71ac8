package app.ui2;

import android.content.DialogInterface;

import bb.b_2;

import com.briteren.android.cards.MainActivity;

public final class NoOpClickListener implements DialogInterface.OnClickListener {

    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Does nothing, so the button only closes the dialog.
        b_2 log = MainActivity.LOG;
    }
}
