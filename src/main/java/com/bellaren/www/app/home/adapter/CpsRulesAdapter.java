/*
 * Shows each rule string as one text row, in list order, with no click handling.
 */
package com.bellaren.www.app.home.adapter;

import com.bellaren.www.app.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CpsRulesAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CpsRulesAdapter() {
        super(R.layout.cps_rules_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_text, item);
    }
}
