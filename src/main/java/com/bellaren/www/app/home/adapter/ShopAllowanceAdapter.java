/*
 * Lists coupon records with a name, an amount, a date line and an amount colour chosen by record
 * type.
 */
package com.bellaren.www.app.home.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.bellaren.www.app.R;
import com.bellaren.www.app.home.bean.CouponDetailVO;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ShopAllowanceAdapter extends BaseQuickAdapter<CouponDetailVO.ListBean, BaseViewHolder> {
    public ShopAllowanceAdapter() {
        super(R.layout.allowance_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponDetailVO.ListBean item) {
        helper.setText(R.id.tv_coupon_name, item.getName())
                .setText(R.id.tv_coupon_price, item.getMoney());
        // With an order number, the resource string coupon_time_order is filled with the date and
        // then the number, in that order. An empty or null number leaves just the date.
        if (!TextUtils.isEmpty(item.getOut_trade_no())) {
            helper.setText(R.id.tv_time_order_code, String.format(mContext.getResources().getString(R.string.coupon_time_order), item.getDate(), item.getOut_trade_no()));
        } else {
            helper.setText(R.id.tv_time_order_code, item.getDate());
        }
        // type must be non-null: "GOT" colours the amount red, "USED" uses the normal text colour
        // and any other value uses the hint colour.
        if (item.getType().equals("GOT")) {
            helper.setTextColor(R.id.tv_coupon_price, ContextCompat.getColor(mContext, R.color.color_red));
        } else if (item.getType().equals("USED")) {
            helper.setTextColor(R.id.tv_coupon_price, ContextCompat.getColor(mContext, R.color.text));
        } else {
            helper.setTextColor(R.id.tv_coupon_price, ContextCompat.getColor(mContext, R.color.text_hint));

        }
    }
}
