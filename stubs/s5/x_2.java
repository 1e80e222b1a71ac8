// Stand-in for Play Games' achievement unlock call (s5.x_2; Play Games is not served).
package s5;

public class x_2 {

    public final String achievementId;

    public x_2(String id, v4.e_2 client, String achievementId) {
        this.achievementId = achievementId;
    }
}
