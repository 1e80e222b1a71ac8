/*
 * Holds a set of playing cards as one int bitmask per suit index, with bit n meaning the card of
 * rank index n, alongside a cached card count. The standard Set operations keep the masks and the
 * count in step, and iteration yields cards suit by suit from low rank to high. The remaining
 * methods examine a suit's masks from this set and a second set, usually called hand or eCards.
 * Scans start at the top rank and move down, and they treat a run of deck.step rank indexes as one
 * rank group, taken as index/step. All of them read the shared static deck for the rank count, the
 * step and the lookup tables.
 */
package app.cards;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A set of cards, stored as one rank bitmask per suit together with a cached size.
 *
 * @see Card
 * @see Deck
 */
public class CardSet implements Set<Card>, Serializable {

    /**
     * The shared deck configuration used to interpret the bitmasks.
     */
    public static final Deck deck = Deck.getInstance();
    /**
     * Rank bitmask per suit.
     */
    public SuitMasks bits;
    /**
     * The cached card count, returned by size(). add, remove, unionWith and clear keep it in step,
     * but a direct write to bits does not update it.
     */
    public int size;

    public CardSet() {

        size = 0;
        bits = new SuitMasks();
    }
    /**
     * Shifts a one to the card's rank index and tests that bit against the suit's mask, returning
     * false early when the suit is empty.
     */
    public boolean hasCard(Card eCard) {
        Suit suit = eCard.getSuit();
        int matching = bits.maskOf(suit);
        if (matching == 0) return false;
        return (1<<eCard.getRankIndex() & matching)!=0;
    }

    public int countInSuit(Suit suit) {
        int set = bits.maskOf(suit);
        int count = deck.countBits(set);
        return count;
    }

