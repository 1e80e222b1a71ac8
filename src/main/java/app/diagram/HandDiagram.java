package app.diagram;

import java.util.List;

/**
 * One hand drawn as text, one line per suit.
 */
public class HandDiagram {
    public final List<String> lines;

    public HandDiagram(List<String> lines) {
        this.lines = lines;
    }
}
