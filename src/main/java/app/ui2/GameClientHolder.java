/*
 * Pairs an Android context with a game services client; isConnected is false for a null client and
 * otherwise asks the client.
 */
package app.ui2;

import android.content.Context;

public class GameClientHolder {

    public static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(GameClientHolder.class);

    public final Context context;
    public final v4.e_2 client;

    public GameClientHolder(Context context, v4.e_2 client) {
        this.context = context;
        this.client = client;
    }

    public boolean isConnected() {
        return client != null && client.j();
    }
}
