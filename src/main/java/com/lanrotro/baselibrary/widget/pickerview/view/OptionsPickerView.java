/*
 * Shows a dialog pinned to the bottom of the screen with up to three wheels, a title, two interval
 * labels and cancel and submit buttons. The constructor inflates the layout and picks one wheel
 * controller for the dialog's lifetime: CascadeWheelOptions when isCascade is true, otherwise
 * WheelOptions. Data setters forward to that controller only if it is the matching kind, while
 * layout, label, text-size, cyclic and selection setters forward to it whichever kind it is. On
 * submit the controller's current positions go to the registered listener, and either button
 * dismisses the dialog.
 */
package com.lanrotro.baselibrary.widget.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrotro.baselibrary.R;
import com.lanrotro.baselibrary.widget.pickerview.lib.WheelView;

import java.util.List;

public class OptionsPickerView<T> extends Dialog implements View.OnClickListener {
    /**
     * Tags set on the two buttons so onClick can tell them apart by value.
     */
    private static final String TAG_CANCEL = "cancel";
    private static final String TAG_SUBMIT = "submit";

    private View btnSubmit;
    private View btnCancel;
    private TextView tvTitle;
    private TextView tvIntervalLable1;
    private TextView tvIntervalLable2;

    /**
     * Assigned only in the constructor; every setter below works through it.
     */
    private BaseOptions wheelOptions;


    // 自定义回调接口
    private OnOptionsSelectListener optionsSelectListener;
    private View contentView;

    /**
     * Receives the left, middle and right wheel positions at the moment submit is pressed.
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int option3);
    }


    public OptionsPickerView(Context context, boolean isCascade) {
        super(context, R.style.wheelview_dialog);

        // Inflated without a parent; show() installs it as the window content.
        contentView = View.inflate(context, R.layout.pickerview_options, null);


        btnSubmit = contentView.findViewById(R.id.btnSubmit);
        btnSubmit.setTag(TAG_SUBMIT);
        btnCancel = contentView.findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        tvTitle = contentView.findViewById(R.id.tvTitle);
        tvIntervalLable1 = contentView.findViewById(R.id.picker_lable1);
        tvIntervalLable2 = contentView.findViewById(R.id.picker_lable2);

        LinearLayout optionspicker = contentView.findViewById(R.id.optionspicker);
        // This choice decides which setPicker family works: the nested-list forms need the cascade
        // controller and the flat-list forms need WheelOptions, and the other family returns
        // without doing anything.
        if (isCascade) {
            wheelOptions = new CascadeWheelOptions<T>(optionspicker);
        } else
            wheelOptions = new WheelOptions<T>(optionspicker);


    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        window.setContentView(contentView);

        // 设置显示风格
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width, height wrapping the wheels, anchored to the bottom edge; setAttributes at
        // the end applies these along with the animation and transparent background set just
        // before.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.local_dialog_anim);//动画效果
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setAttributes(lp);
    }

    public void setWheelViewIntervalLable(String intervalLable1, String intervalLable2) {
        tvIntervalLable1.setText(intervalLable1);
        tvIntervalLable2.setText(intervalLable2);
    }

    /**
     * Cascade mode with a single column: the nested lists are null and cycling is off.
     */
    public void setPickerCascade(List<T> optionsItems1) {
        setPicker(optionsItems1, null, null, false);
    }

    public void setPicker(List<T> optionsItems1, List<List<T>> optionsItems2, boolean isCycle) {
        setPicker(optionsItems1, optionsItems2, null, isCycle);
    }

    public void setPicker(List<T> optionsItems1, List<List<T>> optionsItems2, List<List<List<T>>> options3Items, boolean isCycle) {
        // A dialog built without isCascade ignores this call.
        if ((wheelOptions instanceof CascadeWheelOptions) == false) return;
        ((CascadeWheelOptions) wheelOptions).setPicker(optionsItems1, optionsItems2, options3Items, isCycle);
    }

    /**
     * Resolves to the three-flat-list overload, so it only works in non-cascade mode, where the
     * null lists hide the second and third wheels.
     */
    public void setPicker(List<T> optionsItems1) {
        setPicker(optionsItems1, null, null);
    }

