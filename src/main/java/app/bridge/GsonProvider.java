/*
 * Builds one shared Gson lazily, adding the game's adapters for moves, options and bids to the
 * base configuration from GsonConfig.
 */
package app.bridge;

import app.cards.GsonConfig;
import app.engine.Game;
import moves.GameMove;
import bridge.bid.Bid;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonProvider
{
    public static volatile Gson gson;

    public static Gson gson()
    {
        if (gson == null)
        {
            synchronized (GsonProvider.class)
            {
                // The volatile field is checked again under the lock, so a thread that waited for
                // the lock does not build a second instance.
                if (gson != null) return gson;
                GsonBuilder internalBuilder = GsonConfig.createGson();
                internalBuilder.registerTypeAdapter(GameMove.class, new MoveAdapter());
                internalBuilder.registerTypeAdapter(Game.class, new OptionsDeserializer());
                internalBuilder.registerTypeAdapter(Game.class, new OptionsSerializer());
                internalBuilder.registerTypeAdapter(Bid.class, new BidSerializer());
                internalBuilder.registerTypeAdapter(Bid.class, new BidDeserializer());
                gson = internalBuilder.create();
            }
        }
        return gson;
    }
}
