package com.lanrotro.baselibrary.widget.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Supplies the tag views of a {@link TagFlowLayout} from a list, and the positions that start out
 * selected.
 */
public abstract class TagAdapter<T> {

    private final List<T> datas;
    private Set<Integer> preselected;
    private OnDataChangedListener onDataChangedListener;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Selects these positions, replacing any selection; shown at once when already laid out. */
    public void setSelectedList(int... positions) {
        preselected = new HashSet<>();
        for (int position : positions) {
            preselected.add(position);
        }
        notifyDataChanged();
    }

    /** Rebuilds the tags from the list (after it changed). */
    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    int getCount() {
        return datas == null ? 0 : datas.size();
    }

    T getItem(int position) {
        return datas.get(position);
    }

    /** The positions asked for since the last call, or null when none were. */
    Set<Integer> getPreselected() {
        Set<Integer> positions = preselected;
        preselected = null;
        return positions;
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.onDataChangedListener = listener;
    }

    interface OnDataChangedListener {
        void onChanged();
    }
}
