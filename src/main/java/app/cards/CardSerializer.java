/*
 * Writes a Card to JSON as a string primitive of its toString text, which CardDeserializer reads
 * back.
 */
package app.cards;

import java.lang.reflect.Type;

public class CardSerializer implements com.google.gson.JsonSerializer<Card> {
   @Override
   public com.google.gson.JsonElement serialize(Card src, Type typeOfSrc, com.google.gson.JsonSerializationContext context) {
      return new com.google.gson.JsonPrimitive(src.toString());
   }
}
