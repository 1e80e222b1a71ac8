package com.briteren.android.cards;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.ui2.GameClientHolder;

/**
 * Play Games connection of one activity. The activity attaches itself in onStart and detaches in
 * onStop; while detached, activity and listener are null.
 */
public class ConnectionManager implements v4.e_2.ConnectionCallbacks {

    public static final Logger LOG = LoggerFactory.getLogger(ConnectionManager.class);

    /**
     * Told when the connection state changes.
     */
    public interface Listener {
        void showProgress(boolean showProgress);

        void refreshOptionsMenu();
    }

    public Activity activity;
    public Listener listener;

    /**
     * Set by an explicit sign-in; a silent connect leaves it false.
     */
    public boolean signInRequested;
    public boolean resolvingError;

    public final v4.e_2 apiClient;
    public final GameClientHolder gameClientHolder;

    public ConnectionManager(BaseGameActivity activity) {
        apiClient = new v4.e_2(this);
        gameClientHolder = new GameClientHolder(activity, apiClient);
    }

    /**
     * The client connected (silently or after a sign-in): the activity hides its progress and
     * refreshes its menu and signed-in state.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        LOG.debug("connected, signInRequested={}", signInRequested);
        listener.showProgress(false);
        listener.refreshOptionsMenu();
    }

    public boolean isConnected() {
        return gameClientHolder.isConnected();
    }

    public boolean isSignedIn() {
        return isConnected();
    }

    public void disconnect() {
        LOG.debug("disconnect");
        apiClient.disconnect();
    }

    public void notifySignedOut() {
        LOG.debug("signed out");
        listener.refreshOptionsMenu();
    }

    /**
     * Tells the user that the activity started for requestCode came back with an error.
     */
    public static void showActivityResultError(Activity activity, int requestCode, int resultCode,
            int errorMessageId) {
        LOG.debug("activity result error, requestCode={} resultCode={}", requestCode, resultCode);
        Toast.makeText(activity, errorMessageId, Toast.LENGTH_LONG).show();
    }
}
