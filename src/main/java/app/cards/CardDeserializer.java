/*
 * Reads a card from a JSON string primitive by passing its text to Card.get; the counterpart of
 * CardSerializer.
 */
package app.cards;

import java.lang.reflect.Type;

public class CardDeserializer implements com.google.gson.JsonDeserializer<Card> {
   @Override
   public Card deserialize(com.google.gson.JsonElement jsonElement, Type typeOfT, com.google.gson.JsonDeserializationContext context) {
      return Card.get(jsonElement.getAsJsonPrimitive().getAsString());
   }
}
