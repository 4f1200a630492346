/*
 * Sets up process-wide services once at startup: crash reporting, toasts, the Umeng SDK and its
 * push agent, social sharing, the local database and the RongIM chat kit. It also keeps a static
 * handle to itself for getContent. A static block installs default SmartRefreshLayout header and
 * footer creators before any layout is built. Lifecycle callbacks count started and stopped
 * activities. When the count falls to zero the app is marked as in background, and the next
 * activity start calls back2App, which refetches advertisements into AppRepository and asks an
 * open MainActivity to refresh its web URL. Glide's memory cache is trimmed on memory pressure,
 * and one video proxy cache server is created on demand and shared.
 */
package com.bellaren.www.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDexApplication;
import android.widget.Toast;

import com.bellaren.www.app.base.AppUiManager;
import com.bellaren.www.app.greendao.AdvertisementOriginalVO;
import com.bellaren.www.app.greendao.AdvertisementVO;
import com.bellaren.www.app.greendao.AppRepository;
import com.bellaren.www.app.greendao.GreenDaoManager;
import com.bellaren.www.app.home.activity.MainActivity;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.service.UmengNotificationService;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.toast.ToastUtils;
import com.bellaren.www.app.widget.refresh.CustomRefreshFooter;
import com.bellaren.www.app.widget.refresh.CustomRefreshHeader;
import com.bumptech.glide.Glide;
import com.danikula.videocache.HttpProxyCacheServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.bellaren.www.app.rong.GoodsMessageItemProvider;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import io.rong.imkit.RongIM;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

/**
 *
 * The Application class
 */

/**
 * Merge  the single dexes of different businesses of the project, so that the project can exceed
 * the 65535 method limit.
 */

public class VideoBiranAp extends MultiDexApplication {

    /**
     * Set in onCreate and never cleared, so getContent returns null until onCreate has run.
     */
    private static VideoBiranAp mVideoBiranAp;

    //Number of currently started activities.
    private int activityAount = 0;

    /**
     * Stays null until the first getProxy call, which creates it; later calls reuse that instance
     * for the life of the process.
     */
    private HttpProxyCacheServer proxy;

    /**
     * Marks that no activity is started. It is set true in onCreate and by leaveApp, and back2App
     * clears it.
     */
    private boolean isRunInBackground;

