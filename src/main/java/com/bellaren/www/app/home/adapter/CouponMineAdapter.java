/*
 * Lists the user's own coupons, and every row shows face value, usable amount, name, description
 * and validity. The constructor type fixes the look for the whole list: type 1 greys the amount
 * block, hides the two amount texts and shows the status image, while any other type keeps the
 * default look.
 */
package com.bellaren.www.app.home.adapter;

import android.widget.LinearLayout;

import com.bellaren.www.app.R;
import com.bellaren.www.app.home.bean.CouponListVO;
import com.bellaren.www.app.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CouponMineAdapter extends BaseQuickAdapter<CouponListVO.ListBean, BaseViewHolder> {
    private int type;
    public CouponMineAdapter(int type) {
        super(R.layout.coupon_mine_item);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponListVO.ListBean item) {
        LinearLayout ll = helper.getView(R.id.ll_item);
        // The first row gets a dim30 top margin so the list starts below a gap; every other row
        // has no top margin, and all rows share dim20 sides and a dim25 bottom.
        if(helper.getLayoutPosition() == 0){
            Utils.setMargins(ll, mContext.getResources().getDimensionPixelOffset(R.dimen.dim20), mContext.getResources().getDimensionPixelOffset(R.dimen.dim30), mContext.getResources().getDimensionPixelOffset(R.dimen.dim20), mContext.getResources().getDimensionPixelOffset(R.dimen.dim25));
        }else{
            Utils.setMargins(ll, mContext.getResources().getDimensionPixelOffset(R.dimen.dim20), 0, mContext.getResources().getDimensionPixelOffset(R.dimen.dim20), mContext.getResources().getDimensionPixelOffset(R.dimen.dim25));
        }
        // These defaults are reset on each bind before the type check overrides them, so a row's
        // look depends only on type.
        helper.setVisible(R.id.tv_text, true);
        helper.setGone(R.id.iv_allowance_statue,false);
        if(type == 1){
            helper.setBackgroundRes(R.id.ll_preferential_amount, R.drawable.coupon_grey);
            helper.setGone(R.id.tv_text, false)
                    .setGone(R.id.tv_money, false);
            helper.setVisible(R.id.iv_allowance_statue, true);
        }
        helper.setText(R.id.tv_money, "面值¥" + item.getMoney() )
                .setText(R.id.tv_can_use_money, item.getCan_use_money())
                .setText(R.id.tv_coupon_name, item.getName())
                .setText(R.id.tv_coupon_desc, item.getDesc())
                .setText(R.id.tv_date, String.format(mContext.getResources().getString(R.string.coupon_date), item.getSt_date(), item.getEt_date()));

    }
}
