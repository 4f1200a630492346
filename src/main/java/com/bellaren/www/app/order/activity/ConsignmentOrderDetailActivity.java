/*
 * Shows the detail screen of one consignment order, identified by the "orderNo" intent extra.
 * RefreshData asks the presenter for the order, and the result arrives in
 * getConsignmentOrderDetail. That callback stores the detail in shopDetailBean, fills the text
 * fields and the goods list, and calls changeStatusView to pick the status icon, header colour,
 * logistics panel and countdown. A pending-payment countdown re-queries the order when it ends.
 * The screen also refetches on restart, and onDestroy stops both the timer and the pending
 * request.
 */
package com.bellaren.www.app.order.activity;

import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseHeaderActivity;
import com.bellaren.www.app.home.adapter.ShopDetailsAdapter;
import com.bellaren.www.app.home.bean.shopDetailBean;
import com.bellaren.www.app.order.bean.ConsignmentOrderDetailVO;
import com.bellaren.www.app.order.presenter.ConsignmentOrderDetailPresenter;
import com.bellaren.www.app.order.view.ConsignmentOrderDetailView;
import com.bellaren.www.app.utils.ClipUtils;
import com.bellaren.www.app.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class ConsignmentOrderDetailActivity extends BaseHeaderActivity implements ConsignmentOrderDetailView {

    private TextView tv_name, tv_phone, tv_address, tv_shop_money, tv_yf_money, tv_sjzf, tv_ddbh, tv_cjsj, tv_zffs, tv_dd_bz;

    private TextView tv_order_status, tv_count_down;

    private TextView tv_copy, tv_copy_wlxx;

    private TextView tv_kddh, tv_kdgs;

    private TextView tv_mjnc;

    private View rl_mjnc;
    private LinearLayout ll_wlxx_id;


    private LinearLayout mLlRemarks;

    private Utils utils;
    private CountDownTimer countDownTimer;
    /**
     * Formats the remaining milliseconds as hours, minutes and seconds; countDownTime sets it to
     * GMT so a duration prints without a local-zone offset, e.g. 3725000 ms gives 01时02分05秒.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("HH时mm分ss秒");
    private ConsignmentOrderDetailPresenter codp;
    private String orderNo;
    /**
     * Latest order detail, replaced on each non-null callback; changeStatusView and the
     * copy-logistics click read it, so both depend on the callback having run first.
     */
    private ConsignmentOrderDetailVO.DetailBean shopDetailBean;
    private ShopDetailsAdapter shopDetailsAdapter;
    private RecyclerView rc_order_list_id;
    private ImageView iv_status_id;
    private RelativeLayout rl_order_details_status;


    @Override
    protected void doInitViews() {
        // The presenter gets this activity as its view, so every fetched result comes back through
        // getConsignmentOrderDetail.
        codp = new ConsignmentOrderDetailPresenter(this, this);
        rl_order_details_status = findViewById(R.id.rl_order_details_status);
        iv_status_id = findViewById(R.id.iv_status_id);
        tv_name = ((TextView) findViewById(R.id.tv_name));
        tv_phone = ((TextView) findViewById(R.id.tv_phone));
        tv_order_status = (TextView) findViewById(R.id.tv_Order_status);
        tv_address = ((TextView) findViewById(R.id.tv_address));
        tv_count_down = (TextView) findViewById(R.id.tv_count_down);

        tv_shop_money = ((TextView) findViewById(R.id.tv_shop_money));
        tv_yf_money = ((TextView) findViewById(R.id.tv_yf_money));
        tv_sjzf = ((TextView) findViewById(R.id.tv_sjzf));
        mLlRemarks = ((LinearLayout) findViewById(R.id.ll_remarks));
        tv_dd_bz = findViewById(R.id.tv_dd_bz);
        tv_mjnc = (TextView) findViewById(R.id.tv_mjnc);
        rl_mjnc = findViewById(R.id.rl_mjnc);
        tv_ddbh = findViewById(R.id.tv_ddbh);
        tv_cjsj = findViewById(R.id.tv_cjsj);
        tv_zffs = findViewById(R.id.tv_zffs);
        rc_order_list_id = findViewById(R.id.rc_order_list_id);
        ll_wlxx_id = findViewById(R.id.ll_wlxx_id);
        tv_copy_wlxx = findViewById(R.id.tv_copy_wlxx);
        tv_kddh = findViewById(R.id.tv_kddh);
        tv_kdgs = findViewById(R.id.tv_kdgs);
        tv_copy = findViewById(R.id.tv_copy);

        initRc();
    }

    /**
     * Nested scrolling is turned off on the goods list; the adapter starts empty and is filled by
     * setNewData in the callback.
     */
    private void initRc() {
        rc_order_list_id.setHasFixedSize(true);
        rc_order_list_id.setNestedScrollingEnabled(false);
        shopDetailsAdapter = new ShopDetailsAdapter(R.layout.item_shop_detail);
        rc_order_list_id.setAdapter(shopDetailsAdapter);
    }

    @Override
    protected void initListener() {
        tv_copy.setOnClickListener(this);
        tv_copy_wlxx.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Requires the activity to be started with extras holding "orderNo"; getExtras() is
        // dereferenced without a check.
        orderNo = getIntent().getExtras().getString("orderNo");
        RefreshData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        RefreshData();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_consignment_order_detail;
    }


    /**
     * Only starts the request; the views change later, when the presenter calls
     * getConsignmentOrderDetail.
     */
    public void RefreshData() {
        codp.getConsignmentOrderDetail(orderNo);
    }


    private void changeStatusView(String status) {
        // Resets the title size and hides the logistics panel before the switch, so nothing from
        // an earlier status stays on screen. Only "1000" shrinks the text; an unknown code keeps
        // these defaults and the previous icon and background.
        tv_order_status.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt36));
        ll_wlxx_id.setVisibility(View.GONE);
        //根据状态决定要设置的页面元素显示
        switch (status) {
            //待付款 1000
            case "1000":
                tv_order_status.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt28));
                tv_count_down.setVisibility(View.VISIBLE);
                // The countdown string is parsed as seconds with Long.valueOf, so a non-numeric
                // value throws NumberFormatException.
                countDownTime(Long.valueOf(shopDetailBean.getWait_payment_countdown()));
                iv_status_id.setImageDrawable(getResources().getDrawable(R.drawable.pending_payment));
                rl_order_details_status.setBackgroundColor(getResources().getColor(R.color.statusColor));
                break;
            //待发货 2000
            case "2000":
                iv_status_id.setImageDrawable(getResources().getDrawable(R.drawable.pending_delivery));
                rl_order_details_status.setBackgroundColor(getResources().getColor(R.color.line4));
                break;
            //待收货（6000）
            case "6000":
                iv_status_id.setImageDrawable(getResources().getDrawable(R.drawable.goods_to_be_received));
                rl_order_details_status.setBackgroundColor(getResources().getColor(R.color.line4));
                // The logistics panel appears only when both the tracking number and the company
                // name are non-empty; statuses 9999 and 7000 repeat the same check.
                if (shopDetailBean.getExpress_info() != null
                        && !TextUtils.isEmpty(shopDetailBean.getExpress_info().getExpress_no()) &&
                        !TextUtils.isEmpty(shopDetailBean.getExpress_info().getExpress_name())) {
                    ll_wlxx_id.setVisibility(View.VISIBLE);
                    tv_kddh.setText("物流单号:" + shopDetailBean.getExpress_info().getExpress_no());
                    tv_kdgs.setText("快递公司:" + shopDetailBean.getExpress_info().getExpress_name());
                }
                break;
            //交易成功（9999）
            case "9999":
                iv_status_id.setImageDrawable(getResources().getDrawable(R.drawable.seller_successful_trade));
                rl_order_details_status.setBackgroundColor(getResources().getColor(R.color.line4));
                if (shopDetailBean.getExpress_info() != null
                        && !TextUtils.isEmpty(shopDetailBean.getExpress_info().getExpress_no()) &&
                        !TextUtils.isEmpty(shopDetailBean.getExpress_info().getExpress_name())) {
                    ll_wlxx_id.setVisibility(View.VISIBLE);
                    tv_kddh.setText("物流单号:" + shopDetailBean.getExpress_info().getExpress_no());
                    tv_kdgs.setText("快递公司:" + shopDetailBean.getExpress_info().getExpress_name());
                }
                break;
            //交易关闭（7000）
            case "7000":
                iv_status_id.setImageDrawable(getResources().getDrawable(R.drawable.seller_transaction_closure));
                rl_order_details_status.setBackgroundColor(getResources().getColor(R.color.switch_uncheck));
                if (shopDetailBean.getExpress_info() != null
                        && !TextUtils.isEmpty(shopDetailBean.getExpress_info().getExpress_no()) &&
                        !TextUtils.isEmpty(shopDetailBean.getExpress_info().getExpress_name())) {
                    ll_wlxx_id.setVisibility(View.VISIBLE);
                    tv_kddh.setText("物流单号:" + shopDetailBean.getExpress_info().getExpress_no());
                    tv_kdgs.setText("快递公司:" + shopDetailBean.getExpress_info().getExpress_name());
                }
                break;
        }
    }

    private void countDownTime(Long time) {
        // Cancels any running timer first, so repeated refreshes never leave two timers writing to
        // the same view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        // Only a positive value starts a timer; zero or a negative value leaves none. For example,
        // 90 runs for 90000 ms, ticking every 1000 ms, and the first tick shows 00时01分30秒.
        if (time > 0) {
            countDownTimer = new CountDownTimer(time * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String dateStr = formatter.format(millisUntilFinished);
                    tv_count_down.setText("剩" + dateStr + "  订单将自动取消");
                }

                @Override
                public void onFinish() {
                    //重新查询一次接口
                    codp.getConsignmentOrderDetail(orderNo);
                }
            };
            countDownTimer.start();
        }
    }

    @Override
    protected void processClick(View v) {
        if (v.getId() == tv_copy.getId()) {
            // tv_name already holds its "收货人: " label from the callback. The copied text puts that
            // line, the phone and the trimmed address on separate lines.
            String copyStringName =
                    tv_name.getText() + "\n电话 :"
                            + tv_phone.getText().toString() + "\n地址: " + tv_address.getText().toString().trim();
            ClipUtils.copyText(this, copyStringName, "复制收货人信息成功");
        }
        if (v.getId() == tv_copy_wlxx.getId()) {
            // Copies the company name, then the tracking number, separated by a space.
            String copyWlxxInfo = "物流信息: " + shopDetailBean.getExpress_info().getExpress_name() + " " + shopDetailBean.getExpress_info().getExpress_no();
            ClipUtils.copyText(this, copyWlxxInfo, "复制物流信息成功");
        }
    }

    @Override
    public void getConsignmentOrderDetail(ConsignmentOrderDetailVO.DetailBean shopDetailBean) {
        // A null result is ignored, so the screen keeps whatever it showed before.
        if (shopDetailBean != null) {
            this.shopDetailBean = shopDetailBean;
            String status = shopDetailBean.getStatus();
            // Hidden before changeStatusView runs, so only the "1000" branch shows the countdown
            // again.
            tv_count_down.setVisibility(View.GONE);
            changeStatusView(status);
            tv_name.setText("收货人: " + shopDetailBean.getCustmer_info().getName());
            String mobile = shopDetailBean.getCustmer_info().getMobile();
            tv_order_status.setText(shopDetailBean.getStatus_text());
            tv_address.setText(shopDetailBean.getCustmer_info().getAddress());
            tv_shop_money.setText("¥" + shopDetailBean.getTotal_money());
            tv_yf_money.setText("¥" + shopDetailBean.getPost_fee());
            // Utils is created on first use and reused by later refreshes.
            if (utils == null) {
                utils = new Utils();
            }
            // The actual-payment price is styled by Utils, using the txt36 and txt26 sizes
            // converted to whole pixels.
            utils.setPriceTextStyle(tv_sjzf, "¥" + shopDetailBean.getOrder_amount(), (int) getResources().getDimension(R.dimen.txt36), (int) getResources().getDimension(R.dimen.txt26));
            // The remarks row is hidden when the remark is null or empty.
            if (TextUtils.isEmpty(shopDetailBean.getRemark())) {
                mLlRemarks.setVisibility(View.GONE);
            } else {
                mLlRemarks.setVisibility(View.VISIBLE);
            }
            tv_phone.setText(mobile);
            tv_dd_bz.setText(shopDetailBean.getRemark());
            rl_mjnc.setVisibility(View.VISIBLE);
            tv_mjnc.setText(shopDetailBean.getCustmer_info().getName());
            tv_ddbh.setText(shopDetailBean.getOrder_code());
            tv_cjsj.setText(shopDetailBean.getCreate_time());
            tv_zffs.setText(shopDetailBean.getPay_platform());

            //商品信息
            List<shopDetailBean.GoodsAttrsBean> goodsAttrsBeanList = new ArrayList<>();
            //规格
            for (ConsignmentOrderDetailVO.DetailBean.AttrsBean attrsBean : shopDetailBean.getAttrs()) {
                // Each order attribute becomes the adapter's GoodsAttrsBean, mapping amount, spec,
                // name, price and image, with is_gift set to "0" for every item.
                shopDetailBean.GoodsAttrsBean bean = new shopDetailBean.GoodsAttrsBean();
                bean.setAmount(attrsBean.getAmount());
                bean.setSpec(attrsBean.getSpec());
                bean.setName(attrsBean.getGoods_name());
                bean.setPrice(attrsBean.getPrice());
                bean.setImg(attrsBean.getGoods_img());
                bean.setIs_gift("0");
                goodsAttrsBeanList.add(bean);
            }
            // setNewData replaces the whole list, so a refresh does not stack rows on top of the
            // old ones.
            shopDetailsAdapter.setNewData(goodsAttrsBeanList);

        }
    }


    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so no tick or finish callback touches the views or the
        // presenter afterwards; cancelCall then drops the pending request.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
        codp.cancelCall();
    }
}
