package table;

/**
 * A card's place in the table: hand, position in the hand, and the hand's size.
 */
public final class CardIndex {

    public final int handIndex;
    public final int cardIndex;
    public final int handSize;

    public CardIndex(int handIndex, int cardIndex, int handSize) {
        this.handIndex = handIndex;
        this.cardIndex = cardIndex;
        this.handSize = handSize;
    }
}
