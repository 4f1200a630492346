/*
 * Lets the user review an order's goods at the grade passed in the launching Intent extras ("1" or
 * "3"). For grade "1" it loads reason tags from the server into a single-selection TagFlowLayout.
 * On commit, grade "1" requires a selected tag, plus non-empty text when that tag reads "其他原因".
 * Grade "3" requires only text. evaluaction then sends a signed request and closes the screen on
 * success, while the activity, acting as its own TextWatcher, keeps a live character count.
 */
package com.bellaren.www.app.order.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponse;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.order.bean.ReasonVO;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.toast.ToastUtils;
import com.lanrotro.baselibrary.widget.flowlayout.FlowLayout;
import com.lanrotro.baselibrary.widget.flowlayout.TagAdapter;
import com.lanrotro.baselibrary.widget.flowlayout.TagFlowLayout;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class ReviewActivity extends BaseActivity implements TextWatcher {


    private Button btn_commit_id;
    private EditText et_id;
    private TextView satisfied_cause;
    private TextView textNum;
    private TagFlowLayout flowLayout;
    /**
     * Grade string from the "grade" extra; both initViews and processClick branch only on "1" and
     * "3", so any other value shows no prompt and the commit button does nothing.
     */
    private String grade;
    /**
     * Backing list shared by tagAdapter, the selection listener and the commit check; it is
     * created in getReasonList, so for grade "3" it stays null and is never read.
     */
    private LinkedList<ReasonVO.ListBean> list;
    /**
     * Index of the selected tag whose value is sent as the reason; it is written inside the commit
     * loop, which runs once because selection is single.
     */
    private Integer next;
    private TagAdapter<ReasonVO.ListBean> tagAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_review;
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        satisfied_cause = findViewById(R.id.Satisfied_cause);
        et_id = (EditText) findViewById(R.id.et_id);
        btn_commit_id = (Button) findViewById(R.id.btn_commit_id);
        textNum = findView(R.id.tv_textnum_id);

        flowLayout = findViewById(R.id.id_flowlayout);

        findViewById(R.id.rl_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The launching Intent must carry extras with "grade" (and later "orderNo" and "goodid"),
        // because a switch on a null String throws NullPointerException.
        grade = getIntent().getExtras().getString("grade");

        switch (grade) {
            case "1":
                satisfied_cause.setText("请选择您不满意的原因，方便我们改进(必选)");
                flowLayout.setVisibility(View.VISIBLE);
                et_id.setHint("请填写不满意的原因");
                getReasonList();
                break;
            case "3":
                satisfied_cause.setText("您确定商家的服务与商品让你感到非常满意吗？");
                flowLayout.setVisibility(View.GONE);
                et_id.setHint("说说哪里好嘛，其他顾客也想知道");
                break;
        }


    }

    /**
     * Builds a request signed over the timestamp and binds the adapter to an empty list first, so
     * tags appear only after the response fills that same list and notifyDataChanged runs.
     */
    private void getReasonList() {
        Map<String, Object> map = new HashMap<>();

        String timeStamp = TimeUtil.getTimeStamp();
        map.put("ifts", timeStamp);
        String ifsign = HttpUtils.getIfsign(timeStamp);
        map.put("ifsign", ifsign);
        list = new LinkedList<>();
        tagAdapter = new TagAdapter<ReasonVO.ListBean>(list) {

            @Override
            public View getView(FlowLayout parent, int position, ReasonVO.ListBean o) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.reason_label, parent, false);
                tv.setText(o.getText());
                return tv;
            }
        };
        flowLayout.setAdapter(tagAdapter);
        // With single selection the selected set holds at most one index, so the hint loop and the
        // commit loop each see one entry.
        flowLayout.setSingleSelection(true);
        flowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {

                // Only the hint changes here; whether text is required is checked again at commit
                // time.
                for (Integer integer : selectPosSet) {
                    if (list.get(integer).getText().equals("其他原因")) {
                        et_id.setHint("请填写不满意的原因(必填)");
                    } else {
                        et_id.setHint("请填写不满意的原因(选填)");
                    }
                }

            }
        });

        new Manager().reasonlist(map).subscribe(new ApiObserver<ApiResponsible<ReasonVO>>() {
            @Override
            protected void onResponse(ApiResponsible<ReasonVO> data, Throwable throwable) {
                // A null or unsuccessful response leaves the list empty, so no tag can be selected
                // and the grade "1" commit stops at the selection check.
                if (data != null && data.isSuccess()) {
                    for (ReasonVO.ListBean bean : data.getResponse().getList()) {
                        list.add(bean);
                    }
                    tagAdapter.notifyDataChanged();
                }
            }
        });

    }

    @Override
    protected void initListener() {
        // The method reference routes the button's clicks into processClick's switch.
        btn_commit_id.setOnClickListener(this::processClick);
        et_id.addTextChangedListener(this);

    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit_id:
                // Grade "1" path: for example, selecting tag 2 and typing "x" sends evaluation "x"
                // and reason list.get(2).getValue().
                if (grade.equals("1")) {
                    if (flowLayout.getSelectedList().size() <= 0) {
                        ToastUtils.show("请选择不满意原因");
                        return;
                    }
                    // Text is required only when the selected tag reads "其他原因"; its value is
                    // sent as the reason.
                    for (Integer integer : flowLayout.getSelectedList()) {
                        next = integer;
                        if (list.get(integer).getText().equals("其他原因")) {
                            if (et_id.getText().toString().trim().isEmpty()) {
                                ToastUtils.show("请填写不满意的原因");
                                return;
                            }
                        }
                    }

                    // orderNo and goodid are read from the same extras bundle as grade.
                    evaluaction(getIntent().getExtras().getString("orderNo"), grade,
                            getIntent().getExtras().getString("goodid")
                            , et_id.getText().toString().trim(), list.get(next).getValue());
                } else if (grade.equals("3")) {
                    // Grade "3" needs non-empty trimmed text and always sends an empty reason.
                    if (et_id.getText().toString().trim().isEmpty()) {
                        ToastUtils.show("请填写非常满意的原因");
                        return;
                    }
                    evaluaction(getIntent().getExtras().getString("orderNo"), grade,
                            getIntent().getExtras().getString("goodid")
                            , et_id.getText().toString().trim(), "");
                }

                break;
        }
    }


    /**
     * HttpUtils.getIfsign receives the timestamp and the five fields in the same order as they are
     * passed here, matching the values put into the map.
     */
    public void evaluaction(String order_code, String grade, String goodid, String evaluation,
                            String reason) {
        Map<String, Object> map = new HashMap<>();
        String timeStamp = TimeUtil.getTimeStamp();
        map.put("ifts", timeStamp);
        map.put("order_code", order_code);
        map.put("grade", grade);
        map.put("goods_id", goodid);
        map.put("evaluation", evaluation);
        map.put("reason", reason);
        String ifsign = HttpUtils.getIfsign(timeStamp, order_code, grade, goodid, evaluation, reason);
        map.put("ifsign", ifsign);
        new Manager().evaluaction(map).subscribe(new ApiObserver<ApiResponse>() {
            @Override
            protected void onResponse(ApiResponse data, Throwable throwable) {
                // A null response shows nothing and keeps the screen open; an unsuccessful one
                // shows the server's error message and also stays.
                if (data != null) {
                    if (data.isSuccess()) {
                        ToastUtils.show("感谢您的评价");
                        finish();
                    } else {
                        ToastUtils.show(data.getErrorMessage());
                    }
                }

            }
        });
    }


    @Override
    protected void initData() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


    @Override
    public void afterTextChanged(Editable s) {
        // The count covers the whole text after each edit, for example 12 characters shows
        // "12/100"; this method only displays the count and does not cap the length.
        int num = s.length();
        textNum.setText(num + "/100");
    }

}
