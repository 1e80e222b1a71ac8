/*
 * Turns a JSON string primitive back into a CardSet by passing its text to Deck.handFromString;
 * non-primitive JSON makes getAsJsonPrimitive throw.
 */
package app.cards;

import java.lang.reflect.Type;

public class BidDeserializer implements com.google.gson.JsonDeserializer<CardSet> {
   @Override
   public CardSet deserialize(com.google.gson.JsonElement jsonElement, Type typeOfT, com.google.gson.JsonDeserializationContext context) {
      return Deck.handFromString(jsonElement.getAsJsonPrimitive().getAsString());
   }
}
