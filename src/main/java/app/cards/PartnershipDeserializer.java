/*
 * Rebuilds a Deal from a JSON string primitive by passing its text to the Deal string constructor.
 */
package app.cards;

import java.lang.reflect.Type;

public class PartnershipDeserializer implements com.google.gson.JsonDeserializer<Deal> {
   @Override
   public Deal deserialize(com.google.gson.JsonElement jsonElement, Type typeOfT, com.google.gson.JsonDeserializationContext context) {
      return new Deal(jsonElement.getAsJsonPrimitive().getAsString());
   }
}
