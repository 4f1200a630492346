package com.bellaren.www.app.goods.adapter;

import com.bellaren.www.app.R;
import com.bellaren.www.app.goods.bean.GoodsDetailVO;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Rows of the buy-now spec dialog: spec, price and the picked count with minus and plus, which are
 * child clicks on iv_reduce and iv_plus.
 */
public class GoodsSpecSelectAdapter extends BaseQuickAdapter<GoodsDetailVO.AttrsBean, BaseViewHolder> {

    public GoodsSpecSelectAdapter() {
        super(R.layout.goods_spec_select_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsDetailVO.AttrsBean item) {
        helper.setText(R.id.tv_spec, item.getSpec())
                .setText(R.id.tv_item_price, String.format(mContext.getResources().getString(R.string.price), item.getPrice()))
                .setText(R.id.tv_commodity_number, String.valueOf(item.getNumber()))
                .addOnClickListener(R.id.iv_reduce)
                .addOnClickListener(R.id.iv_plus);
    }
}
