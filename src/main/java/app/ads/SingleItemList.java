/*
 * Indexed iterator over an ArrayBackedList that reads each item straight from the list's backing
 * elements array.
 */
package app.ads;

public final class SingleItemList extends IndexedIterator {
    public final ArrayBackedList source;

    public SingleItemList(ArrayBackedList mediaItem) {
        super(mediaItem);
        this.source = mediaItem;
    }

    @Override
    public final Object getItem(int index) {
        return source.elements[index];
    }
}
