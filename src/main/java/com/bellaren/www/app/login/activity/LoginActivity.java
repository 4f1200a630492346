/*
 * Signs users in, either by phone login in a separate screen or by WeChat authorization through
 * the share SDK. After a WeChat sign-in, toSign either asks for an invitation code or calls the
 * private getUserInfo. That request is signed with the uid and a timestamp, and it also posts an
 * EventBus event and sets the push alias. The user-info callback stores the profile and either
 * opens phone binding when no mobile is known or applies the pending jump target. The stored
 * SignVO links these steps, so toSign must run before either getUserInfo path. On creation the
 * screen can also show an offline notice, and it builds a clickable agreement line.
 */
package com.bellaren.www.app.login.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.AppUiManager;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.currency.activity.CurrencyWebActivity;
import com.bellaren.www.app.home.activity.MainActivity;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.login.bean.SignVO;
import com.bellaren.www.app.login.bean.ThreeDataBean;
import com.bellaren.www.app.login.bean.UserInfoVO;
import com.bellaren.www.app.login.presenter.LoginPresenter;
import com.bellaren.www.app.login.presenter.UserInfoAtyPresenter;
import com.bellaren.www.app.login.view.LoginView;
import com.bellaren.www.app.login.view.UserInfoView;
import com.bellaren.www.app.message.bean.RongEventVO;
import com.bellaren.www.app.service.bean.IftargetBean;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.bellaren.www.app.widget.DialogUtils;
import com.google.gson.Gson;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lanrotro.baselibrary.utils.ServiceHelper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements LoginView, UserInfoView {
    private LinearLayout mLlTopLeft;
    private LinearLayout mLlPhoneLogin;
    private LinearLayout mLlWeChatSign;
    private TextView mTvAgreeUserAgreement;
    /**
     * LoginPresenter drives the WeChat sign-in and reports back through toSign and
     * sendRelationCode.
     */
    private LoginPresenter lp;
    private UserInfoAtyPresenter uip;
    private Dialog dialog;
    private UMShareAPI mShareAPI;
    private DialogUtils dialogUtils;
    /**
     * 接收跳转的参数
     */
    private IftargetBean iftargetBean;
    /**
     * Set in toSign and read by getUserInfo, sendRelationCode and the user-info callback; all of
     * them need it to be non-null.
     */
    private SignVO sign;//储存注册后返回的信息

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLlTopLeft = (LinearLayout) findViewById(R.id.ll_top_left);
        mLlPhoneLogin = (LinearLayout) findViewById(R.id.ll_phone_login);
        mLlWeChatSign = (LinearLayout) findViewById(R.id.ll_we_chat_sign);
        mTvAgreeUserAgreement = (TextView) findViewById(R.id.tv_agree_user_agreement);
    }

    @Override
    protected void initListener() {
        setOnClick(mLlPhoneLogin);
        setOnClick(mLlWeChatSign);
        setOnClick(mLlTopLeft);
    }

    @Override
    protected void initData() {
        // When the screen is opened from a notification, the real launch intent is nested as a
        // parcelable extra; otherwise the activity's own intent is used. The two offline flags
        // below are still read from the activity's own intent.
        Intent intent=getIntent().getParcelableExtra(ServiceHelper.FORM_NOTICE_OPEN_DATA);
        if (intent==null){
            intent=getIntent();
        }
        iftargetBean=intent.getParcelableExtra("iftargetBean");
        // Removes any stored WeChat authorization before a new sign-in; the listener only logs
        // each outcome.
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.v("第三方", "onstart");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Log.v("第三方", "onComplete");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.v("第三方", "onError");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.v("第三方", "onCancel");
            }
        });
        /* 初始化分享实例对象 */
        UMShareConfig umShareConfig = new UMShareConfig();
        // The SDK is configured to fetch the user's profile together with authorization;
        // lp.threeSign receives this configured mShareAPI.
        umShareConfig.isNeedAuthOnGetUserInfo(true);//授权的时候获取用户数据

        mShareAPI = UMShareAPI.get(this);
        mShareAPI.setShareConfig(umShareConfig);

        lp = new LoginPresenter(this, this);
        uip = new UserInfoAtyPresenter(this, this);
        // 显示被踢下线的提示
        boolean kickedByOtherClient = getIntent().getBooleanExtra("kickedByOtherClient", false);
        // Both offline flags may be set; each one shows its own dialog through a single
        // DialogUtils that is created lazily.
        if (kickedByOtherClient) {
            if (dialogUtils == null) {
                dialogUtils = new DialogUtils();
            }
            dialogUtils.showTipsOfflineDialog(this, getResources().getString(R.string.offline_notification), getResources().getString(R.string.offline_hint));
        }
        // 显示被后台强制下线的提示
        boolean invalid_account_number = getIntent().getBooleanExtra("invalid_account_number", false);
        if (invalid_account_number) {
            if (dialogUtils == null) {
                dialogUtils = new DialogUtils();
            }
            dialogUtils.showTipsOfflineDialog(this, "", getResources().getString(R.string.offline_hint2));
        }

        SpannableString spannableString = new SpannableString(getResources().getString(R.string.agree_user_agreement));
        // The span offsets are fixed character positions in the agreement string resource: 0–12 is
        // plain text color, 12–20 and 21–27 are two clickable links, and 20–21 is the separator.
        // The string must be at least 27 characters long or setSpan throws, and any rewording of
        // the string means these ranges must change too.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text)), 0, 12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(LoginActivity.this, R.color.main_color2));//设置文字颜色
            }

            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(LoginActivity.this, CurrencyWebActivity.class).putExtra("url", "https://m.mall.example/v/agreement"));
            }
        }, 12, 20, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text)), 20, 21, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(LoginActivity.this, R.color.main_color2));//设置文字颜色
            }

            @Override
            public void onClick(@NonNull View widget) {
                // The second link opens a bundled asset page, passing type 51 to the web screen.
                startActivity(new Intent(LoginActivity.this, CurrencyWebActivity.class)
                        .putExtra("url", "file:///android_asset/agressment.html").putExtra("type", 51));
            }
        }, 21, 27, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the ClickableSpans receive no taps.
        mTvAgreeUserAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        mTvAgreeUserAgreement.setText(spannableString);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.ll_phone_login:
                startActivity(new Intent(LoginActivity.this, SignActivity.class).putExtra("iftargetBean", iftargetBean));
                break;
            case R.id.ll_we_chat_sign:
                // When util.check returns true, the tap is dropped before any sign-in starts.
                if (util.check(mLlWeChatSign)) {
                    return;
                }
                lp.threeSign(mShareAPI, true);
                break;
            case R.id.ll_top_left:
                finish();
                break;
        }
    }

    @Override
    public void toSign(SignVO sign) {
        this.sign = sign;//储存注册后返回的信息
        // A value of "1" stores the uid and loads the profile at once; any other value sends the
        // uid and jump target to the invitation-code screen.
        if (sign.getIs_invited().equals("1")) {//不需要填写推荐码
            UserSpfManager.getInstance().putString("release2_video_user_id", this.sign.getUid());
            getUserInfo();
        } else {
            startActivity(new Intent(LoginActivity.this, EditInvitationCodeAt.class).putExtra("uid", this.sign.getUid()).putExtra("iftargetBean", iftargetBean));
        }
    }

    @Override
    public void sendRelationCode(boolean isSuccess) {//绑定推荐码回调
        if (isSuccess) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            UserSpfManager.getInstance().putString("release2_video_user_id", sign.getUid());
            getUserInfo();
        }
    }

    /**
     * Requires sign to be set. It requests the profile with the uid and a timestamp, signed over
     * that same pair. It then posts a type-101 RongEventVO, and it both adds and sets the uid as
     * the push alias, with empty callbacks.
     */
    private void getUserInfo() {
        String timeStamp = TimeUtil.getTimeStamp();
        Map<String, Object> params2 = new HashMap<>();
        params2.put("uidentity", sign.getUid());
        params2.put("ifts", timeStamp);
        params2.put("ifsign", HttpUtils.getIfsign(new String[]{sign.getUid(), timeStamp}));
        uip.getUserInfo(params2, true);

        RongEventVO vo = new RongEventVO();
        vo.setType(101);
        EventBus.getDefault().post(vo);
        PushAgent.getInstance(this).addAlias(sign.getUid(), "alias_uid", (isSuccess, message) -> {
        });
        PushAgent.getInstance(this).setAlias(sign.getUid(), "alias_uid", (isSuccess, message) -> {
        });
    }

    @Override
    public void getUserInfo(UserInfoVO userInfo) {
        WinToast.toast(R.string.sign_success);
        // The main screen is refreshed only if it is still open in AppUiManager's stack.
        MainActivity activity = (MainActivity) AppUiManager.getInstance().getActivity(MainActivity.class);
        if (activity != null) {
            activity.updateAdvertisement();// 调用主页更新广告位方法
        }
        UserSpfManager.getInstance().putString("release2_video_user_info", new Gson().toJson(userInfo));
        // An empty mobile sends the user to BindingAt with the SignVO and type 1, and the jump
        // target is not applied on that path. A known mobile is stored and the jump target, if
        // any, is applied.
        if (TextUtils.isEmpty(sign.getMobile())) {
            startActivity(new Intent(LoginActivity.this, BindingAt.class).putExtra("bean", sign).putExtra("type", 1));
        } else {
            UserSpfManager.getInstance().putString("release2_video_user_phone", sign.getMobile());
            if (iftargetBean != null) {
                new Utils().setIftarget(this, iftargetBean);
            }
        }
        // Finishes every LoginActivity instance that AppUiManager tracks, then this one.
        AppUiManager.getInstance().finishActivity(LoginActivity.class);
        finish();
    }

    @Override
    public void getWeChat(ThreeDataBean threeDataBean) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the share SDK, which handles the result of its own
        // authorization screens.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the dismiss depends on the null check; the field is cleared in either case. The SDK
        // is then released and any pending requests of both presenters are cancelled.
        if (dialog != null)
            dialog.dismiss();
        dialog = null;
        UMShareAPI.get(this).release();
        lp.cancelCall();
        uip.cancelCall();
    }
}
