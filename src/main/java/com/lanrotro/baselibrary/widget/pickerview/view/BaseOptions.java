/*
 * Holds up to three WheelView columns found inside a LinearLayout and offers shared setters for
 * their weights, fixed widths, margins, text size, labels, cyclic scrolling and selected
 * positions. The constructor binds the container and looks up the three wheels through setView, so
 * every other method relies on that lookup having found them. Subclasses supply itemSelected,
 * which setCurrentItems calls before moving the wheels when linkage is true. Each layout setter
 * reads a wheel's LinearLayout.LayoutParams, changes it and writes it back so the new values take
 * effect.
 */
package com.lanrotro.baselibrary.widget.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;

import com.lanrotro.baselibrary.R;
import com.lanrotro.baselibrary.widget.pickerview.lib.WheelView;

public abstract class BaseOptions {
    /**
     * When true, setCurrentItems first hands the requested positions to itemSelected; it starts
     * false and nothing in this class changes it.
     */
    protected boolean linkage = false;
    protected WheelView wv_option1;
    protected WheelView wv_option2;
    protected WheelView wv_option3;

    protected LinearLayout view;

    public BaseOptions(LinearLayout linearLayout) {
        this.view = linearLayout;
        setView(linearLayout);
    }

    public LinearLayout getView() {
        return view;
    }

    /**
     * Rebinds to a new container and finds the wheels again by the ids options1, options2 and
     * options3; an id the layout lacks leaves that field null, and later calls on that wheel would
     * throw.
     */
    public void setView(LinearLayout linearLayout) {
        this.view = linearLayout;
        wv_option1 = linearLayout.findViewById(R.id.options1);
        wv_option2 = linearLayout.findViewById(R.id.options2);
        wv_option3 = linearLayout.findViewById(R.id.options3);
    }

    public View getContentView() {
        return view;
    }

    public WheelView getLeftWheelView() {
        return wv_option1;
    }

    public WheelView getMiddleWheelView() {
        return wv_option2;
    }

    public WheelView getRightWheelView() {
        return wv_option3;
    }

    /**
     * Splits the container's free width by weight, e.g. 1, 2, 1 gives the middle wheel half and
     * each side a quarter; the casts require each wheel's layout params to be
     * LinearLayout.LayoutParams.
     */
    public void setWheelViewWeight(int leftWeight, int middleWeight, int rightWeight) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) wv_option1.getLayoutParams();
        layoutParams.weight = leftWeight;
        wv_option1.setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) wv_option2.getLayoutParams();
        layoutParams.weight = middleWeight;
        wv_option2.setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) wv_option3.getLayoutParams();
        layoutParams.weight = rightWeight;
        wv_option3.setLayoutParams(layoutParams);
    }

    public void setWheelViewWeightWithPadding(int leftWeight, int middleWeight, int rightWeight, int padding) {
        setWheelViewWeight( leftWeight,  middleWeight,  rightWeight);
        // Horizontal padding goes on both sides of the container, and its top and bottom padding
        // are reset to 0.
        view.setPadding(padding, 0, padding, 0);
    }

    /**
     * A width of 0 leaves that wheel as it was; any other value clears its weight so the fixed
     * pixel width is used, e.g. 300, 0, 0 pins the left wheel to 300 px while the other two keep
     * sharing the rest by weight.
     */
    public void setWheelViewWidth(int leftWidth, int middleWidth, int rightWidth) {
        LinearLayout.LayoutParams layoutParams;
        if (leftWidth != 0) {
            layoutParams = (LinearLayout.LayoutParams) wv_option1.getLayoutParams();
            layoutParams.weight = 0.0f;
            layoutParams.width = leftWidth;
            wv_option1.setLayoutParams(layoutParams);
        }
        if (middleWidth != 0) {
            layoutParams = (LinearLayout.LayoutParams) wv_option2.getLayoutParams();
            layoutParams.weight = 0.0f;
            layoutParams.width = middleWidth;
            wv_option2.setLayoutParams(layoutParams);
        }
        if (rightWidth != 0) {
            layoutParams = (LinearLayout.LayoutParams) wv_option3.getLayoutParams();
            layoutParams.weight = 0.0f;
            layoutParams.width = rightWidth;
            wv_option3.setLayoutParams(layoutParams);
        }
    }

    public void setWheelViewHorizontalMargin(int padding, int leftMargin, int middleMargin, int rightMargin) {
        view.setPadding(padding, 0, padding, 0);

        // Each margin goes on both sides of its wheel, so neighbouring gaps add up: leftMargin 10
        // and middleMargin 20 put 30 px between the left and middle wheels.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) wv_option1.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        layoutParams.rightMargin = leftMargin;
        wv_option1.setLayoutParams(layoutParams);
        layoutParams = (LinearLayout.LayoutParams) wv_option2.getLayoutParams();
        layoutParams.leftMargin = middleMargin;
        layoutParams.rightMargin = middleMargin;
        wv_option2.setLayoutParams(layoutParams);
        layoutParams = (LinearLayout.LayoutParams) wv_option3.getLayoutParams();
        layoutParams.leftMargin = rightMargin;
        layoutParams.rightMargin = rightMargin;
        wv_option3.setLayoutParams(layoutParams);
    }

    public void setTextSize(int textSize) {
        wv_option1.setTextSize(textSize);
        wv_option2.setTextSize(textSize);
        wv_option3.setTextSize(textSize);
    }

    /**
     * A null label leaves that wheel's current label unchanged.
     */
    public void setLabels(String label1, String label2, String label3) {
        if (label1 != null) {
            wv_option1.setLabel(label1);
        }
        if (label2 != null) {
            wv_option2.setLabel(label2);
        }
        if (label3 != null) {
            wv_option3.setLabel(label3);
        }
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

    public void setOption2Cyclic(boolean cyclic) {
        wv_option2.setCyclic(cyclic);
    }

    public void setOption3Cyclic(boolean cyclic) {
        wv_option3.setCyclic(cyclic);
    }

    /**
     * Returns a new array on each call, ordered left, middle, right.
     */
    public int[] getCurrentItems() {
        return new int[]{wv_option1.getCurrentItem(), wv_option2.getCurrentItem(), wv_option3.getCurrentItem()};
    }

    public void setCurrentItems(int option1, int option2, int option3) {
        // The subclass hook runs before the wheels are moved to the same positions below.
        if (linkage) {
            itemSelected(option1, option2, option3);
        }
        wv_option1.setCurrentItem(option1);
        wv_option2.setCurrentItem(option2);
        wv_option3.setCurrentItem(option3);
    }

    /**
     * Subclasses apply a requested selection to their wheels and data here.
     */
    protected abstract void itemSelected(int option1, int option2, int option3);
}
