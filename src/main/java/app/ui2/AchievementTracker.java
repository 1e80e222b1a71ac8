/*
 * Sends achievement updates to the game services client held by a GameClientHolder. Each public
 * method resolves the string resource for the given id, logs it and passes a request object to
 * that client. When the holder reports no connection, nothing is sent.
 */
package app.ui2;

import app.engine.GameEngine;

public abstract class AchievementTracker {

    public static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(AchievementTracker.class);

    public final GameClientHolder client;

    public final GameEngine achievements;

    public AchievementTracker(GameClientHolder client, GameEngine achievements) {
        this.client = client;
        this.achievements = achievements;
    }

    public final void incrementAchievement(int id) {

        GameClientHolder owner = client;

        if (owner.isConnected()) {
            GameClientHolder.LOG.debug("increment achievement: {}", owner.context.getString(id));

            v4.e_2 apiClient = owner.client;
            String api = owner.context.getString(id);
            // The increment request always carries the value 1.
            apiClient.d(new s5.y_2(api, apiClient, api, 1));
        }
    }

    public final void unlockAchievement(int id) {
        GameClientHolder owner = client;

        if (owner.isConnected()) {
            GameClientHolder.LOG.debug("unlock achievement: {}", owner.context.getString(id));

            v4.e_2 apiClient = owner.client;
            String api = owner.context.getString(id);
            apiClient.d(new s5.x_2(api, apiClient, api));
        }
    }
}
