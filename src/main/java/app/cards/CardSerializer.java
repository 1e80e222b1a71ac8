package app.cards;

import java.lang.reflect.Type;

/**
 * Writes a Card as a JSON string of its toString text.
 */
public class CardSerializer implements n8.w_2<Card> {
   @Override
   public n8.p_2 b(Card src, Type typeOfSrc, n8.v_2 context) {
      return new n8.u_2(src.toString());
   }
}
