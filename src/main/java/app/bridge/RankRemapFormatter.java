/*
 * Formats cards for the play log by replacing each stored rank with a fixed display rank and
 * passing the remapped card to PlayLogFormatter.
 */
package app.bridge;

import java.util.Map;

import app.cards.Card;
import app.cards.Rank;
import app.cards.Suit;
import com.google.common.collect.ImmutableMap;
import formatting.PlayLogFormatter;

public class RankRemapFormatter extends PlayLogFormatter {
    /**
     * Built once in the static block; keys cover only the ranks TWO through NINE.
     */
    public static Map<Rank, Rank> rankMap;

    // rank shown for each stored rank
    static {
        ImmutableMap.Builder<Rank, Rank> builder = new ImmutableMap.Builder<>();
        builder.put(Rank.TWO, Rank.SEVEN);
        builder.put(Rank.THREE, Rank.EIGHT);
        builder.put(Rank.FOUR, Rank.QUEEN);
        builder.put(Rank.FIVE, Rank.KING);
        builder.put(Rank.SIX, Rank.TEN);
        builder.put(Rank.SEVEN, Rank.ACE);
        builder.put(Rank.EIGHT, Rank.NINE);
        builder.put(Rank.NINE, Rank.JACK);
        rankMap = builder.build();
    }

    public RankRemapFormatter(String[] names) {
        super(names);
    }

    @Override
    public String formatCard(Card card) {
        // Example: a stored FOUR is shown as a QUEEN of the same suit.
        Rank rank = card.getRank();
        Suit suit = card.getSuit();
        Rank mappedRank = rankMap.get(rank);
        Card mappedCard = Card.get(mappedRank, suit);
        card = mappedCard;
        return super.formatCard(card);
    }
}
