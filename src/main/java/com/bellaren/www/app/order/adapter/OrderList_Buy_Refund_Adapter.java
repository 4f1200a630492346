/*
 * Binds the buyer's refund list and replaces RefundAdapter's binding entirely, since convert never
 * calls super. Each row shows the shop name, goods name and spec, status, the first image,
 * quantity, time and a styled price, where the parent shows order number and consignee. The bottom
 * bar, and the dispose button in it, show only when the refund needs processing. The row layout is
 * whatever id the caller passes in.
 */
package com.bellaren.www.app.order.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.order.bean.RefundVO;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.Utils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrderList_Buy_Refund_Adapter extends RefundAdapter {

    /**
     * Created on the first bind and reused for every row's price.
     */
    private Utils utils;

    public OrderList_Buy_Refund_Adapter(int layoutResId, @Nullable List<RefundVO.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RefundVO.ListBean item) {
        helper.addOnClickListener(R.id.tv_list_details);
        helper.addOnClickListener(R.id.tv_dispose_refund);
        // getNeed_process() must be non-null. "1" shows the dispose button and the bar; any other
        // value hides both (GONE).
        if (item.getNeed_process().equals("1")) {
            //需要处理 则 显示处理按钮
            helper.getView(R.id.tv_dispose_refund).setVisibility(View.VISIBLE);
            helper.setGone(R.id.ll_bottom, true);
        } else {
            //无需处理 则 隐藏处理按钮
            helper.getView(R.id.tv_dispose_refund).setVisibility(View.GONE);
            helper.setGone(R.id.ll_bottom, false);
        }

        helper.setText(R.id.tv_shop_name,item.getNicName());
        helper.setText(R.id.tv_Order_status, item.getStatus_text());
        Glide.with(mContext)
                .load(item.getImg())
                .into((ImageView) helper.getView(R.id.iv_sp_id));
        helper.setText(R.id.tv_sp_count, "共" + item.getAmount() + "件");
        helper.setText(R.id.tv_goods_name, item.getName());
        helper.setText(R.id.tv_goods_style, item.getSpec());
        // create_time must be a numeric timestamp, or Long.parseLong throws NumberFormatException.
        helper.setText(R.id.tv_time, "时间: " + TimeUtil.timeStamp2Date(Long.parseLong(item.getCreate_time()), null));
        // The "¥" prefix is added here, before the txt36 and txt26 sizes are applied.
        String string = "¥" + item.getPayment_fee();
        TextView tv_price = helper.getView(R.id.tv_price);
        if (utils == null) {
            utils = new Utils();
        }
        utils.setPriceTextStyle(tv_price,
                string,
                (int) mContext.getResources().getDimension(R.dimen.txt36),
                (int) mContext.getResources().getDimension(R.dimen.txt26));
    }

}
