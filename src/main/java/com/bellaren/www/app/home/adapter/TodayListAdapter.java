/*
 * Fills each row of today_list_item with a single image loaded from the item's cover address; no
 * other field is bound.
 */
package com.bellaren.www.app.home.adapter;

import com.bellaren.www.app.R;
import com.bellaren.www.app.home.bean.LabelListVO;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.bellaren.www.app.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Shows each goods of the node by its cover picture.
 */
public class TodayListAdapter extends BaseQuickAdapter<LabelListVO.RecommendGoodsListBean, BaseViewHolder> {
    private Utils utils;

    public TodayListAdapter() {
        super(R.layout.today_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelListVO.RecommendGoodsListBean item) {
        // Uses the loader overload that takes no corner radius argument.
        GlideImageUtils.setImageLoader(mContext, helper.getView(R.id.iv_buyer), item.getCoverimg());
    }
}
