/*
 * Gives every header page one shared layout: initViews inflates the subclass's content layout into
 * the page body. It wires the back button to finish(), looks up the title label and the menu row,
 * and only then calls doInitViews. A subclass can therefore set the label or add menu buttons
 * inside doInitViews. onTitleChanged copies a real activity title into the header label.
 */
package com.bellaren.www.app.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;

/**
 * Description: 主要页面（除首页等）的基类，这些页面一般都有统一的头部信息：如返回键、标题等
 */

public abstract class BaseHeaderActivity extends BaseActivity {


    private TextView tvPageLable;
    private LinearLayout llPageMenu;

    /**
     * Final, so every subclass gets the header layout; a subclass supplies only its body through
     * getContentLayoutId.
     */
    @Override
    protected final int getLayoutId() {
        return R.layout.base_page_with_header;
    }

    @Override
    protected final void initViews(Bundle savedInstanceState) {
        // fillView
        ViewGroup viewGroup = (ViewGroup) findView(R.id.base_page_content);
        // Passing the body container as root attaches the subclass layout as a child of
        // base_page_content.
        View.inflate(this, getContentLayoutId(), viewGroup);

        // The label is looked up before doInitViews, so a subclass can call setPageLable there
        // without hitting a null field.
        tvPageLable = (TextView) findView(R.id.base_page_header_lable);

        // addListener
        findView(R.id.base_page_header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The menu container must be ready before doInitViews runs, because addTextMenu and
        // addImageMenu add straight to it.
        llPageMenu = (LinearLayout) findView(R.id.page_header_menu_ll);
        // others
        doInitViews();
    }

    /**
     * Runs last in initViews, after the content is inflated and the header views are wired.
     */
    protected abstract void doInitViews();

    protected abstract int getContentLayoutId();

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // An empty title is ignored, and so is one equal to the app_name string. This keeps a page
        // whose title is still the app name from replacing a label set by the subclass.
        if (!TextUtils.isEmpty(title) && !TextUtils.equals(title, getString(R.string.app_name))) {
            setPageLable(title.toString());
        }
    }


    protected void setPageLable(int stringResId) {
        setPageLable(getString(stringResId));
    }

    protected void setPageLable(String name) {
        // An empty or null name leaves the current label unchanged.
        if (TextUtils.isEmpty(name)) return;
        tvPageLable.setText(name);
    }

    protected String getPageLable() {
        return tvPageLable.getText().toString();
    }

    // 添加文字按钮
    protected TextView addTextMenu(String text, View.OnClickListener listener) {
        TextView tv = new TextView(this);
        tv.setText(text);
        // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a
        // second time.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.txt28));
        tv.setGravity(Gravity.CENTER);
        tv.setOnClickListener(listener);
        addMenuView(tv);
        return tv;
    }

    // 添加文字按钮
    protected TextView addTextMenu(String text, float txtSize, int txtColor, Drawable backgroud, int paddingHorizontal, int paddingVertical, View.OnClickListener listener) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
        tv.setTextColor(txtColor);
        tv.setBackground(backgroud);
        tv.setGravity(Gravity.CENTER);
        // paddingHorizontal goes on the left and right, paddingVertical on the top and bottom.
        tv.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        tv.setOnClickListener(listener);
        addMenuView(tv);
        return tv;
    }

    // 添加图标按钮
    protected ImageView addImageMenu(int drawable, View.OnClickListener listener) {
        ImageView imageButton = new ImageView(this);
        imageButton.setImageResource(drawable);
        imageButton.setOnClickListener(listener);
        addMenuView(imageButton);
        return imageButton;
    }

    private void addMenuView(View view) {
        // Each item wraps its content and is appended after the earlier ones, so menu items appear
        // in the order they were added.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        llPageMenu.addView(view);
    }

    protected void goneMenuView() {
        // Hides the whole menu row, including any items already added.
        llPageMenu.setVisibility(View.GONE);
    }


}
