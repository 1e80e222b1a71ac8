/*
 * Callback that receives a leaderboard score result and, if the holder is still connected, submits
 * that score plus one to the stored leaderboard id. A missing or unsuccessful result counts as 0,
 * so 1 is submitted. A disconnected holder only logs that the win was not recorded.
 */
package app.ui2;

import android.os.RemoteException;

public class LeaderboardSubmitter implements v4.i_2 {

    public final GameClientHolder owner;
    public final String leaderboardId;

    public LeaderboardSubmitter(GameClientHolder owner, String leaderboardId) {
        this.owner = owner;
        this.leaderboardId = leaderboardId;
    }

    @Override
    public void a(v4.h_2 res) {
        k5.d_2.a_2 r = (k5.d_2.a_2) res;
        // Success needs a non-null result whose h0().o is 0 and whose z() is non-null.
        boolean success = r != null && r.h0().o == 0 && r.z() != null;
        // submit the previous score plus one
        long newScore = success ? r.z().w() : 0;
        newScore += 1;

        if (owner.isConnected()) {
            y4.b_2 gamesClient = h5.c_2.b(owner.client, false);
            if (gamesClient != null) {
                // A SecurityException from the submit call is handled by the inner catch; a
                // RemoteException is only logged.
                try {
                    try {
                        ((i5.g_2) gamesClient.y()).Z1(null, leaderboardId, newScore, null);
                    } catch (SecurityException e) {
                        i5.p_2.M(null);
                    }
                } catch (RemoteException e) {
                    i5.c_2.a("LeaderboardsImpl", "service died");
                }
            }
        } else {
            GameClientHolder.LOG.debug("increment leaderboard, disconnected, win not recorded");
        }
    }
}
