/*
 * Stores one int rank bitmask for each of five suit indexes. It gives per-suit lookup, a card
 * membership test and value equality on the array contents.
 */
package app.cards;

import java.io.Serializable;
import java.util.Arrays;

public class SuitMasks implements Serializable {
    public int[] masks;
    public SuitMasks(){
        // Slots 0 to 4, indexed by Suit.getIndex().
        masks = new int[5];
        for (int i=0; i<masks.length; i++)
            masks[i]=0;
    }
    public int maskOf(Suit suit) {
        int s = suit.getIndex();
        return masks[s];
    }
    public boolean containsCard(Card card) {
        int m = masks[card.getSuitIndex()];
        int r = 1<<card.getRankIndex();
        return (r & m)!=0;
    }
    @Override
    public boolean equals(Object obj) {
        if(obj != null && SuitMasks.class == obj.getClass() && this!=obj)
            return Arrays.equals(masks,((SuitMasks)obj).masks);
        else return (this == obj);
    }
    @Override
    public int hashCode() {
        return Arrays.hashCode(masks);
    }
    /**
     * Copies the array, so the new object shares no state with sm.
     */
    public SuitMasks(SuitMasks sm) {
        masks = Arrays.copyOf((sm.masks),sm.masks.length);
    }
}
