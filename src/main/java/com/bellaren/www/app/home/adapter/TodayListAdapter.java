package com.bellaren.www.app.home.adapter;

import com.bellaren.www.app.R;
import com.bellaren.www.app.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Binds nothing per item; each row shows only what today_list_item holds.
 */
public class TodayListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Utils utils;

    public TodayListAdapter() {
        super(R.layout.today_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
    }
}
