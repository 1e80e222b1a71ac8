package app.cards;

import app.engine.Game;
import app.moves.GameMove;

public class GsonConfig {
   public static abstract class BaseDeserializer implements n8.o_2<Game> {
   }

   public static class FlexibleAdapter implements n8.o_2<GameMove>, n8.w_2<GameMove> {
   }

   /** Builder with adapters for cards, hands and deals registered. */
   public static n8.k_2 createGson() {
      final n8.k_2 g = new n8.k_2();
      g.a = g.a.c();
      g.i = true;
      g.b(Card.class, new CardDeserializer());
      g.b(Card.class, new CardSerializer());
      g.b(CardSet.class, new BidDeserializer());
      g.b(CardSet.class, new BidSerializer());
      g.b(Deal.class, new PartnershipDeserializer());
      g.b(Deal.class, new PartnershipSerializer());
      return g;
   }
}
