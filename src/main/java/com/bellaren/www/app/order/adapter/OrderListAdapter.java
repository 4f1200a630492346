/*
 * Binds sold orders to a list, picking one of six row layouts from each order's status string. The
 * delegate turns the status into a view type: only "1000", "1500", "2000", "6000" and "7000" get
 * their own type, and any other value, including "1100" and null, falls to 9999. convert then
 * registers child clicks, enables or greys the refund and ship buttons from the refund flag, and
 * calls setView for the shared fields. The 9999 type fills its fields inline, without the address
 * and without long-press copying. A single Utils instance is created on first use and styles every
 * price.
 */
package com.bellaren.www.app.order.adapter;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.order.bean.OrderListVO;
import com.bellaren.www.app.utils.ClipUtils;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.Utils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

public class OrderListAdapter extends BaseQuickAdapter<OrderListVO.ListBean, BaseViewHolder> {


    /**
     * Each code is also the view type, and is matched as its decimal string against the status, so
     * 1000 compares with "1000".
     */
    private int STATUS_WAIT_PAY = 1000;
    private int STATUS_HAS_PAY = 1100;
    private int STATUS_ASSEMBLE = 1500;
    private int STATUS_WAIT_SHIPMENT = 2000;
    private int STATUS_HAS_SHIPMENT = 6000;
    private int STATUS_CLOSED = 7000;
    private int STATUS_FINISHED = 9999;
    /**
     * Created on the first bind that shows a price, then reused for every later row.
     */
    private Utils utils;

