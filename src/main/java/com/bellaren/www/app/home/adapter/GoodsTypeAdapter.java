/*
 * Binds each plain string in the list to the tv_goods_type text of one goods_type_item_layout row,
 * with no click handling or other state.
 */
package com.bellaren.www.app.home.adapter;

import com.bellaren.www.app.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class GoodsTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public GoodsTypeAdapter() {
        super(R.layout.goods_type_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_goods_type,item);
    }
}
