package geometry;

/**
 * Width and height of a card on screen, in pixels.
 */
public final class CardSize {

    public final int width;
    public final int height;

    public CardSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
