/*
 * Shows an order-confirmation page and drives it from quote through payment. On start, and after
 * every address or reload change, it asks the presenter for a priced quote for the chosen cart
 * entries (listof). Each quote comes back in getOrderPayConfirm, which rebuilds the flat row list,
 * the coupon id string, the total price and the address block. Tapping pay first creates the order
 * and stores orderCreateVO; later taps only ask for fresh payment parameters for the same trade
 * number. Payment runs through the Alipay or WeChat SDK by payType, and its outcome comes back
 * through EventBus events or onRestart; it is checked with the server before orderPaySuccess opens
 * the order list and finishes the page.
 */
package com.bellaren.www.app.goods.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.addressmanagement.activity.MyReceivingAddressActivity;
import com.bellaren.www.app.addressmanagement.bean.MyReceivingAddressVO;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BaseHeaderActivity;
import com.bellaren.www.app.goods.adapter.ShopListVerticalAdapter;
import com.bellaren.www.app.goods.bean.ContinueToPayVO;
import com.bellaren.www.app.goods.bean.OrderCreateVO;
import com.bellaren.www.app.goods.bean.OrderPayConfirmVO;
import com.bellaren.www.app.goods.bean.ShopToOrderGoodsVO;
import com.bellaren.www.app.goods.presenter.ShopToOrderPresenter;
import com.bellaren.www.app.goods.view.ShopToOrderView;
import com.bellaren.www.app.greendao.ParameterPassVO;
import com.bellaren.www.app.greendao.UrlCodeVO;
import com.bellaren.www.app.greendao.presenter.ParameterPassPresenter;
import com.bellaren.www.app.greendao.view.ParameterPassView;
import com.bellaren.www.app.message.bean.RongEventVO;
import com.bellaren.www.app.order.activity.MyOrderAt;
import com.bellaren.www.app.utils.StringReplaceUtil;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.bellaren.www.app.wxapi.bean.WxPayVO;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lanrotro.baselibrary.alipay.Alipay;
import com.lanrotro.baselibrary.alipay.PayResult;
import com.lanrotro.baselibrary.utils.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物页--确认订单
 */

