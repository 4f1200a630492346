/*
 * Checks a server version record against a locally cached APK, then shows an update dialog or
 * starts a silent Wi-Fi download. It downloads the APK with OkHttp, posts progress through a
 * main-thread Handler to either a progress button in the dialog or a status-bar notification, and
 * finally checks the MD5 and opens the package installer. showVersionUpdate chooses the route.
 * Before start(), setApkDownURL and setUpdateInfo must be called, because downFile,
 * updateNotification and install all build the name "brm_<version>.apk" from newVerCode. The
 * static isDowning flag blocks a second download, mWorking lets the dialog cancel a running one,
 * and the context must be a FragmentActivity wherever permissions are requested.
 */
package com.bellaren.www.app.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaren.www.app.R;
import com.bellaren.www.app.VideoBiranAp;
import com.bellaren.www.app.home.bean.VersionUpdateVO;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.widget.DownloadProgressButton;
import com.google.gson.Gson;
import com.luck.picture.lib.permissions.RxPermissions;
import com.lanrotro.baselibrary.utils.UiUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 类说明：app版本更新
 */
@SuppressLint("HandlerLeak")
public class AppVersionDown {
    /**
     * Values for SHOW_JUST_. They are chosen with setShowProgressPosition and read by start,
     * doNewVersionUpdate and myHandler to decide where progress is drawn.
     */
    public static final int SHOW_JUST_NOTIFICAIOTN = 1;//进度在通知栏显示
    public static final int SHOW_JUST_DIALOG = 2;    //进度在弹出框Dialog中显示
    /**
     * Defaults to notification mode. Every download path in showVersionUpdate and the dialog
     * switches it to SHOW_JUST_DIALOG before calling start().
     */
    private int SHOW_JUST_ = SHOW_JUST_NOTIFICAIOTN;
    /**
     * One id is used for creation, progress, completion and failure, so each notify replaces the
     * same status-bar entry instead of adding a new one.
     */
    private static final int NOTIFY_ID = 0;
    private String apkDownURL = "";//apk下载的地址
    private boolean isNotUpdateShowDialog = true;
    /**
     * Holds the version string from setUpdateInfo or from a verified cached file, and is spliced
     * into "brm_" + newVerCode + ".apk". The writer and the installer only find the same file
     * while this value is unchanged between them.
     */
    private String newVerCode = "";//服务器上最新版本的版本号
    private String currentVerName = "";//手机当前的版本名称，如1.0
    private int currentVerCode = -1;//手机当前的版本号，如1
    /**
     * Subdirectory name passed to getExternalFilesDir. Every APK read, write and MD5 check in this
     * class goes through that folder.
     */
    private static final String DIR_NAME_APK = "upgrade_apk";
    private String apkSavePath = "";//sd卡下指定文件夹的路径
    /**
     * Expected hex digest of the APK. install compares it case-insensitively and deletes the file
     * on mismatch; an empty value skips the check.
     */
    private String apkMd5 = "";//服务器上最新安装包的md5

    private int appLogo;//应用logo
    private Thread firstThread;

    /**
     * Message.what codes handled by myHandler. Both kinds of message carry an Integer percent in
     * obj.
     */
    private final int sendMsg = 0x01;//更新进度 标志值
    private final int connectException = 0x02;//链接异常 标志值

    /**
     * Set by showVersionUpdateDialog. When true, install leaves the dialog open so the update
     * screen stays after the installer returns.
     */
    private boolean isMustUpdate;//是否必须更新
    private TextView mTvVersionName;
    private TextView mTvUpdateContent;
    private TextView mTvTalkLater;
    private TextView mTvImmediateUpdate;
    DownloadProgressButton mDownBtn;
    private TextView mTvHint;
    private Dialog dialog;
    LinearLayout mLlBtn;
    private FileOutputStream fileOutputStream = null;
    /**
     * Server flag value for a mandatory upgrade. It is compared with equals, so the match is
     * case-sensitive.
     */
    private String YES = "YES";
    public boolean isUpdate = false;//更新中

