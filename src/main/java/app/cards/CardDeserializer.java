package app.cards;

import java.lang.reflect.Type;

/**
 * Rebuilds the card with Card.get from the JSON string.
 */
public class CardDeserializer implements n8.o_2<Card> {
   @Override
   public Card a(n8.p_2 jsonElement, Type typeOfT, n8.n_2 context) {
      return Card.get(jsonElement.c().d());
   }
}
