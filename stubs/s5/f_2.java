// Stand-in for Play Games' load-current-player-leaderboard-score call (s5.f_2; Play Games is not
// served). The call is also its pending result, as in the SDK.
package s5;

public class f_2 {

    public f_2(v4.e_2 client, String leaderboardId, int timeSpan, int collection) {
    }

    /** setResultCallback(callback): a call that is never sent delivers no result. */
    public void h(v4.i_2 callback) {
    }
}
