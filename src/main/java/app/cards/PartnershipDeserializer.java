package app.cards;

import java.lang.reflect.Type;

/**
 * Expects a JSON string and rebuilds the Deal from that text.
 */
public class PartnershipDeserializer implements n8.o_2<Deal> {
   @Override
   public Deal a(n8.p_2 jsonElement, Type typeOfT, n8.n_2 context) {
      return new Deal(jsonElement.c().d());
   }
}
