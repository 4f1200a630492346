/*
 * Edits the seller's note on an order and saves it through saveRemarkInfo, keyed by the order
 * number from the "orderNo" extra. initData fills the editor from the "remark" extra. Saving
 * rejects a note that is blank after trimming, then checks the network, then signs the timestamp,
 * the note and the order number, and finishes on success. goToShopDetails opens the order's
 * details page with orderNo and role and closes this screen.
 */
package com.bellaren.www.app.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.order.bean.RemarkBean;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.bellaren.www.app.utils.toast.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：  备注
 */
public class RemarkActivity extends BaseActivity implements TextWatcher {
    private View btnback;
    private View btnSave;
    private EditText etBz; //备注
    private TextView textNum;
    /**
     * The remark passed in by the launching screen, used only to prefill the editor.
     */
    private String remark;

    @Override
    protected int getLayoutId() {
        return R.layout.remark;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        btnSave = (View) findView(R.id.btn_save);
        etBz = (EditText) findView(R.id.et_bz_id);
        textNum = (TextView) findView(R.id.tv_textnum_id);
        btnback = findView(R.id.rl_back_btn);

    }

    @Override
    protected void initData() {
        // The watcher is attached before setText, so the counter already shows the length of the
        // prefilled remark.
        etBz.addTextChangedListener(this);
        remark = getIntent().getStringExtra("remark");
        etBz.setText(remark);
    }


    @Override
    protected void initListener() {
        btnback.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    protected void processClick(View view) {
        if (btnback.getId() == view.getId()) {
            finish();

        } else if (btnSave.getId() == view.getId()) {
            // The check runs on the trimmed text, so a whitespace-only note is treated as empty.
            if (TextUtils.isEmpty(etBz.getText().toString().trim())) {
                ToastUtils.show("请添加备注!");
                return;
            } else {
                //调用修改订单信息接口
                if (!Utils.isNetWorkAvailable()) {
                    WinToast.toast(R.string.network_error_info);
                    return;
                }
                String ifts = TimeUtil.getTimeStamp();
                Map<String, Object> parmas = new HashMap<>();
                parmas.put("ifts", ifts);
                parmas.put("out_trade_no", getIntent().getExtras().getString("orderNo"));
                parmas.put("seller_note_info", etBz.getText().toString().trim());
                // The signature input is the timestamp, the note and the order number, in that
                // order, and the map sends the same trimmed note.
                parmas.put("ifsign", HttpUtils.getIfsign(new String[]{ifts, etBz.getText().toString().trim(), getIntent().getExtras().getString("orderNo")}));
                new Manager().saveRemarkInfo(parmas).subscribe(new ApiObserver<ApiResponsible<RemarkBean>>() {
                    @Override
                    protected void onResponse(ApiResponsible<RemarkBean> result, Throwable throwable) {
                        // A null result does nothing, so the screen stays open.
                        if (result != null) {
                            if (result.isSuccess()) {
                                finish();
                            } else {
                                ToastUtils.show(result.getErrorMessage());
                            }
                        }
                    }
                });
            }
        }
    }

    private void goToShopDetails() {
        Intent intent = new Intent(this, ShopDetailsActivity.class);
        intent.putExtra("orderNo", getIntent().getExtras().getString("orderNo"));
        intent.putExtra("role", getIntent().getStringExtra("role"));
        startActivity(intent);
        // finish runs before overridePendingTransition, so the left-in/right-out animation applies
        // to this close and the new screen opening.
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows the length out of 100, including right after the prefill in initData.
        textNum.setText(s.length() + "/100");
    }
}
