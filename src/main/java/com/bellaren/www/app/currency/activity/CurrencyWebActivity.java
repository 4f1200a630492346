package com.bellaren.www.app.currency.activity;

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
import com.bellaren.www.app.currency.bean.CommonShareVO;
import com.bellaren.www.app.goods.activity.GoodsDetailNewActivity;
import com.bellaren.www.app.home.activity.MyProfileActivity;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.service.bean.IftargetBean;
import com.bellaren.www.app.shopcart.activity.SalesPromotionActivity;
import com.bellaren.www.app.shopcart.bean.UpdateWebShare;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.bellaren.www.app.widget.DialogUtils;
import com.bellaren.www.app.widget.HProgressBarLoading;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.lanrotro.baselibrary.utils.ServiceHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ReloadInterface so that the base activity's reload action calls reloadClickListener.
 * Registers with EventBus in initData and unregisters in onDestroy, so those two calls must stay
 * paired.
 */
public class CurrencyWebActivity extends BaseHeaderActivity implements BaseActivity.ReloadInterface {

    /**
     * Holds the full address to load, including the appended uid, ifts and ifsign query
     * parameters, and is reused unchanged on reload.
     */
    private String urls;
    private Utils utils;
    private WebView mWebView;
    /**
     * Both flags start from the intent and are overwritten by updateWebShare; they are only read
     * when type is 1.
     */
    private boolean isPhoneBind;
    private boolean isWeChatName;
    /**
     * The value 1 turns on the phone and WeChat-name check before sharing, and 51 gives the page a
     * fixed header title instead of the document title.
     */
    private int type = 0;
    /**
     * Created lazily by whichever dialog path needs it first, then reused for all later dialogs.
     */
    private DialogUtils dialogUtils;
    private HProgressBarLoading mTopProgress;

    private ImageView mIvPageHeaderBack;
    private FrameLayout mFlWebView;

    /**
     * The WebView is built here with the application context and added to the frame, so it exists
     * before initData configures and loads it.
     */
    @Override
    protected void doInitViews() {
        mIvPageHeaderBack = (ImageView) findViewById(R.id.iv_page_header_back);
        mFlWebView = (FrameLayout) findView(R.id.fl_web_view);

        if (mWebView == null) {
            mWebView = new WebView(getApplicationContext());
        }
        mFlWebView.addView(mWebView);
        mTopProgress = (HProgressBarLoading) findViewById(R.id.top_progress);
    }

    @Override
    protected void initListener() {
        setOnClick(mIvPageHeaderBack);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        //注册EventBus
        EventBus.getDefault().register(this);
        // Registers this activity as the handler for the base class reload action.
        setReloadInterface(this);
        // A notification can wrap the real intent as a parcelable extra; when that wrapper is
        // absent, the activity's own intent supplies the extras.
        Intent intent = getIntent().getParcelableExtra(ServiceHelper.FORM_NOTICE_OPEN_DATA);
        if (intent == null) {
            intent = getIntent();
        }

        // The uid falls back to "0" when no user id is stored, and the timestamp and sign are
        // computed once here, so later reloads send the same values.
        String uid = UserSpfManager.getInstance().getString("release2_video_user_id", "0");
        String ifts = TimeUtil.getTimeStamp();
        String sign = HttpUtils.getIfsign(new String[]{uid, ifts});

        urls = intent.getStringExtra("url");
        isPhoneBind = intent.getBooleanExtra("isPhoneBind", false);
        isWeChatName = intent.getBooleanExtra("isWeChatName", false);
        type = intent.getIntExtra("type", 0);

        // The url extra must be present, because indexOf is called on it directly. Parameters are
        // joined with & when the address already has a query and with ? otherwise, so "page?a=1"
        // becomes "page?a=1&uid=…" while "page" becomes "page?uid=…".
        if (urls.indexOf("?") != -1) {
            urls = urls + "&uid=" + uid + "&ifts=" + ifts + "&ifsign=" + sign;
        } else {
            urls = urls + "?uid=" + uid + "&ifts=" + ifts + "&ifsign=" + sign;
        }

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // JavaScript is enabled on the same settings object, and both clients are attached before
        // the first loadUrl so that the very first navigation is already intercepted.
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new MyWebViewClient());

