/*
 * Binds a phone number to the logged-in account, or changes it, using a verification code. The
 * user requests a code, which starts the resend timer. Then a bind check decides between binding
 * at once, confirming first, or choosing which of two accounts keeps the number. Three presenters
 * do the network work and call back into this activity: one sends the code, one is the bind
 * presenter, and one runs the check and the bind. All three are cancelled when the screen is
 * destroyed.
 */
package com.bellaren.www.app.user.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseHeaderActivity;
import com.bellaren.www.app.home.presenter.AccountMergPresenter;
import com.bellaren.www.app.home.view.AccountMergView;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.login.activity.BindingAt;
import com.bellaren.www.app.login.bean.BindCheckVO;
import com.bellaren.www.app.login.bean.ThreeDataBean;
import com.bellaren.www.app.login.presenter.BindPhonePresenter;
import com.bellaren.www.app.login.presenter.VerificationCodePresenter;
import com.bellaren.www.app.login.view.BindPhoneView;
import com.bellaren.www.app.login.view.VerificationCodeView;
import com.bellaren.www.app.utils.BizViewUtils;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.VerifyTimer;
import com.bellaren.www.app.utils.WinToast;
import com.bellaren.www.app.widget.DialogUtils;
import com.lanrotro.baselibrary.utils.BizLogicUtils;
import com.lanrotro.baselibrary.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class BindPhoneActivity extends BaseHeaderActivity implements BindPhoneView, VerificationCodeView, AccountMergView {
    private TextView mTvCode;
    private VerifyTimer mTimer;
    private EditText mEtCode;
    private EditText mEtPhone;
    private TextView mTvBind;
    /**
     * Read from the "type" extra (default 0) and passed unchanged to the merge-account dialog.
     */
    private int type;
    private BindPhonePresenter bpp;
    private VerificationCodePresenter vcp;
    private AccountMergPresenter amp;
    private DialogUtils dialogUtils;
    // Set when the merge dialog keeps the other account: bindSuccess then signs this one out.
    private boolean isReLogin;

    @Override
    protected void doInitViews() {
        mEtPhone = findViewById(R.id.et_phone);
        mEtCode = findViewById(R.id.et_code);
        mTvCode = findViewById(R.id.tv_code);
        mTvBind = findViewById(R.id.tv_bind);
    }

    @Override
    protected void initListener() {
        setOnClick(mTvCode);
        setOnClick(mTvBind);
    }

    @Override
    protected void initData() {
        type = getIntent().getIntExtra("type", 0);
        if (getIntent().getBooleanExtra("isPhoneBind",false)){
            //更改手机号
            setPageLable(R.string.change_ties_phone);
        }else {
            setPageLable(R.string.bind_phone);
        }
        // Links each button's color and background to whether the listed fields hold text: the
        // code button to the phone field, and the bind button to the phone and code fields.
        BizViewUtils.bindButtonStatusWithEditTexts(mTvCode, R.color.main_color, R.color.text_hint, 0, 0, mEtPhone);
        BizViewUtils.bindButtonStatusWithEditTexts(mTvBind, R.color.white, R.color.white_30, R.drawable.sign_btn_select_bg, R.drawable.sign_btn_bg, mEtPhone, mEtCode);
        bpp = new BindPhonePresenter(this, this);
        vcp = new VerificationCodePresenter(this, this);
        amp = new AccountMergPresenter(this, this);
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.tv_code: {
                String phone = mEtPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    WinToast.toast(R.string.phone_hint2);
                    return;
                }
                // A non-digit input is rejected here only when its length is not 11. For example,
                // "abc" (3 chars) is rejected at this step, while an 11-character non-digit string
                // reaches checkPhoneNum below.
                if (!phone.matches("[0-9]+")) {
                    if (phone.length() != 11) {
                        WinToast.toast(R.string.phone_hint);
                        return;
                    }
                }
                if (!BizLogicUtils.checkPhoneNum(phone)) {
                    WinToast.toast(R.string.phone_hint);
                    return;
                }
                // The request carries a timestamp and a signature from HttpUtils.getIfsign
                // computed over the phone and that same timestamp, so both must use this one ifts
                // value.
                String ifts = TimeUtil.getTimeStamp();
                Map<String,Object> map = new HashMap<>();
                map.put("mobile",phone);
                map.put("ifts",ifts);
                map.put("ifsign", HttpUtils.getIfsign(phone,ifts));
                vcp.getVerificationCode(map);
                break;
            }
            case R.id.tv_bind: {
                String phone = mEtPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    WinToast.toast(R.string.phone_hint2);
                    return;
                }
                if (!phone.matches("[0-9]+")) {
                    if (phone.length() != 11) {
                        WinToast.toast(R.string.phone_hint);
                        return;
                    }
                }
                if (!BizLogicUtils.checkPhoneNum(phone)) {
                    WinToast.toast(R.string.phone_hint);
                    return;
                }
                // Runs the same phone checks as the code button, then passes the phone and the
                // typed code to the check; the result arrives in bindCheck.
                amp.bindCheck(phone, mEtCode.getText().toString(), "", "");
                break;
            }
            default:
                break;
        }
    }

    /**
     * As BindingAt: a free number is bound at once, a change of number once the user confirms it,
     * and a number another account holds to the account the user keeps in the merge dialog ("1"
     * this one, "2" the other one).
     */
    @Override
    public void bindCheck(BindCheckVO bindCheckVO) {
        // Read again from the field when the check returns, so the bound number is what the field
        // holds at that moment.
        String phone = mEtPhone.getText().toString();
        // Reset on each check so a "keep the other account" choice from an earlier dialog can't
        // carry over into this bind.
        isReLogin = false;
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils();
        }
        switch (bindCheckVO.getStat()) {
            case "GOTO_BIND":
                amp.bindMobile("", phone);
                break;
            case "CONFIRM_BIND":
                dialogUtils.showDialogBase(this, bindCheckVO.getStat_msg(), getString(R.string.cancel), getString(R.string.sure), new DialogUtils.DetermineOnClickListener() {
                    @Override
                    public void setOnRightListenter() {
                        amp.bindMobile("", phone);
                    }

                    @Override
                    public void setOnLeftListenter() {
                    }

                    @Override
                    public void setSuccess() {
                    }
                });
                break;
            case "CHOOSE_ACCOUNT":
                dialogUtils.showMergeAccountDialog(this, type, bindCheckVO.getSub_title(), bindCheckVO.getNotice_text(), bindCheckVO, select -> {
                    // Any value other than "2" keeps the current account; for example "1" binds to
                    // getCurrent().getUid(), and "2" binds to getTarget().getUid() and sets the
                    // sign-out path.
                    isReLogin = select.equals("2");
                    amp.bindMobile((isReLogin ? bindCheckVO.getTarget() : bindCheckVO.getCurrent()).getUid(), phone);
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void getWeChat(ThreeDataBean threeDataBean) {

    }

    @Override
    public void bindSuccess() {
        // After keeping the other account, this session is signed out through BindingAt.signOut
        // instead of returning a result.
        if (isReLogin) {
            BindingAt.signOut(this);
            return;
        }
        // RESULT_OK lets the caller, such as the safety center, reload its bind status.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void getVerificationCode() {
        //开启定时器
        if (mTimer == null) mTimer = new VerifyTimer(mTvCode);
        mTimer.start();
        mEtCode.requestFocus();
        // Waits 100 ms after focusing the code field before opening the keyboard.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //弹出软键盘
                UiUtils.showSoftInputMethod(BindPhoneActivity.this, mEtCode);
            }
        }, 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Cancels pending requests so their callbacks don't reach a destroyed activity.
        vcp.cancelCall();
        bpp.cancelCall();
        amp.cancelCall();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_bind_phone;
    }
}
