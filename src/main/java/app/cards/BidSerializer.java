package app.cards;

import java.lang.reflect.Type;

/**
 * Writes a CardSet as a JSON string of its toString text.
 */
public class BidSerializer implements n8.w_2<CardSet> {
   @Override
   public n8.p_2 b(CardSet src, Type typeOfSrc, n8.v_2 context) {
      return new n8.u_2(src.toString());
   }
}
