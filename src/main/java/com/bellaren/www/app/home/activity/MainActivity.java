/*
 * Main screen of the app: it hosts four tab fragments behind a bottom bar of radio buttons and
 * sends the message and mine tabs to the login screen when no user is logged in. At startup,
 * initData asks the version presenter about updates. That flow ends either in an update dialog or
 * in the advertisement popup. initData also starts the heat-degree queries that later repeat on an
 * RxJava interval timer, and loads a hidden WebView whose tkpm: links are turned into
 * parameter-pass records. The tab state lives in type and currentFragment and is shared by
 * onTabSelected and switchFragment. initViews must run before initData, because initData
 * configures the WebView that initViews creates.
 */
package com.bellaren.www.app.home.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.AppUiManager;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BaseFragment;
import com.bellaren.www.app.eventbus.EventBusUtils;
import com.bellaren.www.app.greendao.AdvertisementVO;
import com.bellaren.www.app.greendao.HeatDegreeVO;
import com.bellaren.www.app.greendao.ParameterPassVO;
import com.bellaren.www.app.greendao.UrlCodeVO;
import com.bellaren.www.app.greendao.presenter.HeatDegreePresenter;
import com.bellaren.www.app.greendao.presenter.ParameterPassPresenter;
import com.bellaren.www.app.greendao.view.HeatDegreeView;
import com.bellaren.www.app.greendao.view.ParameterPassView;
import com.bellaren.www.app.home.bean.CouponGiveVO;
import com.bellaren.www.app.home.bean.SetListVO;
import com.bellaren.www.app.home.bean.VersionUpdateVO;
import com.bellaren.www.app.home.fragment.FindFragment;
import com.bellaren.www.app.home.fragment.HomeFragment;
import com.bellaren.www.app.home.fragment.MineNewFt;
import com.bellaren.www.app.home.fragment.ShoppingCartNewFragment;
import com.bellaren.www.app.home.presenter.VersionUpdatePresenter;
import com.bellaren.www.app.home.view.CouponGiveView;
import com.bellaren.www.app.home.view.VersionUpdateView;
import com.bellaren.www.app.login.activity.LoginActivity;
import com.bellaren.www.app.message.bean.RongEventVO;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.utils.AppVersionDown;
import com.bellaren.www.app.utils.GetCityDataUtils;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.bellaren.www.app.utils.toast.ToastUtils;
import com.bellaren.www.app.widget.DialogUtils;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.lanrotro.baselibrary.utils.SdkUtils;
import com.lanrotro.baselibrary.utils.ServiceHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.rong.imkit.manager.IUnReadMessageObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @描述: 首页 ----- app主界面
 */

