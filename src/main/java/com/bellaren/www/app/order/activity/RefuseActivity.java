/*
 * Collects a reason for refusing a refund and submits it as a signed DENY request for the refund
 * id passed in the "id" extra. It reuses the remark layout, changing the title, hint and button
 * text. A TextWatcher keeps a character counter up to date as the user types. On success the
 * screen finishes and returns to the screen that launched it, and on failure it shows the server's
 * error message.
 */
package com.bellaren.www.app.order.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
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
 * Description：   拒绝退款理由
 */
public class RefuseActivity extends BaseActivity implements TextWatcher{
    private View btnback;
    private Button btnSave;
    private EditText etBz; //备注
    private TextView textNum;

    @Override
    protected int getLayoutId() {
        return R.layout.remark;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        btnSave = (Button) findViewById(R.id.btn_save);
        btnSave.setText("确定");

        etBz = (EditText) findView(R.id.et_bz_id);
        etBz.setHint("请输入拒绝退款的原因");
        // Hides tv_tag from the shared remark layout on this screen.
        findView(R.id.tv_tag).setVisibility(View.GONE);

        TextView tvTitle = (TextView) findView(R.id.tv_main_title);
        tvTitle.setText("拒绝退款");

        textNum = (TextView) findView(R.id.tv_textnum_id);
        btnback = findView(R.id.rl_back_btn);

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        etBz.addTextChangedListener(this);
        btnback.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    protected void processClick(View view) {
        if (btnback.getId() == view.getId()) {
            finish();
        } else if (btnSave.getId() == view.getId()) {
                //调用拒绝退款接口
                if (!Utils.isNetWorkAvailable()) {
                    WinToast.toast(R.string.network_error_info);
                    return;
                }
                String ifts = TimeUtil.getTimeStamp();
                Map<String, Object> parmas = new HashMap<>();
                parmas.put("ifts", ifts);
                parmas.put("id", getIntent().getExtras().getString("id"));
                // The trimmed reason is read once for the map and once for the signature, so both
                // carry the same text; an empty field is sent as an empty string.
                parmas.put("deny_desc", etBz.getText().toString().trim());
                parmas.put("status", "DENY");
                // The signature input is the timestamp, the status, the reason and the id, in that
                // order.
                parmas.put("ifsign", HttpUtils.getIfsign(new String[]{ifts, "DENY", etBz.getText().toString().trim(), getIntent().getExtras().getString("id")}));
                new Manager().IsAgreeRefund(parmas).subscribe(new ApiObserver<ApiResponsible<RemarkBean>>() {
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


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows the current length over 100, refreshed after every edit.
        textNum.setText(s.length()+"/100");
    }
}
