/*
 * Shows the two accounts about to be merged, loads the merge agreement clauses, and walks the user
 * through agreeing, SMS verification and the merge itself. Ticking the agreement row enables the
 * confirm button, and confirming opens a verification-code dialog and sends the first code request
 * at once. A code entered in the dialog is checked by MergerClausePresenter. When the check
 * passes, detectionCodeSuccess starts the merge. A successful merge logs the user out: it clears
 * the stored user data and restarts at LoginActivity.
 */
package com.bellaren.www.app.home.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.AppUiManager;
import com.bellaren.www.app.base.BaseHeaderActivity;
import com.bellaren.www.app.home.adapter.MergerAgreementAdapter;
import com.bellaren.www.app.home.bean.MergeAgreementVO;
import com.bellaren.www.app.home.bean.MergeCheckVO;
import com.bellaren.www.app.home.presenter.MergerClausePresenter;
import com.bellaren.www.app.home.view.MergerClauseView;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.login.activity.LoginActivity;
import com.bellaren.www.app.login.presenter.VerificationCodePresenter;
import com.bellaren.www.app.login.view.VerificationCodeView;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.widget.DialogUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号合并协议页
 */

public class MergerClauseActivity extends BaseHeaderActivity implements VerificationCodeView, MergerClauseView {

    /**
     * The "phone" views hold whichever account is typed "MOBILE" and the "wechat" views hold the
     * other one, as chosen in initData.
     */
    private ImageView mIvPhoneHead;
    private TextView mTvPhoneName;
    private ImageView mIvWechatHead;
    private TextView mTvWechatName;
    private LinearLayout mLlSelect;
    private ImageView mIvSelect;
    private TextView mTvSure;
    private RecyclerView mRvClause;

    private VerificationCodePresenter vcp;
    private MergerClausePresenter mcp;

    /**
     * Single flag for the agreement checkbox; the confirm button is enabled only while it is true.
     */
    private boolean isSelect;
    private DialogUtils dialogUtils;
    /**
     * Read from the "user_info" extra in initData and dereferenced without a null check there, in
     * the confirm click and in detectionCodeSuccess, so the extra must be present.
     */
    private MergeCheckVO.MergeInfoBean mergeInfoBean;
    private MergerAgreementAdapter mergerAgreementAdapter;
    /**
     * Kept so detectionCodeSuccess can tell whether the verification dialog is still on screen
     * before merging.
     */
    private Dialog dialog;

    @Override
    protected void doInitViews() {
        mIvPhoneHead = (ImageView) findViewById(R.id.iv_phone_head);
        mTvPhoneName = (TextView) findViewById(R.id.tv_phone_name);
        mIvWechatHead = (ImageView) findViewById(R.id.iv_wechat_head);
        mTvWechatName = (TextView) findViewById(R.id.tv_wechat_name);
        mLlSelect = (LinearLayout) findViewById(R.id.ll_select);
        mIvSelect = (ImageView) findViewById(R.id.iv_select);
        mTvSure = (TextView) findViewById(R.id.tv_sure);
        mRvClause = (RecyclerView) findViewById(R.id.rv_clause);
    }

    @Override
    protected void initListener() {
        setOnClick(mLlSelect);
        setOnClick(mTvSure);
    }

