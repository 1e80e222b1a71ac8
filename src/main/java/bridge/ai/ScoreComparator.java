/*
 * Orders CardKeys by ascending rank using subtraction, which puts the strongest suit from
 * BidPlanner.suitLengths last in the sorted list.
 */
package bridge.ai;

import app.cards.CardSet;

import java.util.Comparator;

public final class ScoreComparator implements Comparator<CardSet.CardKey> {
    public static final ScoreComparator INSTANCE = new ScoreComparator();

    @Override
    public final int compare(CardSet.CardKey o1, CardSet.CardKey o2) {
        org.slf4j.Logger logger = BidPlanner.LOG;
        return o1.rank - o2.rank;
    }
}
