/*
 * An immutable pixel position; subtract gives the offset from another point.
 */
package geometry;

/**
 * A position in pixels.
 */
public final class Point {

    public final int x;
    public final int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Point subtract(Point other) {
        // E.g. (5,7) minus (2,3) is (3,4).
        return new Point(x - other.x, y - other.y);
    }
}
