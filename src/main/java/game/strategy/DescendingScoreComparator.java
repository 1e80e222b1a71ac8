/*
 * Raw Comparator that orders SuitScore objects by score from highest to lowest, returning 0 for
 * equal scores.
 */
package game.strategy;

import java.util.Comparator;

public final class DescendingScoreComparator implements Comparator {
    public static final DescendingScoreComparator INSTANCE = new DescendingScoreComparator();

    @Override
    public final int compare(Object left, Object right) {
        SuitScore suitScore = (SuitScore) left;
        SuitScore suitScore2 = (SuitScore) right;
        double leftScore = suitScore.score;
        double rightScore = suitScore2.score;
        if (leftScore > rightScore) {
            return -1;
        }
        // Example: left 3.0 and right 5.0 return 1, so 5.0 sorts first; a NaN score compares equal
        // to everything.
        return rightScore > leftScore ? 1 : 0;
    }
}
