/*
 * Shows a chat page for a given target user inside a WebView that is created in code and inserted
 * into a frame. The page URL is the intent's url plus query parameters for the stored user id and
 * the target id, and the header label is set to the user name. A custom progress bar follows
 * loading. The bar shows real progress below 80%, then runs one timed animation to 100% and hides.
 * Back presses step back through the WebView's history first. onDestroy detaches and tears down
 * the WebView before the activity is destroyed.
 */
package com.bellaren.www.app.home.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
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

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseHeaderActivity;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.bellaren.www.app.widget.HProgressBarLoading;

public class ChatRoomActivity extends BaseHeaderActivity {

    /**
     * Created with the application context and added in code, so onDestroy can detach it from its
     * parent before destroying it.
     */
    private WebView mWebView;
    private FrameLayout mFlWebView;
    /**
     * Set when the final progress animation starts and cleared when it ends. Further callbacks at
     * 80% or more therefore don't restart the animation while it runs.
     */
    private boolean isContinue = false;

    private HProgressBarLoading mTopProgress;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_chat_room;
    }

    @Override
    protected void doInitViews() {
        mFlWebView = findView(R.id.fl_webView);
        if (mWebView == null) {
            mWebView = new WebView(getApplicationContext());
        }
        mFlWebView.addView(mWebView);

        mTopProgress = (HProgressBarLoading) findViewById(R.id.top_progress);
    }

    @Override
    protected void initListener() {
        addTextMenu("关注", getResources().getDimension(R.dimen.dim22), getResources().getColor(R.color.text),
                getResources().getDrawable(R.drawable.chat_follow_bg), (int)getResources().getDimension(R.dimen.dim14),
                (int)getResources().getDimension(R.dimen.dim4), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        String targetId = getIntent().getStringExtra("targetId");
        String user_name = getIntent().getStringExtra("user_name");

        setPageLable(user_name);

        // The query string is appended with "?", so the url extra is expected to carry no query of
        // its own. The result looks like url?fromid=<stored id>&targetid=<target>.
        String loadUrl = url+"?fromid="+ UserSpfManager.getInstance().getString("release2_video_user_id")+"&targetid="+targetId;
        WebSettings settings = mWebView.getSettings();
        // 开启 DOM storage API 功能,开启本地DOM存储
        settings.setDomStorageEnabled(true);
        //隐藏缩放按钮
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        // 设置自适应屏幕，两者合用 将图片调整到适合webview的大小
        settings.setUseWideViewPort(true);
        // 缩放至屏幕的大小
        settings.setLoadWithOverviewMode(true);

        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.setWebViewClient(new MyWebViewClient());//防止点击网页内链接后调用系统的浏览器来打开activity

        mWebView.loadUrl(loadUrl);
    }

    class MyWebViewClient extends WebViewClient {

        /**
         * Returning true tells the WebView not to load the link itself. Since nothing else handles
         * it, link taps inside the page do not navigate.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return true;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();


            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error aborts the load, so a page with an invalid certificate stays
            // blank.
            handler.cancel();
        }

    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (!Utils.isNetWorkAvailable()) {
                WinToast.toast(R.string.network_error_info);
                return;
            }

            if (View.INVISIBLE == mTopProgress.getVisibility()) {
                mTopProgress.setVisibility(View.VISIBLE);
            }
            if (newProgress >= 80) {
                if (isContinue) {
                    return;
                }
                mTopProgress.setCurProgress(100, 3000, new HProgressBarLoading.OnEndListener() {
                    @Override
                    public void onEnd() {
                        mTopProgress.hideProgressWithAnim(mTopProgress);
                        isContinue =false;
                    }
                });
                isContinue = true;
            } else {
                mTopProgress.setNormalProgress(newProgress);
            }
        }
    }

    // 按返回键时，WebView可后退则后退
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back navigates within the WebView while it has history. Only when there is no history
        // does it fall through to close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before it is stopped, cleared and destroyed.
        if (mWebView != null) {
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

    @Override
    protected void processClick(View v) {

    }
}
