/*
 * Profile settings row that inflates its layout into itself, applies the ProfileItemView XML
 * attributes once, and offers setters for name, content, hint, colour, height, arrow and bottom
 * line. The row shows either a round image or a content text. Attribute index 1 fixes which one at
 * inflation, and no setter switches it later, so text set on a row built in image mode stays
 * hidden.
 */
package com.bellaren.www.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileItemView extends LinearLayout {

    private CircleImageView civ_image;
    private ConstraintLayout rl_parent;
    private TextView tv_item_name;
    private TextView tv_item_content;
    private View bottom_line;
    private ImageView iv_item_arrow;

    public ProfileItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(final Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.profile_item_layout, this, true);
        civ_image = view.findViewById(R.id.civ_image);
        rl_parent = view.findViewById(R.id.rl_parent);
        tv_item_name = view.findViewById(R.id.tv_item_name);
        tv_item_content = view.findViewById(R.id.tv_item_content);
        bottom_line = view.findViewById(R.id.bottom_line);
        iv_item_arrow = view.findViewById(R.id.iv_item_arrow);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProfileItemView);
        if (typedArray != null) {
            // Positional indices into the ProfileItemView styleable array, which must match its
            // attribute order. When an attribute is absent, the name is null, the content colour
            // is R.color.text, the arrow and bottom line are visible, and the image is hidden with
            // the content text shown.
            String item_name = typedArray.getString(4);
            setItemName(item_name);
            int itemContentColor = typedArray.getColor(2, getResources().getColor(R.color.text));
            setItemContentTextColor(itemContentColor);
            boolean showArrowVisiable = typedArray.getBoolean(0, true);
            if (showArrowVisiable) {
                setItemArrowVisiable(View.VISIBLE);
            } else {
                setItemArrowVisiable(View.GONE);
            }
            boolean showBottomLine = typedArray.getBoolean(3, true);
            if (showBottomLine) {
                setBottomLineVisible(View.VISIBLE);
            } else {
                setBottomLineVisible(View.GONE);
            }
            boolean isShowImage = typedArray.getBoolean(1, false);
            if (isShowImage) {
                civ_image.setVisibility(VISIBLE);
                tv_item_content.setVisibility(GONE);
            } else {
                civ_image.setVisibility(GONE);
                tv_item_content.setVisibility(VISIBLE);
            }
            typedArray.recycle();
        }
    }

    /**
     * Returns the round image view, which is visible only on rows whose image attribute was true.
     */
    public CircleImageView getCivImage() {
        return civ_image;
    }

    public void setItemArrowVisiable(int visible) {
        iv_item_arrow.setVisibility(visible);
    }

    public void setItemContentTextColor(int color) {
        tv_item_content.setTextColor(color);
    }

    /**
     * Takes a dimension resource id, not pixels. getDimension converts it for the current density
     * and the cast truncates, so a 10dp resource at density 2.625 gives 26.25 px, stored as 26.
     */
    public void setItemHeight(int heightDpID) {
        ViewGroup.LayoutParams layoutParams = rl_parent.getLayoutParams();
        layoutParams.height = (int) getResources().getDimension(heightDpID);
        rl_parent.setLayoutParams(layoutParams);
    }

    public void setItemName(String name) {
        tv_item_name.setText(name);
    }

    public void setItemContent(String content) {
        tv_item_content.setText(content);
    }

    public void setItemContentHint(String hint) {
        tv_item_content.setHint(hint);
    }

    /**
     * Trimmed, so content of only spaces returns an empty string, and the hint is never returned.
     */
    public String getItemContent() {
        return tv_item_content.getText().toString().trim();
    }

    public void setBottomLineVisible(int visible) {
        bottom_line.setVisibility(visible);
    }
}
