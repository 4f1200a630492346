// Replacement for BaseRecyclerViewAdapterHelper 2.x's MultiTypeDelegate: maps each item to a view type and each type to a layout.
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

public abstract class MultiTypeDelegate<T> {

    private final SparseIntArray layouts = new SparseIntArray();

    protected abstract int getItemType(T t);

    public MultiTypeDelegate<T> registerItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
        return this;
    }

    /** The view type of an item, for the adapter. */
    public final int getItemViewType(T item) {
        return getItemType(item);
    }

    /** The layout registered for a view type, for the adapter. */
    public final int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }
}
