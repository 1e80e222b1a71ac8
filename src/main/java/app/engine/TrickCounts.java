package app.engine;

import java.util.List;

/**
 * Lists of counts per seat; getHighCards is read by seat index.
 */
public interface TrickCounts {
    List<Integer> getTricks();

    List<Integer> getPoints();

    List<Integer> getHighCards();
}
