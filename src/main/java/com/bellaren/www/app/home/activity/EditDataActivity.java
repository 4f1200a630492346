/*
 * Edits one nickname, signature or wechat_no field, chosen by the "key_type" extra; the page title
 * and starting text also come from the intent. The type sets the length limit and hint. An input
 * filter and a TextWatcher keep the text within that limit while a counter shows the current
 * length. Tapping save sends the trimmed text through EditDataPresenter with a timestamp and
 * signature, and getResult closes the screen with RESULT_OK only on success.
 */
package com.bellaren.www.app.home.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseHeaderActivity;
import com.bellaren.www.app.home.presenter.EditDataPresenter;
import com.bellaren.www.app.home.view.EditDataView;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.utils.MaxTextNormalLengthFilter;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.WinToast;

import java.util.HashMap;
import java.util.Map;

/**
 * @description:编辑资料
 */
public class EditDataActivity extends BaseHeaderActivity implements EditDataView {

    private TextView tv_save_btn;
    private EditText et_content;
    private TextView tv_num_tag;
    /**
     * The default of 8 stays in effect only when key_type is outside 0 to 2; type 0 sets 16, and
     * types 1 and 2 set 50.
     */
    private int MAX_LENGTH = 8;    //可控制的最大长度
    private MaxTextNormalLengthFilter filter;
    private int mType;//0昵称，1签名，2微信
    private EditDataPresenter presenter;

    @Override
    protected void doInitViews() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("key_title");
        mType = intent.getIntExtra("key_type", 0);
        String content = intent.getStringExtra("key_content");
        setPageLable(title);
        et_content = (EditText) findView(R.id.et_content);
        tv_num_tag = (TextView) findView(R.id.tv_num_tag);
        tv_save_btn = (TextView) findView(R.id.tv_save_btn);
        if (mType == 0) {
            MAX_LENGTH = 16;
            et_content.setHint(R.string.edit_nick_hint);
        } else if (mType == 1) {
            MAX_LENGTH = 50;
            et_content.setHint(R.string.edit_signture);
        } else if (mType == 2) {
            MAX_LENGTH = 50;
            et_content.setHint(R.string.edit_we_char_hint);
        }
        filter = new MaxTextNormalLengthFilter();
        filter.setMaxLength(MAX_LENGTH);
        InputFilter[] inputFilter = {filter};
        et_content.setFilters(inputFilter);
        // Existing text is shown with the cursor moved to its end, and the counter starts from the
        // filter's measure of it rather than from zero.
        if (!TextUtils.isEmpty(content)) {
            et_content.setText(content);
            CharSequence text = et_content.getText();
            if (text instanceof Spannable) {
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
            tv_num_tag.setText(String.format(getResources().getString(R.string.edit_num_tag), filter.getTextLength(content), MAX_LENGTH));
        } else {
            tv_num_tag.setText(String.format(getResources().getString(R.string.edit_num_tag), 0, MAX_LENGTH));
        }
    }

    @Override
    protected void initListener() {
        tv_save_btn.setOnClickListener(this);
        et_content.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                temp = s;
            }

            public void afterTextChanged(Editable s) {
                editStart = et_content.getSelectionStart();
                editEnd = et_content.getSelectionEnd();
                // The counter uses filter.getTextLength, while the trim below compares the raw
                // character count with MAX_LENGTH.
                tv_num_tag.setText(String.format(getResources().getString(R.string.edit_num_tag), filter.getTextLength(temp.toString()), MAX_LENGTH));
                if (temp.length() > MAX_LENGTH) {
                    WinToast.toast(R.string.edit_over_limit);
                    // Removes the text from one before the selection start to the selection end.
                    // The text is then written back with this watcher detached, so setText does
                    // not re-enter afterTextChanged.
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    et_content.removeTextChangedListener(this);
                    et_content.setText(s);
                    et_content.addTextChangedListener(this);
                    et_content.setSelection(tempSelection);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Created here, so save taps in processClick depend on initData having run.
        presenter = new EditDataPresenter(this, this);
    }

    @Override
    protected void processClick(View v) {
        if (v.getId() == R.id.tv_save_btn) {
            // Whitespace-only input counts as empty and gets a per-type prompt instead of a
            // request.
            if (!TextUtils.isEmpty(et_content.getText().toString().trim())) {
                presenter.requestSaveInfo(getRequestParams());
            } else {
                if (mType == 0) {
                    WinToast.toast("请输入昵称");
                } else if (mType == 1) {
                    WinToast.toast("请输入内容");
                } else if (mType == 2) {
                    WinToast.toast("请输入微信号");
                }
            }
        }
    }

    @Override
    public void getResult(boolean result) {
        // On failure the screen stays open and keeps the text for another try.
        WinToast.toast(result ? "修改成功" : "修改失败");
        if (result) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        String ifTimeStamp = TimeUtil.getTimeStamp();
        String content = et_content.getText().toString().trim();
        // The field name depends on the type; for a type outside 0 to 2, only ifts and ifsign are
        // sent.
        if (mType == 0) {
            params.put("nickname", content);
        } else if (mType == 1) {
            params.put("signature", content);
        } else if (mType == 2) {
            params.put("wechat_no", content);
        }
        params.put("ifts", ifTimeStamp);
        // The signature covers the same trimmed text that is sent and the timestamp, in that
        // order.
        params.put("ifsign", HttpUtils.getIfsign(new String[]{content, ifTimeStamp}));
        return params;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_editdata_layout;
    }

}
