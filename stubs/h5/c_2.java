// Stand-in for Play Games' Games entry points (h5.c_2: a = getGamesClientImpl, b = the same
// without requiring a connection, g = Leaderboards; Play Games is not served).
package h5;

public class c_2 {

    /** Games.Leaderboards. */
    public static final k5.d_2 g = new s5.d_2();

    /** getGamesClientImpl(client, required) with required false: null while not connected. */
    public static y4.b_2 b(v4.e_2 client, boolean required) {
        return null;
    }

    /** The client never connects here, so this always fails as it does on a client not connected. */
    public static y4.b_2 a(v4.e_2 client) {
        throw new IllegalStateException("GoogleApiClient is not connected yet.");
    }
}