    public OrderListAdapter() {
        super(null);
        // The layouts are registered on this same delegate further down, so it has to be set
        // before getMultiTypeDelegate is called.
        setMultiTypeDelegate(new MultiTypeDelegate<OrderListVO.ListBean>() {
            @Override
            protected int getItemType(OrderListVO.ListBean listBean) {
                // Example: status "2000" gives type 2000, the same layout as 1500. Status "1100",
                // "abc" or null matches no branch and gives 9999. equals is called on the
                // constant, so a null status does not throw.
                if (("" + STATUS_WAIT_PAY).equals(listBean.getStatus())) {
                    return STATUS_WAIT_PAY;
                } else if (("" + STATUS_ASSEMBLE).equals(listBean.getStatus())) {
                    return STATUS_ASSEMBLE;
                } else if (("" + STATUS_WAIT_SHIPMENT).equals(listBean.getStatus())) {
                    return STATUS_WAIT_SHIPMENT;
                } else if (("" + STATUS_HAS_SHIPMENT).equals(listBean.getStatus())) {
                    return STATUS_HAS_SHIPMENT;
                } else if (("" + STATUS_CLOSED).equals(listBean.getStatus())) {
                    return STATUS_CLOSED;
                } else {
                    return STATUS_FINISHED;
                }
            }
        });
        //将各细项绑定相应的layoutId
        getMultiTypeDelegate()
                .registerItemType(STATUS_WAIT_PAY, R.layout.item_sold_dfk_layout)
                .registerItemType(STATUS_ASSEMBLE, R.layout.item_sold_dfh_layout)
                .registerItemType(STATUS_WAIT_SHIPMENT, R.layout.item_sold_dfh_layout)
                .registerItemType(STATUS_HAS_SHIPMENT, R.layout.item_sold_yfh_layout)
                .registerItemType(STATUS_CLOSED, R.layout.item_sold_ygb_layout)
                .registerItemType(STATUS_FINISHED, R.layout.item_sold_ywc_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListVO.ListBean item) {
        // These are reported through the adapter's child-click callback, keyed by view id. They
        // are registered on every bind, whatever the view type.
        helper.addOnClickListener(R.id.tv_list_details);
        helper.addOnClickListener(R.id.btn_change_price);
        helper.addOnClickListener(R.id.btn_cancel_dd);
        helper.addOnClickListener(R.id.btn_Refund);
        helper.addOnClickListener(R.id.btn_fh);
        // getItemViewType returns the value the delegate computed, so these branches mirror its
        // mapping exactly.
        if (helper.getItemViewType() == STATUS_WAIT_PAY) {
            setView(helper, item);
        } else if (helper.getItemViewType() == STATUS_ASSEMBLE) {
            //已拼团
            helper.setGone(R.id.ll_bottom, false);
            // getIs_refunding() must be non-null. "1" disables and greys both refund and ship; "0"
            // re-enables them. Any other value leaves the state of the recycled view from the row
            // it showed before.
            if (item.getIs_refunding().equals("1")) {
                Button textView = helper.getView(R.id.btn_Refund);
                textView.setEnabled(false);
                textView.setTextColor(mContext.getResources().getColor(R.color.btn_no_enadle));

                Button textView1 = helper.getView(R.id.btn_fh);
                textView1.setEnabled(false);
                textView1.setTextColor(mContext.getResources().getColor(R.color.btn_no_enadle));
            } else if (item.getIs_refunding().equals("0")) {
                Button textView = helper.getView(R.id.btn_Refund);
                textView.setEnabled(true);
                textView.setTextColor(mContext.getResources().getColor(R.color.text));

                Button textView1 = helper.getView(R.id.btn_fh);
                textView1.setEnabled(true);
                textView1.setTextColor(mContext.getResources().getColor(R.color.text));
            }
            setView(helper, item);
        } else if (helper.getItemViewType() == STATUS_WAIT_SHIPMENT) {
            // Same rule as the group-buy branch, but the bottom bar's visibility is not changed
            // here.
            if (item.getIs_refunding().equals("1")) {
                Button textView = helper.getView(R.id.btn_Refund);
                textView.setEnabled(false);
                textView.setTextColor(mContext.getResources().getColor(R.color.btn_no_enadle));

                Button textView1 = helper.getView(R.id.btn_fh);
                textView1.setEnabled(false);
                textView1.setTextColor(mContext.getResources().getColor(R.color.btn_no_enadle));
            } else if (item.getIs_refunding().equals("0")) {
                Button textView = helper.getView(R.id.btn_Refund);
                textView.setEnabled(true);
                textView.setTextColor(mContext.getResources().getColor(R.color.text));

                Button textView1 = helper.getView(R.id.btn_fh);
                textView1.setEnabled(true);
                textView1.setTextColor(mContext.getResources().getColor(R.color.text));
            }
            setView(helper, item);
        } else if (helper.getItemViewType() == STATUS_HAS_SHIPMENT) {
            // For shipped orders only the refund button follows the flag; the ship button is left
            // as it is.
            if (item.getIs_refunding().equals("1")) {
                //未处理退款 则 申请退款按钮无效并且 变灰色
                Button textView = helper.getView(R.id.btn_Refund);
                textView.setEnabled(false);
                textView.setTextColor(mContext.getResources().getColor(R.color.btn_no_enadle));
            } else if (item.getIs_refunding().equals("0")) {
                //处理退款 申请退款按钮有效 则 正常
                Button textView = helper.getView(R.id.btn_Refund);
                textView.setEnabled(true);
                textView.setTextColor(mContext.getResources().getColor(R.color.text));
            }
            setView(helper, item);

            // The logistics link reports clicks only on shipped rows.
            helper.addOnClickListener(R.id.tv_view_logistics);
        } else if (helper.getItemViewType() == STATUS_CLOSED) {
            setView(helper, item);
        } else if (helper.getItemViewType() == STATUS_FINISHED) {
            // Repeats setView's fields without the address line and without long-press copying. It
            // needs the same inputs: at least one attr, non-null seller info and a numeric
            // create_time.
            helper.setText(R.id.tv_Order_No, item.getOut_trade_no());
            helper.setText(R.id.tv_Order_status, item.getStatus_text());
            Glide.with(mContext)
                    .load(item.getAttrs().get(0).getImg())
                    .into((ImageView) helper.getView(R.id.iv_sp_id));
            helper.setText(R.id.tv_sp_count, "共" + item.getOrder_amount() + "件");
            helper.setText(R.id.tv_name_and_phone, "收件人: " + item.getSeller_info().getConsignee() + " " + item.getSeller_info().getMobile());
            // create_time is parsed as a long timestamp; a non-numeric value throws
            // NumberFormatException.
            helper.setText(R.id.tv_time, "时间: " + TimeUtil.timeStamp2Date(Long.parseLong(item.getCreate_time()), null));
            TextView textView = helper.getView(R.id.tv_price);
            String string = "¥" + item.getPayment_fee();
            if (utils == null) {
                utils = new Utils();
            }
            // The "¥" prefix is part of the string passed in, together with the txt36 and txt26
            // sizes turned to pixels.
            utils.setPriceTextStyle(textView,
                    string,
                    (int) mContext.getResources().getDimension(R.dimen.txt36),
                    (int) mContext.getResources().getDimension(R.dimen.txt26));
        }

        // The distribution tag shows only when is_cps_order is exactly "1"; null, empty or any
        // other value hides it (GONE).
        if (!TextUtils.isEmpty(item.getIs_cps_order()) && item.getIs_cps_order().equals("1")) {
            helper.setGone(R.id.tv_distribution, true);
        } else {
            helper.setGone(R.id.tv_distribution, false);
        }

        // The listener is set on the view itself rather than through addOnClickListener, so taps
        // here never reach the adapter's child-click callback.
        helper.getView(R.id.btn_contact_buyers).setOnClickListener(v -> {
            //TODO 联系买家功能
        });

    }

    /**
     * Fills the fields shared by every type except 9999. It needs getAttrs() to hold at least one
     * entry, getSeller_info() to be non-null and create_time to be numeric.
     */
    private void setView(BaseViewHolder helper, OrderListVO.ListBean item) {
        helper.setText(R.id.tv_Order_No, item.getOut_trade_no());
        helper.setText(R.id.tv_Order_status, item.getStatus_text());
        // Only the first attr's image is shown, however many goods the order holds.
        Glide.with(mContext)
                .load(item.getAttrs().get(0).getImg())
                .into((ImageView) helper.getView(R.id.iv_sp_id));
        helper.setText(R.id.tv_sp_count, "共" + item.getOrder_amount() + "件");
        helper.setText(R.id.tv_name_and_phone, "收件人: " + item.getSeller_info().getConsignee() + " " + item.getSeller_info().getMobile());
        helper.setText(R.id.tv_address, "地址: " + item.getSeller_info().getAddress());
        helper.setText(R.id.tv_time, "时间: " + TimeUtil.timeStamp2Date(Long.parseLong(item.getCreate_time()), null));
        TextView textView = helper.getView(R.id.tv_price);
        String string = "¥" + item.getPayment_fee();
        if (utils == null) {
            utils = new Utils();
        }
        utils.setPriceTextStyle(textView,
                string,
                (int) mContext.getResources().getDimension(R.dimen.txt36),
                (int) mContext.getResources().getDimension(R.dimen.txt26));

        // Both views get the same long-press action, so holding either one copies one three-line
        // text: consignee, phone and trimmed address.
        TextView tvNameAndPhone = helper.getView(R.id.tv_name_and_phone);
        TextView tvAddress = helper.getView(R.id.tv_address);
        tvNameAndPhone.setOnLongClickListener(v -> {
            ClipUtils.copyText(mContext, item.getSeller_info().getConsignee() +
                    "\n电话 :" + item.getSeller_info().getMobile() +
                    "\n地址: " + item.getSeller_info().getAddress().trim(), "复制成功");
            // Returning true consumes the long press, so no click fires after it.
            return true;
        });
        tvAddress.setOnLongClickListener(v -> {
            ClipUtils.copyText(mContext, item.getSeller_info().getConsignee() +
                    "\n电话 :" + item.getSeller_info().getMobile() +
                    "\n地址: " + item.getSeller_info().getAddress().trim(), "复制成功");
            return true;
        });
        // Short taps on the same two views still go to the adapter callback, while a long press
        // copies.
        helper.addOnClickListener(R.id.tv_name_and_phone).addOnClickListener(R.id.tv_address);
    }
}
