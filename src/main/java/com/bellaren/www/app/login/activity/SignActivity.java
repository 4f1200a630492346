/*
 * Runs sign-in by phone number and text code: the user asks for a code through
 * VerificationCodePresenter, then sends number and code through SignPresenter. Each request map
 * holds the inputs, a timestamp under "ifts" and an "ifsign" that HttpUtils.getIfsign computes
 * from those same values in order. The SignVO that comes back is kept in the sign field and
 * decides the next step. An invited account has its id and phone stored and its profile fetched
 * through UserInfoAtyPresenter; any other account goes to the invitation-code screen. When the
 * profile arrives it is cached, the user may be sent on to phone binding or to a target, and both
 * this screen and the login screen close.
 */
package com.bellaren.www.app.login.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.AppUiManager;
import com.bellaren.www.app.base.BaseHeaderActivity;
import com.bellaren.www.app.home.activity.MainActivity;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.login.bean.SignVO;
import com.bellaren.www.app.login.bean.UserInfoVO;
import com.bellaren.www.app.login.presenter.SignPresenter;
import com.bellaren.www.app.login.presenter.UserInfoAtyPresenter;
import com.bellaren.www.app.login.presenter.VerificationCodePresenter;
import com.bellaren.www.app.login.view.SignView;
import com.bellaren.www.app.login.view.UserInfoView;
import com.bellaren.www.app.login.view.VerificationCodeView;
import com.bellaren.www.app.message.bean.RongEventVO;
import com.bellaren.www.app.service.bean.IftargetBean;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.utils.BizViewUtils;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.VerifyTimer;
import com.bellaren.www.app.utils.WinToast;
import com.bellaren.www.app.widget.DialogUtils;
import com.google.gson.Gson;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.lanrotro.baselibrary.utils.BizLogicUtils;
import com.lanrotro.baselibrary.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 短信登录
 */

public class SignActivity extends BaseHeaderActivity implements VerificationCodeView, UserInfoView, SignView {

