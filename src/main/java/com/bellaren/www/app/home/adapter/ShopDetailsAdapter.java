/*
 * Binds the goods lines of an order, using the row layout chosen by the caller. Each row shows the
 * name, spec, price, quantity and a gift badge. When a refund exists, it also shows a status label
 * that opens the refund detail screen.
 */
package com.bellaren.www.app.home.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.home.bean.shopDetailBean;
import com.bellaren.www.app.order.activity.RefundDetailAt;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ShopDetailsAdapter extends BaseQuickAdapter<shopDetailBean.GoodsAttrsBean, BaseViewHolder> {
    /**
     * The layout passed in must contain every view id used in convert.
     */
    public ShopDetailsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final shopDetailBean.GoodsAttrsBean item) {
        helper.setText(R.id.tv_shop_name, item.getName());

        // A null gift flag counts as not a gift.
        if (item.getIs_gift() != null && item.getIs_gift().equals("1")) {
            helper.setVisible(R.id.iv_gift, true);
        } else {
            helper.setGone(R.id.iv_gift, false);
        }

        Glide.with(mContext).load(item.getImg()).into((ImageView) helper.getView(R.id.iv_sp_id));
        helper.setText(R.id.tv_style, item.getSpec())
                .setText(R.id.tv_price, "¥" + item.getPrice())
                .setText(R.id.tv_sp_count, "x" + item.getAmount());

        // A refund counts as existing only when refund info is present and its id is not "0"; that
        // id is then passed as the "refundId" extra.
        if (null != item.getRefund_info() && !item.getRefund_info().getRefund_id().equals("0")) {
            helper.setGone(R.id.tv_sale_status, true)
                    .setText(R.id.tv_sale_status, item.getRefund_info().getStatus_text());
            ((TextView) helper.getView(R.id.tv_sale_status)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.startActivity(new Intent(mContext, RefundDetailAt.class).putExtra("refundId", item.getRefund_info().getRefund_id()));
                }
            });

        } else {
            helper.setGone(R.id.tv_sale_status, false);
        }
    }
}
