package app.dispatch;

import android.view.View;

import com.briteren.android.cards.MainActivity;
import com.briteren.android.twentynine.R;

/**
 * Posted with a delay while play services connect: shows the loading overlay unless hide()
 * removed it first.
 */
public final class ShowLoadingTask implements Runnable {

    public final MainActivity.LoadingScreen loadingScreen;

    public ShowLoadingTask(MainActivity.LoadingScreen loadingScreen) {
        this.loadingScreen = loadingScreen;
    }

    @Override
    public void run() {
        MainActivity.LOG.debug("showing loading screen");
        loadingScreen.activity.findViewById(R.id.loading_overlay).setVisibility(View.VISIBLE);
    }
}
