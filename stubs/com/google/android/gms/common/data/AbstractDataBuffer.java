// Stand-in for Google Play services' AbstractDataBuffer: the items of a result, here a plain list.
package com.google.android.gms.common.data;

import java.util.Iterator;
import java.util.List;

/**
 * Has no get(int) or close, and takes a List where the library's buffer wraps a DataHolder.
 */
public abstract class AbstractDataBuffer<T> implements Iterable<T> {
    private final List<T> items;

    protected AbstractDataBuffer(List<T> items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }

    /** Frees the items; the buffer is empty afterwards. */
    public void release() {
        items.clear();
    }
}
