/*
 * Binds refund rows to the single layout the caller supplies. Each row shows the order number,
 * status, image, quantity, consignee with phone, and the creation time. The price block is always
 * hidden. The dispose button appears only for refunds that need processing. Subclasses such as the
 * buyer refund adapter override convert completely.
 */
package com.bellaren.www.app.order.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.order.bean.RefundVO;
import com.bellaren.www.app.utils.TimeUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RefundAdapter extends BaseQuickAdapter<RefundVO.ListBean, BaseViewHolder> {

    public RefundAdapter(int layoutResId, @Nullable List<RefundVO.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RefundVO.ListBean itemVO) {
        helper.addOnClickListener(R.id.tv_list_details);
        helper.addOnClickListener(R.id.tv_dispose_refund);
        // getNeed_process() must be non-null. Only "1" shows the dispose button; the bottom bar is
        // not touched here.
        if (itemVO.getNeed_process().equals("1")) {
            //需要处理 则 显示处理按钮
            helper.getView(R.id.tv_dispose_refund).setVisibility(View.VISIBLE);
        } else {
            //无需处理 则 隐藏处理按钮
            helper.getView(R.id.tv_dispose_refund).setVisibility(View.GONE);
        }

        helper.setText(R.id.tv_Order_No, "订单号: " + itemVO.getOut_trade_no());
        helper.setText(R.id.tv_Order_status, itemVO.getStatus_text());
        Glide.with(mContext).load(itemVO.getImg()).into((ImageView) helper.getView(R.id.iv_sp_id));
        helper.setText(R.id.tv_sp_count, "共" + itemVO.getAmount() + "件");
        helper.setText(R.id.tv_name_and_phone, "收件人: " + itemVO.getConsignee() + " " + itemVO.getMobile());
        // create_time must be a numeric timestamp, or Long.parseLong throws NumberFormatException.
        helper.setText(R.id.tv_time, "时间: " + TimeUtil.timeStamp2Date(Long.parseLong(itemVO.getCreate_time()), null));
        // The price container is hidden (GONE) for every row this adapter binds.
        helper.setGone(R.id.rl_price, false);
        // The listener is set on the view itself, so taps here are not forwarded to the adapter's
        // child-click callback.
        helper.getView(R.id.btn_contact_buyers).setOnClickListener(v -> {
            //TODO 联系买家功能
        });
    }
}
