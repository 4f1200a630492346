/*
 * Shows one order's details to either its buyer or its seller and runs the actions the order's
 * status allows. initData reads the order number and role from the intent. Each resume, restart or
 * successful action asks the presenter for the details, and the presenter hands them back through
 * updateUI, which resets the buttons, fills the amounts and lets changeStatusView turn on what the
 * status code needs. Clicks go through processClick to cancel, ship, refund, confirm receipt, pay
 * or contact support. Payment runs presenter.createOrder, then continueToPay, then the Alipay or
 * WeChat SDK; results return as EventBus events that trigger a status query and a reload. One
 * bottom-sheet wheel serves as both the courier picker and the refund-reason picker.
 */
package com.bellaren.www.app.order.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseHeaderActivity;
import com.bellaren.www.app.currency.activity.CurrencyWebActivity;
import com.bellaren.www.app.goods.activity.GoodsDetailNewActivity;
import com.bellaren.www.app.goods.bean.ContinueToPayVO;
import com.bellaren.www.app.goods.bean.OrderCreateVO;
import com.bellaren.www.app.home.adapter.ShopDetailsAdapter;
import com.bellaren.www.app.home.bean.EventMessage;
import com.bellaren.www.app.home.bean.shopDetailBean;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.ApiService;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.NetWorkRequestApi;
import com.bellaren.www.app.message.bean.RongEventVO;
import com.bellaren.www.app.order.bean.RefundApplyDataBean;
import com.bellaren.www.app.order.bean.RemarkBean;
import com.bellaren.www.app.order.presenter.ShopDetailsPersenter;
import com.bellaren.www.app.order.view.ShopDetailsView;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.utils.ClipUtils;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.bellaren.www.app.utils.toast.ToastUtils;
import com.bellaren.www.app.widget.DialogUtils;
import com.bellaren.www.app.widget.LoadingDialog;
import com.bellaren.www.app.wxapi.bean.WxPayVO;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.weigan.loopview.LoopView;
import com.lanrotro.baselibrary.alipay.Alipay;
import com.lanrotro.baselibrary.alipay.PayResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's ShopDetailsView, so updateUI, RefreshData, continueToPay and
 * queryOrderStatus are called back by ShopDetailsPersenter. Views register the activity itself as
 * their click listener, and processClick branches on the clicked view's id.
 */
public class ShopDetailsActivity extends BaseHeaderActivity implements ShopDetailsView {
    ShopDetailsPersenter persenter;

