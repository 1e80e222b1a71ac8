// Stand-in for the Play Games sign-out call (h5.u_2; Play Games is not served).
package h5;

public class u_2 {

    public u_2(v4.e_2 client) {
    }
}
