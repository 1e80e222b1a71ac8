/*
 * Builds a GsonBuilder that writes and reads cards, card sets and deals as compact strings through
 * paired serializer and deserializer adapters, returning the builder so callers can add settings
 * before create().
 */
package app.cards;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;

public class GsonConfig {
   public static abstract class BaseDeserializer implements JsonDeserializer {
   }

   public static abstract class FlexibleAdapter implements JsonDeserializer, JsonSerializer {
   }

   /** Builder with adapters for cards, hands and deals registered. */
   public static GsonBuilder createGson() {
      final GsonBuilder g = new GsonBuilder();
      // Only fields marked with Gson's Expose annotation are written or read; unmarked fields are
      // skipped.
      g.excludeFieldsWithoutExposeAnnotation();
      // Maps whose keys serialize to JSON objects or arrays are written as arrays of key-value
      // pairs.
      g.enableComplexMapKeySerialization();
      g.registerTypeAdapter(Card.class, new CardDeserializer());
      g.registerTypeAdapter(Card.class, new CardSerializer());
      g.registerTypeAdapter(CardSet.class, new BidDeserializer());
      g.registerTypeAdapter(CardSet.class, new BidSerializer());
      g.registerTypeAdapter(Deal.class, new PartnershipDeserializer());
      g.registerTypeAdapter(Deal.class, new PartnershipSerializer());
      return g;
   }
}
