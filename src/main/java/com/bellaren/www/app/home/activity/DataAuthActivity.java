/*
 * Loads a page whose address comes from the "url" intent extra into a WebView that is created in
 * code and placed inside a FrameLayout; the stored user id, a timestamp and a signature from
 * HttpUtils.getIfsign are appended to that address first. initData configures the WebView and
 * either loads the page or switches to the offline page state, and reloadClickListener retries the
 * same saved address. A WebViewClient lets http and https navigation load inside the WebView and
 * sets the header title when a page finishes, while a WebChromeClient drives the top progress bar.
 * Back presses step back through the WebView history before the activity closes, and onDestroy
 * detaches and destroys the WebView.
 */
package com.bellaren.www.app.home.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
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
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.bellaren.www.app.widget.HProgressBarLoading;

/**
 * @description:数据授权
 */
public class DataAuthActivity extends BaseHeaderActivity implements BaseActivity.ReloadInterface {
    private ImageView mIvPageHeaderBack;
    private WebView mWebView;
    private FrameLayout mFlWebView;
    private HProgressBarLoading mTopProgress;
    /**
     * Built once in initData and reused by reloadClickListener, so a retry sends the same
     * timestamp and signature.
     */
    private String urls;
    private boolean isContinue = false;

    @Override
    protected void doInitViews() {
        mIvPageHeaderBack = findViewById(R.id.iv_page_header_back);
        mFlWebView = findView(R.id.fl_web_view);
        // Built with the application context and added to the frame in code, which is why
        // onDestroy removes it from its parent before destroying it.
        if (mWebView == null)
            mWebView = new WebView(getApplicationContext());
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
        Intent intent = getIntent();
        urls = intent.getStringExtra("url");

        String ifts = TimeUtil.getTimeStamp();
        // The signature covers the stored user id, read with default "0", and the timestamp, in
        // that order.
        String ifsign = HttpUtils.getIfsign(new String[]{UserSpfManager.getInstance().getString("release2_video_user_id", "0"), ifts});
        // The id is appended with no separator, so the extra must already end where the id
        // belongs, e.g. "...?uid=" with id 42 gives "...?uid=42&ifts=<ts>&ifsign=<sign>".
        urls = urls + UserSpfManager.getInstance().getString("release2_video_user_id", "0") + "&ifts=" + ifts + "&ifsign=" + ifsign;
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new MyWebViewClient());
        // State 0 is set before each load attempt; when offline it is replaced by state 1 and
        // nothing loads until a retry in reloadClickListener finds a network.
        changePageState(0);
        if (!Utils.isNetWorkAvailable()) {
            changePageState(1);
        } else {
            mWebView.loadUrl(urls);
        }
    }

    @Override
    protected void processClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_page_header_back) {
            // Steps back through WebView history first and finishes only when there is no earlier
            // page; onKeyDown applies the same rule to the hardware back key.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public void reloadClickListener() {
        if (!Utils.isNetWorkAvailable()) {
            changePageState(1);//无网络
            WinToast.toast(R.string.network_error_info);
            return;
        }
        changePageState(0);
        mWebView.loadUrl(urls);
    }

    //监听安卓系统返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Detached from its parent before loading is stopped, JavaScript turned off, history
            // cleared and the view destroyed.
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

    class MyWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load.
            handler.cancel();
        }

        @TargetApi(21)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            if (url.startsWith("biran:")) {
                return true;
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                return false;
            }
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("biran:")) {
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
            setPageLable(view.getTitle());
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // While offline, each progress report shows a toast and leaves the bar unchanged.
            if (!Utils.isNetWorkAvailable()) {
                WinToast.toast(R.string.network_error_info);
                return;
            }
            if (View.INVISIBLE == mTopProgress.getVisibility()) {
                mTopProgress.setVisibility(View.VISIBLE);
            }
            // Below 80 the bar follows the reported value; the first report of 80 or more animates
            // to 100 over 3000 and sets isContinue. For example, reports 50, 85, 100 give
            // setNormalProgress(50), then one animation, then an early return, until onEnd hides
            // the bar and clears the flag.
            if (newProgress >= 80) {//当进度达到80时，则视为加载完成，改进用户体验
                if (isContinue) {
                    return;
                } else {
                    mTopProgress.setCurProgress(100, 3000, new HProgressBarLoading.OnEndListener() {
                        @Override
                        public void onEnd() {
                            mTopProgress.hideProgressWithAnim(mTopProgress);
                            isContinue = false;
                        }
                    });
                    isContinue = true;
                }
            } else {
                mTopProgress.setNormalProgress(newProgress);
            }
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_dataauth_layout;
    }

}
