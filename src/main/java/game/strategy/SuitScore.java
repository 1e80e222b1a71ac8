/*
 * Pairs a suit with a score. pickBest sorts the caller's list in place, highest first, counts how
 * many leading entries tie, and asks the shared SCORER, cast to Randomizer, for a random index
 * among them.
 */
package game.strategy;

import java.util.Collections;
import java.util.List;

import app.cards.Randomizer;
import app.cards.RandomSource;
import app.cards.Suit;

import app.util.StringBuilderFactory;

public class SuitScore {
    public static RandomSource SCORER = Randomizer.getShared();
    public final double score;
    public final Suit suit;

    public SuitScore(double score, Suit suit) {
        this.score = score;
        this.suit = suit;
    }

    // Picks randomly among the entries that share the highest score.
    public static SuitScore pickBest(List<SuitScore> list) {
        Collections.sort(list, DescendingScoreComparator.INSTANCE);
        int i = 1;
        // Example: scores 5, 5, 3 stop the loop at 2, so index 0 or 1 is returned; an empty list
        // cannot succeed, because any index passed to get is out of range.
        while (i < list.size() && list.get(i).score == list.get(i - 1).score) {
            i++;
        }
        return list.get(((Randomizer) SCORER).nextInt(i));
    }

    @Override
    public String toString() {
        StringBuilder sb = StringBuilderFactory.create("[");
        sb.append(this.suit);
        sb.append(" ");
        sb.append(this.score);
        sb.append("]");
        return sb.toString();
    }
}
