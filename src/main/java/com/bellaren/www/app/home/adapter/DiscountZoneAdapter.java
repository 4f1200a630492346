/*
 * Inflates today_list_item for each string in the list; convert writes nothing into the row, so
 * every row shows the layout as inflated.
 */
package com.bellaren.www.app.home.adapter;

import com.bellaren.www.app.R;
import com.bellaren.www.app.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class DiscountZoneAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Utils utils;
    public DiscountZoneAdapter() {
        super(R.layout.today_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }
}