public class MainActivity extends BaseActivity implements VersionUpdateView,
        IUnReadMessageObserver, HeatDegreeView, ParameterPassView, ShoppingCartNewFragment.FragmentInteraction, CouponGiveView {
    /**
     * Bottom bar container; its background turns transparent on the find tab and uses tab_bg on
     * the others.
     */
    private LinearLayout mBarBg;
    private RadioButton mRbHome;
    private RadioButton mRbLike;
    private FrameLayout mFlMessage;
    private RadioButton mRbMessage;
    private RadioButton mRbMine;
    /**
     * Cart badge; updateShopCartNumber(String) hides it for "0" and caps the text at "99+".
     */
    private TextView mTvShoppingCartNumber;
    private HomeFragment homeFragment;//首页
    private FindFragment findFragment;//关注
    /**
     * Holds a ShoppingCartNewFragment even though it sits on the message tab (index 2).
     */
    private BaseFragment messageFragment;//消息
    private BaseFragment mineFragment;//我的
    /**
     * Fragment now shown; switchFragment hides it before showing the next one.
     */
    private BaseFragment currentFragment;
    /**
     * Index of the selected tab (0 to 3). It starts at -1 so that the first onTabSelected(0)
     * passes the duplicate guard.
     */
    private int type = -1;
    /**
     * Time of the last back press that showed the exit hint; a second press within 2000 ms exits.
     */
    private long mExitTime; // 执行完第一次退出系统
    /**
     * Time of the last home-tab tap that started a 300 ms double-tap window.
     */
    private long clikeTime; // 执行点击首页发现下的时间
    /**
     * Compared with getIs_must_upgrade() to tell a forced update from an optional one.
     */
    private String YES = "YES";
    private VersionUpdatePresenter vup;
    private HeatDegreePresenter hdp;
    private DialogUtils dialogUtils;
    private Disposable disposable;

    //这里是尝试H5跳转
    private FrameLayout mFlWebView;
    /**
     * Created in code, never shown (initData sets it GONE), and used only to load the appinstall
     * page and catch its tkpm: links.
     */
    private WebView mWebView;
    /**
     * Parameter-pass presenter; its query results load the WebView, and tkpm: ids are sent back
     * through it.
     */
    private ParameterPassPresenter ppp;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Some views use findViewById with a cast and others use the base class findView helper;
        // both resolve ids in activity_main.
        mBarBg = (LinearLayout) findViewById(R.id.bar_bg);
        mRbHome = findView(R.id.rb_home);
        mRbLike = (RadioButton) findViewById(R.id.rb_like);
        mFlMessage = findView(R.id.fl_message);
        mRbMessage = (RadioButton) findViewById(R.id.rb_message);
        mRbMine = findView(R.id.rb_mine);
        mTvShoppingCartNumber = (TextView) findViewById(R.id.tv_shopping_cart_number);
        //这里是尝试H5跳转
        mFlWebView = findView(R.id.fl_webView);
        // Creates the WebView only when the field is still null, so a repeated initViews call does
        // not build a second instance.
        if (mWebView == null) {
            mWebView = new WebView(getApplicationContext());//动态添加webView
        }
        // The WebView must be in the view tree before onDestroy, which detaches it through
        // getParent().
        mFlWebView.addView(mWebView);
    }

    @Override
    protected void initListener() {
        setOnClick(mRbHome);
        setOnClick(mRbLike);
        setOnClick(mFlMessage);
        setOnClick(mRbMessage);
        setOnClick(mRbMine);
        EventBusUtils.register(this);
    }

    @Override
    protected void initData() {
        // Registers the activity on the default EventBus; onDestroy unregisters it from the same
        // bus.
        EventBus.getDefault().register(this);
        //这里是尝试H5跳转
        mWebView.setVisibility(View.GONE);
        WebSettings settings = mWebView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);//设置webview推荐使用的窗口
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Every navigation goes through MyWebViewClient, which handles tkpm: links itself instead
        // of letting the WebView load them.
        mWebView.setWebViewClient(new MyWebViewClient());//自定义WebViewClient必须要集成此类
        ServiceHelper.isAppWithNoticeOpen(this);
        vup = new VersionUpdatePresenter(this, this);
        // Starts the version check; the result comes back in getVersion, which leads to either an
        // update dialog or the ad popup.
        vup.getVersionInfo();
        hdp = new HeatDegreePresenter(this, this);
        // The heat-degree presenter reports back through queryAllHeatDegree and the
        // getSuccess/getError callbacks, which start the timer.
        hdp.setList();
        hdp.queryAllHeatDegree();
        ppp = new ParameterPassPresenter(this, this);
        // The results arrive in queryAllParameterPass, which then loads the hidden WebView.
        ppp.queryAllParameterPass();
        updateShopCartNumber();
        // Must run before onTabSelected, because switchFragment dereferences the fragment fields.
        initFragments();
        // When a notification launched the activity, the original Intent arrives as a Parcelable
        // extra; without that extra, the home tab opens.
        Intent intent = getIntent().getParcelableExtra(ServiceHelper.FORM_NOTICE_OPEN_DATA);
        if (intent != null) {
            int type = intent.getIntExtra("type", 0);
            // Type 1 asks for tab 2. A logged-out user gets the home tab, and the login screen
            // opens on top of it.
            if (type == 1) {
                if (!Utils.isUserLogin()) {
                    onTabSelected(0);
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivity(loginIntent);
                    return;
                }
                onTabSelected(2);
            } else {
                onTabSelected(0);
            }
        } else {
            onTabSelected(0);
        }
        GetCityDataUtils.getCityData();
    }

    //初始化Fragment
    private void initFragments() {
        // Looks up each fragment by the class-name tag that switchFragment uses when adding it.
        // After the state is restored, the existing instance is reused instead of creating a
        // duplicate.
        homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        if (homeFragment == null) homeFragment = new HomeFragment();
        findFragment = (FindFragment) getSupportFragmentManager().findFragmentByTag(FindFragment.class.getName());
        if (findFragment == null) findFragment = new FindFragment();
        messageFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(ShoppingCartNewFragment.class.getName());
        if (messageFragment == null) messageFragment = new ShoppingCartNewFragment();
        mineFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(MineNewFt.class.getName());
        if (mineFragment == null) mineFragment = new MineNewFt();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hides every restored fragment so that nothing stays visible before switchFragment shows
        // the selected tab.
        for (BaseFragment fragment : new BaseFragment[]{homeFragment, findFragment, messageFragment, mineFragment}) {
            if (fragment.isAdded()) transaction.hide(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Clears the unread badge by reporting a count of zero through onCountChanged.
     */
    public void stopService() {
        onCountChanged(0);
    }

    /**
     * 未读消息发生变化
     */
    @Override
    public void onCountChanged(int count) {
        // The unread count is only forwarded to the home fragment; the call does nothing before
        // initFragments has run.
        if (homeFragment != null) {
            homeFragment.onCountChangedUnRead(count);
        }
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.rb_home:
                // A first tap records the time. A second tap within 300 ms refreshes the home
                // layout: taps at 1000 ms and 1200 ms differ by 200, so updateLayout runs.
                // clikeTime is not reset in that branch, so a further tap still inside the window
                // refreshes again.
                if (System.currentTimeMillis() - clikeTime > 300) {//300毫秒
                    //防止在300毫秒返回首页再点击首页就执行else方法
                    clikeTime = System.currentTimeMillis();
                } else {
                    homeFragment.updateLayout();
                }
                onTabSelected(0);
                break;
            case R.id.rb_like://发现
                onTabSelected(1);
                break;
            case R.id.fl_message://消息
            case R.id.rb_message://消息
                // A logged-out user has the tap undone (the button is unchecked) so the bar keeps
                // showing the current tab while login opens.
                if (!Utils.isUserLogin()) {
                    mRbMessage.setChecked(false);
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                onTabSelected(2);
                break;
            case R.id.rb_mine:
                Log.v("111多少", Utils.isUserLogin() + "");
                // Same login gate as for the message tab, applied to the mine tab.
                if (!Utils.isUserLogin()) {
                    mRbMine.setChecked(false);
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                onTabSelected(3);
                break;
        }
    }

    /**
     * Tab点击
     */
    public void onTabSelected(int type) {
        // Selecting the current tab returns at once, so nothing is re-posted, re-saved or
        // re-committed.
        if (this.type == type) {
            return;//防止同一个Fragment重复加载
        } else {
            this.type = type;
        }
        // Every tab except find (1) posts a RongEventVO with type 19730 to the default EventBus.
        if (this.type != 1) {
            RongEventVO rongEventVO = new RongEventVO();
            rongEventVO.setType(19730);
            EventBus.getDefault().post(rongEventVO);
        }
        // Saves the selected index under "tab_page" in user preferences.
        UserSpfManager.getInstance().putInteger("tab_page", this.type);
        switch (type) {
            case 0:
                // The case index matches the fragment order: 0 home, 1 find, 2 message (cart
                // fragment), 3 mine. Any other value only updates type and the saved index.
                mBarBg.setBackground(ContextCompat.getDrawable(this, R.drawable.tab_bg));
                setRadioButtonChecked(mRbHome);
                // commitAllowingStateLoss lets the switch go through even after the state has been
                // saved, for example when called from onRestart.
                switchFragment(homeFragment).commitAllowingStateLoss();
                break;
            case 1:
                mBarBg.setBackground(ContextCompat.getDrawable(this, R.color.transparent));
                setRadioButtonChecked(mRbLike);
                switchFragment(findFragment).commitAllowingStateLoss();
                break;
            case 2:
                mBarBg.setBackground(ContextCompat.getDrawable(this, R.drawable.tab_bg));
                setRadioButtonChecked(mRbMessage);
                switchFragment(messageFragment).commitAllowingStateLoss();
                break;
            case 3:
                mBarBg.setBackground(ContextCompat.getDrawable(this, R.drawable.tab_bg));
                setRadioButtonChecked(mRbMine);
                switchFragment(mineFragment).commitAllowingStateLoss();
                break;
        }
    }

    /**
     * 主要是修改 发现标题颜色
     *
     * @param position
     */
    public void setBarBgBackground(int position) {
        // Only applies while the find tab is shown. Position 0 makes the bar transparent, and any
        // other position restores tab_bg.
        if (type == 1 && mBarBg != null) {
            if (position == 0) {
                mBarBg.setBackground(ContextCompat.getDrawable(this, R.color.transparent));
            } else {
                mBarBg.setBackground(ContextCompat.getDrawable(this, R.drawable.tab_bg));
            }

        }
    }

    /**
     * 切换Fragment
     */
    private FragmentTransaction switchFragment(BaseFragment targetFragment) {
        // Returns an uncommitted transaction; each caller commits it with commitAllowingStateLoss.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Fragments reach the container through this method, which records them in
        // currentFragment, or are restored by the fragment manager, so currentFragment may still
        // be null when the target is already added.
        if (!targetFragment.isAdded()) {
            if (currentFragment != null) {//第一次使用switchFragment()时currentFragment为null
                transaction.hide(currentFragment);
            }
            // The tag is the class name, which is the same key initFragments uses to find the
            // fragment again after the state is restored.
            transaction.add(R.id.fragment_container, targetFragment, targetFragment.getClass().getName());
        } else {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.show(targetFragment);
        }
        // Updated before commit, so the next switch hides this fragment.
        currentFragment = targetFragment;
        return transaction;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the cart badge, because login or cart changes may have happened in another
        // activity.
        updateShopCartNumber();
        // Passes the current type; the duplicate guard in onTabSelected returns at once when type
        // equals it.
        onTabSelected(type);
    }

    /**
     * Clears all four buttons and then checks one, so exactly one tab shows as selected.
     */
    private void setRadioButtonChecked(RadioButton radioButton) {
        mRbHome.setChecked(false);
        mRbLike.setChecked(false);
        mRbMessage.setChecked(false);
        mRbMine.setChecked(false);
        radioButton.setChecked(true);
    }

    /**
     * 监听返回--是否退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 判断2次点击事件时间
            if ((System.currentTimeMillis() - mExitTime) > 2 * 1000) {
                mExitTime = System.currentTimeMillis();
                // With notifications enabled, a system Toast is used; otherwise ToastUtils shows
                // the hint with the de_ui_toast layout.
                if (WinToast.isNotificationEnabled(this)) {
                    Toast.makeText(this, R.string.exitApp, Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.setView(R.layout.de_ui_toast);
                    ToastUtils.show(R.string.exitApp);
                }
            } else {
                AppUiManager.getInstance().exitApp(this, true);
            }
            // Back is always consumed here, so the activity never finishes through the default
            // back handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void getVersion(final VersionUpdateVO bean) {
        // The installed versionCode, compared numerically with the server string parsed by
        // Integer.parseInt (which throws on a non-numeric string).
        int checkid = SdkUtils.getAppVersionCode(this);//版本号
        if (bean != null
                && bean.getVersion() != null
                && !TextUtils.isEmpty(bean.getVersion().getVersionCode())) {
            if (Integer.parseInt(bean.getVersion().getVersionCode()) > checkid) {
                // Forced updates always show the dialog.
                if (bean.getVersion().getIs_must_upgrade().equals(YES)) {
                    setPermissions(bean);
                } else {
                    // Optional updates are skipped when the stored dismissed code equals the
                    // offered code. With installed 34, offered "35" and dismissed "35", the flow
                    // goes straight to advertisingShells.
                    if (!UserSpfManager.getInstance().getisDismiss().equals(bean.getVersion().getVersionCode())) {
                        setPermissions(bean);
                    } else {
                        advertisingShells();
                    }
                }
            } else {
                // Covers an offered version that is not newer, and (in the outer else) a missing
                // bean or version info. In both cases the ad popup is shown instead.
                advertisingShells();
            }
        } else {
            advertisingShells();
        }
    }

    private void setPermissions(final VersionUpdateVO bean) {
        // The update dialog is shown only once the storage read and write permissions are held;
        // otherwise they are requested first.
        if (PermissionsUtil.hasPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //执行相应权限申请成功后的回调
            new AppVersionDown(this).showVersionUpdate(bean, new AppVersionDown.IUpdateMsg() {

                @Override
                public void onOk() {
                }

                @Override
                public void onNo() {
                    // Declining the update falls through to the ad popup, just as in the no-update
                    // branches.
                    advertisingShells();
                }
            });
        } else {
            PermissionsUtil.requestPermission(MainActivity.this, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    new AppVersionDown(MainActivity.this).showVersionUpdate(bean, new AppVersionDown.IUpdateMsg() {

                        @Override
                        public void onOk() {
                        }

                        @Override
                        public void onNo() {
                            advertisingShells();
                        }
                    });
                }

                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    // Denied permissions skip the update dialog and go on to the ad popup.
                    WinToast.toast("权限被拒绝！");
                    advertisingShells();
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void queryAllHeatDegree(List<HeatDegreeVO> list) {
        // A non-empty result is serialized to JSON with Gson and handed back to the presenter for
        // storage; an empty list stores nothing.
        if (list.size() > 0) {
            hdp.addTostorage(new Gson().toJson(list));
        }
    }

    /**
     * Last non-empty parameter-pass list; getUrlCode passes it to setParameterPass.
     */
    private List<ParameterPassVO> mParameterPassList = new ArrayList<>();

    @Override
    public void queryAllParameterPass(List<ParameterPassVO> list) {
        // An empty result keeps the earlier list instead of clearing it.
        if (list.size() > 0) {
            mParameterPassList.clear();
            mParameterPassList.addAll(list);
        }
        //这里是尝试H5跳转
        if (this.mWebView != null) {
            // Loaded after the list is stored, so any tkpm: id the page triggers meets an
            // up-to-date list in getUrlCode.
            this.mWebView.loadUrl(getString(R.string.tkpm_base_url) + "appinstall");
        }
    }

    @Override
    public void queryError() {
        //这里是尝试H5跳转 如果失败 重新加载下预留
        if (this.mWebView != null) {
            // Loads the same page on a query error, so tkpm: links can still arrive while
            // mParameterPassList keeps whatever it held before.
            this.mWebView.loadUrl(getString(R.string.tkpm_base_url) + "appinstall");
        }
    }

    @Override
    public void getUrlCode(UrlCodeVO.MsgBean bean) {
        // Ignores results without a msgid. Otherwise it passes the msgid, spm, goodsid and
        // iftarget together with the cached list.
        if (!TextUtils.isEmpty(bean.getMsgid())) {
            ppp.setParameterPass(mParameterPassList, bean.getMsgid(), bean.getSpm(), bean.getGoodsid(), bean.getIftarget());
        }
    }

    //更新参数
    public void updateWebUrl() {
        // Re-runs the parameter query, which reloads the WebView page again through
        // queryAllParameterPass.
        if (this.ppp != null) {
            this.ppp.queryAllParameterPass();
        }
    }

    @Override
    public void getError() {
        // Falls back to the saved report interval, 600 seconds by default.
        TimingTask(UserSpfManager.getInstance().getLong("data_report", 600));//10分钟数据上报一次
    }

    @Override
    public void getCouponGive(CouponGiveVO couponGiveVO, int couponPos) {

    }

    /**
     * Reads numeric settings from the server as strings. A non-numeric value makes
     * parseInt/parseLong throw.
     */
    @Override
    public void getSuccess(SetListVO bean) {
        if (bean != null && bean.getList() != null) {
            if (!TextUtils.isEmpty(bean.getList().getVideo_time_min_length())) {
                //单位是秒转换为毫秒
                UserSpfManager.getInstance().putInteger("video_time_min_length", Integer.parseInt(bean.getList().getVideo_time_min_length()) * 1000);
            }
            if (!TextUtils.isEmpty(bean.getList().getVideo_time_max_length())) {
                UserSpfManager.getInstance().putInteger("video_time_max_length", Integer.parseInt(bean.getList().getVideo_time_max_length()));
            }
            if (!TextUtils.isEmpty(bean.getList().getGoods_title_max_length())) {
                // Stored doubled: "30" becomes 60.
                UserSpfManager.getInstance().putInteger("goods_title_max_length", Integer.parseInt(bean.getList().getGoods_title_max_length()) * 2);
            }
        }
        // A server data_report value wins; otherwise the saved interval (default 600 s) restarts
        // the timer.
        if (bean != null && bean.getList() != null && !TextUtils.isEmpty(bean.getList().getData_report())) {
            TimingTask(Long.parseLong(bean.getList().getData_report()));
        } else {
            TimingTask(UserSpfManager.getInstance().getLong("data_report", 600));//10分钟数据上报一次
        }
    }

    private void TimingTask(long time) {
        // Saves the interval so that getError and later fallbacks reuse the last value received.
        UserSpfManager.getInstance().putLong("data_report", time);
        // Emits every time seconds, starting after the first period: with 600, the first query
        // runs at 10 minutes. The map's +1 value is not used by the consumer.
        disposable = Observable.interval(time, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return aLong + 1;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())//一定要在主线程中更新UI，不过下面的事件处理事件虽然需要在Android主线程显示，然而处理事件的内容不一定非要在主线程中进行
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Each tick queries the heat degrees again, which ends in
                        // queryAllHeatDegree and storage.
                        hdp.queryAllHeatDegree();
                    }
                });
    }

    private void updateShopCartNumber() {
        // A logged-out user always sees a hidden badge; a logged-in user asks the version
        // presenter, whose answer arrives in getTotalQuantity.
        if (!Utils.isUserLogin()) {
            updateShopCartNumber("0");
        } else {
            vup.getTotalQuantity();
        }
    }

    /**
     * 实时更新购物车数量回调
     *
     * @param obj
     */
    @Override
    public void getTotalQuantity(String obj) {
        updateShopCartNumber(obj);
    }

    /**
     * 实时更新购物车数量
     *
     * @param count
     */
    @Override
    public void updateShopCartNumber(String count) {
        // Hidden first, then shown only for counts other than "0". A count longer than two
        // characters, such as "100", shows "99+", while "12" shows as is.
        mTvShoppingCartNumber.setVisibility(View.GONE);
        if (!count.equals("0")) {
            mTvShoppingCartNumber.setVisibility(View.VISIBLE);
            if (count.length() > 2)
                mTvShoppingCartNumber.setText("99+");
            else
                mTvShoppingCartNumber.setText(count);
        }
    }

    public void updateAdvertisement() {
        vup.updateAdvertisement();
    }

    /**
     * 广告壳调取
     */
    public void advertisingShells() {
        // Requests the queued advertisement; the result comes back in queueAdvertisementList.
        vup.queueAdvertisementList();
    }

    @Override
    public void queueAdvertisementList(AdvertisementVO advertisementV0) {
        // A null advertisement shows nothing. Otherwise it logs an exposure event with the ad
        // title, reuses a single DialogUtils, and records the display through the presenter.
        if (advertisementV0 != null) {
            MobclickAgent.onEvent(this, "marketing_popup", advertisementV0.getTitle() + "曝光量");
            if (dialogUtils == null) {
                dialogUtils = new DialogUtils();
            }
            dialogUtils.showAdvertisementDialog(this, advertisementV0);
            vup.insertAdvertisementRecord(advertisementV0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRongIMEvent(RongEventVO eventVO) {

    }

    /**
     * 截取交易的id 结果回调
     */
    class MyWebViewClient extends WebViewClient {

        @Override// 证书错误时取消加载
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancels the load on any certificate error, so the page never loads over a failing
            // TLS connection.
            handler.cancel();
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            //步骤2：根据协议的参数，判断是否是所需要的url
            //一般根据scheme（协议格式） & authority（协议名）判断（前两个参数）
            Uri uri = request.getUrl();
            //假如url = "tkpm://api?name=<id>"
            Uri url = uri;
            String regEx = ".*tkpm://([^/]+).*";
            if (url.toString().startsWith("tkpm:")) {
                if (!TextUtils.isEmpty(regEx)) {
                    Pattern p = Pattern.compile(regEx);
                    Matcher m = p.matcher(url.toString());
                    if (m.find()) {
                        String id = m.group(1);
                        ppp.getUrlCode(id);
                    }
                }
                //步骤4：处理拦截
                //即判断为自定义协议时，执行自己的事件
                //若不是自定义协议，则会交由WebView正常加载
                return true;
            } else if (url.toString().startsWith("http:") || url.toString().startsWith("https:")) {
                // http and https links are reloaded in the same WebView and the event is consumed.
                // Any other scheme returns false and is left to the WebView.
                view.loadUrl(url.toString());
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //步骤2：根据协议的参数，判断是否是所需要的url
            //一般根据scheme（协议格式） & authority（协议名）判断（前两个参数）
            //假如url = "tkpm://api?name=<id>"
            String regEx = ".*tkpm://([^/]+).*";
            // The String overload applies the same rules as the request overload, so tkpm:
            // handling does not depend on which one the WebView calls.
            if (url.startsWith("tkpm:")) {
                if (!TextUtils.isEmpty(regEx)) {
                    Pattern p = Pattern.compile(regEx);
                    Matcher m = p.matcher(url);
                    if (m.find()) {
                        String id = m.group(1);
                        ppp.getUrlCode(id);
                    }
                }
                //步骤4：处理拦截
                //即判断为自定义协议时，执行自己的事件
                //若不是自定义协议，则会交由WebView正常加载
                return true;
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }
    }

    /**
     * 通知 onDestroy
     */
    @Override
    protected void onDestroy() {
        //释放资源
        //这里是尝试H5跳转
        if (this.mWebView != null) {
            // Detaches the WebView from its container before stopping and destroying it.
            ViewParent parent = this.mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(this.mWebView);
            }
            this.mWebView.stopLoading();
            this.mWebView.getSettings().setJavaScriptEnabled(false);
            this.mWebView.clearHistory();
            this.mWebView.clearView();
            this.mWebView.removeAllViews();
            this.mWebView.destroy();
            // Runs after the removal through getParent, so the view is usually already gone from
            // mFlWebView here.
            this.mFlWebView.removeView(this.mWebView);
        }

        super.onDestroy();
        // Stops the report timer so that no heat-degree query runs after the activity is gone.
        if (disposable != null) disposable.dispose();
        // Cancels the version presenter's pending calls so that its callbacks do not reach the
        // destroyed activity.
        vup.cancelCall();
        EventBus.getDefault().unregister(this);
    }
}
