package com.lanrotro.baselibrary.widget.pickerview.adapter;

import java.util.List;

/**
 * The items of a {@link com.lanrotro.baselibrary.widget.pickerview.lib.WheelView}, shown by their
 * {@code toString()}.
 */
public class ArrayWheelAdapter<T> {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int index) {
        return items.get(index);
    }
}