    /**
     * Counts the suits without jokers that hold the rank, so the result runs from 0 to the number
     * of those suits.
     */
    public int countOfRank(Rank rank) {
        int count=0;
        for (Suit suit : Suit.SUITS_WITHOUT_JOKERS) {
            if (containsRank(suit, rank)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts the rank indexes from 0 to deck.ranks-1 that neither this set nor hand holds in the
     * suit. For example, with 13 ranks, 10 held here and 2 others held only by hand, the result is
     * 1.
     */
    public int countMissingRanks(Suit suit, CardSet hand) {
        int mySet = bits.maskOf(suit);
        int eSet = hand.bits.maskOf(suit);
        int combined = mySet | eSet;
        int miss=0;
        int work=1;
        for (int idx=0; idx<deck.ranks; idx++) {
            if (0==(combined&work)) {
                miss++;
            }
            work = work<<1;
        }
        return miss;
    }

    /**
     * Counts this set's cards in the suit's top run of ranks held by either set, continued down to
     * the next rank group boundary.
     */
    public int countGroupGaps(Suit suit, CardSet eCards) {
        int step = deck.step;
        int myCards = this.bits.maskOf(suit);
        int hersCards = eCards.bits.maskOf(suit);
        int want;
        int myCount = 0;
        int mask = 1<<(deck.ranks-1);
        int idx = deck.ranks-1;
        int combined = myCards | hersCards;
        // Walks down from the top rank while either set holds the rank, counting only this set's
        // bits, and stops on the first rank that neither set holds.
        while(0!=(combined & mask)) {
            want = myCards;
            if (0!=(want&mask)) {
                myCount++;
            }
            mask = mask>>1;
            idx--;
        }
        // Goes on below that gap down to a group boundary, skipping the gap rank itself. For
        // example, with step 4 and a first gap at index 10, it also counts this set's cards at 9
        // and 8 and then stops, because 8%4 is 0.
        while(0!=idx%step) {
            mask = mask>>1;
            idx--;
            want = myCards;
            if (0!=(want&mask)) {
                myCount++;
            }
        }
        return myCount;
    }

    /**
     * Per suit, keeps this set's cards at ranks where b holds a card that a lacks, plus the first
     * of this set's cards in each run of ranks held by this set or a.
     */
    public CardSet runIntersection(CardSet a, CardSet b) {
        SuitMasks ret = new SuitMasks();
        for (Suit suit : Suit.SUITS_WITH_JOKERS) {
            int me = this.bits.maskOf(suit);
            int ah = a.bits.maskOf(suit);
            int bo = b.bits.maskOf(suit);
            // Marks the ranks that b holds and a lacks; the XOR with fullMask turns a's mask into
            // its complement within the rank bits.
            int no = (ah ^ deck.tables.fullMask) & bo;
            int mask = deck.tables.topBit;
            int combined = me | ah;
            // ok is 1 once a card from the current run has been kept. A rank held by neither this
            // set nor a resets it, and so does a marked rank that this set lacks. For example,
            // with me=1010, a=0101 and b empty, only the top bit is kept.
            int ok = 0;
            int match = 0;
            while(0!=mask) {
                if (0==(mask&no)) {
                    if (0!=(combined&mask)) {
                        if (0==ok && 0!=(me&mask)) {
                            match = match|mask;
                            ok=1;
                        }
                    } else {
                        ok = 0;
                    }
                } else {
                    if (0!=(me&mask)) {
                        match = match|mask;
                    } else {
                        ok = 0;
                    }
                }
                mask = mask>>1;
            }
            // The new CardSet constructor recounts the size from these masks.
            ret.masks[suit.getIndex()] = match;
        }
        return new CardSet(ret);
    }

    public boolean hasHigherInSuit(Card hisTop) {
        int step = deck.getInstance().step;
        int matching = bits.maskOf(hisTop.getSuit());
        if (matching == 0) {
            return false;
        }
        // Compares rank groups, not ranks. With step 4, a highest card at index 9 against his top
        // at index 8 gives 2 against 2, so the result is false.
        return (deck.highestBitIndex(matching)/step>hisTop.getRankIndex()/step);
    }

    public boolean hasGroupGap(Suit suit, CardSet hand) {
        return (countGroupGaps(suit, hand)>=1);
    }

    public boolean hasRun(Suit suit, int runLen, int gaps, CardSet hand) {
        int myCards = this.bits.maskOf(suit);
        int eCards = hand.bits.maskOf(suit);
        int mask = deck.tables.topBit;
        int combined = myCards | eCards;
        int idx = 1;
        // Skips down from the top past ranks that this set lacks. Ranks held only by hand are
        // free; each rank held by neither set raises idx, so at most gaps-1 such ranks may come
        // before this set's first card.
        while (0==(myCards&mask) && idx<=gaps && mask>0) {
            if (0==(eCards&mask)) {
                idx++;
            }
            mask = mask>>1;
        }
        boolean found = 0!=(myCards&mask) && idx<=gaps;
        idx = 0;
        if (found) {
            // Counts this set's cards from that first card down through ranks held by either set,
            // and stops at runLen or at the first rank held by neither.
            do {
                if (0!=(myCards&mask)) {
                    idx++;
                }
                mask = mask>>1;
            } while (idx<runLen&&0!=(combined&mask));
        }
        // idx was reset to 0 when no start was found, so a runLen of 0 or less returns true either
        // way.
        if (idx<runLen) {
            return false;
        }
        return true;
    }

    public boolean containsRank(Suit suit, Rank rank) {
        Card card = Card.get(rank, suit);
        return (this.hasCard(card));
    }

    public boolean hasSuit(Suit suit) {
        int matching = bits.maskOf(suit);
        return (0!=matching);
    }

    /**
     * With no lastSuit only feasibility matters. With no suit, or the same suit, this set must
     * also hold lastSuit. For a different suit the result depends on whether any rank of suit is
     * held by neither set.
     */
    public boolean canFollow(Suit suit, Suit lastSuit, CardSet hand) {
        if (null==lastSuit) {
            return isFeasible(suit, hand);
        } else if (null==suit) {
            if (hasSuit(lastSuit) && isFeasible(suit, hand)) {
                return true;
            }
        } else if (lastSuit==suit) {
            if (hasSuit(lastSuit) && isFeasible(suit, hand)) {
                return true;
            }
        } else {
            // Every rank of suit is held by this set or hand, so one of the two suits must be
            // present and the general isFeasible check must pass.
            if (0==countMissingRanks(suit, hand)) {
                if (hasSuit(lastSuit)||hasSuit(suit)) {
                    if (isFeasible(null, hand)) {
                        return true;
                    }
                }
            } else {
                int gaps = countGroupGaps(suit, hand);
                // When every card of this set falls inside countGroupGaps' count, the follow is
                // accepted at once.
                if (size==gaps) {
                    return true;
                } else if(!hasSuit(lastSuit) && gaps>=countMissingRanks(suit, hand)+1) {
                    if (isFeasible(null, hand)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Any joker makes the result false. When a suit is given, more missing ranks than group-gap
     * cards is fatal unless all of this set's cards are in that count.
     */
    public boolean isFeasible(Suit suit, CardSet hand) {
        if (hasSuit(Suit.JOKERS)) {
            return false;
        }
        if (null!=suit) {
            int misses = countMissingRanks(suit, hand);
            int groups = countGroupGaps(suit, hand);
            int size = this.size;
            if (misses>groups&&size!=groups) {
                return false;
            }
        }

        // Repeats the rule per suit, skipping empty suits and suits whose cards are all counted by
        // countGroupGaps.
        for(Suit ct : Suit.SUITS_WITHOUT_JOKERS) {
            int count = countInSuit(ct);
            int groups = countGroupGaps(ct, hand);
            if (count>0&&count!=groups) {
                if(groups<countMissingRanks(ct,hand)) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isAtRankLevel(Card card, CardSet hand) {
        int step = deck.getInstance().step;
        Suit suit = card.getSuit();
        int a = this.bits.maskOf(suit);
        int b = hand.bits.maskOf(suit);
        int idx = deck.ranks-1;
        int level = (1<<(deck.ranks-1));
        int combined = a | b;
        int want = 1<<card.getRankIndex();
        // Descends from the top while either set holds the rank, stopping at the card's own rank
        // or at the first gap.
        while(0!=(combined&level) && 0==(level&want) && level!=0) {
            level = level>>1;
            idx--;
        }
        // The card passes only if it sits in the same rank group as the stopping point. With step
        // 4, a card at 9 and a stop at 11 share group 2; a stop at 12 gives group 3 and fails.
        if (card.getRankIndex()/step!=idx/step) {
            return false;
        }
        return true;
    }

    public List<Card> toList() {
        // The list follows iterator order, meaning suit index ascending and then rank ascending.
        ArrayList<Card> cards = new ArrayList<>();
        Iterator<Card> walk = iterator();
        while(walk.hasNext()) {
            Card next = walk.next();
            cards.add(next);
        }
        return cards;
    }

    /**
     * If this collection changes as a result of the call, return true; if not, return false.
     */
    @Override
    public boolean addAll(Collection<? extends Card> c) {
        boolean ret = false;
        for (Card card : c) {
            // The non-short-circuit | makes add run for every card even after an earlier one
            // returned true.
            ret = ret | add(card);
        }
        return ret;
    }

    /**
     * Adds the cards of the argument to this object in place; the argument is not changed.
     *
     * @return true if the size of this object changed
     */
    public boolean unionWith(CardSet a) {
        int pre_size = this.size;
        // These are the live arrays, so the OR below changes this set's masks directly.
        int[] combined = this.bits.masks;
        int[] other = a.bits.masks;
        int count = 0;
        for (int idx=0; idx<deck.suitCount; idx++) {
            combined[idx] = combined[idx] | other[idx];
            int bit = combined[idx];
            // Recounts the size by looking each whole mask up in bitCounts, so the table must have
            // an entry for every mask value. Only deck.suitCount slots are merged.
            count += deck.tables.bitCounts[bit];
        }
        this.size = count;
        boolean didAdd = pre_size!=this.size;
        return didAdd;
    }

    public CardSet union(CardSet a) {
        // The copy constructor gives the result its own masks, so this set stays unchanged.
        CardSet ret = new CardSet(this);
        ret.unionWith(a);
        return ret;
    }

    /**
     * Removes all of the elements from this collection. The collection will be empty after this
     * method returns.
     *
     * @see #remove(java.lang.Object)
     * @see #removeAll(java.util.Collection)
     */
    @Override
    public void clear() {
        for (int idx=0; idx<bits.masks.length; idx++) {
            bits.masks[idx]=0;
        }
        this.size = 0;
    }

    /**
     * Returns true if this collection contains the specified element.
     *
     * @param o element whose presence in this collection is to be tested
     */
    @Override
    public boolean contains(Object o) {
        // A non-Card argument fails the cast with a ClassCastException rather than returning
        // false.
        Card other = (Card) o;
        return bits.containsCard(other);
    }

    /**
     * Returns true if this collection contains all of the elements in the specified collection.
     */
    @Override
    public boolean containsAll(Collection<?> c) {
        if (!(c instanceof CardSet)) {
            throw new UnsupportedOperationException("for efficiency, use Cards");
        }
        CardSet them = (CardSet)c;
        SuitMasks theirBits = them.bits;
        SuitMasks myBits = bits;
        boolean b = true;
        for (int idx=0; b&&idx<myBits.masks.length; idx++) {
            // Their mask is a subset of mine exactly when ANDing it with mine leaves it unchanged;
            // the loop stops at the first suit that fails.
            b = theirBits.masks[idx]==(theirBits.masks[idx]&myBits.masks[idx]);
        }
        return b;
    }

    /**
     * Returns a new set holding only this set's cards of the given suit.
     */
    public CardSet singleSuit(Suit suit) {
        int suitMask = this.bits.maskOf(suit);
        int suitSize = deck.countBits(suitMask);
        SuitMasks ret = new SuitMasks();
        ret.masks[suit.getIndex()] = suitMask;
        return new CardSet(ret, suitSize);
    }

    @Override
    public boolean equals(Object obj) {
        // Size is compared first as a cheap reject, and then the masks are compared. Any other
        // class, or the same instance, falls back to reference equality.
        if (obj != null && CardSet.class == obj.getClass() && this!=obj) {
            CardSet b = (CardSet)obj;
            if (this.size!=b.size) {
                return false;
            }
            return this.bits.equals(b.bits);
        } else {
            return this==obj;
        }
    }

    /**
     * Returns a new set with this set's cards of the given card's suit, cut down by the rank span
     * mask of the rank group the card belongs to.
     */
    public CardSet lowerGroup(Card myTopCard) {
        Suit suit = myTopCard.getSuit();
        int newSuit = 0;
        int suitCards = this.bits.maskOf(suit);
        if (suitCards==0) {
            return new CardSet();
        }
        int step = deck.getInstance().step;
        // For example, with step 4 and a card at index 9, the group is 2, so rankSpanMasks[8] is
        // applied.
        int myGroup = (myTopCard.getRankIndex()/step);
        int lowTop = myGroup*step;
        newSuit = suitCards & deck.tables.rankSpanMasks[lowTop];
        SuitMasks ret = new SuitMasks();
        ret.masks[suit.getIndex()] = newSuit;
        int newSize = deck.countBits(newSuit);
        return new CardSet(ret, newSize);
    }

    /**
     * Counts set bits through suits in index order and ranks from low to high, matching iteration
     * order. An index outside 0 to size-1 returns null.
     */
    public Card get(int index) {
        int runs = bits.masks.length;
        int remaining = index;
        int mask;
        int bit;
        for (int s=0; s<runs; s++) {
            mask = bits.masks[s];
            bit = 0;
            while (mask>0) {
                if ((mask&1)==1) {
                    if (remaining==0) {
                        return Card.get(bit, s);
                    }
                    remaining--;
                }
                mask = mask >> 1;
                bit++;
            }
        }
        return null;
    }

    @Override
    public int hashCode() {
        // Built only from size and the masks, the same fields that equals compares, so equal sets
        // hash alike.
        int sum = size*31+bits.hashCode();
        return sum;
    }

    @Override
    public boolean isEmpty() {
        boolean bEmpty = true;
        for (int idx=0; bEmpty&&idx<bits.masks.length; idx++) {
            bEmpty = bits.masks[idx]==0;
        }
        return bEmpty;
    }

    @Override
    public Iterator<Card> iterator() {
        return new CardIterator(bits);
    }

    /**
     * Walks a private copy of the masks, shifting each one right as cards are consumed. rankIndex
     * counts the shifts, which makes it the rank of the current low bit.
     */
    public class CardIterator implements Iterator {

        public CardIterator(SuitMasks bits) {
            this.limit = deck.suitCount;
            // Only the first deck.suitCount masks are copied, so later suit slots are never
            // visited.
            this.suitMasks = Arrays.copyOf(bits.masks, this.limit);
            suitIndex = 0;
            rankIndex = 0;
        }

        public final int[] suitMasks;
        public int limit;
        public int suitIndex;
        public int rankIndex;

        @Override
        public boolean hasNext() {
            while (suitIndex < limit) {
                if (0 != suitMasks[suitIndex]) {
                    // Drops trailing zero bits until the low bit is a card. A repeated hasNext
                    // call leaves the position unchanged.
                    while (0 == (suitMasks[suitIndex] & 1)) {
                        suitMasks[suitIndex]= suitMasks[suitIndex] >> 1;
                        rankIndex++;
                    }
                    return true;
                }
                rankIndex = 0;
                suitIndex++;
            }
            return false;
        }

        @Override
        public Object next() {
            Object ret = null;
            if (hasNext()) {
                ret = Card.get(rankIndex,suitIndex);
                rankIndex++;
                suitMasks[suitIndex]= suitMasks[suitIndex] >>1;
            }
            return ret;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
    @Override
    public boolean add(Card lab) {
        // A duplicate leaves the masks and size untouched and returns false.
        if (bits.containsCard(lab)) {
            return false;
        }
        SuitMasks mySuit = bits;
        int rank = lab.getRankIndex();
        int suit = lab.getSuitIndex();
        mySuit.masks[suit] = mySuit.masks[suit] | 1 << rank;
        size++;
        return true;
    }

    @Override
    public boolean remove(Object o) {
        Card card = (Card)o;
        SuitMasks mySuit = bits;
        int suit = card.getSuitIndex();
        int rank = 1 << card.getRankIndex();
        boolean ret = (mySuit.masks[suit] & rank) != 0;
        if (ret) {
            // The bit is known to be set here, so the XOR clears it.
            mySuit.masks[suit]=(mySuit.masks[suit] ^ rank);
        }
        if (ret) {
            size--;
        }
        return ret;
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        boolean ret = false;
        for(Object stuff : c) {
            ret = ret | this.remove(stuff);
        }
        return ret;
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Returns this set's highest card in the suit if it outranks the given card, not necessarily
     * the card just above it.
     */
    public Card nextHigherInSuit(Card card) {
        Suit suit = card.getSuit();
        int myBits = bits.maskOf(suit);
        if (myBits==0) {
            return null;
        }
        int high = deck.highestBitIndex(myBits);
        if (high>card.getRankIndex()) {
            return Card.get(high,suit.getIndex());
        }
        return null;
    }

    public Card lowestInRankGroup(Card card) {
        int step = deck.step;
        Suit suit = card.getSuit();
        int myBits = bits.maskOf(suit);
        if (myBits==0) {
            return null;
        }
        // toAce is the top index of the card's rank group. With step 4 and rank 9, (9+4)/4*4-1
        // gives 11, so the shift keeps ranks 12 and above, and the lowest of those in this set is
        // returned.
        int toAce = (card.getRankIndex()+step)/step*step-1;
        int byMyRank = deck.tables.fullMask<<(toAce+1);
        int isFeasible = byMyRank&myBits;
        if (isFeasible==0) {
            return null;
        } else {
            int low = deck.lowestBitIndex(isFeasible);
            return Card.get(low,suit.getIndex());
        }
    }

    public Card lowestInSuit(Suit suit) {
        int myBits = bits.maskOf(suit);
        if (myBits==0) {
            return null;
        }
        int low = deck.lowestBitIndex(myBits);
        return Card.get(low,suit.getIndex());
    }

    public Card findNthHighest(Suit suit, int n) {
        if (n==0) {
            throw new RuntimeException("there is no 0th highest card");
        }
        int suitBits = bits.maskOf(suit);
        int count = deck.countBits(suitBits);
        if (count<n) {
            return null;
        }
        // suitBits is shifted left while the mask stays on the top rank bit, and lvl tracks which
        // rank is under test. For example, with 13 ranks and cards at 12 and 10, n=2 stops after
        // testing 10 with lvl at 9, so lvl+1 returns 10.
        int mask = 1<<(deck.ranks-1);
        int lvl = deck.ranks-1;
        int seen = 0;
        while(seen<n) {
            if (mask==(suitBits&mask)) {
                seen++;
            }
            suitBits=suitBits<<1;
            lvl--;
        }
        return Card.get(lvl+1,suit.getIndex());
    }

    /**
     * Like findNthHighest, but when the suit holds fewer than n cards its lowest card is returned.
     */
    public Card nthHighestOrLowest(Suit suit, int n) {
        if (n==0) {
            throw new RuntimeException("there is no 0th highest card");
        }
        int suitBits = bits.maskOf(suit);
        int count = deck.countBits(suitBits);
        if (count==0) {
            return null;
        }
        // Clamping n to the count makes the scan end on the suit's lowest card.
        if (count<n) {
            n = count;
        }
        int mask = 1<<(deck.ranks-1);
        int lvl = deck.ranks-1;
        int seen = 0;
        while(seen<n) {
            if (mask==(suitBits&mask)) {
                seen++;
            }
            suitBits=suitBits<<1;
            lvl--;
        }
        return Card.get(lvl+1,suit.getIndex());
    }

    public Card fallbackInSuit(Card g, CardSet eCards) {
        Suit suit = g.getSuit();
        // Plays the highest card of the suit when countGroupGaps finds at least one, otherwise the
        // lowest.
        boolean withinGap = this.hasGroupGap(suit, eCards);
        if (withinGap) {
            return highestInSuit(suit);
        } else {
            return lowestInSuit(suit);
        }
    }

    public Card highestInSuit(Suit suit) {
        int mine = bits.maskOf(suit);
        if (mine==0) {
            return null;
        }
        int high = deck.highestBitIndex(mine);
        return Card.get(high,suit.getIndex());
    }

    @Override
    public Object[] toArray() {
        return toList().toArray();
    }

    @Override
    public <T> T[] toArray(T[] a) {
        return toList().toArray(a);
    }

    /**
     * Copy constructor.
     */
    public CardSet(CardSet initial) {
        this.size = initial.size;
        // The masks are copied, so the two sets can change independently.
        this.bits = new SuitMasks(initial.bits);
    }

    public CardSet(SuitMasks myBits) {
        // The given SuitMasks is shared, not copied. The size is summed over four suits when the
        // deck has four, otherwise over the suits with jokers.
        this.bits = myBits;
        int count = 0;
        for (Suit suit : deck.suitCount==4?Suit.SUITS_WITHOUT_JOKERS:Suit.SUITS_WITH_JOKERS) {
            int here = countInSuit(suit);
            count+=here;
        }
        this.size = count;
    }

    public CardSet(SuitMasks myBits, int size) {
        // The caller's size is stored without checking it against the masks.
        this.bits = myBits;
        this.size = size;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        int z=0;
        for (Suit ct : Suit.SUITS_WITH_JOKERS) {
            CardSet sName = singleSuit(ct);
            // A dot separates the suits, but the one before the joker suit is written only when
            // jokers are held. Ranks print in ascending order within each suit.
            if (z!=0&& (ct!=Suit.JOKERS||sName.size!=0)) sb.append(".");
            z++;
            Iterator<Card> walk = sName.iterator();
            while(walk.hasNext()) {
                Card lab = walk.next();
                sb.append(lab.getRank().toString());
            }
        }
        return sb.toString();

    }

    /**
     * A value key of suit and rank index. The suits are compared by reference, and hashCode mixes
     * the same two fields that equals compares.
     */
    public static class CardKey {

        public CardKey(Suit suit, int rank) {
            this.suit = suit;
            this.rank = rank;
        }
        public final Suit suit;
        public final int rank;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || CardKey.class != obj.getClass()) {
                return false;
            }
            CardKey other = (CardKey) obj;
            if (rank != other.rank) {
                return false;
            }
            return suit == other.suit;
        }

        @Override
        public int hashCode() {
            return suit.hashCode() * 31 + rank;
        }
    }
}
