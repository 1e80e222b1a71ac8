package app.engine;

import java.util.List;

/**
 * A hand's tricks per team and per seat, and its scores; getScores is read by seat index.
 */
public interface TrickCounts {
    List<Integer> getTeamTricks();

    List<Integer> getSeatTricks();

    List<Integer> getScores();
}
