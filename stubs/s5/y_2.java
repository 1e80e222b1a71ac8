// Stand-in for Play Games' achievement increment call (s5.y_2; Play Games is not served).
package s5;

public class y_2 {

    public final String achievementId;
    public final int numSteps;

    public y_2(String id, v4.e_2 client, String achievementId, int numSteps) {
        this.achievementId = achievementId;
        this.numSteps = numSteps;
    }
}
