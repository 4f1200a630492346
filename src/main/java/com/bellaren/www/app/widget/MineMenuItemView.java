/*
 * Menu row view that inflates its own layout into itself and takes its title and icon from the
 * MineMenuItemView XML attributes; the two setters change them later.
 */
package com.bellaren.www.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;

public class MineMenuItemView extends LinearLayout {

    private ImageView iv_item_pic;
    private TextView tv_menu_name;

    public MineMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(final Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.mine_menu_releative_layout, this, true);
        iv_item_pic = view.findViewById(R.id.iv_item_pic);
        tv_menu_name = view.findViewById(R.id.tv_menu_name);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MineMenuItemView);
        if (typedArray != null) {
            // Indices 1 and 0 are positions in the MineMenuItemView styleable array and must
            // follow its attribute order. A missing title sets null text, while a missing icon
            // yields -1 and leaves the layout's image untouched.
            String item_title = typedArray.getString(1);
            setItemTitle(item_title);
            int itemImageRes = typedArray.getResourceId(0, -1);
            if (itemImageRes != -1) {
                setItemPic(itemImageRes);
            }
            typedArray.recycle();
        }
    }

    public void setItemTitle(String title) {
        tv_menu_name.setText(title);
    }

    public void setItemPic(int resId) {
        iv_item_pic.setImageResource(resId);
    }

}
