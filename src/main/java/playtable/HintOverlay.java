package playtable;

/**
 * Marks drawn over the table for a hint.
 */
public interface HintOverlay {

    void clear();
}
