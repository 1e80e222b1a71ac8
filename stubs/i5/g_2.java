// Stand-in for Play Games' IGamesService (i5.g_2; Play Games is not served).
package i5;

import android.content.Intent;
import android.os.IInterface;
import android.os.RemoteException;

public interface g_2 extends IInterface {

    /** The achievements screen intent. */
    Intent f0() throws RemoteException;

    /** The leaderboard screen intent for (leaderboardId, timeSpan, collection). */
    Intent D2(String leaderboardId, int timeSpan, int collection) throws RemoteException;

    /** submitScore(callbacks, leaderboardId, score, scoreTag). */
    void Z1(IInterface callbacks, String leaderboardId, long score, String scoreTag) throws RemoteException;
}
