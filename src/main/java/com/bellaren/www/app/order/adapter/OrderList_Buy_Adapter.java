/*
 * Binds a buyer's order list in which each order is flattened into separate rows: a merchant
 * header (type 0), one row per goods (type 1) and a footer (type 2). The type comes from the bean
 * itself, and convert casts the item to the matching subclass. The header colours the status text,
 * the goods row shows image, name, spec, price and quantity, and the footer shows totals, postage,
 * the paid amount and the action buttons that fit the status. One Utils instance is created on
 * first use and styles the price. The cancel, pay and confirm-receipt clicks are registered after
 * the switch, so they are registered for every row type.
 */
package com.bellaren.www.app.order.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.order.bean.OrderListBeanVO;
import com.bellaren.www.app.order.bean.OrderListFooterVO;
import com.bellaren.www.app.order.bean.OrderListGoodsVO;
import com.bellaren.www.app.order.bean.OrderListHeadVO;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.bellaren.www.app.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

public class OrderList_Buy_Adapter extends BaseQuickAdapter<OrderListBeanVO, BaseViewHolder> {

    private Utils utils;
    /**
     * Matched as decimal strings against getItemStatus() of the header and footer beans, so 1000
     * compares with "1000".
     */
    private int STATUS_WAIT_PAY = 1000;
    private int STATUS_HAS_PAY = 1100;
    private int STATUS_ASSEMBLE = 1500;
    private int STATUS_WAIT_SHIPMENT = 2000;
    private int STATUS_HAS_SHIPMENT = 6000;
    private int STATUS_CLOSED = 7000;
    private int STATUS_FINISHED = 9999;

