/*
 * Fills one list row per goods entry of a refund application. BaseQuickAdapter inflates the layout
 * id given to the constructor and calls convert for each bound row. convert copies the item's
 * name, image, spec, price and amount into the row's views.
 */
package com.bellaren.www.app.order.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.order.bean.RefundApplyDataBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 退款结果详情适配器
 */
public class RefundDetailsAdapter extends BaseQuickAdapter<RefundApplyDataBean.GoodsAttrsBean, BaseViewHolder> {

    public RefundDetailsAdapter(int layoutResId, @Nullable List<RefundApplyDataBean.GoodsAttrsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RefundApplyDataBean.GoodsAttrsBean item) {
        helper.setText(R.id.tv_shop_name, item.getName());
        Glide.with(mContext).load(item.getImg()).into((ImageView) helper.getView(R.id.iv_sp_id));
        helper.setText(R.id.tv_style, item.getSpec());
        // The yen/yuan sign is put before the price text exactly as the getter returns it, so a
        // price of "12.50" shows as ¥12.50, with no number formatting.
        helper.setText(R.id.tv_price, "\u00A5" + item.getPrice());
        // The amount gets an x prefix, so an amount of 3 reads x3.
        helper.setText(R.id.tv_sp_count, "x" + item.getAmount());
    }
}
