/*
 * Lists the goods in a refund with name, image, spec, price and quantity. The caller supplies both
 * the layout and the data, so that layout must contain every view id used in convert.
 */
package com.bellaren.www.app.order.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.order.bean.RefundDetails;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DisposeRefundDetailsAdapter extends BaseQuickAdapter<RefundDetails.GoodsAttrsBean, BaseViewHolder> {

    public DisposeRefundDetailsAdapter(int layoutResId, @Nullable List<RefundDetails.GoodsAttrsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RefundDetails.GoodsAttrsBean item) {
        helper.setText(R.id.tv_shop_name, item.getName());
        Glide.with(mContext).load(item.getImg()).into((ImageView) helper.getView(R.id.iv_sp_id));
        helper.setText(R.id.tv_style, item.getSpec());
        helper.setText(R.id.tv_price, "¥" + item.getPrice()); //商品价格
        // The quantity is shown with an "x" prefix, for example 3 becomes "x3".
        helper.setText(R.id.tv_sp_count, "x" + item.getAmount());
    }
}