    private EditText mEtPhone;
    private EditText mEtCode;
    private TextView mTvCode;
    private TextView mTvSign;
    private View mViewLine;
    private VerificationCodePresenter vcp;
    private VerifyTimer mTimer;
    private UserInfoAtyPresenter uip;
    private DialogUtils dialogUtils;
    /**
     * Set by toSign before getUserInfo or sendRelationCode read it, so both of those paths depend
     * on a sign-in response having arrived first.
     */
    private SignVO sign;
    private SignPresenter sp;
    private Dialog dialog;
    /**
     * Taken from the launching Intent and may be null; it is passed on to the invitation, binding
     * and target steps.
     */
    private IftargetBean iftargetBean;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_sign;
    }

    @Override
    protected void doInitViews() {

        mEtPhone = findViewById(R.id.et_phone);
        mEtCode = findViewById(R.id.et_code);
        mTvCode = findViewById(R.id.tv_code);
        mTvSign = findViewById(R.id.tv_sign);

    }

    @Override
    protected void initListener() {

        setOnClick(mTvCode);
        setOnClick(mTvSign);

    }

    @Override
    protected void initData() {

        iftargetBean = getIntent().getParcelableExtra("iftargetBean");

        vcp = new VerificationCodePresenter(this, this);
        sp = new SignPresenter(this, this);
        uip = new UserInfoAtyPresenter(this, this);
        // The code button is bound to the phone field alone, and the sign button to both fields,
        // each with its own text colors and backgrounds.
        BizViewUtils.bindButtonStatusWithEditTexts(mTvCode, R.color.main_color, R.color.text_hint, 0, 0, mEtPhone);
        BizViewUtils.bindButtonStatusWithEditTexts(mTvSign, R.color.white, R.color.white_30, R.drawable.sign_btn_select_bg,
                R.drawable.sign_btn_bg, mEtPhone, mEtCode);

    }

    @Override
    protected void processClick(View v) {

        switch (v.getId()) {
            case R.id.tv_code://验证码
                String mobile = mEtPhone.getText().toString();
                // An empty number gets its own message (phone_hint2); a number rejected by the
                // digit-and-length test or by checkPhoneNum gets phone_hint.
                if (TextUtils.isEmpty(mobile)) {
                    WinToast.toast(R.string.phone_hint2);
                    return;
                } else if (!mobile.matches("[0-9]+") && mobile.length() != 11) {
                    WinToast.toast(R.string.phone_hint);
                    return;
                } else if (!BizLogicUtils.checkPhoneNum(mobile)) {
                    WinToast.toast(R.string.phone_hint);
                    return;
                }
                String ifts1 = TimeUtil.getTimeStamp();
                Map<String, Object> map = new HashMap<>();
                map.put("mobile", mobile);
                map.put("ifts", ifts1);
                // The signed array repeats the values sent, mobile then ifts, so a field added to
                // the map has to be added here too.
                map.put("ifsign", HttpUtils.getIfsign(new String[]{mobile, ifts1}));
                vcp.getVerificationCode(map);
                break;

            case R.id.tv_sign://登录
                String phone = mEtPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    WinToast.toast(R.string.phone_hint2);
                    return;
                } else if (!phone.matches("[0-9]+") && phone.length() != 11) {
                    WinToast.toast(R.string.phone_hint);
                    return;
                } else if (!BizLogicUtils.checkPhoneNum(phone)) {
                    WinToast.toast(R.string.phone_hint);
                    return;
                }
                String ifts2 = TimeUtil.getTimeStamp();
                Map<String, Object> map2 = new HashMap<>();
                map2.put("mobile", phone);
                map2.put("authCode", mEtCode.getText().toString());
                map2.put("ifts", ifts2);
                // The code text is read a second time here, and the signature covers phone, code
                // and timestamp in that order.
                map2.put("ifsign", HttpUtils.getIfsign(new String[]{phone, mEtCode.getText().toString(), ifts2}));
                sp.toSign(map2);
                break;
        }

    }

    /**
     * Runs when the code request succeeds: the countdown on mTvCode starts, and later requests
     * reuse the same timer.
     */
    @Override
    public void getVerificationCode() {//获取验证码成功

        if (mTimer == null)
            mTimer = new VerifyTimer(mTvCode);
        mTimer.start();

        mEtCode.requestFocus();
        // After focus moves to the code field, the soft keyboard is shown 100 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UiUtils.showSoftInputMethod(SignActivity.this, mEtCode);
            }
        }, 100);

    }

    @Override
    public void toSign(SignVO sign) {
        this.sign = sign;
        // Only the exact string "1" counts as invited; any other value opens EditInvitationCodeAt
        // with the uid and the target bean.
        if (sign.getIs_invited().equals("1")){
            // The same two keys are written in sendRelationCode, so both routes leave the same
            // stored id and phone before the profile is fetched.
            UserSpfManager.getInstance().putString("release2_video_user_id", this.sign.getUid());
            UserSpfManager.getInstance().putString("release2_video_user_phone", this.sign.getMobile());
            getUserInfo();
        }else {
            startActivity(new Intent(this, EditInvitationCodeAt.class).putExtra("uid", this.sign.getUid()).putExtra("iftargetBean",iftargetBean));
        }


    }

    /**
     * On failure nothing happens here, because SignPresenter has already shown the server's
     * message.
     */
    @Override
    public void sendRelationCode(boolean success) {
        if (success) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            UserSpfManager.getInstance().putString("release2_video_user_id", sign.getUid());
            UserSpfManager.getInstance().putString("release2_video_user_phone", sign.getMobile());
            getUserInfo();
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Signs the uid and a fresh timestamp and asks UserInfoAtyPresenter for the profile; the
        // answer arrives later in getUserInfo(UserInfoVO).
        String ifts1 = TimeUtil.getTimeStamp();
        Map<String, Object> map1 = new HashMap<>();
        map1.put("uidentity", sign.getUid());
        map1.put("ifts", ifts1);
        map1.put("ifsign", HttpUtils.getIfsign(new String[]{sign.getUid(), ifts1}));
        uip.getUserInfo(map1, true);
        // The type-101 event and the push alias are sent right after the request is issued,
        // without waiting for the profile to load.
        RongEventVO rongEventVO = new RongEventVO();
        rongEventVO.setType(101);
        EventBus.getDefault().post(rongEventVO);

        // The uid is registered as a push alias of type "alias_uid" twice, by addAlias and then
        // setAlias; the callbacks only log or do nothing.
        PushAgent.getInstance(this).addAlias(sign.getUid(), "alias_uid", new UTrack.ICallBack(){
            @Override
            public void onMessage(boolean isSuccess, String message) {
                Log.v("设置标签",isSuccess+"");
            }
        });
        PushAgent.getInstance(this).setAlias(sign.getUid(), "alias_uid", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {

            }
        });

    }

    /**
     * Caches the profile as JSON, asks a running MainActivity to refresh its adverts, then sends a
     * user without a mobile to BindingPhoneActivity (type 0). If there is a mobile and a target
     * bean, it opens that target; in every case it closes LoginActivity and this screen.
     */
    @Override
    public void getUserInfo(UserInfoVO mUserInfo) {//获取用户信息成功
        UserSpfManager.getInstance().putString("release2_video_user_info", new Gson().toJson(mUserInfo));
        MainActivity mainActivity = (MainActivity) AppUiManager.getInstance().getActivity(MainActivity.class);
        if (mainActivity != null) {
            mainActivity.updateAdvertisement();
        }
        WinToast.toast(R.string.sign_success);
        if (TextUtils.isEmpty(sign.getMobile())) {
            startActivity(new Intent(this, BindingPhoneActivity.class).putExtra("bean", sign).putExtra("iftargetBean",iftargetBean).putExtra("type", 0));//绑定手机
        } else {
            if (iftargetBean!=null){
                new Utils().setIftarget(this,iftargetBean);
            }
        }
        AppUiManager.getInstance().finishActivity(LoginActivity.class);
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = null;

        // Each presenter drops the request it is running; all three were created in initData,
        // which must have run.
        vcp.cancelCall();
        sp.cancelCall();
        uip.cancelCall();

        // Stopping the timer keeps the countdown from updating mTvCode after this screen is gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

    }
}
