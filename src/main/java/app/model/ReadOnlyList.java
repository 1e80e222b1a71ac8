/*
 * Wraps a list in Collections.unmodifiableList and forwards each List method to that view. Nothing
 * is copied, so later changes made through the original list show up here, while changes through
 * this wrapper are refused.
 */
package app.model;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class ReadOnlyList<E> implements List<E>, RandomAccess {

    /**
     * Public, but the view itself refuses changes, so exposing it cannot alter the list.
     */
    public final List<E> view;

    /**
     * A null list makes Collections.unmodifiableList throw NullPointerException.
     */
    public ReadOnlyList(List<E> list) {
        view = Collections.unmodifiableList(list);
    }

    @Override
    public boolean add(E item) {
        // Throws UnsupportedOperationException from the unmodifiable view; addAll, clear, remove,
        // removeAll, retainAll and set below fail the same way, even with empty arguments.
        return view.add(item);
    }

    @Override
    public void add(int index, E item) {
        view.add(index, item);
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> items) {
        return view.addAll(index, items);
    }

    @Override
    public boolean addAll(Collection<? extends E> items) {
        return view.addAll(items);
    }

    @Override
    public void clear() {
        view.clear();
    }

    @Override
    public boolean contains(Object item) {
        return view.contains(item);
    }

    @Override
    public boolean containsAll(Collection<?> items) {
        return view.containsAll(items);
    }

    @Override
    public boolean equals(Object obj) {
        // Equal to any List with the same elements in the same order, per the List contract,
        // whatever its class.
        return view.equals(obj);
    }

    @Override
    public E get(int index) {
        return view.get(index);
    }

    @Override
    public int hashCode() {
        return view.hashCode();
    }

    @Override
    public int indexOf(Object obj) {
        return view.indexOf(obj);
    }

    @Override
    public boolean isEmpty() {
        return view.isEmpty();
    }

    @Override
    public Iterator<E> iterator() {
        // Calling remove on this iterator throws, as do set and add on the list iterators.
        return view.iterator();
    }

    @Override
    public int lastIndexOf(Object obj) {
        return view.lastIndexOf(obj);
    }

    @Override
    public ListIterator<E> listIterator() {
        return view.listIterator();
    }

    @Override
    public ListIterator<E> listIterator(int index) {
        return view.listIterator(index);
    }

    @Override
    public E remove(int index) {
        return view.remove(index);
    }

    @Override
    public boolean remove(Object item) {
        return view.remove(item);
    }

    @Override
    public boolean removeAll(Collection<?> items) {
        return view.removeAll(items);
    }

    @Override
    public boolean retainAll(Collection<?> items) {
        return view.retainAll(items);
    }

    @Override
    public E set(int index, E item) {
        return view.set(index, item);
    }

    @Override
    public int size() {
        return view.size();
    }

    @Override
    public List<E> subList(int start, int end) {
        // The sublist is itself unmodifiable and tracks its range of the underlying list.
        return view.subList(start, end);
    }

    @Override
    public Object[] toArray() {
        return view.toArray();
    }

    @Override
    public <T> T[] toArray(T[] array) {
        return view.toArray(array);
    }
}
