// Stand-in for Play Games' LeaderboardScore (Play Games is not served).
package com.google.android.gms.games.leaderboard;

public interface LeaderboardScore {

    /** getRawScore(). */
    long w();
}
