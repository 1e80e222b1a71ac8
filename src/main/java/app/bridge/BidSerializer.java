/*
 * Writes a Bid to JSON as a single string primitive holding its toString form, which
 * BidDeserializer parses back.
 */
package app.bridge;

import java.lang.reflect.Type;

import bridge.bid.Bid;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

public class BidSerializer implements JsonSerializer
{
    public BidSerializer()
    {
        super();
    }

    @Override
    public JsonElement serialize(Object t,
                                 Type typeOfT,
                                 JsonSerializationContext context)
    {
        // The value must be a Bid; any other type makes this cast throw ClassCastException.
        Bid faceValue = (Bid) t;
        return new JsonPrimitive(faceValue.toString());
    }
}
