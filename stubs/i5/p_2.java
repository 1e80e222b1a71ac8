// Stand-in for Play Games' GamesClientImpl logging of a dead service (i5.p_2.K; not served).
package i5;

import android.os.RemoteException;
import android.util.Log;

public class p_2 {

    public static void M(SecurityException e) {
        Log.w("GamesClientImpl", "not allowed", e);
    }

    public static void K(RemoteException e) {
        Log.w("GamesClientImpl", "service died", e);
    }
}
