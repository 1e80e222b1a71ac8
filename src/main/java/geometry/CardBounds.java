package geometry;

/**
 * A card's rectangle in its parent's coordinates. x and left, y and top are the same value.
 */
public final class CardBounds {

    public final int x;
    public final int y;
    public final int left;
    public final int top;
    public final int width;
    public final int height;

    public CardBounds(int x, int y, CardSize size) {
        this(x, y, x + size.width, y + size.height);
    }

    public CardBounds(int left, int top, int right, int bottom) {
        this.x = left;
        this.y = top;
        this.left = left;
        this.top = top;
        this.width = right - left;
        this.height = bottom - top;
    }

    public Point getCenter() {
        return new Point(x + width / 2, y + height / 2);
    }

    @Override
    public String toString() {
        return "(" + x + "," + y + " " + width + "x" + height + ")";
    }
}
