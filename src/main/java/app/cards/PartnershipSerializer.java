package app.cards;

import java.lang.reflect.Type;

/**
 * Writes a Deal as a JSON string of its toString text.
 */
public class PartnershipSerializer implements n8.w_2<Deal> {
   @Override
   public n8.p_2 b(Deal src, Type typeOfSrc, n8.v_2 context) {
      return new n8.u_2(src.toString());
   }
}
