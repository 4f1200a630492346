/*
 * Hosts a funds web page in a WebView and bridges it to native account binding. initData builds a
 * signed URL from the "url" extra, the stored user id and a timestamp, then configures the WebView
 * and loads the page unless the network is down. The page calls back through biran: links caught
 * in MyWebViewClient: goback closes the screen, and connect_bind either starts an Alipay
 * authorisation or opens BindingAt for WeChat or mobile binding. isUpdate makes onRestart reload
 * the page once BindingAt returns. Alipay results arrive as EventBus AuthResult events and are
 * passed on to bindThirdAlipay.
 */
package com.bellaren.www.app.home.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BaseHeaderActivity;
import com.bellaren.www.app.home.presenter.AccountMergPresenter;
import com.bellaren.www.app.home.view.AccountMergView;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.login.activity.BindingAt;
import com.bellaren.www.app.login.bean.BindCheckVO;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.user.bean.CheckBindVO;
import com.bellaren.www.app.user.presenter.SafetyCenterPresenter;
import com.bellaren.www.app.user.view.SafetyCenterView;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.bellaren.www.app.widget.DialogUtils;
import com.bellaren.www.app.widget.HProgressBarLoading;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.lanrotro.baselibrary.alipay.AuthResult;
import com.lanrotro.baselibrary.utils.ServiceHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的资产
 */

