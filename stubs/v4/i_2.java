// Stand-in for Play services' ResultCallback (v4.i_2; Play services is not served).
package v4;

public interface i_2 {

    /** onResult(result). */
    void a(h_2 result);
}
