// Stand-in for Play Games' Leaderboards API (k5.d_2; Play Games is not served).
package k5;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.leaderboard.LeaderboardScore;

public interface d_2 {

    /** LoadPlayerScoreResult. */
    interface a_2 extends v4.h_2 {

        /** getStatus(). */
        Status h0();

        /** getScore(): null when the player has no score. */
        LeaderboardScore z();
    }
}