public class MyFundsActivity extends BaseHeaderActivity implements BaseActivity.ReloadInterface, SafetyCenterView,
        AccountMergView {

    private UMShareAPI mShareAPI;
    private ImageView mIvPageHeaderBack;
    private WebView mWebView;
    private HProgressBarLoading mTopProgress;
    private FrameLayout mFlWebView;
    /**
     * Full URL to load, signed once in initData. reloadClickListener reuses it unchanged, so a
     * retry carries the original timestamp and signature.
     */
    private String urls;
    /**
     * True while the progress bar's 3-second finish animation runs; it stops later progress
     * callbacks from restarting that animation.
     */
    private boolean isContinue = false;
    private DialogUtils dialogUtils;
    private SafetyCenterPresenter safetyCenterPresenter;
    private AccountMergPresenter accountMergPresenter;
    /**
     * Set when BindingAt is started; onRestart consumes it to reload the page once.
     */
    private boolean isUpdate = false;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_myfunds_layout;
    }

    @Override
    protected void doInitViews() {
        mIvPageHeaderBack = (ImageView) findViewById(R.id.iv_page_header_back);
        mFlWebView = (FrameLayout) findView(R.id.fl_web_view);
        // The WebView is built in code with the application context and added to the frame, so
        // onDestroy has to detach and destroy it itself.
        if (mWebView == null) {
            mWebView = new WebView(getApplicationContext());
        }
        mFlWebView.addView(mWebView);
        mTopProgress = findViewById(R.id.top_progress);
    }

    @Override
    protected void initListener() {
        setOnClick(mIvPageHeaderBack);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        setReloadInterface(this);
        Intent noticeIntent = getIntent();
        // A notification launch nests the real intent under FORM_NOTICE_OPEN_DATA; otherwise the
        // activity's own intent is used.
        Intent notice = noticeIntent.getParcelableExtra(ServiceHelper.FORM_NOTICE_OPEN_DATA);
        notice = notice == null ? getIntent() : notice;
        urls = notice.getStringExtra("url");
        //注册event
        EventBus.getDefault().register(this);
        //友盟
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        mShareAPI = UMShareAPI.get(this);
        mShareAPI.setShareConfig(config);
        // Both presenters take this activity as context and as view, so their results come back
        // through the view callbacks below.
        safetyCenterPresenter = new SafetyCenterPresenter(this, this);
        accountMergPresenter = new AccountMergPresenter(this, this);
        //拼接URL
        String timeStamp = TimeUtil.getTimeStamp();
        String user_id = UserSpfManager.getInstance().getString("release2_video_user_id", "0");
        // The signature covers the user id and the timestamp, in that order. Because the id,
        // "&ifts=" and "&ifsign=" are appended directly, the passed URL must end where the user id
        // value goes. For example, "...?uid=" becomes "...?uid=42&ifts=T&ifsign=S". The id is "0"
        // when none is stored.
        String ifsign = HttpUtils.getIfsign(new String[]{user_id, timeStamp});
        urls = urls + UserSpfManager.getInstance().getString("release2_video_user_id", "0") + "&ifts=" + timeStamp + "&ifsign=" + ifsign;
        WebSettings settings = mWebView.getSettings();
        // DOM storage lets the page use local storage, and wide viewport with overview mode fits
        // the page to the screen; zooming is fully off.
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new MyWebViewClient());
        // State 0 is set before the network check. When offline, state 1 is set and nothing is
        // loaded, which leaves the retry to reloadClickListener.
        changePageState(0);
        if (!Utils.isNetWorkAvailable()) {
            //网络不可用，显示错误页
            changePageState(1);
            return;
        }
        mWebView.loadUrl(urls);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.iv_page_header_back:
                // The header back button walks the page's history first and closes the activity
                // only when there is no history left.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void reloadClickListener() {
        // Retry path: it rechecks the network, then reloads the same signed urls.
        if (!Utils.isNetWorkAvailable()) {
            //网络不可用，显示错误页
            changePageState(1);
            WinToast.toast(R.string.network_error_info);
            return;
        }
        changePageState(0);
        mWebView.loadUrl(urls);
    }

    /**
     * Catches biran: links and sets the header title. The String overload serves older platforms
     * and the request overload serves API 21 and up; both follow the same rules.
     */
    class MyWebViewClient extends WebViewClient {
        /**
         * Any certificate error cancels the load instead of continuing.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError
                error) {
            // 证书校验失败时中止加载
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every biran: URL is consumed by returning true, whether or not it is recognised.
            // goback is tested before connect_bind, and both are plain substring checks.
            if (url.startsWith("biran:")) {//以biran协议开头的用biran APP使用
                if (url.indexOf("goback") != -1) {
                    finish();
                    return true;
                } else if (url.indexOf("connect_bind") != -1) {
                    String partern = ".*biran://connect_bind:([^/]+).*";
                    if (TextUtils.isEmpty(partern))
                        return true;// 如果用户定义正则表达式错误
                    Pattern pattern = Pattern.compile(partern);
                    Matcher matcher = pattern.matcher(url);
                    if (matcher.find()) {
                        // 成功匹配
                        try {
                            // Bad percent escapes throw IllegalArgumentException and bad JSON
                            // throws JSONException; both are only logged, and the URL is still
                            // consumed.
                            String decode = URLDecoder.decode(matcher.group(1), "utf-8");
                            try {
                                JSONObject school_ticket = new JSONObject(decode);
                                String type = school_ticket.getString("type");
                                // The alipay type starts authorisation through the presenter
                                // without setting isUpdate, because its result returns through
                                // onAlipayEvent. wechat (type 0) and mobile (type 1) open
                                // BindingAt and mark the page for reload on return. Any other type
                                // does nothing.
                                if (type.equals("alipay")) {
                                    safetyCenterPresenter.getAlipayAuth();
                                } else if (type.equals("wechat")) {
                                    isUpdate = true;
                                    startActivity(new Intent(MyFundsActivity.this, BindingAt.class).putExtra("type", 0));
                                } else if (type.equals("mobile")) {
                                    isUpdate = true;
                                    startActivity(new Intent(MyFundsActivity.this, BindingAt.class).putExtra("type", 1));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (UnsupportedEncodingException | IllegalArgumentException e1) {
                            e1.printStackTrace();
                        }
                    }
                    return true;
                }
                return true;
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                return false;
            }
            return false;
        }

        @TargetApi(21)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Applies the same rules as the String overload to the request's URL.
            String url = request.getUrl().toString();
            if (url.startsWith("biran:")) {//以biran协议开头的用biran APP使用
                if (url.indexOf("goback") != -1) {
                    finish();
                    return true;
                } else if (url.indexOf("connect_bind") != -1) {
                    String partern = ".*biran://connect_bind:([^/]+).*";
                    if (TextUtils.isEmpty(partern))
                        return true;// 如果用户定义正则表达式错误
                    Pattern pattern = Pattern.compile(partern);
                    Matcher matcher = pattern.matcher(url);
                    if (matcher.find()) {
                        // 成功匹配
                        try {
                            String decode = URLDecoder.decode(matcher.group(1), "utf-8");
                            try {
                                JSONObject school_ticket = new JSONObject(decode);
                                String type = school_ticket.getString("type");
                                if (type.equals("alipay")) {
                                    safetyCenterPresenter.getAlipayAuth();
                                } else if (type.equals("wechat")) {
                                    isUpdate = true;
                                    startActivity(new Intent(MyFundsActivity.this, BindingAt.class).putExtra("type", 0));
                                } else if (type.equals("mobile")) {
                                    isUpdate = true;
                                    startActivity(new Intent(MyFundsActivity.this, BindingAt.class).putExtra("type", 1));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (UnsupportedEncodingException | IllegalArgumentException e1) {
                            e1.printStackTrace();
                        }
                    }
                    return true;
                }
                return true;
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                return false;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The header label follows the title of the page just loaded.
            setPageLable(view.getTitle());
        }
    }

    /**
     * Drives the top progress bar from load progress.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // While offline, each progress callback shows the network toast and leaves the bar
            // untouched.
            if (!Utils.isNetWorkAvailable()) {
                //网络不可用，显示错误页
                WinToast.toast(R.string.network_error_info);
                return;
            }
            // Makes the bar visible again if an earlier load hid it.
            if (View.INVISIBLE == mTopProgress.getVisibility())
                mTopProgress.setVisibility(View.VISIBLE);
            // For example, progress 50 shows 50. At 85 the bar animates to 100 over 3000 ms and
            // isContinue becomes true, so a later 100 returns early. onEnd then hides the bar and
            // clears the flag for the next load.
            if (newProgress >= 80) {  // 隐藏进度条
                if (isContinue) {
                    return;
                }
                mTopProgress.setCurProgress(100, 3000, new HProgressBarLoading.OnEndListener() {
                    @Override
                    public void onEnd() {
                        mTopProgress.hideProgressWithAnim(mTopProgress);
                        isContinue = false;
                    }
                });
                isContinue = true;
            } else {
                mTopProgress.setNormalProgress(newProgress);
            }
        }
    }

    /**
     * 三方绑定成功
     */
    @Override
    public void bindThirdParty() {
        // Reloading lets the page show the new binding.
        WinToast.toast(R.string.bind_success);
        mWebView.reload();
    }

    /**
     * 三方绑定失败
     *
     * @param string
     */
    @Override
    public void bindThirdPartyError(String string) {
        // DialogUtils is created once and reused. The dialog shows the message passed in, and its
        // button has no action.
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils();
        }
        dialogUtils.showMergeDialog(MyFundsActivity.this, 0, "", string, new DialogUtils.TipsOnClickListener() {
            @Override
            public void tipsOnClickListener() {

            }
        });
    }

    /**
     * These view callbacks are required by the interfaces and are left empty here.
     */
    @Override
    public void unBindThirdParty() {

    }

    @Override
    public void getUserBind(CheckBindVO mCheckBindVO) {

    }

    @Override
    public void bindSuccess() {

    }

    @Override
    public void bindCheck(BindCheckVO mBindCheckVO) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads only once, after returning from BindingAt; other restarts keep the page as it
        // is.
        if (isUpdate){
            isUpdate = false;
            mWebView.reload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlipayEvent(AuthResult mAuthResult) {
        // Only AuthResult events of type 2 are handled. Success needs resultStatus "9000" and
        // resultCode "200" together, and only then is the auth code sent to the presenter for
        // binding.
        if (mAuthResult.getType() == 2) {
            if (TextUtils.equals(mAuthResult.getResultStatus(), "9000") && TextUtils.equals(mAuthResult.getResultCode(), "200")) {
                WinToast.toast(R.string.alipay_privilege_grant_success);
                safetyCenterPresenter.bindThirdAlipay(mAuthResult.getAuthCode());
            } else {
                // 其他状态值则为授权失败
                WinToast.toast(R.string.alipay_privilege_grant_failed);
            }
        }
    }

    /**
     * 屏蔽返回键.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back mirrors the header button: page history first, then default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Pending presenter calls are cancelled and the EventBus registration made in initData is
        // undone before the WebView is torn down.
        accountMergPresenter.cancelCall();
        safetyCenterPresenter.cancelCall();
        EventBus.getDefault().unregister(this);
        if (mWebView != null) {
            // The WebView is detached from its parent before it is stopped, cleared and destroyed.
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            mWebView.destroy();
            mFlWebView.removeView(mWebView);
        }
        super.onDestroy();
    }

}
