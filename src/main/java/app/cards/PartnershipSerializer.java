/*
 * Writes a Deal to JSON as a string primitive of its toString text, read back by
 * PartnershipDeserializer.
 */
package app.cards;

import java.lang.reflect.Type;

public class PartnershipSerializer implements com.google.gson.JsonSerializer<Deal> {
   @Override
   public com.google.gson.JsonElement serialize(Deal src, Type typeOfSrc, com.google.gson.JsonSerializationContext context) {
      return new com.google.gson.JsonPrimitive(src.toString());
   }
}
