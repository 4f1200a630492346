/*
 * Shows which phone number and WeChat account are bound to the user, and starts binding or
 * unbinding them. The bind status is loaded when the screen opens and again after each successful
 * bind, unbind or phone change. That result sets the two flags that the click handler reads. Phone
 * changes go through BindPhoneActivity with request code 1. WeChat binding runs the third-party
 * sign-in from LoginPresenter and sends its result to the safety center presenter. Alipay auth
 * results arrive as EventBus events, so the activity registers in initData and unregisters in
 * onDestroy.
 */
package com.bellaren.www.app.user.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseHeaderActivity;
import com.bellaren.www.app.home.presenter.AccountMergPresenter;
import com.bellaren.www.app.home.view.AccountMergView;
import com.bellaren.www.app.login.bean.BindCheckVO;
import com.bellaren.www.app.login.bean.SignVO;
import com.bellaren.www.app.login.bean.ThreeDataBean;
import com.bellaren.www.app.login.presenter.LoginPresenter;
import com.bellaren.www.app.login.view.LoginView;
import com.bellaren.www.app.user.bean.CheckBindVO;
import com.bellaren.www.app.user.presenter.SafetyCenterPresenter;
import com.bellaren.www.app.user.view.SafetyCenterView;
import com.bellaren.www.app.utils.WinToast;
import com.bellaren.www.app.widget.DialogUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.lanrotro.baselibrary.alipay.AuthResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SafetyCenterActivity extends BaseHeaderActivity implements SafetyCenterView, LoginView, AccountMergView {
    private TextView mTvPhone;
    private LoginPresenter lp;
    private UMShareAPI mShareAPI;
    private SafetyCenterPresenter scp;
    private AccountMergPresenter amp;
    private ThreeDataBean threeDataBean;
    private TextView mTvWeChat;
    private DialogUtils dialogUtils;
    /**
     * Both are set only by getUserBind, so before the first result both read false and the WeChat
     * row asks the user to bind a phone.
     */
    private boolean isPhoneBind = false, isWeChatBind = false;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_safety_center;
    }

    @Override
    protected void doInitViews() {
        mTvPhone = findViewById(R.id.tv_phone);
        mTvWeChat = findViewById(R.id.tv_wechat);
    }

    @Override
    protected void initListener() {
        setOnClick(mTvPhone);
        setOnClick(mTvWeChat);
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(SafetyCenterActivity.this);
        UMShareConfig config  = new UMShareConfig();
        // Sets the share config to require auth when getting user info, before the threeSign call
        // uses mShareAPI.
        config.isNeedAuthOnGetUserInfo(true);
        mShareAPI = UMShareAPI.get(this);
        mShareAPI.setShareConfig(config);
        lp = new LoginPresenter(this,this);
        scp = new SafetyCenterPresenter(this, this);
        // First status load; later loads follow bind, unbind and a successful phone change.
        scp.getUserBind();
        amp = new AccountMergPresenter(this,this);
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.tv_phone: {
                // Request code 1 is matched in onActivityResult; isPhoneBind picks the
                // change-number title on the next screen.
                startActivityForResult(new Intent(this,BindPhoneActivity.class).putExtra("isPhoneBind",isPhoneBind).putExtra("type",1),1);
                break;
            }
            case R.id.tv_wechat:
                // WeChat actions need a bound phone: with one bound, a bound WeChat gets an unbind
                // confirmation and an unbound one starts the sign-in.
                if(isPhoneBind){
                    if(isWeChatBind){
                        if(dialogUtils == null){
                            dialogUtils = new DialogUtils();
                        }
                        dialogUtils.showDialogBase(this, getResources().getString(R.string.bind_wechat_hint), getResources().getString(R.string.cancel), getResources().getString(R.string.untying), new DialogUtils.DetermineOnClickListener() {
                            @Override
                            public void setOnLeftListenter() {
                            }

                            @Override
                            public void setOnRightListenter() {
                                scp.unBindThirdParty("wechat");
                            }

                            @Override
                            public void setSuccess() {

                            }
                        });
                    }else {
                        if (util.check(mTvWeChat)) return;
                        lp.threeSign(mShareAPI,false);
                    }
                }else {
                    WinToast.toast(R.string.bind_phone_hint);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void getUserBind(CheckBindVO checkBindVO) {
        // The phone counts as bound only when the mobile object exists and its number is
        // non-empty; otherwise the row is cleared.
        if (checkBindVO.getMobile()!=null && !TextUtils.isEmpty(checkBindVO.getMobile().getMobile())) {
            //已绑定手机号
            isPhoneBind = true;
            mTvPhone.setText(checkBindVO.getMobile().getMobile());
        } else {
            isPhoneBind = false;
            mTvPhone.setText("");
        }

        // Any non-null connect_uname counts as bound, including an empty string.
        if(checkBindVO.getWechat().getConnect_uname()!=null){
            isWeChatBind = true;
            mTvWeChat.setText(checkBindVO.getWechat().getConnect_uname());
        }else {
            isWeChatBind = false;
            mTvWeChat.setText("");
        }
    }

    @Override
    public void bindCheck(BindCheckVO bindCheckVO) {

    }

    @Override
    public void sendRelationCode(boolean isBind) {

    }

    @Override
    public void toSign(SignVO signVO) {

    }

    @Override
    public void getWeChat(ThreeDataBean threeDataBean) {
        // The sign-in result is kept in a field and its name, openid and unionid are sent to the
        // bind request, whose result comes back in bindThirdParty or bindThirdPartyError.
        this.threeDataBean = threeDataBean;
        scp.bindThirdParty(threeDataBean.getName(), threeDataBean.getOpenid(), "200", threeDataBean.getUnionid());
    }

    @Override
    public void bindSuccess() {
    }

    @Override
    public void bindThirdParty() {
        WinToast.toast(R.string.bind_success);
        scp.getUserBind();
    }

    @Override
    public void bindThirdPartyError(String msg) {
        if (dialogUtils == null)
            dialogUtils = new DialogUtils();
        // The server message is shown in the merge dialog with type 0, an empty title and a close
        // action that does nothing.
        dialogUtils.showMergeDialog(SafetyCenterActivity.this, 0, "", msg, () -> {});
    }

    @Override
    public void unBindThirdParty() {
        WinToast.toast(R.string.unbind_success);
        scp.getUserBind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlipayEvent(AuthResult authResult) {
        // Only type 2 events act here; type 1 and other types are ignored.
        switch (authResult.getType()) {
            case 1: {
                //联合登录
                break;
            }
            case 2: {
                //绑定支付宝
                if (TextUtils.equals(authResult.getResultStatus(), "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    // 授权成功，用auth_code调支付宝绑定接口
                    WinToast.toast(R.string.alipay_privilege_grant_success);
                    // Binds only when both the result status and the result code match; any other
                    // pair shows the failure toast.
                    scp.bindThirdAlipay(authResult.getAuthCode());
                } else {
                    // 其他状态值则为授权失败
                    WinToast.toast(R.string.alipay_privilege_grant_failed);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only when BindPhoneActivity reported success; a cancel leaves the rows
        // unchanged.
        if(requestCode == 1 && resultCode == RESULT_OK){
            scp.getUserBind();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scp.cancelCall();
        lp.cancelCall();
        amp.cancelCall();
        // Unregisters after super.onDestroy so no Alipay event reaches the destroyed screen.
        EventBus.getDefault().unregister(SafetyCenterActivity.this);
    }
}
