/*
 * Lets the user request a refund for one order. initData reads the "role" and "orderNo" extras and
 * asks GetRefundDetailsPersenter for refund details. loadComplete fills the goods list, the
 * maximum refundable amount and the reason wheel. A bottom dialog with a LoopView wheel lets the
 * user pick a reason, the money field is limited to two decimals, and the remark field shows a
 * character count. The save button checks the input and calls refundApply, and applyComlete closes
 * the screen once the presenter reports success.
 */
package com.bellaren.www.app.order.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.order.adapter.RefundDetailsAdapter;
import com.bellaren.www.app.order.bean.RefundApplyDataBean;
import com.bellaren.www.app.order.presenter.GetRefundDetailsPersenter;
import com.bellaren.www.app.order.view.RefundView;
import com.bellaren.www.app.utils.toast.ToastUtils;
import com.weigan.loopview.LoopView;

import java.util.LinkedList;
import java.util.List;

/**
 * 申请退款
 */
public class RefundAcitivy extends BaseActivity implements TextWatcher, RefundView {


    private EditText etBz, et_money;
    private TextView textNum, tv_yx, tv_refund_price;
    private View btnSave, btnback, tv_select_wl;
    private RecyclerView rc_order_list;
    private RefundDetailsAdapter shopDetailsAdapter;
    private GetRefundDetailsPersenter persenter;
    /**
     * Stays null until loadComplete gets a non-null bean; the save handler checks for this first.
     */
    private RefundApplyDataBean refundApplyDataBean;
    /**
     * Same order as the wheel items, so the wheel's selected index selects an entry here.
     */
    private List<RefundApplyDataBean.ReasonDescBean> reason_desc;
    private LoopView loopView;
    private AlertDialog dialog;
    /**
     * Read from the intent in initData and sent with both the details request and the refund
     * request.
     */
    private String role;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund_id;
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Created before the views and dialog, and later used in initData and on save.
        persenter = new GetRefundDetailsPersenter(this, this);
        rc_order_list = findViewById(R.id.rc_order_list);
        etBz = findViewById(R.id.et_bz_id);
        tv_yx = findViewById(R.id.tv_yx);
        textNum = findView(R.id.tv_textnum_id);
        btnSave = findView(R.id.btn_save);
        btnback = findView(R.id.rl_back_btn);
        tv_refund_price = findViewById(R.id.tv_refund_price);
        et_money = findViewById(R.id.et_money);
        tv_select_wl = findViewById(R.id.tv_select_wl);
        // The dialog and wheel are built here once, and only filled with reasons later in
        // loadComplete.
        initDialog();
        initRc();
    }

    private void initDialog() {

        // The dialog is built once and reused each time the reason selector is tapped.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme);
        View view = getLayoutInflater().inflate(R.layout.dialog_wl_layout, null);
        builder.setView(view);
        dialog = builder.create();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogBottomAnim);
        // Removing the decor padding, together with MATCH_PARENT width, lets the sheet span the
        // full screen width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        dialog.setCanceledOnTouchOutside(true);
        //特殊处理，有输入框的情况要处理弹出键盘的模式。不然输入会很麻烦
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The soft keyboard is requested whenever this dialog's window has focus.
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;//背景灰色
        window.setAttributes(lp);

        loopView = view.findViewById(R.id.loopView);
        // Stops the reason wheel from wrapping from the last item back to the first.
        loopView.setNotLoop();
        // Cancel and confirm clicks are handled in processClick by their ids.
        view.findViewById(R.id.tv_qx).setOnClickListener(this);
        view.findViewById(R.id.tv_qd).setOnClickListener(this);

    }

    private void initRc() {
        // Scrolling is left to the enclosing layout rather than this list.
        rc_order_list.setNestedScrollingEnabled(false);
        LinkedList<RefundApplyDataBean.GoodsAttrsBean> balancesDetails = new LinkedList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rc_order_list.setLayoutManager(linearLayoutManager);
        // Starts empty; loadComplete replaces the data through setNewData.
        shopDetailsAdapter = new RefundDetailsAdapter(R.layout.item_shop, balancesDetails);
        rc_order_list.setAdapter(shopDetailsAdapter);
    }

    @Override
    protected void initListener() {
        // The activity's own TextWatcher methods drive the remark counter.
        etBz.addTextChangedListener(this);
        btnback.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        tv_select_wl.setOnClickListener(this);
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two decimals: for "12.345", the dot is at 2 and three digits
                // follow, so the text is cut to "12.34" with the cursor at the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 2 + 1);
                        // setText calls this watcher again, but the shortened text passes the
                        // checks unchanged.
                        et_money.setText(s);
                        et_money.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_money.setText(s);
                    et_money.setSelection(2);
                }

                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // A leading zero followed by something other than a dot is cut back to "0", so
                    // "05" becomes "0", while "0.5" stays.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_money.setText(s.subSequence(0, 1));
                        et_money.setSelection(1);
                        return;
                    }
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void initData() {
        role = getIntent().getStringExtra("role");
        persenter.getRefundDeetails(role, getIntent().getExtras().getString("orderNo"));
    }

    @Override
    protected void processClick(View v) {
        // One handler serves the back and save buttons, the reason selector, and the dialog's
        // confirm and cancel buttons.
        if (btnback.getId() == v.getId()) {
            finish();
        } else if (btnSave.getId() == v.getId()) {

            if (refundApplyDataBean == null) {
                ToastUtils.show("未获取到退款订单信息，请从新进入");
                return;
            }
            if (tv_yx.getText().toString().trim().isEmpty()) {
                ToastUtils.show("请选择退款理由");
                return;
            }
            // An amount that starts or ends with a dot is rejected without a message.
            if (et_money.getText().toString().trim().startsWith(".") || et_money.getText().toString().trim().endsWith("."))
                return;
            if (et_money.getText().toString().trim().isEmpty()) {
                ToastUtils.show("请输入退款金额");
                return;
            }
            Double fee = Double.parseDouble(et_money.getText().toString().trim());
            // The server supplies remaining_fee as a string, so it is parsed here before the
            // comparison.
            double remaining_fee = Double.parseDouble(refundApplyDataBean.getRemaining_fee());
            if(fee <= 0){
                ToastUtils.show("退款金额必须大于0");
                return;
            }
            // With remaining_fee 50.0 and input 60, the toast shows the 50.0 limit and nothing is
            // sent.
            if (fee > remaining_fee) {
                ToastUtils.show("退款金额不得大于¥" + remaining_fee);
                return;
            }


            String orderOno = getIntent().getExtras().getString("orderNo");
            // The reason code comes from the wheel's current selection, not from the text shown in
            // tv_yx.
            String rea = reason_desc.get(loopView.getSelectedItem()).getCode();
            String remark = etBz.getText().toString().trim();
            persenter.refundApply(role, orderOno, fee, rea, remark);
        } else if (v.getId() == tv_select_wl.getId()) {
            showDialogs();
        } else if (v.getId() == R.id.tv_qd) {
            // Confirming copies the selected reason's description into tv_yx, which the save check
            // requires to be non-empty.
            tv_yx.setText(reason_desc.get(loopView.getSelectedItem()).getDesc());
            dialog.dismiss();
        } else if (v.getId() == R.id.tv_qx) {
            dialog.dismiss();
        }
    }

    private void showDialogs() {
        dialog.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows the remark length against 100; a 12-character remark shows "12/100".
        textNum.setText(s.length() + "/100");
    }

    @Override
    public void loadComplete(RefundApplyDataBean refundApplyDataBean) {
        // A null result leaves refundApplyDataBean null, so save keeps showing the re-enter
        // message.
        if (refundApplyDataBean != null) {
            this.refundApplyDataBean = refundApplyDataBean;
            // Shows the maximum refundable amount and its postage part, both as received.
            tv_refund_price.setText("*最多可退¥" + refundApplyDataBean.getRemaining_fee() + "(包含运费¥" + refundApplyDataBean.getPost_fee() + ")");
            shopDetailsAdapter.setNewData(refundApplyDataBean.getGoods_attrs());
            List<String> stringList = new LinkedList<>();
            this.reason_desc = refundApplyDataBean.getReason_desc();
            for (RefundApplyDataBean.ReasonDescBean reasonDescBean : refundApplyDataBean.getReason_desc()) {
                stringList.add(reasonDescBean.getDesc());
            }
            loopView.setItems(stringList);
        }
    }

    @Override
    public void applyComlete() {
        // Closes the screen once the presenter reports that the refund request succeeded.
        finish();
    }
}
