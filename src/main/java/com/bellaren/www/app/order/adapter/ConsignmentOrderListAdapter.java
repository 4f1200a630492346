/*
 * Binds consignment orders to rows showing order number, status, first goods image, quantity,
 * recipient, address, time and a styled price, and registers the whole row for child clicks so the
 * owner handles taps.
 */
package com.bellaren.www.app.order.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.order.bean.ConsignmentOrderVO;
import com.bellaren.www.app.utils.Utils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ConsignmentOrderListAdapter extends BaseQuickAdapter<ConsignmentOrderVO.ListBean, BaseViewHolder> {

    /**
     * Created on the first bind and reused for every later row's price styling.
     */
    private Utils utils;

    public ConsignmentOrderListAdapter() {
        super(R.layout.consignment_order_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConsignmentOrderVO.ListBean item) {
        helper.addOnClickListener(R.id.ll_order_item);
        setView(helper, item);
    }

    private void setView(BaseViewHolder helper, ConsignmentOrderVO.ListBean item) {
        helper.setText(R.id.tv_Order_No, item.getOrder_code());
        helper.setText(R.id.tv_Order_status, item.getStatus_text());
        // The thumbnail comes only from the first attribute entry, so each item's attrs list must
        // be non-empty.
        ConsignmentOrderVO.ListBean.AttrsBean attrsBean = item.getAttrs().get(0);
        Glide.with(mContext).load(attrsBean.getGoods_img()).into((ImageView) helper.getView(R.id.iv_sp_id));
        helper.setText(R.id.tv_sp_count, "共" + item.getTotal_quantity() + "件");
        helper.setText(R.id.tv_name_and_phone, "收件人: " + item.getCustmer_info().getName() + " " + item.getCustmer_info().getMobile());
        helper.setText(R.id.tv_address, "地址: " + item.getCustmer_info().getAddress());
        helper.setText(R.id.tv_time, "时间: " + item.getCreate_time());
        TextView priceTv = helper.getView(R.id.tv_price);
        // For example, an amount of 12.50 becomes "¥12.50", which setPriceTextStyle renders using
        // the txt36 and txt26 sizes.
        String priceStr = "¥" + item.getOrder_amount();
        if (utils == null) {
            utils = new Utils();
        }
        utils.setPriceTextStyle(priceTv, priceStr, (int) mContext.getResources().getDimension(R.dimen.txt36),
                (int) mContext.getResources().getDimension(R.dimen.txt26));
    }
}