public class ShoppingToOrderActivity extends BaseHeaderActivity implements ShopToOrderView, BaseActivity.ReloadInterface, ParameterPassView {
    private LinearLayout mRlRoot;
    private LinearLayout mLlBottom;
    private RelativeLayout mRlSelectAddress;
    private TextView mTvConsigneeName;
    private TextView mTvConsigneePhone;
    private TextView mTvConsigneeAddress;
    private LinearLayout mLlAddAddress;
    private RecyclerView mRvShopList;
    private TextView mTvTotalPrice;
    private TextView mTvPayType;
    private LinearLayout mLlWeChatPayment;
    private CheckBox mCbWeChatPayment;
    private LinearLayout mLlAlipayPayment;
    private CheckBox mCbAlipayPayment;
    private TextView mTvConfirmationPayment;
    private TextView mTvBackCashAmount;
    /**
     * Only processClick changes this value. createOrder and continueToPay test it against "alipay"
     * alone, so any other value pays through WeChat.
     */
    private String payType = "weixin"; // "alipay":支付宝、"weixin":微信
    /**
     * Empty means no address is chosen, and the confirm tap stops there when an address is
     * required. It can become null after a result code 105 with no address, which
     * TextUtils.isEmpty also treats as empty.
     */
    private String addressid = ""; // 收货人地址id
    /**
     * Set once registerApp succeeds, so later weChatPay calls skip registration and go straight to
     * sendReq.
     */
    private boolean hasRegisterToWechat = false; //是否注册到微信
    private IWXAPI api; // 微信API相关类
    /**
     * Request code for the address page, matched again in onActivityResult.
     */
    private int SELECT_ADDRESS = 103;
    /**
     * Sent to the address page and replaced by each address result. A 105 result can set it to
     * null; getOrderPayConfirm recreates it before filling it from the server's default address.
     */
    private MyReceivingAddressVO.ListBean addressBean = new MyReceivingAddressVO.ListBean(); // 收货地址
    private Utils utils;
    /**
     * Sends the network requests; their results come back through the ShopToOrderView callbacks on
     * this class.
     */
    private ShopToOrderPresenter stop; // 订单相关的页面控制器
    private ShopListVerticalAdapter shopListVerticalAdapter; //购物清单适配器
    /**
     * Flat adapter rows, cleared and refilled on every quote: type 0 is a shop header, type 1 a
     * goods item, type 2 a shop total that carries the remark.
     */
    private List<ShopToOrderGoodsVO> shopToOrderGoodsList = new ArrayList<>();
    /**
     * Shop uid mapped to the remark text the user typed. It lives outside the row list, so remarks
     * survive the rebuild that each new quote triggers.
     */
    private Map<String, String> remerksMap = new HashMap<>();
    /**
     * Null until createOrder stores an order that is not blocked. Once it is set, the confirm tap
     * calls continueToPay instead of createOrder, and onRestart checks the payment status.
     */
    private OrderCreateVO orderCreateVO; //订单信息
    private ParameterPassPresenter ppp;
    /**
     * Set by queryAllParameterPass from the newest stored record and sent only with createOrder.
     */
    private String spm = ""; // 营销兼职效果跟踪的方法
    /**
     * Read from the intent and sent unchanged with every quote request and with createOrder.
     */
    private String listof; // 选择列表的id
    private TextView tvNoLogisticsHint;
    private TextView tvNoLogistics;
    private String sourceType = ""; //商品类型
    private String tuanActivityId = "";
    private String tuanId = "";
    /**
     * Comma-joined ids such as "5,7,9", rebuilt from the server's selected ids on each quote.
     * Whether it is empty decides the coupon argument and the "0"/"1" flag of later quote
     * requests.
     */
    private StringBuffer couponids = new StringBuffer(); //优惠券ids (1,2,3)


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_shopping_to_order;
    }

    @Override
    protected void doInitViews() {
        // The root's layout changes are what initListener watches to hide or show the bottom bar.
        mRlRoot = (LinearLayout) findViewById(R.id.ll_root);
        mLlBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        mRlSelectAddress = (RelativeLayout) findViewById(R.id.rl_select_address);
        mTvConsigneeName = (TextView) findViewById(R.id.tv_consignee_name);
        mTvConsigneePhone = (TextView) findViewById(R.id.tv_consignee_phone);
        mTvConsigneeAddress = (TextView) findViewById(R.id.tv_consignee_address);
        mLlAddAddress = (LinearLayout) findViewById(R.id.ll_add_address);
        mRvShopList = (RecyclerView) findViewById(R.id.rv_shop_list);
        mTvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        mTvPayType = (TextView) findViewById(R.id.tv_pay_type);
        // The payment-type label stays hidden; the chosen method is shown by the checkboxes and
        // the confirm button text.
        mTvPayType.setVisibility(View.GONE);
        mLlWeChatPayment = (LinearLayout) findViewById(R.id.ll_wechat_payment);
        mCbWeChatPayment = (CheckBox) findViewById(R.id.cb_wechat_payment);
        mLlAlipayPayment = (LinearLayout) findViewById(R.id.ll_alipay_payment);
        mCbAlipayPayment = (CheckBox) findViewById(R.id.cb_alipay_payment);
        mTvConfirmationPayment = (TextView) findViewById(R.id.tv_confirmation_payment);
        mTvBackCashAmount = (TextView) findViewById(R.id.tv_back_cash_amount);
        tvNoLogistics = (TextView) findViewById(R.id.tv_no_logistics);
        tvNoLogisticsHint = (TextView) findViewById(R.id.tv_no_logistics_hint);
    }

    @Override
    protected void initListener() {
        // Both the selected-address block and the add-address row open the same address page;
        // createOrder removes both listeners once an order exists.
        setOnClick(mRlSelectAddress);
        setOnClick(mLlAddAddress);
        setOnClick(mLlWeChatPayment);
        setOnClick(mCbWeChatPayment);
        setOnClick(mLlAlipayPayment);
        setOnClick(mCbAlipayPayment);
        setOnClick(mTvConfirmationPayment);

        /**
         * 监听系统输入法是否弹起、收回
         */
        mRlRoot.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // A negative difference means the root got shorter, for example bottom 1920 to 1200
            // gives -720, so the keyboard is up and the bottom bar is collapsed to height 0. A
            // positive difference restores its dim101 height. Changes from -1 to 1, including 0 on
            // unrelated relayouts, do nothing.
            int heightDiff = bottom - oldBottom;
            if (heightDiff < -1) {
                //键盘弹起
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                mLlBottom.setLayoutParams(params);
            } else if (heightDiff > 1) {
                //键盘收回
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dim101));
                mLlBottom.setLayoutParams(params);
            }
        });


        //备注
        shopListVerticalAdapter.setOnTextChangeListener((id, arg) -> {
            // Here id is the row position in the adapter data. The remark is kept both on that row
            // and in remerksMap under the row's shop uid. This line dereferences the adapter
            // created in initData, so initData must have run before this listener is attached.
            shopListVerticalAdapter.getData().get(id).setOrderRemarks(arg);
            remerksMap.put(shopListVerticalAdapter.getData().get(id).getUid(), arg);
        });
    }

    @Override
    protected void initData() {
        setReloadInterface(this);
        // The WeChat API object is created with the app id from resources; registration with the
        // app id from the payment parameters happens later, in weChatPay.
        api = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.wechat_id));
        // Paired with the unregister in onDestroy; the three @Subscribe methods only receive
        // events while registered.
        EventBus.getDefault().register(this); // 注册到EventBus
        // getStringExtra returns null for a missing extra, so an absent extra replaces the
        // empty-string defaults of these fields with null.
        listof = getIntent().getStringExtra("listof");
        sourceType = getIntent().getStringExtra("sourceType");
        tuanActivityId = getIntent().getStringExtra("tuan_activity_id");
        tuanId = getIntent().getStringExtra("tuanid");

        mRvShopList.setNestedScrollingEnabled(false); // 禁止嵌套滑动
        ((SimpleItemAnimator) mRvShopList.getItemAnimator()).setSupportsChangeAnimations(false); // 防止选择痕迹
        shopListVerticalAdapter = new ShopListVerticalAdapter();
        mRvShopList.setAdapter(shopListVerticalAdapter);

        stop = new ShopToOrderPresenter(this, this);
        ppp = new ParameterPassPresenter(this, this);
        // Loads the stored parameter records; the result arrives in queryAllParameterPass, which
        // sets spm.
        ppp.queryAllParameterPass();
        changePageState(0); // 加载中
        if (Utils.isNetWorkAvailable()) {
            // The first quote has no address and no coupons and passes flag "0"; the reply then
            // fills couponids and may supply a default address.
            stop.orderPayConfirm(listof, "", couponids.toString(), "0", sourceType, tuanActivityId, tuanId);
        } else {
            changePageState(1); // 网络错误
            return;
        }
    }

    @Override
    public void queryAllParameterPass(List<ParameterPassVO> parameterPassVOS) {
        // Only the last record in the list is considered. If DateUtil reports at most 30 days
        // between its time line and today, its spm is used, for example 10 days. Otherwise, for
        // example 45 days, spm is cleared and that record is deleted.
        if (parameterPassVOS.size() > 0) {
            ParameterPassVO pp = parameterPassVOS.get(parameterPassVOS.size() - 1);
            long intervalDays = DateUtil.getIntervalDays(pp.getTime_line(), DateUtil.getToday());
            if (intervalDays <= 30) {
                spm = pp.getSpm();
            } else {
                spm = "";
                ppp.deleteParameterPass(pp);
            }
        } else {
            spm = "";
        }
    }

    @Override
    protected void processClick(View view) {
        // The checkbox and its whole row map to the same choice. setCheck keeps exactly one box
        // ticked, and the button text follows the method.
        switch (view.getId()) {
            case R.id.cb_wechat_payment:
            case R.id.ll_wechat_payment:
                payType = "weixin";
                setCheck(mCbWeChatPayment);
                mTvConfirmationPayment.setText(R.string.wechat_payment);
                break;
            case R.id.cb_alipay_payment:
            case R.id.ll_alipay_payment:
                payType = "alipay";
                setCheck(mCbAlipayPayment);
                mTvConfirmationPayment.setText(R.string.alipay_payment);
                break;
            case R.id.rl_select_address: // 修改收件人信息
            case R.id.ll_add_address: // 添加收件人信息
                // The current address and the "place_order" and "type" extras go to the address
                // page, which answers through onActivityResult or an onAddress event.
                Intent intent = new Intent(ShoppingToOrderActivity.this, MyReceivingAddressActivity.class);
                intent.putExtra("addressBean", addressBean);
                intent.putExtra("place_order", true); // 从下单页过来的
                intent.putExtra("type", 1);
                startActivityForResult(intent, SELECT_ADDRESS);
                break;
            case R.id.tv_confirmation_payment: // "确认付款"
                // getOrderPayConfirm shows tvNoLogistics only when the quote says no address is
                // needed, so GONE here means an address is required.
                if (tvNoLogistics.getVisibility() == View.GONE) { // 需要物流
                    if (TextUtils.isEmpty(addressid)) {
                        WinToast.toast(R.string.select_collect_goods_address);
                        return;
                    }
                    // The first tap creates the order and sends the remarks as JSON. After that,
                    // the stored trade number is reused, so cancelling a payment and tapping again
                    // does not create a second order.
                    if (orderCreateVO == null) { // 创建订单
                        stop.createOrder(listof, payType, listTojsonObject().toString(), addressid, spm, couponids.toString(), sourceType, tuanActivityId, tuanId);
                    } else { // 创建订单完成后，取消支付还可以再支付
                        stop.continueToPay(orderCreateVO.getOut_trade_no(), payType);
                    }
                } else { // 不需要物流
                    if (orderCreateVO == null) { // 创建订单
                        stop.createOrder(listof, payType, listTojsonObject().toString(), addressid, spm, couponids.toString(), sourceType, tuanActivityId, tuanId);
                    } else { // 创建订单完成后，取消支付还可以再支付
                        stop.continueToPay(orderCreateVO.getOut_trade_no(), payType);
                    }
                }
                break;
        }
    }

    /**
     * 回到页面时查询订单支付状态
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // When the user returns to the page after an order exists, for example from a payment app,
        // the status is asked again. The answer lands in orderPayStatus.
        if (orderCreateVO != null) {
            stop.orderPayStatus(orderCreateVO.getOut_trade_no());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK reply carries the chosen address under "bean" inside the "bundle" extra. The
        // address block is filled, and then the quote is redone for the new address.
        if (requestCode == SELECT_ADDRESS && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getBundleExtra("bundle");
                addressBean = bundle.getParcelable("bean");
                addressid = addressBean.getId();
                mRlSelectAddress.setVisibility(View.VISIBLE);
                mLlAddAddress.setVisibility(View.GONE);
                mTvConsigneeName.setText(addressBean.getConsignee());
                mTvConsigneePhone.setText(StringReplaceUtil.userNameReplaceWithStar(addressBean.getMobile()));
                mTvConsigneeAddress.setText(addressBean.getProvince() + addressBean.getCity() + addressBean.getConty() + addressBean.getOther());
                // With coupons already chosen, they are resent with flag "0"; with none, an empty
                // coupon string goes with flag "1". onAddress and reloadClickListener use the same
                // rule.
                if (!TextUtils.isEmpty(couponids)) {
                    stop.orderPayConfirm(listof, addressid, couponids.toString(), "0", sourceType, tuanActivityId, tuanId);
                } else {
                    stop.orderPayConfirm(listof, addressid, "", "1", sourceType, tuanActivityId, tuanId);
                }
            }
        } else if (requestCode == SELECT_ADDRESS && resultCode == 105) {
            if (data != null) {
                Bundle bundle = data.getBundleExtra("bundle");
                addressBean = bundle.getParcelable("addressBean");
                if (addressBean == null) {
                    addressid = null;
                    mRlSelectAddress.setVisibility(View.GONE);
                    mLlAddAddress.setVisibility(View.VISIBLE);
                    mTvConsigneeName.setText("");
                    mTvConsigneePhone.setText("");
                    mTvConsigneeAddress.setText("");
                    if (!TextUtils.isEmpty(couponids)) {
                        stop.orderPayConfirm(listof, addressid, couponids.toString(), "0", sourceType, tuanActivityId, tuanId);
                    } else {
                        stop.orderPayConfirm(listof, addressid, "", "1", sourceType, tuanActivityId, tuanId);
                    }
                } else {
                    addressid = addressBean.getId();
                    mRlSelectAddress.setVisibility(View.VISIBLE);
                    mLlAddAddress.setVisibility(View.GONE);
                    mTvConsigneeName.setText(addressBean.getConsignee());
                    mTvConsigneePhone.setText(StringReplaceUtil.userNameReplaceWithStar(addressBean.getMobile()));
                    mTvConsigneeAddress.setText(addressBean.getProvince() + addressBean.getCity() + addressBean.getConty() + addressBean.getOther());
                    if (!TextUtils.isEmpty(couponids)) {
                        stop.orderPayConfirm(listof, addressid, couponids.toString(), "0", sourceType, tuanActivityId, tuanId);
                    } else {
                        stop.orderPayConfirm(listof, addressid, "", "1", sourceType, tuanActivityId, tuanId);
                    }
                }
            }
        }
    }

    /**
     * 选择收获地址，与addressid交互--地址选定后，直接返回到当前页面，重新获取地址数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddress(MyReceivingAddressVO.ListBean listBean) {
        // This EventBus path does the same as the RESULT_OK branch: it fills the address block and
        // requests a new quote with the current coupons.
        addressBean = listBean;
        addressid = addressBean.getId();
        mRlSelectAddress.setVisibility(View.VISIBLE);
        mLlAddAddress.setVisibility(View.GONE);
        mTvConsigneeName.setText(addressBean.getConsignee());
        mTvConsigneePhone.setText(StringReplaceUtil.userNameReplaceWithStar(addressBean.getMobile()));
        mTvConsigneeAddress.setText(addressBean.getProvince() + addressBean.getCity() + addressBean.getConty() + addressBean.getOther());
        if (!TextUtils.isEmpty(couponids)) {
            stop.orderPayConfirm(listof, addressid, couponids.toString(), "0", sourceType, tuanActivityId, tuanId);
        } else {
            stop.orderPayConfirm(listof, addressid, "", "1", sourceType, tuanActivityId, tuanId);
        }
    }

    /**
     * Clears both boxes before ticking the given one, so the two payment boxes stay exclusive.
     */
    private void setCheck(CheckBox checkBox) {
        mCbWeChatPayment.setChecked(false);
        mCbAlipayPayment.setChecked(false);
        checkBox.setChecked(true);
    }

    @Override
    public void getOrderPayConfirm(OrderPayConfirmVO orderPayConfirmVO) {
        // Both are reset so that repeated quotes neither duplicate rows nor append coupon ids
        // twice.
        shopToOrderGoodsList.clear();
        couponids.setLength(0);
        // Each shop adds a header row, one row per goods item and a total row. For example, shops
        // with 3 and 1 items give 5 + 3 = 8 rows.
        for (OrderPayConfirmVO.GoodsGroupBean bean : orderPayConfirmVO.getGoods_group()) {
            ShopToOrderGoodsVO toOrderGoodsVO = new ShopToOrderGoodsVO();
            toOrderGoodsVO.setUid(bean.getUid());
            toOrderGoodsVO.setItemType(0); // 店铺
            toOrderGoodsVO.setSeller_name(bean.getSeller_name());
            shopToOrderGoodsList.add(toOrderGoodsVO);

            for (OrderPayConfirmVO.GoodsGroupBean.GoodsItemsBean it : bean.getGoods_items()) {
                ShopToOrderGoodsVO orderGoodsVO = new ShopToOrderGoodsVO();
                orderGoodsVO.setUid(bean.getUid());
                orderGoodsVO.setGoods_items(it);
                orderGoodsVO.setItemType(1); // 商品
                shopToOrderGoodsList.add(orderGoodsVO);
            }

            ShopToOrderGoodsVO goodsVO = new ShopToOrderGoodsVO();
            // The typed remark for this shop uid, if any, is copied onto the new total row. Map
            // keys are unique, so at most one entry matches.
            if (!remerksMap.isEmpty()) {
                Iterator iter = remerksMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    if (entry.getKey().equals(bean.getUid())) {
                        goodsVO.setOrderRemarks(entry.getValue().toString());
                    }
                }
            }
            // Ids are added only when the usable-coupon count parses above 0; a non-numeric,
            // non-empty count would throw NumberFormatException. For example, shops selecting
            // [5,7] and then [9] give "5,7,9".
            if (!TextUtils.isEmpty(bean.getCan_use_coupon_num()) && Integer.parseInt(bean.getCan_use_coupon_num()) > 0) {
                for (int i = 0; i < bean.getSelected_couponids().size(); i++) {
                    if (TextUtils.isEmpty(couponids)) {
                        couponids.append(bean.getSelected_couponids().get(i));
                    } else {
                        couponids.append("," + bean.getSelected_couponids().get(i));
                    }
                }
            }
            goodsVO.setGoodsCount(bean.getTotal_amount());
            goodsVO.setPost_fee(bean.getPost_fee());
            goodsVO.setTotal_fee(bean.getTotal_fee());
            goodsVO.setCps_vip_discount(bean.getCps_vip_discount());
            goodsVO.setCps_share_discount(bean.getCps_share_discount());
            goodsVO.setSelf_buy_discount(bean.getSelf_buy_discount());
            goodsVO.setDiscount_desc(orderPayConfirmVO.getDiscount_desc());
            goodsVO.setCoupon_discount_fee(bean.getCoupon_discount_fee());
            goodsVO.setCan_use_coupon_num(bean.getCan_use_coupon_num());
            goodsVO.setShopping_money(bean.getShopping_money());
            goodsVO.setUid(bean.getUid());
            goodsVO.setSlsp_discount(bean.getSlsp_discount());
            goodsVO.setItemType(2); // 店铺合计
            shopToOrderGoodsList.add(goodsVO);
        }
        String price = "¥" + orderPayConfirmVO.getPayment_fee();
        if (utils == null) utils = new Utils();
        // The ¥-prefixed total is styled by Utils with the txt36 and txt26 sizes, created on first
        // use.
        utils.setPriceTextStyle(mTvTotalPrice, price, (int) getResources().getDimension(R.dimen.txt36), (int) getResources().getDimension(R.dimen.txt26));
        //判断是否需要物流信息
        String need_consignee_address = orderPayConfirmVO.getNeed_consignee_address();
        // "0" means no address is needed. The no-logistics views appear, and processClick reads
        // their visibility to skip the address check.
        if (need_consignee_address.equals("0")) {
            mLlAddAddress.setVisibility(View.GONE);
            mRlSelectAddress.setVisibility(View.GONE);
            tvNoLogistics.setVisibility(View.VISIBLE);
            tvNoLogisticsHint.setVisibility(View.VISIBLE);
        } else {
            tvNoLogistics.setVisibility(View.GONE);
            tvNoLogisticsHint.setVisibility(View.GONE);
            // 收货地址

            if (orderPayConfirmVO.getConsignee_address() != null && !TextUtils.isEmpty(orderPayConfirmVO.getConsignee_address().getConsignee())&&!TextUtils.isEmpty(orderPayConfirmVO.getConsignee_address().getAddressid())) {
                // addressBean can be null after a 105 result, so it is recreated before the
                // server's fields are copied into it.
                if (addressBean == null) addressBean = new MyReceivingAddressVO.ListBean();
                addressBean.setId(orderPayConfirmVO.getConsignee_address().getAddressid());
                addressBean.setConsignee(orderPayConfirmVO.getConsignee_address().getConsignee());
                addressBean.setMobile(orderPayConfirmVO.getConsignee_address().getMobile());
                addressBean.setProvince(orderPayConfirmVO.getConsignee_address().getLocation().getProvince());
                addressBean.setCity(orderPayConfirmVO.getConsignee_address().getLocation().getCity());
                addressBean.setConty(orderPayConfirmVO.getConsignee_address().getLocation().getConty());
                addressBean.setOther(orderPayConfirmVO.getConsignee_address().getLocation().getOther());
                addressid = orderPayConfirmVO.getConsignee_address().getAddressid();
                mRlSelectAddress.setVisibility(View.VISIBLE);
                mLlAddAddress.setVisibility(View.GONE);
                mTvConsigneeName.setText(orderPayConfirmVO.getConsignee_address().getConsignee());
                mTvConsigneePhone.setText(StringReplaceUtil.userNameReplaceWithStar(orderPayConfirmVO.getConsignee_address().getMobile()));
                mTvConsigneeAddress.setText(orderPayConfirmVO.getConsignee_address().getAddress());
            }


        }
        // The address id and the need-address flag are set on the adapter before the new rows, so
        // the rebound rows see them.
        shopListVerticalAdapter.setAddressId(addressid, orderPayConfirmVO.getNeed_consignee_address());
        shopListVerticalAdapter.setNewData(shopToOrderGoodsList);
        if (orderPayConfirmVO.getOverstep_scope().equals("1")) {
            WinToast.toast("收货地址不在配送范围内");
        }
        //返现金额
        if (!TextUtils.isEmpty(orderPayConfirmVO.getDiscount_fee()) && Double.parseDouble(orderPayConfirmVO.getDiscount_fee()) > 0) {
            mTvBackCashAmount.setVisibility(View.VISIBLE);
            mTvBackCashAmount.setText(String.format(orderPayConfirmVO.getDesc_tpl(), orderPayConfirmVO.getDiscount_fee()));
        } else {
            mTvBackCashAmount.setVisibility(View.GONE);
        }
    }

    @Override
    public void createOrder(OrderCreateVO orderCreateVO) {
        // A blocked order shows the server's notice and returns before orderCreateVO is stored. The
        // page stays editable, and the next tap tries createOrder again.
        if (orderCreateVO.getBlock_notice_msg() != null && !TextUtils.isEmpty(orderCreateVO.getBlock_notice_msg())) {
            WinToast.toast(orderCreateVO.getBlock_notice_msg());
            return;
        }
        // Once an order exists, the address can no longer be changed. The rows are made
        // non-focusable and rebound so the remark fields stop taking edits.
        mRlSelectAddress.setOnClickListener(null);
        mLlAddAddress.setOnClickListener(null);
        shopListVerticalAdapter.setFocusable(false);
        shopListVerticalAdapter.notifyDataSetChanged();
        this.orderCreateVO = orderCreateVO;
        // An empty payment fee, or one that parses to 0 or less such as "0.00", skips the payment
        // SDKs and is treated as paid.
        if (TextUtils.isEmpty(orderCreateVO.getPayment_fee()) || Double.parseDouble(orderCreateVO.getPayment_fee()) <= 0) {
            orderPaySuccess(); // 金额为0时直接视为支付成功
            return;
        }
        if (payType.equals("alipay")) { // 支付宝
            Alipay alipay = new Alipay(this);
            // Tag 1 marks this payment; onAlipayEvent ignores any PayResult whose type is not 1.
            alipay.pay(orderCreateVO.getAlipay_pay_params().getOrderString(), 1);
        } else {
            weChatPay(); // 微信支付
        }
    }

    @Override
    public void continueToPay(ContinueToPayVO continueToPayVO, String tag) {
        if (payType.equals("alipay")) { // 支付宝
            Alipay alipay = new Alipay(this);
            alipay.pay(continueToPayVO.getAlipay_pay_params().getOrderString(), 1);
        } else {
            // weChatPay reads its parameters from orderCreateVO, so the fresh values are copied
            // into that bean first. This path is reached only after orderCreateVO is set.
            OrderCreateVO.WeixinPayParamsBean weixinPayParamsBean = orderCreateVO.getWeixin_pay_params();
            weixinPayParamsBean.setAppid(continueToPayVO.getWeixin_pay_params().getAppid());
            weixinPayParamsBean.setPartnerid(continueToPayVO.getWeixin_pay_params().getPartnerid());
            weixinPayParamsBean.setPrepayid(continueToPayVO.getWeixin_pay_params().getPrepayid());
            weixinPayParamsBean.setTimestamp(continueToPayVO.getWeixin_pay_params().getTimestamp());
            weixinPayParamsBean.setNoncestr(continueToPayVO.getWeixin_pay_params().getNoncestr());
            weixinPayParamsBean.setPackageX(continueToPayVO.getWeixin_pay_params().getPackageX());
            weixinPayParamsBean.setSign(continueToPayVO.getWeixin_pay_params().getSign());
            weChatPay(); // 微信支付
        }
    }

    @Override
    public void queryOrderStatus() {
        // The server confirmed payment after an SDK success, so the page finishes through
        // orderPaySuccess.
        orderPaySuccess();
    }

    @Override
    public void queryError() {
        // DO NOTHING
    }

    /**
     * 只判断是否支付成功，不考虑实际金额
     */
    @Override
    public void orderPayStatus(String paystatus) {
        // Any status other than "1" leaves the page as it is, so the user can tap to pay again.
        if (paystatus.equals("1")) {
            orderPaySuccess();
        }
    }

    /**
     * Posts a RongEventVO with type 1021 to EventBus, shows a toast, opens MyOrderAt at page 0
     * with the confirm-page marker and closes this page.
     */
    private void orderPaySuccess() {
        RongEventVO rongEventVO = new RongEventVO();
        rongEventVO.setType(1021);
        EventBus.getDefault().post(rongEventVO);
        WinToast.toast("订单支付成功");
        startActivity(new Intent(ShoppingToOrderActivity.this, MyOrderAt.class)
                .putExtra("page", 0)
                .putExtra("from", "order_confirm_page"));
        finish();
    }

    /**
     * 支付后的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlipayEvent(PayResult pr) {
        // Only results tagged 1 by the Alipay calls in this class are handled.
        if (pr.getType() != 1) { //不是支付宝支付返回的信息
            return;
        }
        String resultStatus = pr.getResultStatus();
        // resultStatus 为“9000”或“8000”时按支付成功处理
        if (TextUtils.equals(resultStatus, "9000")
                || TextUtils.equals(resultStatus, "8000")) {
            // 再次确认支付成功
            if (orderCreateVO != null) {
                // The server is asked to confirm before finishing. A success goes through
                // queryOrderStatus, and an error goes to queryError, which leaves the page open.
                stop.queryOrderStatus(orderCreateVO.getOut_trade_no());
            } else {
                orderPaySuccess();
            }

        } else {
            // 支付失败
            WinToast.toast("订单支付失败");
            // Any other status reports failure and leaves for the order list, with the order
            // already created.
            startActivity(new Intent(ShoppingToOrderActivity.this, MyOrderAt.class)
                    .putExtra("page", 0)
                    .putExtra("from", "order_confirm_page"));
            finish();
        }
    }

    private void weChatPay() {
        // orderCreateVO must be set before this runs; createOrder stores it before calling here.
        OrderCreateVO.WeixinPayParamsBean weixinPayParamsBean = orderCreateVO.getWeixin_pay_params();
        PayReq payReq = new PayReq();
        payReq.appId = weixinPayParamsBean.getAppid();
        payReq.partnerId = weixinPayParamsBean.getPartnerid();
        payReq.prepayId = weixinPayParamsBean.getPrepayid();
        payReq.nonceStr = weixinPayParamsBean.getNoncestr();
        payReq.timeStamp = weixinPayParamsBean.getTimestamp();
        payReq.packageValue = weixinPayParamsBean.getPackageX();
        payReq.sign = weixinPayParamsBean.getSign();

        if (api.isWXAppInstalled()) {      //判断是否安装客户端
            // The installed WeChat must report a supported API level at least equal to this
            // constant; otherwise only a toast is shown and the page stays.
            if (api.getWXAppSupportAPI() >= 570425345) {      //判断微信版本是否支持支付
                boolean b = false;
                if (hasRegisterToWechat) { //如果已经注册，直接调起支付
                    b = true;
                } else {
                    // Registration uses the app id from the server's payment parameters. It is
                    // tried again on the next payment if it fails.
                    b = api.registerApp(payReq.appId);
                    if (b) {
                        hasRegisterToWechat = true;
                    }
                }
                // Because of short-circuit evaluation, sendReq only runs when registration
                // succeeded. Either failure leaves for the order list.
                if (!b || !api.sendReq(payReq)) { // 如果注册失败或者调起支付失败
                    WinToast.toast("订单支付失败");
                    startActivity(new Intent(ShoppingToOrderActivity.this, MyOrderAt.class)
                            .putExtra("page", 0)
                            .putExtra("from", "order_confirm_page"));
                    finish();
                }
            } else {
                // The page stays with orderCreateVO kept, so after updating WeChat the next tap
                // goes through continueToPay.
                WinToast.toast("当前微信版本不支持支付，请更新微信后再进行支付");
            }
        } else {
            WinToast.toast("抱歉，您尚未安装微信！");
        }
    }

    /**
     * 支付后的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayEvent(WxPayVO wv) {
        // Only error code 0 counts as success and is confirmed with the server. Any other code
        // leaves for the order list without a toast.
        if (wv.getErrCode() == 0) { //支付成功
            if (orderCreateVO != null) {
                stop.queryOrderStatus(orderCreateVO.getOut_trade_no());
            } else {
                orderPaySuccess();
            }
        } else {
            startActivity(new Intent(ShoppingToOrderActivity.this, MyOrderAt.class)
                    .putExtra("page", 0)
                    .putExtra("from", "order_confirm_page"));
            finish();
        }
    }

    @Override
    public void reloadClickListener() {
        // Shows the loading state before the quote is requested again. Without a network it shows
        // the error state and sends nothing.
        if (Utils.isNetWorkAvailable()) {
            changePageState(0); // 加载中
        } else {
            changePageState(1); // 网络错误
            WinToast.toast(R.string.network_error_info);
            return;
        }
        if (!TextUtils.isEmpty(couponids)) {
            stop.orderPayConfirm(listof, addressid, couponids.toString(), "0", sourceType, tuanActivityId, tuanId);
        } else {
            stop.orderPayConfirm(listof, addressid, "", "1", sourceType, tuanActivityId, tuanId);
        }
    }

    @Override
    public void getUrlCode(UrlCodeVO.MsgBean msgBean) {
        // DO NOTHING
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the payment and address events. cancelCall is asked to stop pending
        // presenter requests, so their callbacks do not touch the finished page.
        EventBus.getDefault().unregister(this); // 从EventBus解注册
        stop.cancelCall();
    }

    /**
     * Builds the remark JSON sent by createOrder, mapping each shop uid to the remark on its total
     * row, for example {"12":"text"}. A null remark leaves that shop out, since JSONObject.put
     * with a null value removes the key.
     */
    public JSONObject listTojsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            for (ShopToOrderGoodsVO it : shopListVerticalAdapter.getData()) {
                if (it.getItemType() == 2) {
                    jsonObject.put(it.getUid(), it.getOrderRemarks());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * Maps each goods item id to its amount for the type 1 rows whose shop uid matches the given
     * uid; rows of other shops and header or total rows are skipped.
     */
    public JSONObject listTojsonObject2(String uid) {
        JSONObject jsonObject = new JSONObject();
        try {
            for (ShopToOrderGoodsVO it : shopListVerticalAdapter.getData()) {
                if (it.getUid().equals(uid) && it.getItemType() == 1) {
                    OrderPayConfirmVO.GoodsGroupBean.GoodsItemsBean goodsItemsBean = it.getGoods_items();
                    jsonObject.put(goodsItemsBean.getId(), goodsItemsBean.getAmount());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