    /**
     * Caller callback. onNo fires when the user postpones and also when a silent Wi-Fi download
     * begins; onOk fires only from doNewVersionUpdate's positive button.
     */
    public interface IUpdateMsg {
        void onOk();

        void onNo();
    }

    /**
     * context is assigned first because setApkSaveDirectory may show a Toast with it.
     */
    public AppVersionDown(Context context) {
        this.context = context;
        getCurrentVerCode(context);
        getCurrentVerName(context);
        setApkSaveDirectory("brm");

        // Fetched once here; createNotification, updateNotification and onException all post
        // through this manager.
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }


    /**
     * 弹出dialog展示是否升级
     */
    public void showVersionUpdate(final VersionUpdateVO version, IUpdateMsg msg) {
        // A mandatory update always shows the dialog. Otherwise a cached APK whose MD5 matches
        // shows the dialog, which then offers install. A missing or mismatched file starts a
        // silent download only when the user's Wi-Fi-download setting is on and Wi-Fi is
        // connected; every other case shows the dialog.
        if(context != null) {
            Log.v("多少", new Gson().toJson(version));
            // Stored before branching so that install can verify whatever gets downloaded on any
            // of the routes below.
            apkMd5 = version.getVersion().getMd5();
            // 发现新版本 判断是否强制更新，强制更新
            if (version.getVersion().getIs_must_upgrade().equals(YES)) {
                showVersionUpdateDialog(version, msg);
            } else {// 不强制更新，本地版本信息判断是否已下载安装包。
                // The name must match downFile and install. For example, version "2.1.0" gives
                // brm_2.1.0.apk inside the upgrade_apk external files folder.
                File file = new File(getApkFileDir(), "brm_" + version.getVersion().getVersion() + ".apk");
                if (file.exists()) {
                    // getFileMD5 yields lowercase hex and equals is case-sensitive, so a server
                    // MD5 in uppercase never matches here and leads to a fresh download.
                    if ((this.getFileMD5(file)).equals(version.getVersion().getMd5())) {
                        showVersionUpdateDialog(version, msg);
                    } else {
                        if (UserSpfManager.getInstance().getIsWifiDown()) {
                            if (isWiFiActive(context)) {
                                // The cast requires the context to be a FragmentActivity, which
                                // RxPermissions needs to show the request.
                                RxPermissions rxPermissions = new RxPermissions((FragmentActivity) context);
                                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .subscribe(granted -> {
                                            // With no dialog open, mDownBtn is null unless an
                                            // earlier dialog set it. Reaching 100 percent then
                                            // only clears isDowning, and the file stays cached;
                                            // the next check finds a matching MD5 and the dialog
                                            // offers "install now".
                                            if (granted) {
                                                //用户同意使用权限
                                                setApkDownURL(version.getVersion().getInstall_link());
                                                setUpdateInfo(version.getVersion().getVersion());
                                                setNotUpdateShowDialog(false);
                                                setShowProgressPosition(AppVersionDown.SHOW_JUST_DIALOG);
                                                start();
                                                // Runs right after start() returns, since the
                                                // download itself runs asynchronously, so the caller
                                                // learns the prompt was skipped.
                                                msg.onNo();
                                            } else {
                                                //用户拒绝使用权限
                                                Toast.makeText(context, "权限被拒绝,安装包下载失败!", Toast.LENGTH_LONG).show();
                                            }
                                        });
                            } else {
                                // Wi-Fi downloads are enabled but Wi-Fi is not connected, so the
                                // user is asked instead of silently using mobile data.
                                showVersionUpdateDialog(version, msg);
                            }
                        } else {
                            showVersionUpdateDialog(version, msg);
                        }

                    }
                } else {
                    // 是否Wi-Fi 自动下载
                    if (UserSpfManager.getInstance().getIsWifiDown()) {
                        if (isWiFiActive(context)) {
                            RxPermissions rxPermissions = new RxPermissions((FragmentActivity) context);
                            rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .subscribe(granted -> {
                                        if (granted) {
                                            //用户同意使用权限
                                            setApkDownURL(version.getVersion().getInstall_link());
                                            setUpdateInfo(version.getVersion().getVersion());
                                            setNotUpdateShowDialog(false);
                                            setShowProgressPosition(AppVersionDown.SHOW_JUST_DIALOG);
                                            start();
                                            msg.onNo();
                                        } else {
                                            //用户拒绝使用权限
                                            Toast.makeText(context, "权限被拒绝,安装包下载失败!", Toast.LENGTH_LONG).show();
                                        }
                                    });
                        } else {
                            showVersionUpdateDialog(version, msg);
                        }
                    } else {
                        showVersionUpdateDialog(version, msg);
                    }
                }
            }
        }
    }

