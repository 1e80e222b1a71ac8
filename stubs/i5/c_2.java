// Stand-in for Play Games' GamesLog (i5.c_2; Play Games is not served).
package i5;

import android.util.Log;

public class c_2 {

    public static void a(String tag, String message) {
        Log.w(tag, message);
    }
}
