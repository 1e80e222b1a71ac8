/*
 * Callback that binds an item to a SlotHolder and reports item changes by position.
 */
package app.ads;

public interface SlotCallback<S> {
    void bind(S item, SlotHolder holder);
    void onItemChanged(S item, int position);
}
