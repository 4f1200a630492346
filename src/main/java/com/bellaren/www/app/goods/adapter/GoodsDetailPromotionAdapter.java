package com.bellaren.www.app.goods.adapter;

import com.bellaren.www.app.R;
import com.bellaren.www.app.goods.bean.GoodsDetailVO;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The promotions of a goods item on its detail page: type label and description.
 */
public class GoodsDetailPromotionAdapter extends BaseQuickAdapter<GoodsDetailVO.SlspsBean, BaseViewHolder> {

    public GoodsDetailPromotionAdapter() {
        super(R.layout.goods_detail_promotion_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsDetailVO.SlspsBean item) {
        helper.setText(R.id.tv_promotion_name, item.getType())
                .setText(R.id.tv_promotion_hint, item.getDesc());
    }
}
