/*
 * Collects follow-up review text for one ordered item and posts it to the server. The order
 * number, goods id and attribute id arrive as intent extras. initData installs a length filter and
 * sets the counter. The TextWatcher keeps the counter current and trims overflow. A save click
 * checks the network and the text, signs the request fields and submits them through Manager,
 * closing the screen on success.
 */
package com.bellaren.www.app.order.activity;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseHeaderActivity;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponse;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.utils.MaxTextNormalLengthFilter;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.bellaren.www.app.utils.toast.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class AddCommentActivity extends BaseHeaderActivity {
    private View btnSave;
    private EditText etBz;
    private TextView textNum;
    private MaxTextNormalLengthFilter filter;
    /**
     * Character limit shared by the input filter, the counter text and the overflow check in
     * afterTextChanged.
     */
    private int MAX_LENGTH = 280;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_add_comment;
    }

    @Override
    protected void doInitViews() {
        btnSave = findView(R.id.btn_save);
        etBz = (EditText) findView(R.id.et_bz_id);
        textNum = (TextView) findView(R.id.tv_textnum_id);
    }

    @Override
    protected void initListener() {
        btnSave.setOnClickListener(this);
        etBz.addTextChangedListener(new TextWatcher() {
            // Latest text captured in onTextChanged; afterTextChanged reads it, so it is set
            // before use on every edit.
            private CharSequence temp;
            private int editStart ;
            private int editEnd ;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = etBz.getSelectionStart();
                editEnd = etBz.getSelectionEnd();


                // The counter shows the length measured by the filter's getTextLength against
                // MAX_LENGTH, e.g. "12/280" style per the edit_num_tag format.
                textNum.setText(String.format(getResources()
                        .getString(R.string.edit_num_tag),
                        filter.getTextLength(temp.toString()), MAX_LENGTH));

                // The overflow check uses the raw char count. It deletes the char before the
                // cursor and rewrites the text with this watcher detached, so setText does not
                // re-enter it. It then puts the cursor back at the saved start position.
                if (temp.length() > MAX_LENGTH) {
                    WinToast.toast(R.string.edit_over_limit);
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    etBz.removeTextChangedListener(this);
                    etBz.setText(s);
                    etBz.addTextChangedListener(this);
                    etBz.setSelection(tempSelection);

                }
            }
        });
    }

    @Override
    protected void initData() {
        // The watcher reads this filter on every edit, so it must exist before the first edit; the
        // counter starts at 0.
        filter = new MaxTextNormalLengthFilter();
        filter.setMaxLength(MAX_LENGTH);
        InputFilter[] filters = {filter};
        etBz.setFilters(filters);
        textNum.setText(String.format(getResources().getString(R.string.edit_num_tag), 0, MAX_LENGTH));
    }

    @Override
    protected void processClick(View v) {
        if (btnSave.getId() == v.getId()) {
            // The network and empty-text checks each return early with a toast, so no request is
            // sent.
            if (!Utils.isNetWorkAvailable()) {
                WinToast.toast(R.string.network_error_info);
                return;
            }
            Map<String, Object> map = new HashMap<>();
            if (etBz.getText().toString().trim().isEmpty()) {
                ToastUtils.show("请填写追评内容！");
                return;
            }
            // These extra keys must match those set by the caller; CommodityEvaluationActivity
            // puts orderNo, goodid and goods_attr_id.
            String goodId = getIntent().getExtras().getString("goodid");
            final String ts = TimeUtil.getTimeStamp();
            map.put("ifts", ts);
            map.put("order_code", getIntent().getExtras().getString("orderNo"));
            map.put("goods_id", goodId);
            map.put("goods_attr_id", getIntent().getExtras().getString("goods_attr_id"));
            map.put("add_evaluation", etBz.getText().toString().trim());
            // The signature covers, in this order, ts, the trimmed text, order number, attribute
            // id and goods id; the signed values must stay equal to those put in the map.
            map.put("ifsign", HttpUtils.getIfsign(new String[]{ts, etBz.getText().toString().trim(), getIntent().getExtras().getString("orderNo"), getIntent().getExtras().getString("goods_attr_id"), goodId}));


            new Manager().addevaluation(map).subscribe(new ApiObserver<ApiResponse>() {
                @Override
                protected void onResponse(ApiResponse response, Throwable e) {
                    // A null response shows nothing. On success the screen closes and thanks the
                    // user; otherwise the server's error text is shown.
                    if (response != null) {
                        if (response.isSuccess()) {
                            finish();
                            ToastUtils.show("感谢您的评价!");
                        } else {
                            ToastUtils.show(response.getErrorMessage());
                        }
                    }
                }
            });
        }
    }
}
