/*
 * A single-line, centred TextView that switches between two sets of colour, sp size and typeface
 * style when the navigator calls onSelected or onDeselected. It does not change during a swipe,
 * because onLeave and onEnter are empty. ScaleTransitionPagerTitleView overrides those two methods
 * to blend the two sets through the protected fields.
 */
package com.lanrotro.baselibrary.widget.magicIndicator.titles;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.lanrotro.baselibrary.widget.magicIndicator.abs.IPagerTitleView;

/**
 * A text title: the selected one in the selected colour, size (sp) and style, the others in the
 * normal ones.
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {

    /**
     * Protected so that subclasses can blend between the selected and normal values.
     */
    protected int selectedColor;
    protected int normalColor;
    protected float selectedSize;
    protected float normalSize;
    private int selectStyle = Typeface.NORMAL;
    private int normalStyle = Typeface.NORMAL;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        // 10dp of padding on the left and right.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        // Both colours and both sizes start from the TextView's current values, so selection
        // changes nothing until the setters are used.
        normalColor = getCurrentTextColor();
        selectedColor = normalColor;
        // Converts the pixel size to sp to match the SP unit used below; for example, 42px at a
        // scaled density of 3 gives 14sp.
        normalSize = getTextSize() / getResources().getDisplayMetrics().scaledDensity;
        selectedSize = normalSize;
    }

    /**
     * The navigator calls this, or onDeselected, for every title in rebuild and on each page
     * selection.
     */
    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedSize);
        setTypeface(Typeface.defaultFromStyle(selectStyle));
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, normalSize);
        setTypeface(Typeface.defaultFromStyle(normalStyle));
    }

    /**
     * Left empty so the title keeps still while a page is swiped.
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /**
     * The setters store values only and restyle nothing; the change shows at the next onSelected
     * or onDeselected.
     */
    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public float getSelectedSize() {
        return selectedSize;
    }

    /** In sp. */
    public void setSelectedSize(float selectedSize) {
        this.selectedSize = selectedSize;
    }

    public float getNormalSize() {
        return normalSize;
    }

    /** In sp. */
    public void setNormalSize(float normalSize) {
        this.normalSize = normalSize;
    }

    /** A {@link Typeface} style such as {@link Typeface#BOLD}, for the selected title. */
    public void setSelectStyle(int selectStyle) {
        this.selectStyle = selectStyle;
    }

    /** A {@link Typeface} style for the other titles. */
    public void setNormalStyle(int normalStyle) {
        this.normalStyle = normalStyle;
    }
}
