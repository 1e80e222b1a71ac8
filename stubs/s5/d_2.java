// Stand-in for Play Games' LeaderboardsImpl (s5.d_2; Play Games is not served).
package s5;

public class d_2 implements k5.d_2 {
}
