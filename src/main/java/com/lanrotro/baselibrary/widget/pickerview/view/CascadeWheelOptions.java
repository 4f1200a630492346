package com.lanrotro.baselibrary.widget.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;

import com.lanrotro.baselibrary.widget.pickerview.adapter.ArrayWheelAdapter;
import com.lanrotro.baselibrary.widget.pickerview.lib.WheelView;

import java.util.List;

/**
 * Linked wheels, as province / city / area: the second wheel lists the entries under the first
 * wheel's item, the third those under the second's. Turning a wheel refills the wheels after it
 * and puts them back on their first item.
 */
public class CascadeWheelOptions<T> extends BaseOptions {

    private List<T> mOptions1Items;
    private List<List<T>> mOptions2Items;
    private List<List<List<T>>> mOptions3Items;

    public CascadeWheelOptions(LinearLayout view) {
        super(view);
        linkage = true;
        wv_option1.setOnItemSelectedListener(index -> {
            fillSecond(index);
            wv_option2.setCurrentItem(0);
            fillThird(index, 0);
            wv_option3.setCurrentItem(0);
        });
        wv_option2.setOnItemSelectedListener(index -> {
            fillThird(wv_option1.getCurrentItem(), index);
            wv_option3.setCurrentItem(0);
        });
    }

    /** A null second or third level hides that wheel. */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items,
                          boolean isCycle) {
        this.mOptions1Items = options1Items;
        this.mOptions2Items = options2Items;
        this.mOptions3Items = options3Items;
        wv_option1.setAdapter(new ArrayWheelAdapter<>(options1Items), options2Items == null);
        wv_option2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wv_option3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        fillSecond(0);
        fillThird(0, 0);
        setCyclic(isCycle);
    }

    private void fillSecond(int option1) {
        if (mOptions2Items != null && option1 < mOptions2Items.size()) {
            wv_option2.setAdapter(new ArrayWheelAdapter<>(mOptions2Items.get(option1)));
        }
    }

    private void fillThird(int option1, int option2) {
        if (mOptions3Items != null && option1 < mOptions3Items.size() && option2 < mOptions3Items.get(option1).size()) {
            wv_option3.setAdapter(new ArrayWheelAdapter<>(mOptions3Items.get(option1).get(option2)));
        }
    }

    /** Fills the second and third wheels for these choices, before BaseOptions turns the wheels to them. */
    @Override
    protected void itemSelected(int option1, int option2, int option3) {
        fillSecond(option1);
        fillThird(option1, option2);
    }
}