    public OrderList_Buy_Adapter() {
        super(null);
        setMultiTypeDelegate(new MultiTypeDelegate<OrderListBeanVO>() {
            @Override
            protected int getItemType(OrderListBeanVO orderListBean) {
                // The type is whatever the bean reports; only 0, 1 and 2 have a layout and a
                // binding branch.
                return orderListBean.getItemType();
            }
        });
        // 0: 商家头部, 1: 商品, 2: 底部
        getMultiTypeDelegate()
                .registerItemType(0, R.layout.merchant_title_layout)
                .registerItemType(1, R.layout.order_goods_item_layout)
                .registerItemType(2, R.layout.item_buy_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListBeanVO item) {
        // The view type equals item.getItemType(), so each case can cast to the bean class that
        // uses that type.
        switch (helper.getItemViewType()) {
            case 0:
                // A bean reporting type 0 must be an OrderListHeadVO, or this cast throws
                // ClassCastException.
                OrderListHeadVO headVO = (OrderListHeadVO) item;
                helper.setText(R.id.tv_merchant_nickname, headVO.getNickName())
                        .setText(R.id.tv_head_status_text, headVO.getStatusText());
                // getItemStatus() must be non-null. The status text is red while waiting for
                // payment, main_color2 for group-buy, awaiting shipment and shipped, and plain
                // text for closed, finished and other statuses, such as 1100.
                if (headVO.getItemStatus().equals("" + STATUS_WAIT_PAY)) {
                    helper.setTextColor(R.id.tv_head_status_text, mContext.getResources().getColor(R.color.color_red));
                } else if (headVO.getItemStatus().equals("" + STATUS_ASSEMBLE)) {
                    helper.setTextColor(R.id.tv_head_status_text, mContext.getResources().getColor(R.color.main_color2));
                } else if (headVO.getItemStatus().equals("" + STATUS_WAIT_SHIPMENT)) {
                    helper.setTextColor(R.id.tv_head_status_text, mContext.getResources().getColor(R.color.main_color2));
                } else if (headVO.getItemStatus().equals("" + STATUS_HAS_SHIPMENT)) {
                    helper.setTextColor(R.id.tv_head_status_text, mContext.getResources().getColor(R.color.main_color2));
                } else if (headVO.getItemStatus().equals("" + STATUS_CLOSED)) {
                    helper.setTextColor(R.id.tv_head_status_text, mContext.getResources().getColor(R.color.text));
                } else if (headVO.getItemStatus().equals("" + STATUS_FINISHED)) {
                    helper.setTextColor(R.id.tv_head_status_text, mContext.getResources().getColor(R.color.text));
                } else {
                    helper.setTextColor(R.id.tv_head_status_text, mContext.getResources().getColor(R.color.text));
                }
                if (headVO.getItemStatus().equals("" + STATUS_CLOSED)
                        || headVO.getItemStatus().equals("" + STATUS_FINISHED)) {
                    helper.setTextColor(R.id.tv_head_status_text, mContext.getResources().getColor(R.color.text));
                }
                // iv_more is made invisible but keeps its space, and its click is still registered
                // below.
                helper.setVisible(R.id.iv_more, false).setVisible(R.id.tv_head_status_text, true);

                helper.addOnClickListener(R.id.tv_merchant_nickname)
                        .addOnClickListener(R.id.iv_more)
                        .addOnClickListener(R.id.ll_head);
                break;

            case 1:
                // A bean reporting type 1 must be an OrderListGoodsVO, and getGoods() must be
                // non-null.
                OrderListGoodsVO goodsVO = (OrderListGoodsVO) item;

                GlideImageUtils.setImageLoader(mContext,
                        (ImageView) helper.getView(R.id.iv_goods_photo),
                        goodsVO.getGoods().getImg(),
                        (int) mContext.getResources().getDimension(R.dimen.dim8));
                // The price goes through the R.string.price format template, and the quantity is
                // prefixed with "×", for example "×2".
                helper.setText(R.id.tv_goods_name, goodsVO.getGoods().getName())
                        .setText(R.id.tv_goods_spec, goodsVO.getGoods().getSpec())
                        .setText(R.id.tv_price,
                                String.format(mContext.getResources().getString(R.string.price), goodsVO.getGoods().getPrice()))
                        .setText(R.id.tv_goods_number, "×" + goodsVO.getGoods().getAmount());

                helper.addOnClickListener(R.id.ll_goods_item);
                break;

            case 2:

                // A bean reporting type 2 must be an OrderListFooterVO.
                OrderListFooterVO footerVO = (OrderListFooterVO) item;

                helper.setText(R.id.tv_goods_number, String.format(mContext.getResources()
                        .getString(R.string.order_goods_number), footerVO.getOrder_amount()));
                // Postage shows only when the field is non-empty and parses above zero. Example:
                // "5.00" shows it, while "0" or "" hides it (GONE). A non-numeric value throws
                // NumberFormatException.
                if (!TextUtils.isEmpty(footerVO.getPost_fee())) {
                    if (Float.parseFloat(footerVO.getPost_fee()) > 0) {
                        helper.setVisible(R.id.tv_post_fee, true);
                        helper.setText(R.id.tv_post_fee, String.format(mContext.getResources().getString(R.string.post_fee), footerVO.getPost_fee()));
                    } else {
                        helper.setGone(R.id.tv_post_fee, false);
                    }
                } else {
                    helper.setGone(R.id.tv_post_fee, false);
                }

                TextView tvOrderPrice = helper.getView(R.id.tv_order_price);
                // Formatted with the same price template as the goods row, then styled with the
                // txt36 and txt26 sizes.
                String string = String.format(mContext.getResources().getString(R.string.price), footerVO.getPayment_fee());
                if (utils == null) {
                    utils = new Utils();
                }
                utils.setPriceTextStyle(tvOrderPrice,
                        string,
                        (int) mContext.getResources().getDimension(R.dimen.txt36),
                        (int) mContext.getResources().getDimension(R.dimen.txt26));

                helper.addOnClickListener(R.id.ll_footer);

                // Every button and the bottom bar are hidden first, so a recycled footer never
                // keeps the previous order's buttons. Each status branch then shows only its own.
                // A status matching no branch leaves everything hidden.
                helper.setGone(R.id.btn_cancel_order, false)
                        .setGone(R.id.btn_sure_get_order, false)
                        .setGone(R.id.btn_pay, false)
                        .setGone(R.id.tv_view_logistics, false)
                        .setGone(R.id.btn_award_evaluation, false)
                        .setGone(R.id.ll_bottom, false);
                // Cancel is re-enabled and its colour reset because a recycled view may still
                // carry the greyed state from the group-buy branch.
                if (footerVO.getItemStatus().equals("" + STATUS_WAIT_PAY)) {
                    helper.setVisible(R.id.btn_cancel_order, true)
                            .setVisible(R.id.btn_pay, true)
                            .setGone(R.id.ll_bottom, true);
                    TextView cancelView = helper.getView(R.id.btn_cancel_order);
                    cancelView.setEnabled(true);
                    cancelView.setTextColor(mContext.getResources().getColor(R.color.text));
                } else if (footerVO.getItemStatus().equals("" + STATUS_ASSEMBLE)) {
                    helper.getView(R.id.btn_pay).setVisibility(View.GONE);
                    helper.setGone(R.id.ll_bottom, true);

                    TextView textView = helper.getView(R.id.btn_cancel_order);
                    textView.setVisibility(View.VISIBLE);
                    textView.setEnabled(false);
                    textView.setTextColor(mContext.getResources().getColor(R.color.btn_no_enadle));
                } else if (footerVO.getItemStatus().equals("" + STATUS_WAIT_SHIPMENT)) {
                    helper.getView(R.id.btn_pay).setVisibility(View.GONE);
                    // The bar and the logistics link show only when is_order_shipped is exactly
                    // "1"; otherwise the bar stays hidden. Cancel and pay stay hidden from the
                    // reset above.
                    if (!TextUtils.isEmpty(footerVO.getIs_order_shipped()) && footerVO.getIs_order_shipped().equals("1")) {
                        helper.setVisible(R.id.tv_view_logistics, true)
                                .setGone(R.id.ll_bottom, true);
                    } else {
                        helper.setVisible(R.id.tv_view_logistics, false)
                                .setGone(R.id.ll_bottom, false);
                    }
                    helper.addOnClickListener(R.id.tv_view_logistics);
                } else if (footerVO.getItemStatus().equals("" + STATUS_HAS_SHIPMENT)) {
                    // getIs_refunding() must be non-null. "1" disables and greys confirm-receipt,
                    // and "0" enables it. Any other value keeps the enabled state left on the
                    // recycled view, though the button is always made visible.
                    TextView textView = helper.getView(R.id.btn_sure_get_order);
                    if (footerVO.getIs_refunding().equals("1")) {
                        //退款中 则 确认收货按钮无效并且 变灰色
                        textView.setEnabled(false);
                        textView.setTextColor(mContext.getResources().getColor(R.color.btn_no_enadle));
                    } else if (footerVO.getIs_refunding().equals("0")) {
                        //无退款 确认收货按钮有效 则 正常
                        textView.setEnabled(true);
                        textView.setTextColor(mContext.getResources().getColor(R.color.text));
                    }
                    textView.setVisibility(View.VISIBLE);
                    helper.setVisible(R.id.tv_view_logistics, true)
                            .setGone(R.id.ll_bottom, true);
                    helper.addOnClickListener(R.id.tv_view_logistics);
                } else if (footerVO.getItemStatus().equals("" + STATUS_CLOSED)) {
                    // The reset has already hidden every button, so a closed order shows no bottom
                    // bar.
                    helper.setGone(R.id.ll_bottom, false);
                } else if (footerVO.getItemStatus().equals("" + STATUS_FINISHED)) {
                    // getType() must be non-null. For type "4" the bottom bar stays hidden.
                    // The evaluation button follows BuyOrSoldFragment.evaluate: a single goods reads 追评 once
                    // evaluated and hides once followed up too; several goods are listed for evaluation.
                    boolean evaluated = !TextUtils.isEmpty(footerVO.getGoods_attr_id())
                            && footerVO.getCustomer_info().getIs_evaluate().equals("1");
                    // Example: goods_attr_id "12", is_evaluate "1" and is_add_comment "0" give the
                    // review text with the button shown. An empty goods_attr_id gives the
                    // evaluation text with the button shown, and then getCustomer_info() is never
                    // called, because the && and the || stop early.
                    helper.setVisible(R.id.tv_view_logistics, true)
                            .setText(R.id.btn_award_evaluation, evaluated ? R.string.review : R.string.evaluation)
                            .setGone(R.id.btn_award_evaluation, !evaluated || !footerVO.getCustomer_info().getIs_add_comment().equals("1"))
                            .setGone(R.id.ll_bottom, !footerVO.getType().equals("4"));
                    helper.addOnClickListener(R.id.tv_view_logistics)
                            .addOnClickListener(R.id.btn_award_evaluation);
                }
                break;

            default:
                break;
        }

        // Registered after the switch so that these three ids report clicks whatever the row type.
        helper.addOnClickListener(R.id.btn_cancel_order);
        helper.addOnClickListener(R.id.btn_pay);
        helper.addOnClickListener(R.id.btn_sure_get_order);
    }
}
