/*
 * Writes a CardSet to JSON as one string primitive holding its toString text, the form
 * BidDeserializer reads back.
 */
package app.cards;

import java.lang.reflect.Type;

public class BidSerializer implements com.google.gson.JsonSerializer<CardSet> {
   @Override
   public com.google.gson.JsonElement serialize(CardSet src, Type typeOfSrc, com.google.gson.JsonSerializationContext context) {
      return new com.google.gson.JsonPrimitive(src.toString());
   }
}
