package ai;

import app.engine.EventRouter;
import app.engine.Game;

import players.PlayerFactory;

/**
 * Computer players by level. Levels "1" to "6" read their value from a per-level table; any other
 * level (the custom "C") reads a ten-step table at the AI setting, a fraction from 0.0 to 0.9.
 */
public abstract class BaseAiFactory implements PlayerFactory {

    public abstract EventRouter createPlayer(Game game, String level, int position);

    /**
     * The seat's level is its entry in the game's computer levels, e.g. "3,3,3,3".
     */
    @Override
    public EventRouter createPlayer(Game game, int position) {
        return createPlayer(game, game.getComputerLevels().split(",")[position].trim(), position);
    }

    public static int intForLevel(String level, int[] levels, int[] settings, double setting) {
        Integer index = levelIndex(level, levels.length);
        return index == null ? settings[settingIndex(setting, settings.length)] : levels[index];
    }

    public static double doubleForLevel(String level, double[] levels, double[] settings, double setting) {
        Integer index = levelIndex(level, levels.length);
        return index == null ? settings[settingIndex(setting, settings.length)] : levels[index];
    }

    private static Integer levelIndex(String level, int count) {
        try {
            int index = Integer.parseInt(level);
            return index >= 1 && index < count ? index : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int settingIndex(double setting, int count) {
        return Math.max(0, Math.min(count - 1, (int) Math.round(setting * 10)));
    }
}
