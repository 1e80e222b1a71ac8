package app.cards;

import java.lang.reflect.Type;

/**
 * Round-trips only if Deck.handFromString reads the CardSet.toString format.
 */
public class BidDeserializer implements n8.o_2<CardSet> {
   @Override
   public CardSet a(n8.p_2 jsonElement, Type typeOfT, n8.n_2 context) {
      return Deck.handFromString(jsonElement.c().d());
   }
}
