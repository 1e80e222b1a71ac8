package app.ads;

import android.content.Context;

import client.InfoClient;
import errors.ServiceException;
import logging.Logger;

import java.io.IOException;

/** Loads the info for a context and reports the result or failure to a {@link LoadCallback}. */
public final class InfoLoaderTask implements Runnable {
    public final Context context;
    public final LoadCallback callback;

    public InfoLoaderTask(Context context, LoadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            InfoClient.Info info = InfoClient.getInfo(context);
            // onLoaded runs on whatever thread runs this task.
            callback.onLoaded(info);
        } catch (IOException | IllegalStateException | ServiceException e) {
            callback.onError(e);
            Logger.log(6);
        }
    }
}