    /**
     * 设置选项数据方式一：二级不联动
     *
     * @param optionsItems1
     * @param optionsItems2
     */
    public void setPicker(List<T> optionsItems1, List<T> optionsItems2) {
        setPicker(optionsItems1, optionsItems2, null);
    }

    /**
     * 设置选项数据方式二：三级不联动
     *
     * @param optionsItems1
     * @param optionsItems2
     * @param optionsItems3
     */
    public void setPicker(List<T> optionsItems1, List<T> optionsItems2,
                          List<T> optionsItems3) {
        // A dialog built with isCascade ignores this call.
        if ((wheelOptions instanceof WheelOptions) == false) return;
        ((WheelOptions) wheelOptions).setPicker(optionsItems1, optionsItems2, optionsItems3);
    }


    /**
     * 设置WheelView的权重：与三个WheelView的分布比例有关
     *
     * @param option1Weight
     * @param option2Weight
     * @param option3Weight
     */
    public void setWheelViewWeight(int option1Weight, int option2Weight, int option3Weight) {
        wheelOptions.setWheelViewWeight(option1Weight, option2Weight, option3Weight);
    }

    public void setWheelViewWeightWithPadding(int option1Weight, int option2Weight, int option3Weight, int horizontalPadding) {
        wheelOptions.setWheelViewWeightWithPadding(option1Weight, option2Weight, option3Weight, horizontalPadding);
    }

    /**
     * 设置WheelView的宽度：与权重作用相同
     *
     * @param option1Width
     * @param option2Width
     * @param option3Width
     */
    public void setWheelViewWidth(int option1Width, int option2Width, int option3Width) {
        // A 0 for any column keeps that column's weight-based sizing.
        wheelOptions.setWheelViewWidth(option1Width, option2Width, option3Width);
    }

    /**
     * 设置WheelView的水平间距
     *
     * @param horizontalPadding
     * @param leftMargin
     * @param middleMargin
     * @param rightMargin
     */
    public void setWheelViewHorizontalMargin(int horizontalPadding, int leftMargin, int middleMargin, int rightMargin) {
        wheelOptions.setWheelViewHorizontalMargin(horizontalPadding, leftMargin, middleMargin, rightMargin);
    }

    public WheelView getLeftWheelView() {
        return wheelOptions.getLeftWheelView();
    }

    public WheelView getMiddleWheelView() {
        return wheelOptions.getMiddleWheelView();
    }

    public WheelView getRightWheelView() {
        return wheelOptions.getRightWheelView();
    }

    /**
     * 设置默认选中项
     *
     * @param option1
     */
    public void setSelectOptions(int option1) {
        // Positions not given default to 0.
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wheelOptions.setCurrentItems(option1, option2, option3);
    }

    /**
     * 设置选项的单位
     *
     * @param label1
     */
    public void setLabels(String label1) {
        // The null labels passed on leave the other wheels' labels unchanged.
        setLabels(label1, null, null);
    }

    public void setLabels(String label1, String label2) {
        setLabels(label1, label2, null);
    }

    public void setLabels(String label1, String label2, String label3) {
        wheelOptions.setLabels(label1, label2, label3);
    }

    public void setTextSize(int textSize) {
        wheelOptions.setTextSize(textSize);
    }

    /**
     * 设置是否循环滚动
     *
     * @param cyclic
     */
    public void setCyclic(boolean cyclic) {
        wheelOptions.setCyclic(cyclic);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheelOptions.setCyclic(cyclic1, cyclic2, cyclic3);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons carry these tags, so any tag other than cancel is handled as
        // submit.
        String tag = (String) v.getTag();
        if (tag.equals(TAG_CANCEL)) {
            dismiss();
            return;
        } else {
            // Without a listener, submit only dismisses.
            if (optionsSelectListener != null) {
                // Positions are read before dismiss, so they match what was on screen.
                int temp[] = wheelOptions.getCurrentItems();

                optionsSelectListener.onOptionsSelect(temp[0], temp[1], temp[2]);
            }
            dismiss();
            return;
        }
    }


    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }
}
