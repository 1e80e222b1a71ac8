// Stand-in for Play Games' load-current-player-leaderboard-score call (s5.f_2; Play Games is not
// served). The call is also its pending result, as in the SDK: it answers with the score kept by
// the Play Games stand-in (h5.c_2), none before the first submission.
package s5;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.leaderboard.LeaderboardScore;

public class f_2 {

    private final String leaderboardId;

    public f_2(v4.e_2 client, String leaderboardId, int timeSpan, int collection) {
        this.leaderboardId = leaderboardId;
    }

    /** setResultCallback(callback): the result comes on the main thread. */
    public void h(v4.i_2 callback) {
        Long score = h5.c_2.scores.get(leaderboardId);
        k5.d_2.a_2 result = new k5.d_2.a_2() {
            @Override
            public Status h0() {
                return new Status();
            }

            @Override
            public LeaderboardScore z() {
                return score == null ? null : () -> score;
            }
        };
        new Handler(Looper.getMainLooper()).post(() -> callback.a(result));
    }
}