        // The page is put in state 0 before loading; with no network it switches to state 1 and
        // returns without loading, leaving reloadClickListener to retry.
        changePageState(0);
        if (!Utils.isNetWorkAvailable()) {
            changePageState(1);
            return;
        }
        mWebView.loadUrl(urls);
    }

    /**
     * The header back arrow steps back through the WebView history first and only closes the
     * activity when there is no earlier page.
     */
    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.iv_page_header_back://返回
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Repeats the network check from initData and reloads the same signed address; while offline
     * it only shows the error state and a toast.
     */
    @Override
    public void reloadClickListener() {
        if (!Utils.isNetWorkAvailable()) {
            changePageState(1);
            WinToast.toast(R.string.network_error_info);
            return;
        }
        changePageState(0);
        mWebView.loadUrl(urls);
    }

    /**
     * Returning true consumes the hardware back key while the WebView has history; otherwise the
     * base class handles it, which normally closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the share content from a CommonShareVO according to its type string and sends it to
     * the given platform. Nothing is shared, for any type, unless the WEIXIN client is installed;
     * a type matching none of the five branches does nothing.
     */
    private void activityShare(CommonShareVO shareVo, SHARE_MEDIA media) {
        UMShareAPI umShareAPI = UMShareAPI.get(this);
        if(!umShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)){
            WinToast.toast("抱歉，您尚未安装微信！");
            return;
        }
        // CHAT_URL and CIRCLE_URL build the same web card from url, title, content and the logo as
        // thumbnail; only the platform passed in by the caller differs.
        if (shareVo.getType().equals("CHAT_URL")){
            //分享
            UMImage image = new UMImage(this, shareVo.getLogo());
            UMWeb web = new UMWeb(shareVo.getUrl());
            web.setTitle(shareVo.getTitle());
            web.setThumb(image);
            web.setDescription(shareVo.getContent());
            new ShareAction(this).withMedia(web)
                    .setPlatform(media)
                    .share();
        }else if (shareVo.getType().equals("CHAT_IMG")){
            //分享
            UMImage image = new UMImage(this, shareVo.getImg());
            // For CHAT_IMG the image from getImg is also set as its own thumbnail, which
            // CIRCLE_IMG does not do.
            image.setThumb(new UMImage(this, shareVo.getImg()));
            new ShareAction(this).withMedia(image)
                    .setPlatform(media)
                    .share();
        }else if (shareVo.getType().equals("CIRCLE_URL")){
            //分享
            UMImage image = new UMImage(this, shareVo.getLogo());
            UMWeb web = new UMWeb(shareVo.getUrl());
            web.setTitle(shareVo.getTitle());
            web.setThumb(image);
            web.setDescription(shareVo.getContent());
            new ShareAction(this).withMedia(web)
                    .setPlatform(media)
                    .share();
        }else if (shareVo.getType().equals("CIRCLE_IMG")){
            //分享
            UMImage image = new UMImage(this, shareVo.getImg());
            new ShareAction(this).withMedia(image)
                    .setPlatform(media)
                    .share();
        }else if (shareVo.getType().equals("CHAT_WEAPP")){
            // A mini program share uses the fixed web page address as its fallback page, getPage
            // as the path and getGh_id as the user name.
            UMImage image = new UMImage(this, shareVo.getImg());
            UMMin umMin = new UMMin("https://m.shop.example/app/");
            umMin.setThumb(image);
            umMin.setTitle(shareVo.getTitle());
            umMin.setDescription(shareVo.getContent());
            umMin.setPath(shareVo.getPage());
            umMin.setUserName(shareVo.getGh_id());
            // This branch always shares to WEIXIN and ignores the media argument.
            new ShareAction(this).withMedia(umMin)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .share();
        }
    }

    /**
     * Delivered on the main thread, so the flags change on the same thread that reads them in
     * shouldOverrideUrlLoading. After the user binds a phone or fills in a WeChat name elsewhere,
     * the next share tap passes the type 1 check without reloading the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateWebShare(UpdateWebShare updateWebShare){
        isPhoneBind = updateWebShare.isPhoneBind();
        isWeChatName = updateWebShare.isWeChatName();
    }

    /**
     * Unregisters from EventBus before teardown. The WebView is detached from its parent before
     * loading is stopped and it is destroyed, and super.onDestroy runs last.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if(mWebView != null){
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            // After destroy the WebView must not be used again; mWebView still refers to it but is
            // never reloaded once the activity is destroyed.
            mWebView.destroy();

            mFlWebView.removeView(mWebView);
        }
        super.onDestroy();
    }

    class MyWebViewClient extends WebViewClient {
        /**
         * Used on API 21 and later, where the address comes from the WebResourceRequest. It is the
         * only overload that applies the type 1 binding check before sharing.
         */
        @Override
        @TargetApi(21)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // Branches are matched by substring anywhere in the address and tried in this order:
            // goback, goods_detail, url, common_share, sales_promotion, and then the generic
            // fallback. An address containing two of these keys takes the first one listed.
            if (url.startsWith("biran://")) {
                if (url.indexOf("biran://goback") != -1){// biran://goback
                    finish();
                }else if (url.indexOf("biran://goods_detail") != -1){
                    // 获取到url中的key-value
                    Pattern mParaNamePattern = Pattern.compile(".*biran://goods_detail:([^/]+).*");
                    if (!TextUtils.isEmpty(mParaNamePattern.pattern())) {//对url进行模式匹配
                        Pattern pattern = Pattern.compile(mParaNamePattern.pattern());
                        Matcher matcher = pattern.matcher(url);
                        if (matcher.find()) {
                            try {
                                String param = java.net.URLDecoder.decode(matcher.group(1), "utf-8");
                                try {
                                    // A missing goodsid key makes getString throw JSONException,
                                    // which is caught and logged, so nothing opens; an empty id is
                                    // also skipped.
                                    JSONObject json = new JSONObject(param);
                                    String goodsid = json.getString("goodsid");
                                    if (!TextUtils.isEmpty(goodsid)) {
                                        startActivity(new Intent(CurrencyWebActivity.this, GoodsDetailNewActivity.class).putExtra("goods_id", goodsid));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }else if (url.indexOf("biran://url") != -1) {
                    // 获取到url中的key-value
                    Pattern mParaNamePattern = Pattern.compile(".*biran://url:(.+).*");
                    if (!TextUtils.isEmpty(mParaNamePattern.pattern())) {//对url进行模式匹配
                        Pattern pattern = Pattern.compile(mParaNamePattern.pattern());
                        Matcher matcher = pattern.matcher(url);
                        if (matcher.find()) {
                            try {
                                String param = java.net.URLDecoder.decode(matcher.group(1), "utf-8");
                                try {
                                    JSONObject json = new JSONObject(param);
                                    // This local shadows the urls field, so the field keeps the
                                    // original signed address that reload uses while the view
                                    // moves to the new one.
                                    String urls = json.getString("url");
                                    if (!TextUtils.isEmpty(urls)) {
                                        view.loadUrl(urls);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }else if (url.indexOf("biran://common_share") != -1){
                    //1去绑定 2填写微信号 3可以进行分享
                    if(type == 1){
                        // With type 1, a missing phone binding shows a dialog first; only after
                        // the phone is bound is the WeChat name checked, so the user meets at most
                        // one prompt per tap.
                        if(!isPhoneBind){//如果没有绑定手机
                            if(dialogUtils == null){
                                dialogUtils = new DialogUtils();
                            }
                            dialogUtils.showDialogBase(CurrencyWebActivity.this, "您必须绑定完手机并填写微信号后，才能邀请好友注册",
                                    "取消", "立即绑定", new DialogUtils.DetermineOnClickListener() {

                                        @Override
                                        public void setOnRightListenter() {
                                            //跳转
                                            Intent intent = new Intent(CurrencyWebActivity.this, MyProfileActivity.class);
                                            intent.putExtra("type",1);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void setOnLeftListenter() {
                                        }

                                        @Override
                                        public void setSuccess() {
                                        }
                                    });
                            // Returning here skips the share payload entirely; the user must tap
                            // the share link again after binding.
                            return true;
                        }else{
                            if(!isWeChatName){//没有填写微信号
                                if(dialogUtils == null){
                                    dialogUtils = new DialogUtils();
                                }
                                dialogUtils.showDialogBase(CurrencyWebActivity.this, "您必须填写微信号后，才能邀请好友注册",
                                        "取消", "立即填写", new DialogUtils.DetermineOnClickListener() {

                                            @Override
                                            public void setOnRightListenter() {
                                                //跳转
                                                Intent intent = new Intent(CurrencyWebActivity.this, MyProfileActivity.class);
                                                intent.putExtra("type",1);
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void setOnLeftListenter() {
                                            }

                                            @Override
                                            public void setSuccess() {
                                            }
                                        });
                                return true;
                            }
                        }
                    }

                    // The greedy group takes everything after "common_share:" to the end of the
                    // address, which is expected to be a URL-encoded JSON array of share entries.
                    Pattern mParaNamePattern = Pattern.compile(".*biran://common_share:(.+).*");

                    Matcher matcher = mParaNamePattern.matcher(url);
                    if (matcher.find()) {
                        try {
                            String param = URLDecoder.decode(matcher.group(1),"utf-8");
                            Gson gson = new Gson();
                            // Gson builds the list through the TypeToken; a body that is not valid
                            // JSON throws JsonParseException, which the catch below logs without
                            // showing anything.
                            List<CommonShareVO> shareList = gson.fromJson(param, new TypeToken<List<CommonShareVO>>(){}.getType());
                            // An empty array or a null result, for example from the literal text
                            // null, shares nothing.
                            if(shareList != null && shareList.size() > 0){
                                if (shareList.size() > 1){
                                    if(dialogUtils == null){
                                        dialogUtils = new DialogUtils();
                                    }
                                    // With more than one entry the user chooses in a dialog, and
                                    // the chosen index picks the platform: 0 gives WEIXIN, 1 gives
                                    // WEIXIN_CIRCLE and 2 gives WEIXIN again. Any other index does
                                    // nothing.
                                    dialogUtils.showShareSelectActivity(CurrencyWebActivity.this, shareList, (shareVo, index) -> {
                                        if(index == 0){
                                            //分享
                                            activityShare(shareVo,SHARE_MEDIA.WEIXIN);
                                        }else if(index == 1){
                                            //分享
                                            activityShare(shareVo,SHARE_MEDIA.WEIXIN_CIRCLE);
                                        }else if(index == 2){
                                            activityShare(shareVo,SHARE_MEDIA.WEIXIN);
                                        }
                                    });
                                }else{
                                    CommonShareVO shareVo = shareList.get(0);

                                    // A single entry is shared directly, with the platform taken
                                    // from its type: CHAT_URL, CHAT_IMG and CHAT_WEAPP go to
                                    // WEIXIN, CIRCLE_URL and CIRCLE_IMG go to WEIXIN_CIRCLE, and
                                    // any other type is ignored.
                                    if (shareVo.getType().equals("CHAT_URL")){
                                        //分享
                                        activityShare(shareVo,SHARE_MEDIA.WEIXIN);
                                    }else if (shareVo.getType().equals("CHAT_IMG")){
                                        //分享
                                        activityShare(shareVo,SHARE_MEDIA.WEIXIN);
                                    }else if (shareVo.getType().equals("CIRCLE_URL")){
                                        //分享
                                        activityShare(shareVo,SHARE_MEDIA.WEIXIN_CIRCLE);
                                    }else if (shareVo.getType().equals("CIRCLE_IMG")){
                                        //分享
                                        activityShare(shareVo,SHARE_MEDIA.WEIXIN_CIRCLE);
                                    }else if (shareVo.getType().equals("CHAT_WEAPP")){
                                        activityShare(shareVo,SHARE_MEDIA.WEIXIN);
                                    }
                                }
                            }
                        } catch (UnsupportedEncodingException | IllegalArgumentException | JsonParseException e) {
                            e.printStackTrace();
                        }
                    }
                }else if (url.indexOf("biran://sales_promotion") != -1) {
                    // 获取到url中的key-value
                    Pattern mParaNamePattern = Pattern.compile(".*biran://sales_promotion:(.+).*");
                    if (!TextUtils.isEmpty(mParaNamePattern.pattern())) {//对url进行模式匹配
                        Pattern pattern = Pattern.compile(mParaNamePattern.pattern());
                        Matcher matcher = pattern.matcher(url);
                        if (matcher.find()) {
                            try {
                                String param = URLDecoder.decode(matcher.group(1), "utf-8");
                                try {
                                    // The JSON field is "id", but it is passed to
                                    // SalesPromotionActivity under the extra name slspId.
                                    JSONObject json = new JSONObject(param);
                                    String goodsid = json.getString("id");
                                    if (!TextUtils.isEmpty(goodsid)) {
                                        startActivity(new Intent(CurrencyWebActivity.this, SalesPromotionActivity.class).putExtra("slspId", goodsid));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }else{
                    Pattern mParaNamePattern = Pattern.compile(".*biran://(.+).*");

                    Matcher matcher = mParaNamePattern.matcher(url);
                    if (matcher.find()) {
                        IftargetBean iftargetBean = new IftargetBean();
                        iftargetBean.setType(matcher.group(1).split(":")[0]);
                        String[] target = matcher.group(1).split(":", -1);
                        iftargetBean.setData(target.length > 1 ? target[1] : "");
                        if(utils == null){
                            utils = new Utils();
                        }
                        utils.setIftarget(CurrencyWebActivity.this, iftargetBean);
                    }
                }
                // Every biran address is consumed here, including ones whose payload failed to
                // parse, so the WebView never navigates to them.
                return true;
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                return false;
            } else {
                return false;
            }
        }

        /**
         * Used by WebView versions that pass only the address string. It tests the shorter
         * "biran:" prefix and runs the same dispatch as the request overload, except that
         * common_share goes straight to parsing with no type 1 check.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("biran:")) {
                if (url.indexOf("biran://goback") != -1){// biran://goback
                    finish();
                }else if (url.indexOf("biran://goods_detail") != -1){
                    // 获取到url中的key-value
                    Pattern mParaNamePattern = Pattern.compile(".*biran://goods_detail:([^/]+).*");
                    if (!TextUtils.isEmpty(mParaNamePattern.pattern())) {//对url进行模式匹配
                        Pattern pattern = Pattern.compile(mParaNamePattern.pattern());
                        Matcher matcher = pattern.matcher(url);
                        if (matcher.find()) {
                            try {
                                String param = java.net.URLDecoder.decode(matcher.group(1), "utf-8");
                                try {
                                    JSONObject json = new JSONObject(param);
                                    String goodsid = json.getString("goodsid");
                                    if (!TextUtils.isEmpty(goodsid)) {
                                        startActivity(new Intent(CurrencyWebActivity.this, GoodsDetailNewActivity.class).putExtra("goods_id", goodsid));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }else if (url.indexOf("biran://url") != -1) {
                    // 获取到url中的key-value
                    Pattern mParaNamePattern = Pattern.compile(".*biran://url:(.+).*");
                    if (!TextUtils.isEmpty(mParaNamePattern.pattern())) {//对url进行模式匹配
                        Pattern pattern = Pattern.compile(mParaNamePattern.pattern());
                        Matcher matcher = pattern.matcher(url);
                        if (matcher.find()) {
                            try {
                                String param = java.net.URLDecoder.decode(matcher.group(1), "utf-8");
                                try {
                                    JSONObject json = new JSONObject(param);
                                    String urls = json.getString("url");
                                    if (!TextUtils.isEmpty(urls)) {
                                        view.loadUrl(urls);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }else if (url.indexOf("biran://common_share") != -1){
                    // The same parsing and platform selection as in the request overload, starting
                    // directly from the payload.
                    Pattern mParaNamePattern = Pattern.compile(".*biran://common_share:(.+).*");

                    Matcher matcher = mParaNamePattern.matcher(url);
                    if (matcher.find()) {
                        try {
                            String param = URLDecoder.decode(matcher.group(1),"utf-8");
                            Gson gson = new Gson();
                            List<CommonShareVO> shareList = gson.fromJson(param, new TypeToken<List<CommonShareVO>>(){}.getType());
                            if(shareList != null && shareList.size() > 0){
                                if (shareList.size() > 1){
                                    if(dialogUtils == null){
                                        dialogUtils = new DialogUtils();
                                    }
                                    dialogUtils.showShareSelectActivity(CurrencyWebActivity.this, shareList, (shareVo, index) -> {
                                        if(index == 0){
                                            //分享
                                            activityShare(shareVo,SHARE_MEDIA.WEIXIN);
                                        }else if(index == 1){
                                            //分享
                                            activityShare(shareVo,SHARE_MEDIA.WEIXIN_CIRCLE);
                                        }else if(index == 2){
                                            activityShare(shareVo,SHARE_MEDIA.WEIXIN);
                                        }
                                    });
                                }else{
                                    CommonShareVO shareVo = shareList.get(0);

                                    if (shareVo.getType().equals("CHAT_URL")){
                                        //分享
                                        activityShare(shareVo,SHARE_MEDIA.WEIXIN);
                                    }else if (shareVo.getType().equals("CHAT_IMG")){
                                        //分享
                                        activityShare(shareVo,SHARE_MEDIA.WEIXIN);
                                    }else if (shareVo.getType().equals("CIRCLE_URL")){
                                        //分享
                                        activityShare(shareVo,SHARE_MEDIA.WEIXIN_CIRCLE);
                                    }else if (shareVo.getType().equals("CIRCLE_IMG")){
                                        //分享
                                        activityShare(shareVo,SHARE_MEDIA.WEIXIN_CIRCLE);
                                    }else if (shareVo.getType().equals("CHAT_WEAPP")){
                                        //分享小程序
                                        activityShare(shareVo,SHARE_MEDIA.WEIXIN);
                                    }
                                }
                            }
                        } catch (UnsupportedEncodingException | IllegalArgumentException | JsonParseException e) {
                            e.printStackTrace();
                        }
                    }
                }else if (url.indexOf("biran://sales_promotion") != -1) {
                    // 获取到url中的key-value
                    Pattern mParaNamePattern = Pattern.compile(".*biran://sales_promotion:(.+).*");
                    if (!TextUtils.isEmpty(mParaNamePattern.pattern())) {//对url进行模式匹配
                        Pattern pattern = Pattern.compile(mParaNamePattern.pattern());
                        Matcher matcher = pattern.matcher(url);
                        if (matcher.find()) {
                            try {
                                String param = URLDecoder.decode(matcher.group(1), "utf-8");
                                try {
                                    JSONObject json = new JSONObject(param);
                                    String goodsid = json.getString("id");
                                    if (!TextUtils.isEmpty(goodsid)) {
                                        startActivity(new Intent(CurrencyWebActivity.this, SalesPromotionActivity.class).putExtra("slspId", goodsid));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }else{
                    Pattern mParaNamePattern = Pattern.compile(".*biran://(.+).*");


                    Matcher matcher = mParaNamePattern.matcher(url);
                    if (matcher.find()) {
                        IftargetBean iftargetBean = new IftargetBean();
                        iftargetBean.setType(matcher.group(1).split(":")[0]);
                        String[] target = matcher.group(1).split(":", -1);
                        iftargetBean.setData(target.length > 1 ? target[1] : "");

                        if(utils == null){
                            utils = new Utils();
                        }
                        utils.setIftarget(CurrencyWebActivity.this, iftargetBean);
                    }
                }
                return true;
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                return false;
            } else {
                return false;
            }
        }

        /**
         * Adds nothing beyond the default behaviour.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // With type 51 the title is fixed instead of taken from the document.
            if (type == 51){
                setPageLable("协议");
            }else{
                setPageLable(view.getTitle());
            }
        }

        /**
         * 证书校验失败时中止加载
         */
        @Override
        public void onReceivedSslError (WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            sslErrorHandler.cancel();
        }
    }

    // 监听
    private class MyWebChromeClient extends WebChromeClient {

        /**
         * Progress below 80 is shown step by step; at 80 or above a single timed animation
         * finishes the bar. For example, callbacks of 10 and 50 set the bar directly, 85 starts a
         * 3000 ms run to 100 and sets isContinue, and a following 100 returns at once until onEnd
         * clears the flag.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // While offline each progress callback only shows a toast and leaves the bar
            // untouched, so a toast can appear several times during one load.
            if (!Utils.isNetWorkAvailable()) {
                WinToast.toast(R.string.network_error_info);
                return;
            }
            // The bar is made visible again on each load, because hideProgressWithAnim hides it at
            // the end of the previous one.
            if (View.INVISIBLE == mTopProgress.getVisibility()) {
                mTopProgress.setVisibility(View.VISIBLE);
            }
            if (newProgress >= 80) {
                if (isContinue) {
                    return;
                }
                mTopProgress.setCurProgress(100, 3000L, new HProgressBarLoading.OnEndListener() {

                    @Override
                    public void onEnd() {
                        mTopProgress.hideProgressWithAnim(mTopProgress);
                        isContinue = false;
                    }

                });
                // The flag is set right after the animation starts, while onEnd clears it later,
                // so repeated callbacks at 80 or above do not restart the animation.
                isContinue = true;
            } else {
                mTopProgress.setNormalProgress(newProgress);

            }
        }

    }

    /**
     * Shared between onProgressChanged and the OnEndListener, and only touched from WebView
     * callbacks.
     */
    private boolean isContinue = false;

    /**
     * Supplies the content layout, which must contain fl_web_view and top_progress for doInitViews
     * to find them.
     */
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_currency_web;
    }

}
