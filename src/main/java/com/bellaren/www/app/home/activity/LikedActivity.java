/*
 * Screen for the user's liked items; it only supplies activity_liked_layout to BaseActivity, and
 * its view, listener, data and click hooks do nothing.
 */
package com.bellaren.www.app.home.activity;

import android.os.Bundle;
import android.view.View;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;

/**
 * 说明：我喜欢的
 */


public class LikedActivity extends BaseActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_liked_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View v) {

    }
}
