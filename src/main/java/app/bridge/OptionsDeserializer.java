/*
 * Reads any game options as a BiddingGameVariant and fills a missing fixedShuffles with an empty
 * list, so the loaded options always carry a list.
 */
package app.bridge;

import java.lang.reflect.Type;
import java.util.ArrayList;

import app.cards.GsonConfig;
import app.engine.GameOptions;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;

public class OptionsDeserializer
    extends GsonConfig.BaseDeserializer
{
    @Override
    public Object deserialize(JsonElement inValue, Type typeOfT, JsonDeserializationContext context)
    {
        GameOptions retval = context.deserialize(inValue, BiddingGameVariant.class);
        if (retval.fixedShuffles == null)
        {
            retval.fixedShuffles = new ArrayList<>();
        }
        return retval;
    }
}
