// Stand-in for Play services' GoogleApiAvailability (u4.e_2 in the first commit; Play services are
// not served). The Play services stand-ins in stubs/ are always there, so every check answers
// SUCCESS (0).
package u4;

import android.content.Context;

public class e_2 {

    /** The lock of the shared instance. */
    public static final Object c = new Object();

    /** The shared instance (getInstance()). */
    public static final e_2 d = new e_2();

    /** isGooglePlayServicesAvailable(context, minApkVersion). */
    public int c(Context context, int minApkVersion) {
        return 0;
    }

    /** isGooglePlayServicesAvailable(context). */
    public int f(Context context) {
        return c(context, f_2.a);
    }

    /** isUserResolvableError: missing, update required, disabled or invalid. */
    public boolean d(int errorCode) {
        return errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 9;
    }
}
