/*
 * Fills the three wheels from up to three independent flat lists, where moving one wheel does not
 * change the data of another. setPicker stores the lists, gives each non-null list its own
 * ArrayWheelAdapter, starts the first two wheels at position 0 and hides any wheel whose list is
 * null. Selection requests go through setCurrentItems, and itemSelected moves only the wheels that
 * have data.
 */
package com.lanrotro.baselibrary.widget.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;

import com.lanrotro.baselibrary.widget.pickerview.adapter.ArrayWheelAdapter;

import java.util.List;

public class WheelOptions<T> extends BaseOptions {
    /**
     * Hides BaseOptions.linkage; the overriding setCurrentItems reads this private copy, which
     * starts false.
     */
    private boolean linkage = false;

    private List<T> mOptions1Items;
    private List<T> mOptions2Items;
    private List<T> mOptions3Items;

    public WheelOptions(LinearLayout view) {
        super(view);
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> optionsItems, List<T> optionsItems2) {
        setPicker(optionsItems, optionsItems2, null);
    }

    public void setPicker(List<T> options1Items, List<T> options2Items,
                          List<T> options3Items) {
        //转移
        this.mOptions1Items = options1Items;
        this.mOptions2Items = options2Items;
        this.mOptions3Items = options3Items;

        List<T> options2 = mOptions2Items;
        List<T> options3 = mOptions3Items;

        // 选项1
        wv_option1.setAdapter(new ArrayWheelAdapter(mOptions1Items),options2Items == null);
        wv_option1.setCurrentItem(0);

        // 选项2
        if (mOptions2Items != null) {
            wv_option2.setAdapter(new ArrayWheelAdapter(mOptions2Items));
        }
        // The first wheel was just set to 0, so this also starts the second wheel at 0.
        wv_option2.setCurrentItem(wv_option1.getCurrentItem());

        // 选项3
        if (mOptions3Items != null) {
            wv_option3.setAdapter(new ArrayWheelAdapter(mOptions3Items));
        }
        wv_option3.setCurrentItem(wv_option3.getCurrentItem());


        // A null list hides its wheel with GONE, taking it out of the layout so the remaining
        // wheels share the freed width.
        if (mOptions2Items == null)
            wv_option2.setVisibility(View.GONE);
        if (mOptions3Items == null)
            wv_option3.setVisibility(View.GONE);
    }

    public void setLabels(String label1, String label2, String label3) {
        if (label1 != null)
            wv_option1.setLabel(label1);
        if (label2 != null)
            wv_option2.setLabel(label2);
        if (label3 != null)
            wv_option3.setLabel(label3);
    }

    public void setCyclic(boolean cyclic) {
        wv_option1.setCyclic(cyclic);
        wv_option2.setCyclic(cyclic);
        wv_option3.setCyclic(cyclic);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wv_option1.setCyclic(cyclic1);
        wv_option2.setCyclic(cyclic2);
        wv_option3.setCyclic(cyclic3);
    }

    @Override
    public void setOption2Cyclic(boolean cyclic) {
        wv_option2.setCyclic(cyclic);
    }

    @Override
    public void setOption3Cyclic(boolean cyclic) {
        wv_option3.setCyclic(cyclic);
    }

    @Override
    public int[] getCurrentItems() {
        return new int[]{wv_option1.getCurrentItem(), wv_option2.getCurrentItem(), wv_option3.getCurrentItem()};
    }

    @Override
    public void setCurrentItems(int option1, int option2, int option3) {
        // itemSelected runs first, and the unconditional sets below then apply the same positions
        // to all three wheels.
        if (linkage)
            itemSelected(option1, option2, option3);
        wv_option1.setCurrentItem(option1);
        wv_option2.setCurrentItem(option2);
        wv_option3.setCurrentItem(option3);
    }

    /**
     * Skips wheels that have no list, e.g. after setPicker(a) only the first wheel is moved.
     */
    protected void itemSelected(int opt1Select, int opt2Select, int opt3Select) {
        if (mOptions1Items != null)
            wv_option1.setCurrentItem(opt1Select);

        if (mOptions2Items != null)
            wv_option2.setCurrentItem(opt2Select);

        if (mOptions3Items != null)
            wv_option3.setCurrentItem(opt3Select);
    }
}
