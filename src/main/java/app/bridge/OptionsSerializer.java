/*
 * Writes game options with BiddingGameVariant's field layout, so the fields that
 * OptionsDeserializer reads back are written even though the value is declared as the base Game
 * type.
 */
package app.bridge;

import java.lang.reflect.Type;

import app.engine.Game;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

public class OptionsSerializer implements JsonSerializer
{
    public OptionsSerializer()
    {
        super();
    }

    @Override
    public JsonElement serialize(Object t,
                                 Type typeOfT,
                                 JsonSerializationContext context)
    {
        Game original = (Game) t;
        return context.serialize(original, BiddingGameVariant.class);
    }
}
