/*
 * Shows one refund's details and lets the seller agree to it or refuse it. Three intent extras
 * drive the screen: "role" sets up the contact button, "statuCode" picks which description panels
 * start visible, and "id" is the refund that getdata fetches. getdata runs on every onResume. It
 * fills the text views and the goods list, and tags both action buttons with the refund id that
 * processClick later reads. Agreeing posts a signed PASS request from this screen and refetches on
 * success, while refusing hands the id to RefuseActivity and relies on onResume to refetch on
 * return.
 */
package com.bellaren.www.app.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.order.adapter.DisposeRefundDetailsAdapter;
import com.bellaren.www.app.order.bean.RefundDetails;
import com.bellaren.www.app.order.bean.RemarkBean;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.bellaren.www.app.utils.toast.ToastUtils;
import com.bellaren.www.app.widget.DialogUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 退款详情
 */
public class RefundDetailsActivity extends BaseActivity {
    private TextView tv_refund_status, tv_refund_cause, tv_refund_money, tv_order_no, tv_create_time,tv_refuse_cause,tv_refund_des;
    private Button btn_refuse_refund, btn_agree_refund;
    private RecyclerView rc_order_list;
    private View ll_refuse_casue, mViewLine, ll_refund_des;
    private DisposeRefundDetailsAdapter shopDetailsAdapter;
    private Button mBtnContactBuyers;
    private int type;
    /**
     * Seller and customer blocks from the latest successful getdata response, replaced on each
     * refetch.
     */
    private RefundDetails.SellerInfoBean sellerInfoBean;
    private RefundDetails.CustomerInfoBean customerInfoBean;
    /**
     * Status code from the launching intent, read only once in initViews.
     */
    private String statuCode;
    private LinearLayout mLlCldk;
    /**
     * Created on the first contact tap that needs the tips dialog, then reused.
     */
    private DialogUtils dialogUtils;
    /**
     * Serves the details request and is created in initViews; agree builds its own Manager
     * instead.
     */
    private Manager manager;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund_details_layout;
    }

    @Override
    protected void initData() {
        // Reads mBtnContactBuyers, so initViews must have assigned it first. Only "CUSTOMER" takes
        // this branch, which hides the button even though it sets the seller text; any other role
        // shows the contact-buyer button.
        if (getIntent().getStringExtra("role").equals("CUSTOMER")) {
            mBtnContactBuyers.setText("联系卖家");
            mBtnContactBuyers.setVisibility(View.GONE);
            type = 0;
        } else {
            mBtnContactBuyers.setVisibility(View.VISIBLE);
            mBtnContactBuyers.setText("联系买家");
            type = 1;
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tv_refund_status = (TextView) findViewById(R.id.tv_refund_status);
        tv_refund_cause = (TextView) findViewById(R.id.tv_refund_cause);
        tv_refund_money = (TextView) findViewById(R.id.tv_refund_money);
        tv_order_no = (TextView) findViewById(R.id.tv_order_no);
        tv_create_time = (TextView) findViewById(R.id.tv_create_time);
        btn_refuse_refund = (Button) findViewById(R.id.btn_refuse_refund);
        btn_agree_refund = (Button) findViewById(R.id.btn_agree_refund);
        rc_order_list = (RecyclerView) findViewById(R.id.rc_order_list);
        ll_refuse_casue = findViewById(R.id.ll_refuse_casue);
        tv_refuse_cause = (TextView) findViewById(R.id.tv_refuse_cause);

        ll_refund_des = findViewById(R.id.ll_refund_des);
        mViewLine = findViewById(R.id.view_line);
        tv_refund_des = (TextView) findViewById(R.id.tv_refund_des);
        mBtnContactBuyers = (Button) findViewById(R.id.btn_contact_buyers);
        mLlCldk = (LinearLayout) findViewById(R.id.ll_cldk);

        findViewById(R.id.rl_back_btn).setOnClickListener(this);
        // Only the five listed codes change visibility, and any other code keeps the layout's
        // defaults. These are only starting states, because a successful getdata response resets
        // the refuse and description panels from server data.
        if (getIntent().getExtras().get("statuCode") != null) {
            statuCode = (String) getIntent().getExtras().get("statuCode");
            switch (statuCode) {
                case "300":
                    ll_refund_des.setVisibility(View.VISIBLE);
                    mViewLine.setVisibility(View.VISIBLE);
                    break;
                case "101":
                    ll_refund_des.setVisibility(View.VISIBLE);
                    mViewLine.setVisibility(View.VISIBLE);
                    break;
                case "901":
                    ll_refund_des.setVisibility(View.VISIBLE);
                    mViewLine.setVisibility(View.VISIBLE);
                    ll_refuse_casue.setVisibility(View.VISIBLE);
                    break;
                case "900":
                    ll_refuse_casue.setVisibility(View.VISIBLE);
                    break;
                case "100":
                    ll_refund_des.setVisibility(View.GONE);
                    mViewLine.setVisibility(View.GONE);
                    ll_refuse_casue.setVisibility(View.GONE);
                    break;
            }
        }

        // Must exist before onResume calls getdata, which uses it.
        manager = new Manager();
        initRc();
    }

    @Override
    protected void initListener() {
        btn_agree_refund.setOnClickListener(this::processClick);
        btn_refuse_refund.setOnClickListener(this::processClick);
        setOnClick(mBtnContactBuyers);
    }

    private void initRc() {
        LinkedList<RefundDetails.GoodsAttrsBean> list = new LinkedList<>();
        // A local LinearLayoutManager, separate from the Manager field that has the same name.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rc_order_list.setNestedScrollingEnabled(false);
        rc_order_list.setLayoutManager(manager);

        // The adapter starts with an empty list, and getdata replaces it through setNewData once
        // the response arrives.
        shopDetailsAdapter = new DisposeRefundDetailsAdapter(R.layout.item_shop, list);
        rc_order_list.setAdapter(shopDetailsAdapter);
    }

    @Override
    protected void onResume() {
        // Fetching on every resume, not just once at start, reloads the page whenever it returns
        // to the foreground, for example after RefuseActivity finishes.
        getdata();
        super.onResume();
    }

    private void getdata() {
        manager.getRefundDetails(getIntent().getStringExtra("id")).subscribe(new ApiObserver<ApiResponsible<RefundDetails>>() {
            @Override
            protected void onResponse(ApiResponsible<RefundDetails> result, Throwable throwable) {
                // A null result or an unsuccessful response leaves the current screen contents as
                // they were.
                if (result != null && result.isSuccess()) {
                    sellerInfoBean = result.getResponse().getSeller_info();
                    customerInfoBean = result.getResponse().getCustomer_info();
                    // create_time has to be a numeric string because it is parsed to a long before
                    // formatting; a non-numeric value throws NumberFormatException here.
                    tv_create_time.setText(TimeUtil.timeStamp2Date(Long.parseLong(result.getResponse().getCreate_time()), null));
                    tv_order_no.setText(result.getResponse().getOut_trade_no());
                    tv_refund_cause.setText(result.getResponse().getReason_text());
                    tv_refund_status.setText(result.getResponse().getStatus_text());
                    tv_refund_money.setText("\u00A5" + result.getResponse().getMoney());
                    shopDetailsAdapter.setNewData(result.getResponse().getGoods_attrs());
                    // need_process "1" shows both action buttons and their container and tags the
                    // buttons with the refund id. "0" hides them, and any other value leaves their
                    // visibility unchanged.
                    if (result.getResponse().getNeed_process().equals("1")) {
                        btn_agree_refund.setVisibility(View.VISIBLE);
                        btn_agree_refund.setTag(result.getResponse().getId());
                        btn_refuse_refund.setVisibility(View.VISIBLE);
                        btn_refuse_refund.setTag(result.getResponse().getId());
                        mLlCldk.setVisibility(View.VISIBLE);
                    } else if (result.getResponse().getNeed_process().equals("0")) {
                        btn_agree_refund.setVisibility(View.GONE);
                        btn_refuse_refund.setVisibility(View.GONE);
                        mLlCldk.setVisibility(View.GONE);
                    }
                    // The refuse-reason panel depends only on whether the status text ends with
                    // this suffix, and it overrides whatever statuCode set in initViews.
                    if (result.getResponse().getStatus_text().endsWith("拒绝退款)")) {
                        ll_refuse_casue.setVisibility(View.VISIBLE);
                    } else {
                        ll_refuse_casue.setVisibility(View.GONE);
                    }
                    // The description panel and its divider line are shown together, and only when
                    // reason_desc is non-empty.
                    if (TextUtils.isEmpty(result.getResponse().getReason_desc())) {
                        ll_refund_des.setVisibility(View.GONE);
                        mViewLine.setVisibility(View.GONE);
                    } else {
                        ll_refund_des.setVisibility(View.VISIBLE);
                        mViewLine.setVisibility(View.VISIBLE);
                    }
                    tv_refuse_cause.setText(result.getResponse().getDeny_desc());
                    tv_refund_des.setText(result.getResponse().getReason_desc());
                }
            }
        });
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.btn_refuse_refund:
                Intent intent = new Intent(this, RefuseActivity.class);
                // The id comes from the tag set in getdata, so this step depends on a successful
                // response having arrived.
                intent.putExtra("id", String.valueOf(btn_refuse_refund.getTag()));
                startActivity(intent);
                break;
            case R.id.btn_agree_refund:
                agree(String.valueOf(btn_agree_refund.getTag()));
                break;
            case R.id.btn_contact_buyers:
                // The page path carries the stored user id and this screen's intent id, and both
                // the dialog route and the direct route use it.
                String path = "pages/orderList/list/index?status=0&uid="
                        + UserSpfManager.getInstance().getString("release2_video_user_id") + "&orderId="
                        + getIntent().getStringExtra("id");
                if (UserSpfManager.getInstance().getIsFirstCustomer()){
                    if (dialogUtils==null){
                        dialogUtils = new DialogUtils();
                    }
                    // The first-time flag is cleared before the dialog opens, so later taps skip
                    // the dialog while the flag stays false.
                    UserSpfManager.getInstance().setIsFirstCustomer(false);
                    dialogUtils.showTipsDialog(this, "客服功能将在小程序端提供，请确保双端登录的账号是同一个", getResources().getString(R.string.to_return),new DialogUtils.TipsOnClickListener() {
                        @Override
                        public void tipsOnClickListener() {
                            // Contact opens from this branch only when the user confirms in the
                            // dialog.
                            Utils.setContactCustomerService(RefundDetailsActivity.this, path);
                        }
                    });
                }else {
                    Utils.setContactCustomerService(this, path);
                }
                break;
            case R.id.rl_back_btn:
                finish();
                break;
        }
    }

    private void agree(String refundId) {
        // Without a network connection it returns before building the request, so nothing is sent.
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        String ifts = TimeUtil.getTimeStamp();
        Map<String, Object> parmas = new HashMap<>();
        parmas.put("ifts", ifts);
        parmas.put("id", refundId);
        parmas.put("status", "PASS");
        // The signature input is the timestamp, the status and the refund id, in that order, and
        // the same three values also go into the map.
        parmas.put("ifsign", HttpUtils.getIfsign(new String[]{ifts, "PASS", refundId}));
        new Manager().IsAgreeRefund(parmas).subscribe(new ApiObserver<ApiResponsible<RemarkBean>>() {
            @Override
            protected void onResponse(ApiResponsible<RemarkBean> result, Throwable throwable) {
                if (result != null) {
                    if (result.isSuccess()) {
                        // Success refetches the details so the buttons and status show the new
                        // state; a null result is ignored.
                        getdata();
                    } else {
                        ToastUtils.show(result.getErrorMessage());
                    }
                }
            }
        });
    }


}
