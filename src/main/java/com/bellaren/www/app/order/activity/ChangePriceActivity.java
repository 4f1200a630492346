/*
 * Lets the user adjust an order's goods payment and shipping fee, and sends the differences to the
 * server. The original amounts come in as intent extras and prefill both fields. Two identical
 * TextWatchers hold each field to a money format and refresh the displayed total through
 * setEditText. On save the new amounts are validated, turned into deltas against the originals,
 * signed and handed to ChangePricePersenter. The loadComplete callback closes the screen.
 */
package com.bellaren.www.app.order.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.home.view.ChangePriceView;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.order.presenter.ChangePricePersenter;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.WinToast;
import com.lanrotro.baselibrary.utils.DecimalUtil;

import java.util.HashMap;
import java.util.Map;

public class ChangePriceActivity extends BaseActivity implements ChangePriceView {
    private View btnSave;
    private EditText mEtPaymentGoods, mEtPostFee;
    private TextView tvyh;
    /**
     * Original goods amount from the intent, used as the baseline for adjust_goods_fee.
     */
    private String mTotalFee;
    /**
     * Original shipping amount from the intent, used as the baseline for adjust_post_fee.
     */
    private String mPostFee;
    private View rl_back_btn;

    private ChangePricePersenter persenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_price;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // price is shown as the initial total. total_fee and post_fee must be non-null, since
        // their lengths place the cursor at the end of each field.
        String price = getIntent().getExtras().getString("price");
        mTotalFee = getIntent().getStringExtra("total_fee");
        mPostFee = getIntent().getStringExtra("post_fee");
        btnSave = findViewById(R.id.btn_save);
        mEtPaymentGoods = (EditText) findViewById(R.id.et_payment_goods);
        mEtPostFee = (EditText) findViewById(R.id.et_post_fee);
        rl_back_btn = findViewById(R.id.rl_back_btn);
        tvyh = (TextView) findViewById(R.id.tv_yh);
        tvyh.setText("¥" + price);
        mEtPaymentGoods.setText(mTotalFee);
        mEtPaymentGoods.setSelection(mTotalFee.length());
        mEtPostFee.setText(mPostFee);
        mEtPostFee.setSelection(mPostFee.length());
    }

    @Override
    protected void initListener() {
        btnSave.setOnClickListener(this);
        rl_back_btn.setOnClickListener(this);

        mEtPaymentGoods.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //删除多余输入的字（不会显示出来）
                if (s.toString().contains(".")) {
                    // Keeps at most two decimals. For "12.345" the dot is at index 2, and 6-1-2=3
                    // > 2, so the text becomes the first 5 chars, "12.34". setText re-enters this
                    // watcher with the shortened text.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 2 + 1);
                        mEtPaymentGoods.setText(s);
                        mEtPaymentGoods.setSelection(s.length());
                    }
                }
                //保证第一个为0的情况下才能输点
                if (s.toString().trim().substring(0).equals(".")) {
                    // A lone "." becomes "0." with the cursor after the dot.
                    s = "0" + s;
                    mEtPaymentGoods.setText(s);
                    mEtPaymentGoods.setSelection(2);
                }
                // A leading 0 may only be followed by a dot, so "05" is cut back to "0". The
                // return skips the total here, and the re-entered call from setText recomputes it.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mEtPaymentGoods.setText(s.subSequence(0, 1));
                        mEtPaymentGoods.setSelection(1);
                        return;
                    }
                }
                // Recomputes the displayed total after each accepted change.
                setEditText();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEtPostFee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //删除多余输入的字（不会显示出来）
                if (s.toString().contains(".")) {
                    // Same money-format rules as the goods field, applied to the shipping field.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 2 + 1);
                        mEtPostFee.setText(s);
                        mEtPostFee.setSelection(s.length());
                    }
                }
                //保证第一个为0的情况下才能输点
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    mEtPostFee.setText(s);
                    mEtPostFee.setSelection(2);
                }
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mEtPostFee.setText(s.subSequence(0, 1));
                        mEtPostFee.setSelection(1);
                        return;
                    }
                }
                setEditText();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Shows goods plus shipping only when both fields are non-empty and neither ends in "." (an
     * unfinished number such as "12."). In that last case the previous total stays shown. If
     * either field is empty the total is cleared. For example "90" and "10" show the DecimalUtil
     * sum, 100.
     */
    private void setEditText() {
        if (!mEtPostFee.getText().toString().isEmpty() && !TextUtils.isEmpty(mEtPaymentGoods.getText().toString())) {
            if (!mEtPostFee.getText().toString().endsWith(".") && !mEtPaymentGoods.getText().toString().endsWith(".")) {
                String sum = DecimalUtil.add(mEtPostFee.getText().toString(), mEtPaymentGoods.getText().toString());
                tvyh.setText("¥" + sum);
            }
        } else {
            tvyh.setText("");
        }
    }


    @Override
    protected void initData() {
        persenter = new ChangePricePersenter(this, this);
    }

    @Override
    protected void processClick(View v) {
        if (v.getId() == btnSave.getId()) {

            // Both fields must be filled and end with a digit before anything is sent.
            if (TextUtils.isEmpty(mEtPaymentGoods.getText().toString())) {
                WinToast.toast("请输入货款金额");
                return;
            }
            if (TextUtils.isEmpty(mEtPostFee.getText().toString())) {
                WinToast.toast("请输入运费金额");
                return;
            }

            if (mEtPostFee.getText().toString().endsWith(".") || mEtPaymentGoods.getText().toString().endsWith(".")) {
                WinToast.toast("输入金额格式不正确");
                return;
            }
            // Deltas, not absolute amounts, are sent: original goods 100 edited to 90 gives an
            // adjust_goods_fee of -10.
            String adjust_goods_fee = DecimalUtil.subtract(mEtPaymentGoods.getText().toString(), mTotalFee); //修改后货款金额 - 未修改之前货款金额
            String adjust_post_fee = DecimalUtil.subtract(mEtPostFee.getText().toString(), mPostFee); //修改后运费金额 - 未修改之前运费金额
            Map<String, Object> map = new HashMap<>();
            String ts = TimeUtil.getTimeStamp();
            map.put("ifts", ts);
            map.put("out_trade_no", getIntent().getExtras().getString("orderNo"));
            map.put("adjust_goods_fee", adjust_goods_fee);
            map.put("adjust_post_fee", adjust_post_fee);
            // The signed values, in this order, are ts, the goods delta, the shipping delta and
            // the order number; they must match the map entries.
            map.put("ifsign", HttpUtils.getIfsign(new String[]{ts,
                    adjust_goods_fee,
                    adjust_post_fee,
                    getIntent().getExtras().getString("orderNo")
            }));

            // The screen is closed in loadComplete, not here.
            persenter.changeprice(map);


        } else if (v.getId() == rl_back_btn.getId()) {
            finish();
        }
    }

    /**
     * ChangePriceView callback; closes the screen.
     */
    @Override
    public void loadComplete() {
        finish();
    }
}
