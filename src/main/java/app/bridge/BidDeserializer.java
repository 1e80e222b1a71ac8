/*
 * Turns a JSON string into a Bid by parsing it with Bid.fromString, the inverse of what
 * BidSerializer writes.
 */
package app.bridge;

import java.lang.reflect.Type;

import bridge.bid.Bid;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

public class BidDeserializer implements JsonDeserializer
{
    public BidDeserializer()
    {
        super();
    }

    @Override
    public Object deserialize(JsonElement inValue,
                              Type typeOfT,
                              JsonDeserializationContext context)
    {
        // A non-primitive element, such as an object or an array, makes getAsJsonPrimitive throw.
        String desc = inValue.getAsJsonPrimitive().getAsString();
        return Bid.fromString(desc);
    }
}