    @Override
    protected void initData() {
        mergeInfoBean = getIntent().getParcelableExtra("user_info");
        // Example: a current user of type "MOBILE" fills the phone slot and the merge user fills
        // the wechat slot; for any other current type the two swap.
        if (mergeInfoBean.getCurrent_user().getType().equals("MOBILE")){
            setUserInfo(mergeInfoBean.getCurrent_user().getAvatar(),mergeInfoBean.getCurrent_user().getName(),
                    mergeInfoBean.getMerge_user().getAvatar(),mergeInfoBean.getMerge_user().getName());
        }
        else {
            setUserInfo(mergeInfoBean.getMerge_user().getAvatar(),mergeInfoBean.getMerge_user().getName(),
                    mergeInfoBean.getCurrent_user().getAvatar(),mergeInfoBean.getCurrent_user().getName());
        }

        // Stops the clause list from taking part in nested scrolling with its parent.
        mRvClause.setNestedScrollingEnabled(false);
        mergerAgreementAdapter=new MergerAgreementAdapter();
        mRvClause.setAdapter(mergerAgreementAdapter);

        vcp = new VerificationCodePresenter(this, this);
        mcp = new MergerClausePresenter(this, this);
        // The response comes back through getAgreement, which fills mergerAgreementAdapter, so the
        // adapter must be attached first.
        mcp.mergeAgreement();

        // The confirm button starts disabled because isSelect starts false; these four calls match
        // the unchecked branch in processClick.
        mTvSure.setEnabled(false);
        mTvSure.setSelected(false);
        mTvSure.setBackgroundColor(getResources().getColor(R.color.btn_unselect));
        mTvSure.setTextColor(getResources().getColor(R.color.white_30));
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select:
                // Each tap flips isSelect and restyles the button and checkbox to match.
                if (isSelect) {
                    isSelect = false;
                    mTvSure.setEnabled(false);
                    mTvSure.setSelected(false);
                    mTvSure.setBackgroundColor(getResources().getColor(R.color.btn_unselect));
                    mTvSure.setTextColor(getResources().getColor(R.color.white_30));
                    mIvSelect.setBackgroundResource(R.drawable.merge_unchecked);
                }
                else {
                    isSelect = true;
                    mTvSure.setEnabled(true);
                    mTvSure.setSelected(true);
                    mTvSure.setBackgroundColor(getResources().getColor(R.color.btn_select));
                    mTvSure.setTextColor(getResources().getColor(R.color.white));
                    mIvSelect.setBackgroundResource(R.drawable.merge_checklist);
                }
                break;

            case R.id.tv_sure:
                if (dialogUtils == null) {
                    dialogUtils = new DialogUtils();
                }

                String phone;
                // If the merge user has no mobile, falls back to the stored phone of the logged-in
                // user; that number receives the code and is checked against it.
                if (TextUtils.isEmpty(mergeInfoBean.getMerge_user().getMobile())){
                    phone = UserSpfManager.getInstance().getString("release2_video_user_phone");
                }
                else {
                    phone = mergeInfoBean.getMerge_user().getMobile();
                }

                // The dialog callback passes the literal "code" to ask for a resend, which repeats
                // the signed request below; any other value is treated as the entered code and
                // verified.
                dialog = dialogUtils.showVerificationCodeDialog(this, phone, (code) -> {
                    if (code.equals("code")){
                        String ts = TimeUtil.getTimeStamp();
                        Map<String, Object> params = new HashMap<>();
                        params.put("mobile", phone);
                        params.put("ifts", ts);
                        params.put("ifsign", HttpUtils.getIfsign(new String[]{phone, ts}));
                        vcp.getVerificationCode(params);
                    }else {
                        mcp.detectionCode(phone,code);
                    }
                });

                // First code request, sent as soon as the dialog opens; ifsign is computed over
                // the phone and this same timestamp, so both must match what is sent.
                String ts = TimeUtil.getTimeStamp();
                Map<String, Object> params = new HashMap<>();
                params.put("mobile", phone);
                params.put("ifts", ts);
                params.put("ifsign", HttpUtils.getIfsign(new String[]{phone, ts}));
                vcp.getVerificationCode(params);
                break;

            default:
                break;
        }
    }

    /**
     * Loads each avatar with a corner size taken from dim16 and sets the names; callers pass the
     * arguments in mobile-account-first order.
     */
    private void setUserInfo(String phoneHead,String phoneName,String wechatHead,String wechatName){
        GlideImageUtils.setImageLoader(this, mIvPhoneHead, phoneHead, (int) getResources().getDimension(R.dimen.dim16));
        mTvPhoneName.setText(phoneName);
        GlideImageUtils.setImageLoader(this, mIvWechatHead, wechatHead, (int) getResources().getDimension(R.dimen.dim16));
        mTvWechatName.setText(wechatName);
    }

    @Override
    public void getVerificationCode() {
        if (dialogUtils != null) {
            dialogUtils.setTvCode();
        }
    }

    @Override
    public void accountMergeSuccess() {
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils();
        }
        dialogUtils.showMergeDialog(this, 1, getResources().getString(R.string.account_merger_success), getResources().getString(R.string.account_merger_success_hint), () -> {
            MainActivity homeActivity = (MainActivity) AppUiManager.getInstance().getActivity(MainActivity.class);
            homeActivity.stopService();
            homeActivity.onTabSelected(0);
            // The alias is removed using the stored user id, so this must run before the id is
            // overwritten with "0" below.
            PushAgent.getInstance(MergerClauseActivity.this).deleteAlias(UserSpfManager.getInstance().getString("release2_video_user_id", "0"), "alias_uid", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean b, String s) {

                }
            });

            UserSpfManager.getInstance().putString("release2_video_user_id", "0");
            UserSpfManager.getInstance().putString("release2_video_user_info", "");
            UserSpfManager.getInstance().putString("release2_video_user_phone", "");
            Intent intent = new Intent();
            intent.setClass(MergerClauseActivity.this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            AppUiManager.getInstance().finishAllMainActivity();
        });
    }

    @Override
    public void accountMergeError(String error) {
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils();
        }
        dialogUtils.showMergeDialog(this, 2, getResources().getString(R.string.account_merger_error), getResources().getString(R.string.account_merger_error_hint), () -> {

        });

    }

    @Override
    public void detectionCodeSuccess() {
        if (dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
            if (mergeInfoBean.getMerge_user().getType().equals("WECHAT")){
                mcp.accountMerge("",mergeInfoBean.getMerge_user().getUnionid());
            }
            else {
                mcp.accountMerge(mergeInfoBean.getMerge_user().getMobile(),"");
            }
        }
    }

    @Override
    public void getAgreement(MergeAgreementVO mergeAgreementVO) {
        mergerAgreementAdapter.setNewData(mergeAgreementVO.getAgreement());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vcp.cancelCall();
        mcp.cancelCall();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_merger_clause;
    }
}