    /**
     * 升级dialog
     *
     * @param bean
     */
    public void showVersionUpdateDialog(VersionUpdateVO bean, IUpdateMsg msg) {
        // Recomputed here because this public method can also be called directly, not only from
        // showVersionUpdate.
        isMustUpdate = bean.getVersion().getIs_must_upgrade().equals(YES);
        apkMd5 = bean.getVersion().getMd5();
        // show() comes before the window is customised. An AlertDialog installs its own content
        // when first shown, so setContentView on its window must follow show() to replace it.
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false); // 触摸dialog之外的区域不关闭dialog
        // Back and outside taps are both disabled, so the dialog's own buttons are the only way to
        // leave it.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        // 获取布局
        View v = View.inflate(context, R.layout.version_update_bg, null);
        // 初始化控件
        mTvVersionName = (TextView) v.findViewById(R.id.tv_version_name);
        mTvUpdateContent = (TextView) v.findViewById(R.id.tv_update_content);
        // Lets long release notes scroll inside the fixed-size text view.
        mTvUpdateContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        mLlBtn = (LinearLayout) v.findViewById(R.id.ll_btn);
        mTvTalkLater = (TextView) v.findViewById(R.id.tv_talk_later);
        mTvImmediateUpdate = (TextView) v.findViewById(R.id.tv_immediate_update);
        mDownBtn = (DownloadProgressButton) v.findViewById(R.id.down_btn);
        mTvHint = (TextView) v.findViewById(R.id.tv_hint);
        //设置融入布局
        window.setContentView(v);
        window.setWindowAnimations(R.style.Popupwindow); // 添加动画
        WindowManager.LayoutParams lp = window.getAttributes();
        // 275 dp is converted to pixels for the current screen density, and the window is
        // centered.
        lp.width = UiUtils.dip2px(context, 275); //宽度275dp
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        mTvVersionName.setText(bean.getVersion().getVersion());
        mTvUpdateContent.setText(bean.getVersion().getContent());
        // Hiding "later" for mandatory updates leaves only the update button as an action.
        if (bean.getVersion().getIs_must_upgrade().equals(YES)) {
            mTvTalkLater.setVisibility(View.GONE);
        } else {
            mTvTalkLater.setVisibility(View.VISIBLE);
        }
        // INVISIBLE rather than GONE keeps the hint's space, so the layout does not shift between
        // networks.
        if (isWiFiActive(context)) {
            mTvHint.setVisibility(View.VISIBLE);
            mTvHint.setText("当前处于Wi-Fi环境，可放心下载！");
        } else {
            mTvHint.setVisibility(View.INVISIBLE);
        }

