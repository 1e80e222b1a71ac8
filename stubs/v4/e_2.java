// Stand-in for Play services' GoogleApiClient (v4.e_2; Play services and Play Games are not
// served). It connects when asked, on the main thread's next turn as the real client answers,
// and then tells the connection callbacks; API calls go to the Play Games stand-in (h5.c_2).
package v4;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class e_2 {

    /** GoogleApiClient.ConnectionCallbacks. */
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
    }

    private final ConnectionCallbacks callbacks;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable connected = this::onConnected;
    private boolean isConnected;

    /** new GoogleApiClient.Builder(context).addConnectionCallbacks(callbacks).build(). */
    public e_2(ConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** connect(): a client already connected or connecting stays as it is. */
    public void a() {
        if (!isConnected && !handler.hasCallbacks(connected)) {
            handler.post(connected);
        }
    }

    private void onConnected() {
        isConnected = true;
        callbacks.onConnected(null);
    }

    /** isConnected(). */
    public boolean j() {
        return isConnected;
    }

    /** execute(sign-out): the app disconnects right after it. */
    public void d(h5.u_2 call) {
    }

    /** execute(increment achievement). */
    public void d(s5.y_2 call) {
        h5.c_2.steps.merge(call.achievementId, call.numSteps, Integer::sum);
    }

    /** execute(unlock achievement). */
    public void d(s5.x_2 call) {
        h5.c_2.unlocked.add(call.achievementId);
    }

    /** enqueue(call): returns the call as its pending result. */
    public s5.f_2 c(s5.f_2 call) {
        return call;
    }

    /** disconnect(): also drops a connection still pending. */
    public void disconnect() {
        handler.removeCallbacks(connected);
        isConnected = false;
    }
}
