package com.lanrotro.baselibrary.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A flow of tags from a {@link TagAdapter}. A tap selects a tag or, when selected, clears it; the
 * selected tags have {@link View#isSelected()} set (for their background) and are reported to the
 * listener after each tap. With single selection a tap on another tag moves the selection to it.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    private TagAdapter tagAdapter;
    private final Set<Integer> selected = new LinkedHashSet<>();
    private OnSelectListener onSelectListener;
    private boolean singleSelection;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        this.tagAdapter = adapter;
        adapter.setOnDataChangedListener(this);
        selected.clear();
        onChanged();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /** One tag selected at a time (off by default: any number). */
    public void setSingleSelection(boolean single) {
        this.singleSelection = single;
    }

    /** The selected positions, in the order they were selected. */
    public Set<Integer> getSelectedList() {
        return new LinkedHashSet<>(selected);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged() {
        removeAllViews();
        Set<Integer> preselected = tagAdapter.getPreselected();
        if (preselected != null) {
            selected.clear();
            selected.addAll(preselected);
        }
        int count = tagAdapter.getCount();
        selected.retainAll(positionsBelow(count));
        for (int i = 0; i < count; i++) {
            final int position = i;
            View tag = tagAdapter.getView(this, position, tagAdapter.getItem(position));
            tag.setSelected(selected.contains(position));
            tag.setOnClickListener(v -> toggle(position));
            addView(tag);
        }
    }

    private void toggle(int position) {
        if (!selected.remove(position)) {
            if (singleSelection) {
                selected.clear();
            }
            selected.add(position);
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(selected.contains(i));
        }
        if (onSelectListener != null) {
            onSelectListener.onSelected(getSelectedList());
        }
    }

    private static Set<Integer> positionsBelow(int count) {
        Set<Integer> positions = new LinkedHashSet<>();
        for (int i = 0; i < count; i++) {
            positions.add(i);
        }
        return positions;
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }
}
