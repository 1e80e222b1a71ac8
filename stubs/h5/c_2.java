// Stand-in for Play Games' Games.getGamesClientImpl (h5.c_2.a; Play Games is not served).
package h5;

public class c_2 {

    /** The client never connects here, so this always fails as it does on a client not connected. */
    public static y4.b_2 a(v4.e_2 client) {
        throw new IllegalStateException("GoogleApiClient is not connected yet.");
    }
}