        // isExist decides whether the main button installs directly or downloads. newVerCode is
        // set on the match so install resolves the same file name.
        File file = new File(getApkFileDir(), "brm_" + bean.getVersion().getVersion() + ".apk");
        if (file.exists()) {
            if ((getFileMD5(file)).equals(bean.getVersion().getMd5())) {
                isExist = true;
                newVerCode = bean.getVersion().getVersion();
                mTvImmediateUpdate.setText("立即安装");
                mTvHint.setText("本次安装不会消耗流量");
            } else {
                isExist = false;
                mTvImmediateUpdate.setText("立即更新");
            }
        } else {
            isExist = false;
            mTvImmediateUpdate.setText("立即更新");
        }
        //暂不更新
        mTvTalkLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //记录拒绝的版本号
                UserSpfManager.getInstance().isDismiss(bean.getVersion().getVersionCode());
                msg.onNo();
                dialog.dismiss();
            }
        });
        //立即更新（安装、下载）
        mTvImmediateUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cached file that matched the server MD5: install straight away. install
                // re-checks the digest before launching.
                if (isExist) {
                    install();
                    isDowning = false;
                } else {
                    // The buttons are swapped for the progress button before permissions are
                    // asked. If they are denied, only the toast appears and the progress button
                    // stays in place.
                    mLlBtn.setVisibility(View.GONE);
                    mDownBtn.setVisibility(View.VISIBLE);
                    RxPermissions rxPermissions = new RxPermissions((FragmentActivity) context);
                    rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(granted -> {
                                if (granted) {
                                    //用户同意使用权限
                                    setApkDownURL(bean.getVersion().getInstall_link());
                                    setUpdateInfo(bean.getVersion().getVersion());
                                    setNotUpdateShowDialog(false);
                                    setShowProgressPosition(AppVersionDown.SHOW_JUST_DIALOG);
                                    start();
                                } else {
                                    //用户拒绝使用权限
                                    Toast.makeText(context, "权限被拒绝,安装包下载失败!", Toast.LENGTH_LONG).show();
                                }
                            });
                }
            }
        });
        //下载进度条
        mDownBtn.setType(bean.getVersion().getIs_must_upgrade().equals(YES));
        // In mandatory mode a tap installs once progress has reached 100. In optional mode the
        // same button acts as cancel.
        mDownBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getVersion().getIs_must_upgrade().equals(YES)) {
                    if (mDownBtn.getProgress() >= 100) {
                        install();
                        isDowning = false;
                    }
                } else {
                    if (!bean.getVersion().getIs_must_upgrade().equals(YES)) {
                        // Clearing mWorking makes the read loop in downFile cancel the call and
                        // stop, and makes sendDownPercent drop further progress. Clearing
                        // isDowning lets a later start() run again.
                        mWorking = false;
                        isDowning = false;
                        //取消下载 中断
                        try {
                            if (fileOutputStream != null){
                                fileOutputStream.flush();
                                fileOutputStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        //记录拒绝的版本号
                        UserSpfManager.getInstance().isDismiss(bean.getVersion().getVersionCode());
                        dialog.dismiss();
                    }
                }
            }
        });

    }
    /**
     * Written by showVersionUpdateDialog and read by the main button's click listener.
     */
    boolean isExist;


    /**
     * Only notification mode builds a notification first; dialog mode draws on the already visible
     * progress button. downFile then returns at once if another download is active.
     */
    public void start() {
        switch (SHOW_JUST_) {
            case SHOW_JUST_DIALOG:
                break;
            case SHOW_JUST_NOTIFICAIOTN:
                createNotification();
                break;
        }
        downFile();
    }

    public void setNotUpdateShowDialog(boolean flag) {
        isNotUpdateShowDialog = flag;
    }

    /**
     * Version string used in the APK file name and in the notification title.
     */
    public void setUpdateInfo(String s) {
        newVerCode = s;
    }

    public void setShowProgressPosition(int i) {
        SHOW_JUST_ = i;
    }

    /**
     * 设置sd卡下的apk保存目录
     *
     * @param Directory
     */
    public void setApkSaveDirectory(String Directory) {
        // Picks the external storage root when mounted, otherwise the system root with a toast.
        // The mkdirs call below targets getApkFileDir(), the folder used by download and install,
        // and runs only for a non-empty name.
        String sdPath;
        //判断SD卡是否存在
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdPath = Environment.getExternalStorageDirectory().getPath();//获取根目录
        } else {
            sdPath = Environment.getRootDirectory().getPath();
            Toast.makeText(context, "没有检测到sdcard", Toast.LENGTH_SHORT).show();
        }

        if (Directory != null && !TextUtils.isEmpty(Directory)) {
            apkSavePath = sdPath + "/" + Directory;/// storage/sdcard/DirectoryName
            File dir = getApkFileDir();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
        }
    }

    /**
     * 获取手机当前的版本号，当做老版本的版本号
     *
     * @param context
     * @return
     */
    public int getCurrentVerCode(Context context) {
        // On NameNotFoundException the field keeps its previous value, -1 at first.
        try {
            currentVerCode = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return currentVerCode;
    }

    /**
     * 获取当前的版本名称，当做老版本的版本名称
     *
     * @param context
     * @return
     */
    public String getCurrentVerName(Context context) {
        // On NameNotFoundException the field keeps its previous value, empty at first.
        try {
            currentVerName = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return currentVerName;
    }

    Context context;

    /**
     * 版本更新的dialog，询问是否更新
     */
    private void doNewVersionUpdate() {

        // Builds the prompt text from the installed versionCode and newVerCode.
        StringBuffer sb = new StringBuffer();
        sb.append("当前版本:").append(currentVerCode).append(" , 发现新版本:");
        sb.append(newVerCode).append(" , 是否更新?");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("软件更新");
        builder.setMessage(sb.toString());
        //更新
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // onOk fires before the URL check, so the caller is told even when no download
                // starts.
                if (iUpdateMsg != null)
                    iUpdateMsg.onOk();
                if (apkDownURL == null || TextUtils.isEmpty(apkDownURL)) {
                    return;
                }
                switch (SHOW_JUST_) {
                    case SHOW_JUST_DIALOG:
                        break;
                    case SHOW_JUST_NOTIFICAIOTN:
                        createNotification();
                        break;
                }
                // The same dispatch as start(): build a notification first only in notification
                // mode.
                downFile();
            }
        });
        //稍后更新
        builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (iUpdateMsg != null)
                    iUpdateMsg.onNo();
            }
        });
        AlertDialog dialog = builder.create();
        // Not cancellable, so one of the two buttons must be pressed.
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * 在状态栏创建通知
     */
    Notification mNotification;
    private NotificationManager mNotificationManager;

    /**
     * Uses the legacy Notification constructor with a custom RemoteViews layout. appLogo is the
     * icon and stays 0 unless setAppLogo was called first.
     */
    private void createNotification() {
        //指定通知、在状态栏显示的小图标、提示内容，以及发送时间
        int icon = appLogo;//通知图标
        CharSequence tickerText = "开始下载";  //通知内容
        long when = System.currentTimeMillis();//发送时间
        mNotification = new Notification(icon, tickerText, when);

        //指定通知的标题内容
        CharSequence contentTitle = "brm_" + newVerCode + ".apk 正在下载...";
        CharSequence contentText = "0%";

        //常驻状态栏
        mNotification.flags = Notification.FLAG_ONGOING_EVENT;

        //自定义通知布局
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.download_notification_layout);
        contentView.setTextViewText(R.id.name, contentTitle);

        contentView.setViewVisibility(R.id.progressbar, View.VISIBLE);
        // Determinate bar with a maximum of 100, starting at 0.
        contentView.setProgressBar(R.id.progressbar, 100, 0, false);
        contentView.setTextViewText(R.id.tv_progress, contentText);

        mNotification.contentView = contentView;

        //把Notification传递给NotificationManager
        mNotificationManager.notify(NOTIFY_ID, mNotification);
    }

    /**
     * 后台下载的 线程
     */
    private void downFile() {
        // The flag is static, so any instance's running download blocks another. It is cleared on
        // completion, failure or cancel.
        if (isDowning) {
            return;
        }
        if (mDownBtn != null) {
            // Shows 1 percent at once so the button reacts before the first chunk arrives.
            mDownBtn.setProgress(1);
        }
        isDowning = true;
        mWorking = true;
        OkHttpClient okHttpClient = new OkHttpClient();
        // 创建一个请求。
        Request request = new Request.Builder()
                .url(apkDownURL)
                .build();
        Call call = okHttpClient.newCall(request);
        // enqueue runs the callbacks on an OkHttp background thread, so every UI change is routed
        // through myHandler.
        call.enqueue(new okhttp3.Callback() {


            @Override
            public void onFailure(Call call, IOException e) {
                Log.v("异常", e.toString());
                // A failure to connect is reported as 0 percent.
                isDowning = false;
                //【通知更新进度】
                Message msg = new Message();
                msg.what = connectException;
                msg.obj = 0;
                myHandler.sendMessage(msg);
            }


            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                // 文件总长度
                long contentLength = 0;
                // 文件当前写入长度
                long incrementLength = 0;

                int percent = 0;
                InputStream in = null;
                // 创建输出流
                FileOutputStream fos = null;
                // 创建一个缓冲区
                byte[] buffer = new byte[2048];
                // 缓冲区长度
                int length;

                try{
                    // A non-2xx status is turned into an exception, so the catch below reports it
                    // the same way as I/O errors.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    in = response.body().byteStream();
                    // OkHttp gives -1 when the length is unknown. Per-chunk progress is then
                    // skipped.
                    contentLength = response.body().contentLength();
                    File file = new File(getApkFileDir(), "brm_" + newVerCode + ".apk");

                    fos = new FileOutputStream(file);

                    while ((length = in.read(buffer)) != -1) {
                        // Checked between 2048-byte chunks. Stopping leaves a partial file under
                        // the final name, whose MD5 will not match in showVersionUpdate or
                        // install.
                        if (!mWorking) {
                            call.cancel();
                            break;
                        }
                        fos.write(buffer, 0, length);
                        incrementLength += length;
                        if (contentLength > 0) {
                            //【通知更新进度】
                            float currentProgress = incrementLength * 1.0f / contentLength * 100;
                            percent = (int) currentProgress;
                            // Called once per chunk; each call starts a new thread in
                            // sendDownPercent.
                            sendDownPercent(percent);
                        }
                    }

                    fos.flush();
                    fos.close();
                    // Unknown length: a single 100 after the loop, sent only if not cancelled,
                    // triggers completion.
                    if (contentLength <= 0 && mWorking) {
                        sendDownPercent(100);
                    }

                } catch (Exception e) {
                    Log.v("异常", e.toString());
                    isDowning = false;
                    //【通知更新进度】
                    Message msg = new Message();
                    msg.what = connectException;
                    // Passes the percent reached so far; in dialog mode onException sets the
                    // progress button to it.
                    msg.obj = percent;
                    myHandler.sendMessage(msg);
                } finally {
                    // 关闭输入流
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                    // 关闭输出流
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        });
    }

    static boolean isDowning = false;
    private boolean isSendDownPercent = true;//上一次更新进度完成才会开启新的更新进度
    private boolean mWorking;//下载进行中，取消下载时置为false

    /**
     * Each call runs on its own thread. Values above 99 always pass so completion is not dropped,
     * while lower values are skipped when another thread holds isSendDownPercent false. Nothing is
     * sent once mWorking is false.
     */
    private void sendDownPercent(final int percent) {
        new Thread() {
            @Override
            public void run() {
                if (mWorking) {
                    if (percent > 99) {
                        sendMsg(percent);
                    } else if (isSendDownPercent) {
                        isSendDownPercent = false;
                        sendMsg(percent);
                        isSendDownPercent = true;
                    }
                }
            }

            public void sendMsg(int percent) {
                Message msg = new Message();
                msg.what = sendMsg;
                msg.obj = percent;
                //【通知更新进度】
                myHandler.sendMessage(msg);
            }
        }.start();
    }


    /**
     * 设置apk文件的下载的URL
     *
     * @param urlPath
     */
    public void setApkDownURL(String urlPath) {
        apkDownURL = urlPath;
    }


    /**
     * 设置程序的logo，用于通知中显示
     *
     * @param rId
     */
    public void setAppLogo(int rId) {
        appLogo = rId;
    }

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * this object. That must be the main thread for the UI updates below.
     */
    private Handler myHandler = new Handler() {
        // Highest percent shown in the dialog so far. Lower or repeated values, which the progress
        // threads can post out of order, are ignored.
        private int progress = 0;

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message, including errors, carries an Integer in obj, so the cast holds for
            // both cases.
            int percent = (Integer) msg.obj;
            switch (msg.what) {
                case sendMsg:
                    if (SHOW_JUST_ == SHOW_JUST_DIALOG) {
                        updateProgressDialog(percent);  // 进度在Dialog显示
                    } else if (SHOW_JUST_ == SHOW_JUST_NOTIFICAIOTN) {
                        updateNotification(percent);//进度在通知栏显示
                    }
                    break;
                case connectException:
                    onException(percent);
                    break;
            }
        }

        /**
         * 进度在Dialog显示
         * @param percent
         */
        private void updateProgressDialog(int percent) {
            // With progress at 40, a late 38 is ignored. A value of 100 fills the button, installs
            // and shows the toast.
            if (mDownBtn != null && percent > progress) {
                progress = percent;
                mDownBtn.setProgress(progress);// 进度
                if (percent >= 100) {
                    mDownBtn.setProgress(100);
                    install();
                    Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
                    isDowning = false;
                }
            }
            // Clears isDowning even when the button is absent or 100 was already drawn.
            if (percent >= 100) {
                isDowning = false;
            }
        }

        /**
         * 进度在通知栏显示
         * @param percent
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        private void updateNotification(int percent) {
            // Below 100, the existing custom layout is updated in place and re-posted under the
            // same id.
            if (percent < 100) {// 0-99下载
                //自定义通知布局
                RemoteViews contentView = mNotification.contentView;
                contentView.setTextViewText(R.id.tv_progress, percent + "%");
                contentView.setProgressBar(R.id.progressbar, 100, percent, false);
            } else {//下载完成后的处理
                // At 100 the custom layout is dropped, and a new notification opens the APK when
                // tapped.
                mNotification.flags = Notification.FLAG_AUTO_CANCEL;
                mNotification.icon = appLogo;
                mNotification.contentView = null;

                //指定通知的标题内容，在通知拉开后的列表中可看到
                CharSequence contentTitle = "下载完成";
                CharSequence contentText = "文件已下载完毕，点击安装";
                Intent intent = new Intent(Intent.ACTION_VIEW);//点击该通知后打开安装包
                // Plain file URI built from the same name that downFile wrote.
                intent.setDataAndType(Uri.fromFile(new File(getApkFileDir(), "brm_" + newVerCode + ".apk")), "application/vnd.android.package-archive");
                PendingIntent pi2 = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // The builder result replaces mNotification and is posted under NOTIFY_ID at the
                // end of this method.
                mNotification = new Notification.Builder(context)
                        .setContentTitle(contentTitle)
                        .setContentText(contentText)
                        .setContentIntent(pi2)
                        .build();
                // The installer is also launched right away rather than waiting for the tap.
                install();
                isDowning = false;
            }
            mNotificationManager.notify(NOTIFY_ID, mNotification);
        }

        /**
         * 链接异常
         * @param incrementLength
         */
        private void onException(int incrementLength) {
            // 显示错误信息
            if (SHOW_JUST_ == SHOW_JUST_DIALOG) {
                //dialog显示进度
                if (mDownBtn != null) {
                    // incrementLength holds the percent from the message, so the button shows how
                    // far the download got.
                    mDownBtn.setProgress(incrementLength);// 进度
                }
            } else if (SHOW_JUST_ == SHOW_JUST_NOTIFICAIOTN) {
                //通知显示进度
                mNotification.flags = Notification.FLAG_AUTO_CANCEL;
                // Swaps in a fresh layout with the error text, hides the bar and percent, and uses
                // auto-cancel so the user can swipe it away.
                RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.download_notification_layout);
                contentView.setTextViewText(R.id.name, "服务器连接异常，下载失败，滑动移除");
                contentView.setViewVisibility(R.id.progressbar, View.GONE);
                contentView.setViewVisibility(R.id.tv_progress, View.GONE);
                mNotification.contentView = contentView;
                // 把Notification传递给NotificationManager
                mNotificationManager.notify(NOTIFY_ID, mNotification);
            }
            Toast.makeText(context, "服务器连接异常，下载失败", Toast.LENGTH_SHORT).show();
            // Dismissed in both modes, including mandatory updates.
            if (dialog != null) {
                dialog.dismiss();
            }
        }

    };


    /**
     * This is auto install the code.
     */
    final void install() {
        // A mandatory update keeps the dialog behind the installer, so it is still there if the
        // user backs out.
        if (!this.isMustUpdate) {
            if (this.dialog != null) {
                this.dialog.dismiss();
            }
        }
        Intent intent = new Intent();
        //执行动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        //执行的数据类型
        Uri uri = null;
        File apk = new File(getApkFileDir(), "brm_" + newVerCode + ".apk");
        // An empty apkMd5 skips the check. On any mismatch, including a null digest for a missing
        // file, the file is deleted and nothing is launched.
        if (!TextUtils.isEmpty(apkMd5) && !apkMd5.equalsIgnoreCase(getFileMD5(apk))) {
            apk.delete();
            Toast.makeText(context, "安装包校验失败，请重新下载", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判断Android版本是否是7.0及以上
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//FLAG_GRANT_READ_URI_PERMISSION，授予读取uri的权限
            uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", apk);//获取FileProvider 的uri
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public void setiUpdateMsg(IUpdateMsg iUpdateMsg) {
        this.iUpdateMsg = iUpdateMsg;
    }

    IUpdateMsg iUpdateMsg;


    /**
     * 获取安装包 md5
     *
     * @param file
     * @return
     */
    public String getFileMD5(File file) {
        // Returns null for a missing path or a directory, and also on any read or digest error.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // An MD5 digest is 16 bytes, so the result is 32 lowercase hex characters.
        return bytesToHexString(digest.digest());
    }

    /**
     * 字节数组转换为十六进制字符串
     *
     * @param src
     * @return
     */
    public String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        // A null or empty array gives null rather than an empty string.
        if (src == null || src.length <= 0) {
            return null;
        }

        for (int i = 0; i < src.length; i++) {
            // Masking makes the byte unsigned. For example, byte -1 becomes 255 and then "ff",
            // while 10 becomes "a" and is padded to "0a".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * 获取当前处于wifi环境
     *
     * @param mContext
     * @return
     */

    public boolean isWiFiActive(Context mContext) {
        // Uses the application context so no Activity is held while querying the service.
        Context context = mContext.getApplicationContext();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // Returns true on the first network whose type name is "WIFI" and that is connected;
            // otherwise false, including when the service or the array is null.
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getTypeName().equals("WIFI") && info[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * App-specific external files subdirectory named by DIR_NAME_APK. Android returns null when
     * shared storage is unavailable, which setApkSaveDirectory checks for.
     */
    private File getApkFileDir() {
        return VideoBiranAp.getContent().getExternalFilesDir(DIR_NAME_APK);
    }

}
