/*
 * Shows selectable coupons with amount, name, description and a validity range, plus a check icon
 * that follows each coupon's selection flag. Taps on ll_select reach the host as child clicks.
 */
package com.bellaren.www.app.home.adapter;

import android.widget.ImageView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.home.bean.CouponListVO;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CouponAdapter extends BaseQuickAdapter<CouponListVO.ListBean, BaseViewHolder> {

    public CouponAdapter() {
        super(R.layout.coupon_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponListVO.ListBean item) {
        // The date line fills the coupon_date format string with the start and end dates, in that
        // order.
        helper.setText(R.id.tv_preferential_amount, item.getMoney())
                .setText(R.id.tv_coupon_name, item.getName())
                .setText(R.id.tv_coupon_desc, item.getDesc())
                .setText(R.id.tv_date, String.format(mContext.getResources().getString(R.string.coupon_date), item.getSt_date(), item.getEt_date()));
        ImageView ivSelect = helper.getView(R.id.iv_select);
        // Both branches set an icon, so a recycled row never keeps the previous coupon's state.
        if(item.isSelect()){
            ivSelect.setImageResource(R.drawable.shop_chosen);
        }else{
            ivSelect.setImageResource(R.drawable.no_choice);
        }
        helper.addOnClickListener(R.id.ll_select);
    }
}
