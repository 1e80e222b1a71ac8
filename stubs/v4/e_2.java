// Stand-in for Play services' GoogleApiClient (v4.e_2; Play services and Play Games are not
// served). Without Play services the client never connects.
package v4;

public class e_2 {

    /** connect(): there is no Play services to connect to. */
    public void a() {
    }

    /** isConnected(). */
    public boolean j() {
        return false;
    }

    /** execute(call): an API call on a client that is not connected does nothing. */
    public void d(h5.u_2 call) {
    }

    public void d(s5.y_2 call) {
    }

    public void d(s5.x_2 call) {
    }

    /** enqueue(call): returns the call as its pending result; it is never sent. */
    public s5.f_2 c(s5.f_2 call) {
        return call;
    }

    public void disconnect() {
    }
}