    static {
        // Global default header and footer for SmartRefreshLayout.
        //setDefaultRefreshHeaderCreator
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Runs for each SmartRefreshLayout that gets the default header, and lets the
                // content move along with the header while it is pulled.
                layout.setEnableHeaderTranslationContent(true);
                return new CustomRefreshHeader(context);
            }
        });

        //setDefaultRefreshFooterCreator
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                // Supplies a CustomRefreshFooter to every layout that has no footer of its own.
                return new CustomRefreshFooter(context);
            }
        });
    }


    /**
     * Hands out the Application as a plain Context; callers running before onCreate get null.
     */
    public static Context getContent() {
        return mVideoBiranAp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned right after super.onCreate so the init code that follows, and anything calling
        // getContent, already sees the instance.
        mVideoBiranAp = VideoBiranAp.this;

        //Register a global bug crash exception.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        ToastUtils.init(this);
        // 友盟 appKey
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE,
                "YOUR_UMENG_MESSAGE_SECRET");
        PlatformConfig.setWXFileProvider("com.bellaren.www.app.fileProvider");
        UMConfigure.setLogEnabled(false);

        initUpush();

        PlatformConfig.setWeixin(getResources().getString(R.string.wechat_id), getResources().getString(R.string.wechat_key));

        //Initialization database
        GreenDaoManager.getInstance().init(this);

        // Chat: the IM kit and the goods card shown in conversations.
        RongIM.init(this);
        RongIM.registerMessageTemplate(new GoodsMessageItemProvider());

        // Set before any activity starts, so the very first onActivityStarted also runs back2App
        // and advertisements load at launch.
        isRunInBackground = true;

        // Registered last; only activities started after this call are counted.
        initBackgroundCallBack();

    }

    /**
     * Init UPush
     */

    private void initUpush() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        //注册推送服务 每次调用register都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // Success and failure send the same broadcast without the token, so receivers of
                // UPDATE_STATUS_ACTION learn that registration finished but not how.
                VideoBiranAp.this.sendBroadcast(new Intent(UPDATE_STATUS_ACTION));

            }

            @Override
            public void onFailure(String s, String s1) {
                VideoBiranAp.this.sendBroadcast(new Intent(UPDATE_STATUS_ACTION));
            }
        });
        mPushAgent.setNotificationPlaySound(0);
        mPushAgent.setNotificationPlayLights(0);
        mPushAgent.setNotificationPlayVibrate(0);

        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            /**
             * Starts the application
             * @param context
             * @param msg
             */
            @Override
            public void launchApp(Context context, UMessage msg) {
                // Delegates to the SDK's default handling, as openUrl and openActivity below do.
                super.launchApp(context, msg);
            }

            /**
             * Open the link
             * @param context
             * @param msg
             */
            @Override
            public void openUrl(Context context, UMessage msg) {
                super.openUrl(context, msg);
            }

            /**
             * Jump to the activity message
             * @param context
             * @param msg
             */
            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context, msg);
            }

            /**
             * Custom processing message
             * @param context
             * @param msg
             */
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // Custom-action clicks are not routed anywhere; the message's custom text is only
                // shown as a long toast.
                Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
            }

        };
        //Set the notification click handler
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        //Custom service that handles incoming push messages
        mPushAgent.setPushIntentServiceClass(UmengNotificationService.class);
        ////Xiaomi Channel Registration
        MiPushRegistar.register(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        ////华为通道注册
        HuaWeiRegister.register(this);

    }

    /**
     * Matches this process's pid against the running processes and returns that entry's name. It
     * returns null when no entry has the pid.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * Action sent by both register callbacks in initUpush.
     */
    public  static  final  String UPDATE_STATUS_ACTION = "com.umeng.message.example.action.UPDATE_STATUS";

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // When the UI is hidden the whole memory cache is dropped first. Every level, this one
        // included, is then still passed on to Glide's trimMemory.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }


    /**
     * Casts the application context, so this works only when this class is the app's Application.
     * The server is built on the first call and the same one is returned afterwards.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        VideoBiranAp app = (VideoBiranAp) context.getApplicationContext();
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer(this);
    }

    /**
     * Determine if the App is switched from background to foreground
     */
    private void initBackgroundCallBack() {
        // A new activity's onStart comes before the previous one's onStop, so moving between
        // screens never takes the count to zero. Only leaving every activity, for example with
        // Home, does.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Example: launch starts A (count 1, back2App runs); A opens B, B starts (2) and A
                // stops (1); Home stops B (0) and leaveApp runs; returning starts B (1) and
                // back2App runs again.
                activityAount++;

                //Enter foreground
                if (isRunInBackground)
                    back2App();

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Zero means no started activity remains, which is the only point treated as going
                // to background.
                activityAount--;
                if (activityAount == 0) {
                    leaveApp();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Enter the foreground method
     */
    private void back2App() {

        // Cleared first so further activity starts while in foreground do not refetch.
        isRunInBackground = false;

        //Refresh the advertisements
        getAdvertisement();

        // Looks up a live MainActivity through AppUiManager. When there is none, only the
        // advertisements are refreshed.
        MainActivity mainActivity = (MainActivity) AppUiManager.getInstance().getActivity(MainActivity.class);
        if (mainActivity != null)
            mainActivity.updateWebUrl();
    }

    /**
     * Enter the background method
     */
    private void leaveApp() {

        // Only records the state; the next onActivityStarted reads it.
        isRunInBackground = true;


    }

    /**
     * Get advertisement
     */
    private void getAdvertisement() {
        // With no network no request is made, and stored advertisements stay as they were.
        if (!Utils.isNetWorkAvailable()) return;
        Manager.getInstance().getAdvertisement().subscribe(new ApiObserver<ApiResponsible<AdvertisementOriginalVO>>() {
            @Override
            protected void onResponse(ApiResponsible<AdvertisementOriginalVO> response, Throwable ex) {

                // Stores only a successful response carrying a non-empty list. A failed or empty
                // response leaves stored data untouched, and ex is not read.
                if (response != null && response.isSuccess() && response.getResponse() != null &&
                        response.getResponse().getList() != null && response.getResponse().getList().size() > 0) {
                    // Subscribing is what runs the insert: it works on the io scheduler and
                    // reports on the main thread, and the observer takes no action on its outcome.
                    AppRepository.getInstance().insertAdvertisementList(response.getResponse().getList()).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<List<AdvertisementVO>>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(List<AdvertisementVO> value) {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            }
        });


    }

}
