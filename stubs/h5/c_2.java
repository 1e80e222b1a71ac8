// Stand-in for Play Games' Games entry points (h5.c_2: a = getGamesClientImpl, b = the same
// without requiring a connection, g = Leaderboards; Play Games is not served). It keeps the
// player's Play Games record on this device: achievements unlocked, achievement steps and
// leaderboard scores; its screens are plain intents.
package h5;

import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class c_2 {

    /** Achievement ids unlocked. */
    public static final Set<String> unlocked = new HashSet<>();

    /** Steps reached by each incremental achievement id. */
    public static final Map<String, Integer> steps = new HashMap<>();

    /** The score submitted last to each leaderboard id. */
    public static final Map<String, Long> scores = new HashMap<>();

    /** Games.Leaderboards. */
    public static final k5.d_2 g = new s5.d_2();

    /** The games service of a connected client (GamesClientImpl and IGamesService). */
    private static final class GamesService extends y4.b_2 implements i5.g_2 {

        @Override
        public IInterface y() {
            return this;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public Intent f0() {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }

        @Override
        public Intent D2(String leaderboardId, int timeSpan, int collection) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
                    .putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
        }

        @Override
        public void Z1(IInterface callbacks, String leaderboardId, long score, String scoreTag) {
            scores.put(leaderboardId, score);
        }
    }

    /** getGamesClientImpl(client, required) with required false: null while not connected. */
    public static y4.b_2 b(v4.e_2 client, boolean required) {
        return client.j() ? new GamesService() : null;
    }

    /** getGamesClientImpl(client): fails as it does on a client not connected. */
    public static y4.b_2 a(v4.e_2 client) {
        if (!client.j()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return new GamesService();
    }
}
