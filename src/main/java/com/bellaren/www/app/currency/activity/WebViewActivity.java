package com.bellaren.www.app.currency.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseHeaderActivity;
import com.bellaren.www.app.currency.bean.CommWebVO;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 描    述：发布商品时选择分类 / 运费模板 / 补充说明的H5页面
 * <p>
 * Extras: url, type (1 category, 2 freight template, 3 attached description) and checkId (the
 * current choice, passed on to the page). The page answers by navigating to
 * biran://&lt;name&gt;:&lt;URL-encoded JSON of a CommWebVO&gt;; the activity then returns RESULT_OK
 * with that CommWebVO under category_bean, postfee_bean or attachdesc_bean (by type).
 * biran://goback closes it without a result.
 */
public class WebViewActivity extends BaseHeaderActivity {

    private static final String SCHEME = "biran://";
    /**
     * type indexes this array directly: 1 category_bean, 2 postfee_bean, 3 attachdesc_bean. Slot
     * 0, which a missing extra would pick, has no key.
     */
    private static final String[] RESULT_KEYS = {null, "category_bean", "postfee_bean", "attachdesc_bean"};

    private WebView mWebView;
    private int type;

    @Override
    protected void doInitViews() {
        mWebView = findView(R.id.web_view);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_web_view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        type = getIntent().getIntExtra("type", 0);
        String checkId = getIntent().getStringExtra("checkId");
        if (!TextUtils.isEmpty(checkId)) {
            // Uses "&" if the URL already has a query, otherwise "?". For example, "page?a=1"
            // becomes "page?a=1&checkId=5" and "page" becomes "page?checkId=5".
            url = url + (url.contains("?") ? "&" : "?") + "checkId=" + checkId;
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any other URL loads in the WebView as usual.
                if (!url.startsWith(SCHEME)) {
                    return false;
                }
                int colon = url.indexOf(':', SCHEME.length());
                if (colon != -1) {
                    try {
                        // A decoding or parsing failure is caught and printed. No setResult runs
                        // then, so the caller gets the default cancelled result.
                        String json = URLDecoder.decode(url.substring(colon + 1), "utf-8");
                        setResult(RESULT_OK, new Intent().putExtra(RESULT_KEYS[type], new Gson().fromJson(json, CommWebVO.class)));
                    } catch (UnsupportedEncodingException | IllegalArgumentException | JsonParseException e) {
                        e.printStackTrace();
                    }
                }
                finish();
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished load, so the header follows the title of the page that
                // is showing.
                setPageLable(view.getTitle());
            }
        });
        mWebView.loadUrl(url);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void processClick(View view) {

    }
}
