/*
 * Pairs a RoundScorer built from the variant options with a TrickCounts cache that starts as null.
 */
package app.bridge;

import app.engine.TrickCounts;

public class RoundScoreHolder {

	public RoundScorer scorer;
	public TrickCounts scoreCache = null;

	public RoundScoreHolder(BiddingGameVariant options) {
		super();
		scorer = new RoundScorer(options);
	}

}
