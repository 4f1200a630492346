/*
 * Binds a phone number to the account that has just signed in, after the user gets an SMS code and
 * the server checks it. The phone field is checked first, then the code request is signed and sent
 * through VerificationCodePresenter. On success, a countdown starts on the code button. Tapping
 * bind sends the phone and code to AccountMergPresenter.bindCheck. Its bindCheck callback then
 * calls bindMobile, and the success callback, like the skip menu, applies the optional jump target
 * before finishing.
 */
package com.bellaren.www.app.login.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseHeaderActivity;
import com.bellaren.www.app.home.presenter.AccountMergPresenter;
import com.bellaren.www.app.home.view.AccountMergView;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.login.bean.BindCheckVO;
import com.bellaren.www.app.login.bean.SignVO;
import com.bellaren.www.app.login.bean.ThreeDataBean;
import com.bellaren.www.app.login.presenter.BindPhonePresenter;
import com.bellaren.www.app.login.presenter.VerificationCodePresenter;
import com.bellaren.www.app.login.view.BindPhoneView;
import com.bellaren.www.app.login.view.VerificationCodeView;
import com.bellaren.www.app.service.bean.IftargetBean;
import com.bellaren.www.app.utils.BizViewUtils;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.VerifyTimer;
import com.bellaren.www.app.utils.WinToast;
import com.bellaren.www.app.widget.DialogUtils;
import com.lanrotro.baselibrary.utils.BizLogicUtils;
import com.lanrotro.baselibrary.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the view for three presenters, so the callbacks below arrive from their requests rather
 * than from the UI.
 */
public class BindingPhoneActivity extends BaseHeaderActivity implements BindPhoneView, VerificationCodeView, AccountMergView {
    private ImageView mIvAvatar;
    private TextView mTvName;
    private EditText mEtPhone;
    private EditText mEtCode;
    private TextView mTvCode;
    private TextView mTvBind;
    private BindPhonePresenter bpp;
    private VerificationCodePresenter vcp;
    private AccountMergPresenter amp;
    private DialogUtils dialogUtils;
    /**
     * Created lazily on the first successful code request and reused for later ones, so only one
     * countdown drives mTvCode.
     */
    private VerifyTimer mTimer;
    /**
     * 接收跳转的参数
     */
    private IftargetBean iftargetBean;

    @Override
    protected void doInitViews() {
        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mTvCode = (TextView) findViewById(R.id.tv_code);
        mTvBind = (TextView) findViewById(R.id.tv_bind);
    }

    @Override
    protected void initListener() {
        setOnClick(mTvCode);
        setOnClick(mTvBind);
        // Skipping leaves the phone unbound but still applies the pending jump target, the same
        // way bindSuccess does.
        addTextMenu(getResources().getString(R.string.skip), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iftargetBean != null) {
                    new Utils().setIftarget(BindingPhoneActivity.this, iftargetBean);
                }
                finish();
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_binding_phone;
    }

    @Override
    protected void initData() {
        // Both extras are optional; when no SignVO is passed, the avatar and name keep whatever
        // the layout shows.
        SignVO signVO = getIntent().getParcelableExtra("bean");
        iftargetBean=getIntent().getParcelableExtra("iftargetBean");
        mEtPhone.setHint(R.string.phone_hint2);
        mTvBind.setText(R.string.immediate_bind);
        if (signVO != null) {
            if (!TextUtils.isEmpty(signVO.getAvatar())) {
                GlideImageUtils.setImageLoader(BindingPhoneActivity.this, mIvAvatar, signVO.getAvatar(), (int) getResources().getDimension(R.dimen.dim24));
            }
            mTvName.setText(signVO.getNickname());
        }
        // The code button's state follows the phone field alone, while the bind button's state
        // follows both the phone and code fields.
        BizViewUtils.bindButtonStatusWithEditTexts(mTvCode, R.color.main_color, R.color.text_hint, 0, 0, mEtPhone);
        BizViewUtils.bindButtonStatusWithEditTexts(mTvBind, R.color.white, R.color.white_30, R.drawable.sign_btn_select_bg, R.drawable.sign_btn_bg, mEtPhone, mEtCode);
        // The presenters exist only from here on; onDestroy calls cancelCall on all three, so it
        // depends on initData having run.
        bpp = new BindPhonePresenter(this, this);
        vcp = new VerificationCodePresenter(this, this);
        amp = new AccountMergPresenter(this, this);
    }

    @Override
    protected void processClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_code:
                String phoneStr = mEtPhone.getText().toString();
                if (TextUtils.isEmpty(phoneStr)) {
                    WinToast.toast(R.string.phone_hint2);
                    return;
                }
                // Only input that is both non-numeric and not 11 characters long is rejected here;
                // BizLogicUtils.checkPhoneNum below gives the final verdict.
                if (!phoneStr.matches("[0-9]+") && phoneStr.length() != 11) {
                    WinToast.toast(R.string.phone_hint);
                    return;
                }
                if (!BizLogicUtils.checkPhoneNum(phoneStr)) {
                    WinToast.toast(R.string.phone_hint);
                    return;
                }
                // The signature is computed over the phone and the same timestamp string sent as
                // ifts, in that order, so both values must stay in step.
                String timeStamp = TimeUtil.getTimeStamp();
                Map<String, Object> params = new HashMap<>();
                params.put("mobile", phoneStr);
                params.put("ifts", timeStamp);
                params.put("ifsign", HttpUtils.getIfsign(new String[]{phoneStr, timeStamp}));
                vcp.getVerificationCode(params);
                break;
            case R.id.tv_bind:
                String phoneStr2 = mEtPhone.getText().toString();
                if (TextUtils.isEmpty(phoneStr2)) {
                    WinToast.toast(R.string.phone_hint2);
                    return;
                }
                if (!phoneStr2.matches("[0-9]+") && phoneStr2.length() != 11) {
                    WinToast.toast(R.string.phone_hint);
                    return;
                }
                if (!BizLogicUtils.checkPhoneNum(phoneStr2)) {
                    WinToast.toast(R.string.phone_hint);
                    return;
                }
                // The phone is validated the same way as for the code request, but the code field
                // is passed as typed; any empty code is left for the server to reject.
                amp.bindCheck(phoneStr2, mEtCode.getText().toString(), "", "");
                break;
        }
    }

    @Override
    public void getWeChat(ThreeDataBean signVo) {

    }

    /**
     * Runs after a code has been sent: it starts or restarts the countdown on the code button and
     * moves focus to the code field.
     */
    @Override
    public void getVerificationCode() {
        if (mTimer == null) {
            mTimer = new VerifyTimer(mTvCode);
        }
        mTimer.start();
        mEtCode.requestFocus();
        //延时100毫秒弹出软键盘
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UiUtils.showSoftInputMethod(BindingPhoneActivity.this, mEtCode);
            }
        }, 100);
    }

    @Override
    public void bindSuccess() {
        WinToast.toast(R.string.bind_success);
        if (iftargetBean != null) {
            new Utils().setIftarget(this, iftargetBean);
        }
        finish();
    }

    /**
     * Stops the countdown so it no longer updates mTvCode after destroy, and cancels any pending
     * requests of all three presenters.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
        vcp.cancelCall();
        bpp.cancelCall();
        amp.cancelCall();
    }

    @Override
    public void bindCheck(BindCheckVO vo) {
        // Re-reads the phone field when the check returns, so any edit made while the check was
        // pending is the number that gets bound.
        amp.bindMobile("", mEtPhone.getText().toString());
    }

}
