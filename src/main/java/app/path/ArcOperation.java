/*
 * Path step that draws an arc, then a line to the point at angle phaseX on a circle of radius
 * amplitude times phaseY.
 */
package app.path;

import t5.PathOperation;

public class ArcOperation extends PathOperation {

    public ArcOperation() {
        super(1);
    }

    @Override
    public void apply(PathBuilder shape, float phaseX, float phaseY, float amplitude) {
        float radius = amplitude * phaseY;
        shape.arcTo(0, radius, 180, 180 - phaseX);

        // sin(90 - phaseX) equals cos(phaseX), so phaseX 30 with radius 2 gives the point (1,
        // 1.73).
        float x = (float)(Math.sin(Math.toRadians(phaseX)) * amplitude * phaseY);
        float y = (float)(Math.sin(Math.toRadians(90 - phaseX)) * amplitude * phaseY);

        shape.lineTo(x, y);
    }
}
