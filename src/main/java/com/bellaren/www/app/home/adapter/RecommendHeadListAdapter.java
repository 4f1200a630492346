/*
 * Shows one row per string using the recommend_head_item_layout layout; convert sets nothing from
 * the string, so each row appears as inflated.
 */
package com.bellaren.www.app.home.adapter;

import com.bellaren.www.app.R;
import com.bellaren.www.app.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class RecommendHeadListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Utils utils;
    public RecommendHeadListAdapter() {
        super(R.layout.recommend_head_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
    }
}