    /**
     * Status code of the last loaded order, copied in updateUI. processClick reads it to decide
     * what the cancel button does, so it is null until the first details arrive.
     */
    private String status;
    /**
     * Order number from the intent extras. Every request here sends it, and it is part of each
     * signature.
     */
    private String orderNo;
    /** "CUSTOMER" (the buyer's orders) or "SELLER" (MySoldFragment's), as the opener passes it. */
    private String role;
    private ShopDetailsAdapter shopDetailsAdapter;
    private RecyclerView rc_order_list_id;
    private LinearLayout ll_kdxq_id, rl_yhzj, rl_seller_note, rl_mjnc, ll_select_company, view_sold, view_dfk;
    private TextView tv_company, tv_guanlian_id, tv_dd_bz, tv_mjnc, tv_ddbh, tv_cjsj, tv_zffs, tv_copy, tv_seller_note, mTvSellerName;
    private ImageView iv_select_hint, iv_status_id;
    private Button btn_cancel_dd, btn_pay, btn_sure_fh, btn_sure_get_shop, btn_rufund_dd, btn_rufund_sold_order, btn_contact_id, btn_lxmj;
    private EditText et_kd_orderNo;
    /**
     * Built by weChatPay and never cleared afterwards. onWxPayEvent ignores results until this
     * activity has started at least one WeChat payment.
     */
    PayReq req;
    /**
     * Wheel inside the shared bottom sheet. Its items are either courier names or refund-reason
     * descriptions, and its selected index is later used as an index into the matching server
     * list.
     */
    private LoopView loopView;
    /**
     * Shared bottom sheet built once in initDialog. It opens from the company selector and, for
     * status "2000", from the cancel button.
     */
    private Dialog dialog;
    private IWXAPI api;
    /**
     * Set once registerApp succeeds, so later payments from the same activity skip registration. A
     * failed registration leaves it false and is retried on the next payment.
     */
    private boolean hasRegisterToWechat = false;
    private RelativeLayout rl_order_details_status;
    private TextView tv_order_status, tv_name, tv_phone, tv_address, tv_shop_money, tv_count_down;
    DialogUtils dialogUtils;
    /**
     * Formats a remaining duration as hours, minutes and seconds. countDownTime pins it to GMT so
     * the milliseconds are read as elapsed time: 3725000 ms prints 01时02分05秒.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("HH时mm分ss秒");
    private CountDownTimer countDownTimer;
    /**
     * Latest order details, assigned in updateUI. changeStatusView and most click handlers
     * dereference it, so it must be loaded before those run.
     */
    shopDetailBean shopDetailBean;
    private LoadingDialog mLoadingDialog;
    private Button mTvViewLogistics;
    private TextView mTvLogisticsInformation;
    private TextView mTvLogisticsTime;
    private LinearLayout mLlLogisticsInformation;
    private TextView tv_total_money;
    private TextView tv_shop_shzj;
    private TextView tv_sjzf;
    private TextView tv_yf_money;
    private TextView mTvTotalMoneyTitle;
    private LinearLayout mRlActualPayment;
    private Utils utils;
    private LinearLayout mLlRemarks;
    private LinearLayout mLlCps;
    private TextView mTvCpsMoney;
    private TextView mTvNetIncome;
    private LinearLayout mRlMembershipExclusive;
    private TextView mTvMembershipExclusive;
    private LinearLayout mRlSubtractionOrder;
    private TextView mTvSubtractionOrder;
    private LinearLayout mRlCoupon;
    private TextView mTvCoupon;
    private LinearLayout mLlFullReduction;
    private TextView mTvFullReduction;
    private TextView mTvCopyOrderCode;
    private Button mBtnApplyRefund;
    private TextView mTvSubtractionOrderHint;
    /**
     * Stays null until getRefundDetails succeeds. tv_qd reads it to tell a courier pick from a
     * refund-reason pick, and refundApply takes the remaining fee and reason codes from it.
     */
    private RefundApplyDataBean refundApplyDataBean;
    private Button btnGoodsPurchased;
    private TextView mBtnAwardEvaluation;
    private LinearLayout mLlSureFh;
    private LinearLayout llAddress;
    /**
     * Original text colours of the confirm-receipt and cancel buttons, captured before either can
     * be greyed. Re-enabling a button restores these instead of a fixed colour.
     */
    private ColorStateList sureGetShopTextColors;
    private ColorStateList cancelTextColors;


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_shop_details;
    }

    /**
     * Registers with EventBus first, so payment results can arrive; onDestroy unregisters.
     * initDialog must run before any view lookups use loopView, and initRc needs the RecyclerView
     * found above it.
     */
    @Override
    protected void doInitViews() {
        EventBus.getDefault().register(this);
        persenter = new ShopDetailsPersenter(ShopDetailsActivity.this, this);
        initDialog();
        rl_order_details_status = findViewById(R.id.rl_order_details_status);
        iv_status_id = findViewById(R.id.iv_status_id);
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_guanlian_id = findViewById(R.id.tv_guanlian_id);
        tv_order_status = findViewById(R.id.tv_Order_status);
        tv_address = findViewById(R.id.tv_address);
        tv_count_down = findViewById(R.id.tv_count_down);
        tv_shop_money = findViewById(R.id.tv_shop_money);
        tv_yf_money = findViewById(R.id.tv_yf_money);
        mTvTotalMoneyTitle = findViewById(R.id.tv_total_money_title);
        tv_total_money = findViewById(R.id.tv_total_money);
        tv_shop_shzj = findViewById(R.id.tv_shop_shzj);
        rl_yhzj = findViewById(R.id.rl_yhzj);
        tv_sjzf = findViewById(R.id.tv_sjzf);
        mLlRemarks = findViewById(R.id.ll_remarks);
        tv_dd_bz = findViewById(R.id.tv_dd_bz);
        tv_mjnc = findViewById(R.id.tv_mjnc);
        rl_mjnc = findViewById(R.id.rl_mjnc);
        tv_ddbh = findViewById(R.id.tv_ddbh);
        tv_cjsj = findViewById(R.id.tv_cjsj);
        tv_zffs = findViewById(R.id.tv_zffs);
        btn_lxmj = findViewById(R.id.btn_lxmj);
        mTvViewLogistics = findViewById(R.id.tv_view_logistics);
        btn_pay = findViewById(R.id.btn_pay);
        rl_seller_note = findViewById(R.id.rl_seller_note);
        tv_seller_note = findViewById(R.id.tv_seller_note);
        btn_cancel_dd = findViewById(R.id.btn_cancel_dd);
        // Captured here, while the button still has its layout colours; changeStatusView may later
        // set the disabled grey.
        cancelTextColors = btn_cancel_dd.getTextColors();
        et_kd_orderNo = findViewById(R.id.et_kd_orderNo);
        mTvSellerName = findViewById(R.id.tv_seller_name);
        rc_order_list_id = findViewById(R.id.rc_order_list_id);
        ll_kdxq_id = findViewById(R.id.ll_kdxq_id);
        mLlLogisticsInformation = findViewById(R.id.ll_logistics_information);
        mTvLogisticsInformation = findViewById(R.id.tv_logistics_information);
        mTvLogisticsTime = findViewById(R.id.tv_logistics_time);
        ll_select_company = findViewById(R.id.ll_select_company);
        tv_company = findViewById(R.id.tv_company);
        iv_select_hint = findViewById(R.id.iv_select_hint);
        mLlSureFh = findViewById(R.id.ll_sure_fh);
        btn_sure_fh = findViewById(R.id.btn_sure_fh);
        btn_sure_get_shop = findViewById(R.id.btn_sure_get_shop);
        sureGetShopTextColors = btn_sure_get_shop.getTextColors();
        btn_rufund_dd = findViewById(R.id.btn_rufund_dd);
        tv_copy = findViewById(R.id.tv_copy);
        view_sold = findViewById(R.id.view_sold);
        view_dfk = findViewById(R.id.view_dfk);
        btn_contact_id = findViewById(R.id.btn_contact_id);
        btn_rufund_sold_order = findViewById(R.id.btn_rufund_sold_order);
        mRlActualPayment = findViewById(R.id.rl_actual_payment);
        mLlCps = findViewById(R.id.ll_cps);
        mTvCpsMoney = findViewById(R.id.tv_cps_money);
        mTvNetIncome = findViewById(R.id.tv_net_income);
        mRlMembershipExclusive = findViewById(R.id.rl_membership_exclusive);
        mTvMembershipExclusive = findViewById(R.id.tv_membership_exclusive);
        mRlSubtractionOrder = findViewById(R.id.rl_subtraction_order);
        mTvSubtractionOrder = findViewById(R.id.tv_subtraction_order);
        mRlCoupon = findViewById(R.id.rl_coupon);
        mTvCoupon = findViewById(R.id.tv_coupon);
        mLlFullReduction = findViewById(R.id.ll_full_reduction);
        mTvFullReduction = findViewById(R.id.tv_full_reduction);
        mTvCopyOrderCode = findViewById(R.id.tv_copy_order_code);
        mBtnApplyRefund = findViewById(R.id.btn_apply_refund);
        mTvSubtractionOrderHint = findViewById(R.id.tv_subtraction_order_hint);
        btnGoodsPurchased = findViewById(R.id.btn_goods_purchased);
        llAddress=this.findViewById(R.id.ll_address);
        initRc();
    }
    /**
     * Loads the buyer-side refund data for this order. On success it stores the bean and refills
     * the wheel with the reason descriptions. With no network it only shows a toast. A failed or
     * unsuccessful response changes nothing, so the wheel keeps its previous items.
     */
    public void getRefundDetails() {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        // The signature covers the same timestamp, order number and role that the request sends,
        // in that order.
        String time_stamp = TimeUtil.getTimeStamp();
        String ifsign = HttpUtils.getIfsign(time_stamp,orderNo,"CUSTOMER");
        ApiService.getInstance().create(NetWorkRequestApi.class).getapplydata("CUSTOMER",orderNo, time_stamp, ifsign)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<ApiResponsible<RefundApplyDataBean>>() {
            @Override
            protected void onResponse(ApiResponsible<RefundApplyDataBean> refundApplyDataBeanApiResponsible, Throwable throwable) {
                if (refundApplyDataBeanApiResponsible != null && refundApplyDataBeanApiResponsible.isSuccess()) {
                    refundApplyDataBean = refundApplyDataBeanApiResponsible.getResponse();
                    // Descriptions are added in reason_desc order, so wheel index n is reason_desc
                    // index n when refundApply reads the selected reason code.
                    List<String> list = new LinkedList<>();
                    for (RefundApplyDataBean.ReasonDescBean bean:refundApplyDataBean.getReason_desc()) {
                        list.add(bean.getDesc());
                    }
                    loopView.setItems(list);
                }
            }
        });
    }
    /**
     * Sets up the goods list as a vertical list that does not nested-scroll, so it lays out fully
     * inside the page. Rows use item_shop_detail, and updateUI supplies the data through
     * setNewData.
     */
    private void initRc() {
        rc_order_list_id.setHasFixedSize(true);
        rc_order_list_id.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rc_order_list_id.setLayoutManager(linearLayoutManager);
        shopDetailsAdapter = new ShopDetailsAdapter(R.layout.item_shop_detail);
        rc_order_list_id.setAdapter(shopDetailsAdapter);
        btn_sure_fh.setOnClickListener(this);
    }
    /**
     * Hooks every action view to processClick. A tap on a goods row opens that goods' detail page.
     */
    @Override
    protected void initListener() {
        btn_cancel_dd.setOnClickListener(this);
        mTvViewLogistics.setOnClickListener(this);
        btn_contact_id.setOnClickListener(this);
        btn_rufund_sold_order.setOnClickListener(this);
        btn_lxmj.setOnClickListener(this);
        btn_rufund_dd.setOnClickListener(this);
        btn_sure_fh.setOnClickListener(this);
        tv_copy.setOnClickListener(this);
        tv_guanlian_id.setOnClickListener(this);
        btn_sure_get_shop.setOnClickListener(this);
        mLlLogisticsInformation.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        mTvSellerName.setOnClickListener(this);
        mTvCopyOrderCode.setOnClickListener(this);
        mBtnApplyRefund.setOnClickListener(this);
        btnGoodsPurchased.setOnClickListener(this);
        ll_select_company.setOnClickListener(this);
        ShopDetailsActivity detailsActivity = this;
        shopDetailsAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The adapter's data is bean.getGoods_attrs() from updateUI, so each item is a
            // GoodsAttrsBean and the cast holds.
            shopDetailBean.GoodsAttrsBean goodsAttrsBean = (shopDetailBean.GoodsAttrsBean) adapter.getData().get(position);
            detailsActivity.startActivity(new Intent(detailsActivity, GoodsDetailNewActivity.class).putExtra("goods_id", goodsAttrsBean.getGoodsid()));
        });
    }

    /**
     * Creates the WeChat API with the app id from resources before any payment can start. The
     * contact button is relabelled as customer service and hidden for sellers.
     */
    @Override
    protected void initData() {
        api = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.wechat_id));
        // getExtras() is dereferenced directly, so this screen must be started with extras holding
        // "orderNo".
        orderNo = getIntent().getExtras().getString("orderNo");
        // A missing "role" extra leaves this null. Every check in this class is
        // "SELLER".equals(role), so a null role gets the buyer's layout.
        role = getIntent().getStringExtra("role");
        btn_lxmj.setText("联系客服");
        btn_lxmj.setVisibility("SELLER".equals(role) ? View.GONE : View.VISIBLE);
    }

    /**
     * Reloads on every resume, so the status reflects whatever changed in screens opened from
     * here, such as refund or logistics pages.
     */
    @Override
    protected void onResume() {
        super.onResume();
        persenter.getOrderDetails(role, orderNo);
    }

    /**
     * A null bean is ignored and the previous screen stays as it was. Otherwise the method
     * rebuilds the whole page, because it runs again after every reload.
     */
    @Override
    public void updateUI(shopDetailBean bean) {
        if (bean != null) {
            shopDetailBean = bean;
            status = bean.getStatus();
            // Resets every status-dependent view to hidden. changeStatusView only turns on what
            // the new status needs, so a refresh that moves the order to another status leaves no
            // stale buttons.
            tv_count_down.setVisibility(View.GONE);
            view_sold.setVisibility(View.GONE);
            mTvViewLogistics.setVisibility(View.GONE);
            btn_cancel_dd.setVisibility(View.GONE);
            // Status "1500" disables the cancel button and greys its text, so each refresh
            // re-enables it and restores the saved colours first.
            btn_cancel_dd.setEnabled(true);
            btn_cancel_dd.setTextColor(cancelTextColors);
            btn_sure_get_shop.setVisibility(View.GONE);
            btn_rufund_dd.setVisibility(View.GONE);
            // A seller ships an order awaiting shipment: the picker then lists the couriers.
            boolean ship = "SELLER".equals(role) && status.equals("2000");
            mLlSureFh.setVisibility(ship ? View.VISIBLE : View.GONE);
            btn_sure_fh.setVisibility(ship ? View.VISIBLE : View.GONE);
            // Must come after shopDetailBean is assigned, because changeStatusView reads the
            // countdown, type and refund fields from it.
            changeStatusView(status);
            List<String> list = new LinkedList<>();
            // Names are collected in express_list order so the wheel index maps back to
            // express_list in tv_qd and delivery().
            for (shopDetailBean.SellerInfoBean.ExpressListBean expre : bean.getSeller_info().getExpress_list()) {
                list.add(expre.getName());
            }
            if (bean.getType().equals("4")) {//自提不显示地址
                llAddress.setVisibility(View.GONE);
            }else {
                llAddress.setVisibility(View.VISIBLE);
                tv_name.setText("收货人: " + bean.getConsignee());
                tv_address.setText(bean.getAddress());
                String phone = bean.getMobile();
                // Masks the middle four of an 11-digit run: 12345678901 becomes 123****8901. A
                // number with no such run is shown unchanged.
                String newPhone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                tv_phone.setText(newPhone);
            }
            tv_order_status.setText(bean.getStatus_text());
            tv_shop_money.setText("¥" + bean.getTotal_fee());
            tv_yf_money.setText("¥" + bean.getPost_fee());
            //显示优惠金额
            if (Double.parseDouble(bean.getAdjust_fee()) != 0) {
                // Taken for any nonzero adjust_fee, negative included. It shows the adjustment row
                // and the actual-payment row and shrinks the total's title and value. A zero fee
                // hides both rows and enlarges the total.
                rl_yhzj.setVisibility(View.VISIBLE);
                mRlActualPayment.setVisibility(View.VISIBLE);
                mTvTotalMoneyTitle.setTextColor(getResources().getColor(R.color.text_hint));
                mTvTotalMoneyTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt26));
                tv_total_money.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt26));
            } else {
                rl_yhzj.setVisibility(View.GONE);
                mRlActualPayment.setVisibility(View.GONE);
                mTvTotalMoneyTitle.setTextColor(getResources().getColor(R.color.text));
                mTvTotalMoneyTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt30));
                tv_total_money.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt36));
            }
            //显示实际支付
            if (mRlActualPayment.getVisibility() == View.VISIBLE) {
                // Taken when the actual-payment row was just made visible. payment_fee then gets
                // the large/small price style in tv_sjzf, and the total shows order_fee as plain
                // text. The other branch styles order_fee itself. Utils is created once and
                // reused.
                if (utils == null) {
                    utils = new Utils();
                }
                utils.setPriceTextStyle(tv_sjzf, "¥" + bean.getPayment_fee(), (int) getResources().getDimension(R.dimen.txt36), (int) getResources().getDimension(R.dimen.txt26));
                tv_total_money.setText("¥" + bean.getOrder_fee());
            } else {
                if (utils == null) {
                    utils = new Utils();
                }
                utils.setPriceTextStyle(tv_total_money, "¥" + bean.getOrder_fee(), (int) getResources().getDimension(R.dimen.txt36), (int) getResources().getDimension(R.dimen.txt26));
            }
            tv_shop_shzj.setText("¥" + bean.getAdjust_fee());
            //显示尊贵会员专享优惠
            mRlMembershipExclusive.setVisibility(View.GONE);
            // Each discount row is hidden first and shown only for a non-empty value above zero.
            // The "0" check skips parsing the common zero case.
            if (!TextUtils.isEmpty(bean.getCps_vip_discount()) && !bean.getCps_vip_discount().equals("0") && Double.parseDouble(bean.getCps_vip_discount()) > 0) {
                mRlMembershipExclusive.setVisibility(View.VISIBLE);
                mTvMembershipExclusive.setText("-¥" + bean.getCps_vip_discount());
            }
            //减免订单
            mRlSubtractionOrder.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(bean.getSelf_buy_discount()) && !bean.getSelf_buy_discount().equals("0") && Double.parseDouble(bean.getSelf_buy_discount()) > 0) {
                mRlSubtractionOrder.setVisibility(View.VISIBLE);
                mTvSubtractionOrder.setText("-¥" + bean.getSelf_buy_discount());
                mTvSubtractionOrderHint.setText(bean.getDesc_tpl());
            }
            //平台优惠券优惠的金额
            mRlCoupon.setVisibility(View.GONE);
            // The coupon and full-reduction rows use the same rule without the "0" string check; a
            // value of "0" still fails the greater-than-zero test.
            if (!TextUtils.isEmpty(bean.getShopping_money_discount()) && Double.parseDouble(bean.getShopping_money_discount()) > 0) {
                mRlCoupon.setVisibility(View.VISIBLE);
                mTvCoupon.setText("-¥" + bean.getShopping_money_discount());
            }
            //满件减商品
            mLlFullReduction.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(bean.getSlsp_discount()) && Double.parseDouble(bean.getSlsp_discount()) > 0) {
                mLlFullReduction.setVisibility(View.VISIBLE);
                mTvFullReduction.setText("-¥" + bean.getSlsp_discount());
            }
            //显示备注
            if (TextUtils.isEmpty(bean.getUser_note_info())) {
                mLlRemarks.setVisibility(View.GONE);
            } else {
                mLlRemarks.setVisibility(View.VISIBLE);
            }
            //显示卖家名称
            if (!TextUtils.isEmpty(bean.getCustomer_info().getSeller_name())) {
                mTvSellerName.setVisibility(View.VISIBLE);
                mTvSellerName.setText(bean.getCustomer_info().getSeller_name());
            }
            tv_dd_bz.setText(bean.getUser_note_info());
            //买家无名称，隐藏
            rl_mjnc.setVisibility(View.GONE);
            tv_mjnc.setText(bean.getSeller_info().getCustomer_name());
            tv_ddbh.setText(bean.getOut_trade_no());
            // create_time is parsed as a long timestamp, so a non-numeric value throws here.
            tv_cjsj.setText(TimeUtil.timeStamp2Date(Long.parseLong(bean.getCreate_time()), null));
            tv_zffs.setText(bean.getPay_platform());
            // Replaces the goods list, which the item-click handler then indexes by position.
            shopDetailsAdapter.setNewData(bean.getGoods_attrs());
            mLlCps.setVisibility(View.GONE);
            // The commission and net-income rows appear only when cps_info exists and is_cps_order
            // is "1".
            if (bean.getCps_info() != null) {
                if (!TextUtils.isEmpty(bean.getCps_info().getIs_cps_order()) && bean.getCps_info().getIs_cps_order().equals("1")) {
                    mLlCps.setVisibility(View.VISIBLE);
                    mTvCpsMoney.setText("¥" + bean.getCps_info().getCps_money());
                    mTvNetIncome.setText("¥" + bean.getCps_info().getNet_income());
                }
            }
            // For status "2000" the shared picker gets the seller's couriers, or the buyer's refund
            // reasons, which set refundApplyDataBean and so switch the picker's confirm action to a
            // refund.
            if (ship)
                loopView.setItems(list);
            else if (bean.getStatus().equals("2000"))
                getRefundDetails();
            // Sellers never see the after-sales button. For buyers a non-empty toast_msg greys its
            // text but leaves it visible and clickable; processClick then shows the message
            // instead of starting a refund.
            if (bean.getRefund_btn() != null && bean.getRefund_btn().getShow().equals("1") && !"SELLER".equals(role)) {
                mBtnApplyRefund.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(bean.getRefund_btn().getToast_msg())) {
                    mBtnApplyRefund.setTextColor(getResources().getColor(R.color.text));
                } else {
                    mBtnApplyRefund.setTextColor(getResources().getColor(R.color.switch_uncheck));
                }
            } else {
                mBtnApplyRefund.setVisibility(View.GONE);
            }
            // The purchased-goods button appears only when pop_class_url is set, because its click
            // appends the order number to that URL.
            if (!TextUtils.isEmpty(bean.getPop_class_url())) {
                btnGoodsPurchased.setVisibility(View.VISIBLE);
            } else {
                btnGoodsPurchased.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returning to the activity runs onRestart and then onResume, so both of these details
     * requests are sent.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        RefreshData();
    }

    /**
     * Also called after a successful shipment or receipt confirmation to redraw the new status.
     */
    @Override
    public void RefreshData() {
        persenter.getOrderDetails(role, orderNo);
    }

    @Override
    public void continueToPay(ContinueToPayVO continueToPayVO, String payType) {
        // Any pay type other than "alipay" goes to WeChat. The 2 passed to Alipay is the type that
        // onAlipayEvent checks to claim the result.
        if (payType.equals("alipay")) {
            new Alipay(ShopDetailsActivity.this).pay(continueToPayVO.getAlipay_pay_params().getOrderString(), 2);
        } else {
            weChatPay(continueToPayVO.getWeixin_pay_params());
        }
    }

    @Override
    public void queryOrderStatus() {
        // The sticky event 954 tells other subscribers that an order's payment changed; the
        // details are then reloaded for this screen.
        EventBus.getDefault().postSticky(new EventMessage<String>(954));
        persenter.getOrderDetails(role, orderNo);
    }


    /**
     * Sets a baseline first: pay button hidden, large title, view_dfk shown, refund link hidden. A
     * status code matching no case keeps that baseline, and tv_copy is left as it was, since only
     * the listed cases hide it.
     */
    private void changeStatusView(String statusCode) {
        btn_pay.setVisibility(View.GONE);
        tv_order_status.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt36));
        view_dfk.setVisibility(View.VISIBLE);
        tv_guanlian_id.setVisibility(View.GONE);
        switch (statusCode) {
            case "1000": //待付款
                // The pending-payment status uses a smaller title, shows the countdown, and shows
                // the pay (to the buyer) and cancel buttons. Status "1500" shows cancel but disabled.
                tv_order_status.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt28));
                tv_count_down.setVisibility(View.VISIBLE);
                // wait_payment_countdown is taken as seconds; countDownTime turns it into
                // milliseconds.
                countDownTime(Long.valueOf(shopDetailBean.getWait_payment_countdown()));
                iv_status_id.setImageDrawable(getResources().getDrawable(R.drawable.pending_payment));
                rl_order_details_status.setBackgroundColor(getResources().getColor(R.color.statusColor));
                btn_pay.setVisibility("SELLER".equals(role) ? View.GONE : View.VISIBLE);
                tv_copy.setVisibility(View.GONE);
                btn_cancel_dd.setVisibility(View.VISIBLE);
                break;
            case "1500": //待发货
                iv_status_id.setImageDrawable(getResources().getDrawable(R.drawable.pending_delivery));
                rl_order_details_status.setBackgroundResource(R.drawable.details_bg);
                // The refund link shows only when the status text ends with this suffix. Its click
                // opens RefundDetailsActivity with refundid.
                if (shopDetailBean.getStatus_text().endsWith("(待买家处理退款)")) {
                    tv_guanlian_id.setVisibility(View.VISIBLE);
                } else {
                    tv_guanlian_id.setVisibility(View.GONE);
                }
                tv_copy.setVisibility(View.GONE);
                mLlLogisticsInformation.setVisibility(View.GONE);
                btn_cancel_dd.setVisibility(View.VISIBLE);
                btn_cancel_dd.setEnabled(false);
                btn_cancel_dd.setTextColor(mContext.getResources().getColor(R.color.btn_no_enadle));
                break;
            case "2000"://待签收
                iv_status_id.setImageDrawable(getResources().getDrawable(R.drawable.pending_delivery));
                rl_order_details_status.setBackgroundResource(R.drawable.details_bg);
                if (shopDetailBean.getStatus_text().endsWith("(待买家处理退款)")) {
                    tv_guanlian_id.setVisibility(View.VISIBLE);
                } else {
                    tv_guanlian_id.setVisibility(View.GONE);
                }
                tv_copy.setVisibility(View.GONE);
                mLlLogisticsInformation.setVisibility(View.GONE);
                // For a buyer at "2000", the cancel button opens the refund-reason sheet instead
                // of the cancel dialog.
                btn_cancel_dd.setVisibility("SELLER".equals(role) ? View.GONE : View.VISIBLE);
                // The logistics button appears only for non-pickup orders whose is_order_shipped
                // is "1". For type "4" it stays hidden from the reset in updateUI.
                if (!shopDetailBean.getType().equals("4")) {//自提不显示查看物流
                    if (!TextUtils.isEmpty(shopDetailBean.getIs_order_shipped()) && shopDetailBean.getIs_order_shipped().equals("1")) {
                        mTvViewLogistics.setVisibility(View.VISIBLE);
                    } else {
                        mTvViewLogistics.setVisibility(View.GONE);
                    }
                }
                break;
            case "6000"://待收货
                iv_status_id.setImageDrawable(getResources().getDrawable(R.drawable.goods_to_be_received));
                rl_order_details_status.setBackgroundResource(R.drawable.details_bg);
                if (shopDetailBean.getStatus_text().endsWith("(待买家处理退款)")) {
                    tv_guanlian_id.setVisibility(View.VISIBLE);
                } else {
                    tv_guanlian_id.setVisibility(View.GONE);
                }
                tv_copy.setVisibility(View.GONE);
                btn_sure_get_shop.setVisibility("SELLER".equals(role) ? View.GONE : View.VISIBLE);
                if (!shopDetailBean.getType().equals("4")) {//自提不显示查看物流
                    mTvViewLogistics.setVisibility(View.VISIBLE);
                }
                if (shopDetailBean.getExpress_msg() != null && !TextUtils.isEmpty(shopDetailBean.getExpress_msg().getContext())) {
                    mLlLogisticsInformation.setVisibility(View.VISIBLE);
                    mTvLogisticsInformation.setText(shopDetailBean.getExpress_msg().getContext());
                    mTvLogisticsTime.setText(shopDetailBean.getExpress_msg().getFtime());
                } else {
                    mLlLogisticsInformation.setVisibility(View.GONE);
                }
                // A nonzero refundid disables confirm receipt while a refund exists. refundid must
                // hold an integer string, or parseInt throws.
                if (Integer.parseInt(shopDetailBean.getRefundid()) != 0) {
                    btn_sure_get_shop.setEnabled(false);
                    btn_sure_get_shop.setTextColor(mContext.getResources().getColor(R.color.btn_no_enadle));
                } else {
                    btn_sure_get_shop.setEnabled(true);
                    btn_sure_get_shop.setTextColor(sureGetShopTextColors);
                }
                break;
            case "9999"://已完成
                iv_status_id.setImageDrawable(getResources().getDrawable(R.drawable.seller_successful_trade));
                rl_order_details_status.setBackgroundResource(R.drawable.details_bg);
                if (shopDetailBean.getExpress_msg() != null && !TextUtils.isEmpty(shopDetailBean.getExpress_msg().getContext())) {
                    mLlLogisticsInformation.setVisibility(View.VISIBLE);
                    mTvLogisticsInformation.setText(shopDetailBean.getExpress_msg().getContext());
                    mTvLogisticsTime.setText(shopDetailBean.getExpress_msg().getFtime());
                } else {
                    mLlLogisticsInformation.setVisibility(View.GONE);
                }
                if (!shopDetailBean.getType().equals("4")) {//自提不显示查看物流
                    mTvViewLogistics.setVisibility(View.VISIBLE);
                }
                tv_copy.setVisibility(View.GONE);
                break;
            case "7000"://交易关闭
                view_dfk.setVisibility(View.GONE);
                iv_status_id.setImageDrawable(getResources().getDrawable(R.drawable.seller_transaction_closure));
                rl_order_details_status.setBackgroundColor(getResources().getColor(R.color.switch_uncheck));
                tv_copy.setVisibility(View.GONE);
                // A closed order shows its latest tracking line only when it has an express number
                // and the message text is non-empty.
                if (!TextUtils.isEmpty(shopDetailBean.getExpress_no())) {
                    if (shopDetailBean.getExpress_msg() != null && !TextUtils.isEmpty(shopDetailBean.getExpress_msg().getContext())) {
                        mLlLogisticsInformation.setVisibility(View.VISIBLE);
                        mTvLogisticsInformation.setText(shopDetailBean.getExpress_msg().getContext());
                        mTvLogisticsTime.setText(shopDetailBean.getExpress_msg().getFtime());
                    } else {
                        mLlLogisticsInformation.setVisibility(View.GONE);
                    }
                }
                break;

        }
    }

    //倒计时
    private void countDownTime(Long countdown) {
        // Cancels any running timer so repeated updateUI calls never stack ticks. A countdown of
        // zero or less starts no timer.
        if (countDownTimer != null)
            countDownTimer.cancel();
        // Without GMT, a device at UTC+8 would render 90000 ms as 08时01分30秒 instead of 00时01分30秒.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        if (countdown > 0) {
            // Seconds become milliseconds with a one-second tick: 90 seconds gives a 90000 ms
            // timer whose ticks count down from about 01分30秒.
            countDownTimer = new CountDownTimer(countdown * 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                    String formatted = formatter.format(millisUntilFinished);
                    tv_count_down.setText("剩" + formatted + "  订单将自动取消");
                }

                // When time runs out the details are reloaded, so the page picks up whatever
                // status the server now reports.
                public void onFinish() {
                    persenter.getOrderDetails(role, orderNo);
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Works in two stages: an if/else chain on view ids, then a switch on R.id constants for pay,
     * after-sales, purchased goods and order-number copy. A click runs at most one branch in each
     * stage.
     */
    @Override
    protected void processClick(View v) {
        if (v.getId() == mTvViewLogistics.getId()) {
            startActivity(new Intent(ShopDetailsActivity.this, LogisticsDetailsActivity.class).putExtra("out_trade_no", shopDetailBean.getOut_trade_no()).putExtra("role", "CUSTOMER"));
        } else if (v.getId() == btn_cancel_dd.getId()) {
            // Only "1000" and "2000" give the cancel button an action; other statuses ignore the
            // click.
            if (status.equals("1000")) {
                if (dialogUtils == null) {
                    dialogUtils = new DialogUtils();
                }
                String title = "是否取消订单";
                int showTwoBtn = 2;
                // A related order ("1") swaps the prompt for the hint16 string and passes 1
                // instead of 2 as the dialog's button mode.
                if (shopDetailBean != null && shopDetailBean.getIs_relate_order() != null && shopDetailBean.getIs_relate_order().equals("1")) {
                    title = getResources().getString(R.string.hint16);
                    showTwoBtn = 1;
                }
                dialogUtils.showDialogPromotionOrderCancal(this, title, showTwoBtn, new DialogUtils.DetermineOnClickListener() {
                    @Override
                    public void setOnRightListenter() {
                        // Only the right button acts. The presenter cancels the order; the left
                        // button and setSuccess do nothing.
                        persenter.cancleOrder(orderNo);
                    }

                    @Override
                    public void setOnLeftListenter() {

                    }

                    @Override
                    public void setSuccess() {

                    }
                });
            } else if (status.equals("2000")) {
                // At "2000" the wheel holds the refund reasons loaded in updateUI, so its confirm
                // submits a refund.
                dialog.show();
            }
        } else if (v.getId() == btn_rufund_dd.getId() || v.getId() == btn_rufund_sold_order.getId()) {
            // Both refund buttons open the same refund screen, always in the customer role.
            Intent intent = new Intent(this, RefundAcitivy.class);
            intent.putExtra("orderNo", orderNo);
            intent.putExtra("role","CUSTOMER");
            startActivity(intent);
        } else if (v.getId() == btn_sure_fh.getId()) {
            delivery();
        } else if (v.getId() == ll_select_company.getId()) {
            // For a seller at "2000" the wheel holds the courier names set in updateUI.
            dialog.show();
        } else if (v.getId() == R.id.tv_qd) {
            // With refund data loaded, confirm submits the refund for the selected reason.
            // Otherwise it copies the selected courier's name into tv_company, which delivery()
            // requires to be non-empty.
            if (refundApplyDataBean == null)
                tv_company.setText(shopDetailBean.getSeller_info().getExpress_list().get(loopView.getSelectedItem()).getName());
            else
                refundApply();
            dialog.dismiss();

        } else if (v.getId() == R.id.tv_qx) {
            dialog.dismiss();
        } else if (v.getId() == tv_copy.getId()) {
            // Copies name, masked phone and address as they are shown, so the phone keeps its
            // asterisks.
            ClipUtils.copyText(this, tv_name.getText() + "\n电话 :" + tv_phone.getText().toString() + "\n地址: " + tv_address.getText().toString().trim(), "复制收货人信息成功");
        } else if (v.getId() == tv_guanlian_id.getId()) {
            Intent shopdetailsIntent = new Intent(this, RefundDetailsActivity.class);
            shopdetailsIntent.putExtra("statuCode", shopDetailBean.getStatus());
            shopdetailsIntent.putExtra("id", shopDetailBean.getRefundid());
            shopdetailsIntent.putExtra("role","CUSTOMER");
            startActivity(shopdetailsIntent);

        } else if (v.getId() == btn_sure_get_shop.getId()) {
            showGetShopDialog();
        } else if (v.getId() == mLlLogisticsInformation.getId()) {
            startActivity(new Intent(ShopDetailsActivity.this, LogisticsDetailsActivity.class).putExtra("out_trade_no", shopDetailBean.getOut_trade_no()).putExtra("role", "CUSTOMER"));
        }else if (v.getId() == btn_lxmj.getId() || v.getId() == btn_contact_id.getId()) {
            // The customer-service path carries the user id from preferences and the order number.
            String path = "pages/orderList/list/index?status=0"
                    + "&uid=" + UserSpfManager.getInstance().getString("release2_video_user_id")
                    + "&orderId=" + orderNo;
                // The tips dialog appears only on the first contact. The flag is cleared before
                // the dialog shows, so dismissing it without confirming still suppresses it next
                // time.
                if (UserSpfManager.getInstance().getIsFirstCustomer()) {
                    if (dialogUtils==null)dialogUtils=new DialogUtils();
                    UserSpfManager.getInstance().setIsFirstCustomer(false);
                    dialogUtils.showTipsDialog(this, "客服功能将在小程序端提供，请确保双端登录的账号是同一个", getResources().getString(R.string.to_return), new DialogUtils.TipsOnClickListener() {
                        @Override
                        public void tipsOnClickListener() {
                            Utils.setContactCustomerService(ShopDetailsActivity.this, path);
                        }
                    });
                }else {
                    Utils.setContactCustomerService(this, path);
                }
        }
        switch (v.getId()) {
            case R.id.btn_apply_refund://申请售后
                // An after-sales click with a toast_msg only shows that message.
                if (TextUtils.isEmpty(shopDetailBean.getRefund_btn().getToast_msg())) {
                    // With more than one goods line the user first picks goods. With one, the
                    // list's toString is sent as the attrs id, so id A1 becomes "[A1]" and an
                    // empty list becomes "[]".
                    if (shopDetailBean.getGoods_attrs().size() > 1) {
                        startActivity(new Intent(this, ApplyRefundGoodsAt.class).putExtra("out_trade_no", shopDetailBean.getOut_trade_no()).putExtra("status", shopDetailBean.getStatus()));
                    } else {
                        List<String> attrsId = new ArrayList<>();
                        for (int i = 0; i < shopDetailBean.getGoods_attrs().size(); i++) {
                            attrsId.add(shopDetailBean.getGoods_attrs().get(i).getAttr_id());
                        }
                        startActivity(new Intent(this, ApplyRefundTypeAt.class).putExtra("attrsId", attrsId.toString()).putExtra("out_trade_no", shopDetailBean.getOut_trade_no()).putExtra("status", shopDetailBean.getStatus()).putExtra("refundId", "").putExtra("isShipped", ""));
                    }
                } else {
                    WinToast.toast(shopDetailBean.getRefund_btn().getToast_msg());
                }
                break;
            case R.id.btn_goods_purchased:
                // The URL is pop_class_url with the order number appended directly, with no
                // separator.
                startActivity(new Intent(this, CurrencyWebActivity.class).putExtra("url", shopDetailBean.getPop_class_url() + orderNo));
                break;

            case R.id.btn_pay://待付款 去支付
                if (dialogUtils == null) {
                    dialogUtils = new DialogUtils();
                }
                // A related order with a positive relate_order_payment first shows that amount.
                // Its right button then opens the method picker; otherwise the picker opens
                // directly.
                if (shopDetailBean.getIs_relate_order() != null && shopDetailBean.getIs_relate_order().equals("1")//付款是否需要分开支付
                        && shopDetailBean.getRelate_order_payment() != null && Double.parseDouble(shopDetailBean.getRelate_order_payment()) > 0) {
                    if (dialogUtils == null) {
                        dialogUtils = new DialogUtils();
                    }
                    dialogUtils.showDialogPromotionOrderPay(this, shopDetailBean.getRelate_order_payment(), new DialogUtils.DetermineOnClickListener() {

                        @Override
                        public void setOnRightListenter() {
                            dialogUtils.showDialogPay(ShopDetailsActivity.this, shopDetailBean.getPay_platform(), new DialogUtils.SelectOnClickListener() {
                                @Override
                                public void selectOnClickListener(String payType) {
                                    // The chosen type is stored in the bean, so the next picker
                                    // opens with it preselected. createOrder leads back to
                                    // continueToPay.
                                    shopDetailBean.setPay_platform(payType);
                                    persenter.createOrder(shopDetailBean.getOut_trade_no(), payType);
                                }
                            });
                        }

                        @Override
                        public void setOnLeftListenter() {

                        }

                        @Override
                        public void setSuccess() {

                        }
                    });
                } else {
                    dialogUtils.showDialogPay(ShopDetailsActivity.this, shopDetailBean.getPay_platform(), new DialogUtils.SelectOnClickListener() {
                        @Override
                        public void selectOnClickListener(String payType) {
                            shopDetailBean.setPay_platform(payType);
                            persenter.createOrder(shopDetailBean.getOut_trade_no(), payType);
                        }
                    });
                }
                break;
            case R.id.tv_copy_order_code:
                ClipUtils.copyText(this, tv_ddbh.getText().toString(), "复制成功");
                break;

        }
    }

    /**
     * 确认收货
     */
    private void showGetShopDialog() {
        // Builds a new dialog on each click. The local dialog hides the field of the same name, so
        // the shared bottom sheet is untouched.
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_cancle_order_layout, null);
        TextView btn_cancle = inflate.findViewById(R.id.btn_cancel);
        TextView btn_queding = inflate.findViewById(R.id.btn_sure);
        TextView tv_title = inflate.findViewById(R.id.tv_title);
        btn_queding.setText("确认收货");
        tv_title.setGravity(Gravity.LEFT);
        tv_title.setText("请确保已收到所有订单货品再确认收货");
        // Outside touches cannot close it; only the two buttons can.
        Dialog dialog = new Dialog(this);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        btn_cancle.setText("取消");
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        btn_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request starts before the dialog closes, and the reply arrives later through
                // receiptOrder's observer.
                receiptOrder();
                dialog.cancel();
            }
        });
    }

    /**
     * 确认收货
     */
    private void receiptOrder() {
        // Confirms receipt of this order. A successful reply posts sticky event 1003 and reloads.
        // A failed reply shows the server message; a null reply gives no feedback.
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        String time_stamp = TimeUtil.getTimeStamp();
        // The signature covers only the timestamp and order number, the same values put in the
        // map.
        String ifsign = HttpUtils.getIfsign(time_stamp, orderNo);
        map.put("ifts", time_stamp);
        map.put("out_trade_no", orderNo);
        map.put("ifsign", ifsign);
        new Manager().receiptOrder(map).subscribe(new ApiObserver<ApiResponsible<RemarkBean>>() {
            @Override
            protected void onResponse(ApiResponsible<RemarkBean> remarkBeanApiResponsible, Throwable throwable) {
                if (remarkBeanApiResponsible != null) {
                    if (remarkBeanApiResponsible.isSuccess()) {
                        EventBus.getDefault().postSticky(new EventMessage<String>(1003));
                        RefreshData();
                    } else {
                        ToastUtils.show(remarkBeanApiResponsible.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * Builds the shared sheet once per activity. It is bottom-aligned, full-width and dims the
     * page behind it. The wheel does not wrap around, and its cancel and confirm views route to
     * processClick.
     */
    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme);
        View view = getLayoutInflater().inflate(R.layout.dialog_wl_layout, null);
        builder.setView(view);
        dialog = builder.create();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogBottomAnim);
        window.getDecorView().setPadding(0, 0, 0, 0);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // A full-width bottom sheet.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Keeps the soft keyboard shown while the sheet is open.
        attributes.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        // FLAG_DIM_BEHIND makes dimAmount take effect. Assigning flags replaces every other window
        // flag.
        attributes.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        attributes.dimAmount = 0.5f;
        window.setAttributes(attributes);
        loopView = view.findViewById(R.id.loopView);
        loopView.setNotLoop();
        view.findViewById(R.id.tv_qx).setOnClickListener(this);
        view.findViewById(R.id.tv_qd).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the EventBus subscription made in doInitViews.
        EventBus.getDefault().unregister(this);
        // Cancelling stops a pending onFinish from calling the presenter after the activity is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    public void delivery() {
        // Both checks run before the network check, so an empty company or tracking number gives
        // its own message even when offline.
        if (tv_company.getText().toString().trim().isEmpty()) {
            ToastUtils.show("请选择快递公司");
            return;
        }
        if (et_kd_orderNo.getText().toString().trim().isEmpty()) {
            ToastUtils.show("快递单号不能为空");
            return;
        }
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // The courier code comes from the wheel's current index, not from tv_company's text. A
        // wheel moved after the last confirm therefore sends the new courier.
        String express_code = shopDetailBean.getSeller_info().getExpress_list().get(loopView.getSelectedItem()).getCode();
        String express_no = et_kd_orderNo.getText().toString().trim();
        String time_stamp = TimeUtil.getTimeStamp();
        // The signature covers the timestamp, order number, courier code and tracking number, in
        // that order.
        String ifsign = HttpUtils.getIfsign(time_stamp, orderNo + "", express_code, express_no);
        map.put("ifts", time_stamp);
        map.put("express_code", express_code);
        map.put("express_no", express_no);
        map.put("out_trade_no", orderNo);
        map.put("ifsign", ifsign);
        // hideLoadingDialog in the reply closes this loader on any reply. On success the page
        // reloads.
        showLoadingDialog("正在发货中");
        new Manager().delivery(map).subscribe(new ApiObserver<ApiResponsible<RemarkBean>>() {
            @Override
            protected void onResponse(ApiResponsible<RemarkBean> responsible, Throwable throwable) {
                hideLoadingDialog();
                if (responsible != null) {
                    if (responsible.isSuccess()) {
                        RefreshData();
                    } else {
                        ToastUtils.show(responsible.getErrorMessage());
                    }
                }
            }
        });
    }
    public void refundApply() {
        // Submits a buyer refund for the whole remaining fee with the reason at the wheel's index.
        // It needs refundApplyDataBean loaded; tv_qd only calls it when that is so.
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        String time_stamp = TimeUtil.getTimeStamp();
        map.put("ifts", time_stamp);
        map.put("out_trade_no", orderNo);
        map.put("role", "CUSTOMER");
        map.put("money", refundApplyDataBean.getRemaining_fee());
        map.put("reason", refundApplyDataBean.getReason_desc().get(loopView.getSelectedItem()).getCode());
        // The signature is built from the map's values in the same order the fields were added, so
        // it matches the sent parameters.
        String ifsign = HttpUtils.getIfsign(time_stamp,
                map.get("out_trade_no").toString(), map.get("role").toString(),
                map.get("money").toString(), map.get("reason").toString());
        map.put("ifsign", ifsign);
        showLoadingDialog("正在提交退款申请");
        new Manager().refundApply(map).subscribe(new ApiObserver<ApiResponsible<RemarkBean>>() {
            @Override
            protected void onResponse(ApiResponsible<RemarkBean> remarkBeanApiResponsible, Throwable throwable) {
                hideLoadingDialog();
                if (remarkBeanApiResponsible != null) {
                    if (remarkBeanApiResponsible.isSuccess()) {
                        ToastUtils.show("申请已提交，商家同意后订单金额将退还至您的账户!");
                        persenter.getOrderDetails(role, orderNo);
                    } else {
                        ToastUtils.show(remarkBeanApiResponsible.getErrorMessage());
                    }
                }
            }
        });
    }

    protected void showLoadingDialog(String msg) {
        // A new dialog is created for each call, replacing any earlier reference.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setLoadingMsg(msg);
        mLoadingDialog.show();
    }

    protected void hideLoadingDialog() {
        // Only a showing dialog is closed and dropped, so a second call is harmless.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
    }

    /**
     * 支付宝结果
     *
     * @param payResult
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlipayEvent(PayResult payResult) {
        // Only results of type 2, the type continueToPay passes, are handled; other types are left
        // to other subscribers.
        if (payResult.getType() == 2) {
            String resultStatus = payResult.getResultStatus();
            if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000")) {// 9000代表支付成功,8000代表支付结果待查询
                RongEventVO vo = new RongEventVO();
                vo.setType(1021);
                EventBus.getDefault().post(vo);
                // A success or pending result posts RongEventVO 1021 and asks the presenter to
                // query the payment status; queryOrderStatus then reloads. Any other result shows
                // the failure dialog.
                persenter.queryOrderStatus(shopDetailBean.getOut_trade_no());
            } else {
                if (dialogUtils == null) {
                    dialogUtils = new DialogUtils();
                }
                dialogUtils.showTipsDialog(this, getResources().getString(R.string.failure_pay), getResources().getString(R.string.ok), null);
            }
        }
    }

    private void weChatPay(OrderCreateVO.WeixinPayParamsBean weixinPayParamsBean) {
        // Copies the server's pay parameters into a new request, which onWxPayEvent also uses as
        // its marker.
        req = new PayReq();
        req.appId = weixinPayParamsBean.getAppid();
        req.partnerId = weixinPayParamsBean.getPartnerid();
        req.prepayId = weixinPayParamsBean.getPrepayid();
        req.nonceStr = weixinPayParamsBean.getNoncestr();
        req.timeStamp = weixinPayParamsBean.getTimestamp();
        req.packageValue = weixinPayParamsBean.getPackageX();
        req.sign = weixinPayParamsBean.getSign();
        // 在支付之前，如果应用没有注册到微信，先调用registerApp将应用注册到微信
        if (api.isWXAppInstalled()) {
            // 支付所需的最低微信SDK版本
            if (api.getWXAppSupportAPI() < 570425345) {
                // Too old a WeChat version stops the payment with a toast and sends nothing.
                WinToast.toast("当前微信版本不支持支付，请更新微信后再进行支付");
                return;
            }
            // Already-registered activities skip registerApp. A failed registration or a refused
            // sendReq shows the failure dialog.
            boolean isRegistered = true;
            if (!hasRegisterToWechat) {
                isRegistered = api.registerApp(req.appId);
                if (isRegistered) {
                    hasRegisterToWechat = true;
                }
            }
            if (!isRegistered || !api.sendReq(req)) {
                if (dialogUtils == null) {
                    dialogUtils = new DialogUtils();
                }
                dialogUtils.showTipsDialog(this, getResources().getString(R.string.failure_pay), getResources().getString(R.string.ok), null);
            }
        } else {
            WinToast.toast("抱歉，您尚未安装微信！");
        }
    }

    /**
     * 微信支付结果
     *
     * @param wxPayVO
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayEvent(WxPayVO wxPayVO) {
        // Results are ignored until this activity has sent a WeChat request. Code 0 follows the
        // same success path as Alipay; -1 and -2 show toasts; any other code is silent.
        if (req != null) {
            if (wxPayVO.getErrCode() == 0) {
                RongEventVO vo = new RongEventVO();
                vo.setType(1021);
                EventBus.getDefault().post(vo);
                persenter.queryOrderStatus(shopDetailBean.getOut_trade_no());
            } else {
                if (wxPayVO.getErrCode() == -1) {
                    WinToast.toast("支付失败，数字签名不正确!");
                } else if (wxPayVO.getErrCode() == -2) {
                    WinToast.toast("支付取消!");
                }
            }
        }
    }

    /**
     * EventMessage posts made by this class, 954 and 1003, also reach this method while
     * registered; it takes no action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void Cancle(EventMessage eventMessage) {
    }


}
