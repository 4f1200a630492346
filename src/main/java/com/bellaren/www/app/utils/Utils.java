/*
 * Bundles small Android helpers with the push and link router the app uses to pick a screen. The
 * helpers cover login state taken from the stored user id, network and location checks, status-bar
 * margins, file hashing and recursive delete, ID number checks, keyboard hiding, video thumbnails,
 * price text, time and number formatting, and opening a WeChat mini program. The three routing
 * methods share the type-key fields. isIftarget reports whether a type is known, setIftarget
 * starts the matching activity at once, and setNotificationIftarget builds an Intent that names
 * the target class under ServiceHelper.TARGETACT. In every router, account screens test the stored
 * id first and send logged-out users to LoginActivity with the bean attached.
 */
package com.bellaren.www.app.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.VideoBiranAp;
import com.bellaren.www.app.assemble.activity.AssembleListActivity;
import com.bellaren.www.app.assemble.activity.GroupDetailsActivity;
import com.bellaren.www.app.assemble.activity.GroupDetailsOpenActivity;
import com.bellaren.www.app.assemble.activity.MyIncomeActivity;
import com.bellaren.www.app.commodityRelease.activity.RealNameVerificationActivity;
import com.bellaren.www.app.currency.activity.CurrencyWebActivity;
import com.bellaren.www.app.goods.activity.GoodsDetailNewActivity;
import com.bellaren.www.app.home.activity.HadPublishedActivity;
import com.bellaren.www.app.home.activity.MainActivity;
import com.bellaren.www.app.home.activity.MyBuyerShowActivity;
import com.bellaren.www.app.home.activity.MyFundsActivity;
import com.bellaren.www.app.home.activity.MyProfileActivity;
import com.bellaren.www.app.home.activity.NodeCommoditiesActivity;
import com.bellaren.www.app.home.activity.ShopAllowanceActivity;
import com.bellaren.www.app.home.activity.TodayListActivity;
import com.bellaren.www.app.login.activity.LoginActivity;
import com.bellaren.www.app.luckdraw.activity.LuckyDrawActivity;
import com.bellaren.www.app.luckdraw.activity.LuckyDrawDetailActivity;
import com.bellaren.www.app.message.activity.NoticeActivity;
import com.bellaren.www.app.order.activity.HadSoldActivity;
import com.bellaren.www.app.order.activity.MyOrderAt;
import com.bellaren.www.app.service.bean.IftargetBean;
import com.bellaren.www.app.shopcart.activity.SalesPromotionActivity;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.widget.DialogUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lanrotro.baselibrary.utils.ServiceHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * Keeps no state beyond the type-key strings below. Four methods are instance methods and need a
 * Utils object: the three routers, which read those non-static fields, and setPriceTextStyle.
 * Every other helper is static.
 */
public class Utils {
    /**
     * Type key for opening a web page, and the only public key. The same text "url" also serves as
     * the extra name that carries an address to CurrencyWebActivity, MyFundsActivity and
     * HadPublishedActivity.
     */
    public String URL = "url"; //jsonurl
    /**
     * Each key below is compared with String.equals against IftargetBean.getType(), so matching is
     * exact and case-sensitive. A new key has no effect until a branch for it exists in
     * setNotificationIftarget, setIftarget and isIftarget.
     */
    private String GOODSDETAIL = "goods_detail";//商品详情
    private String MESSAGE_CENTER = "message_center";//通知中心
    private String BUY_ORDER_LIST_SHIPPED = "buy_order_list_shipped";//买家 已发货订单列表
    private String SELL_ORDER_LIST_WAIT_SEND = "sell_order_list_wait_send";//卖家 待发货
    private String SELLEMENT_CENTER = "sellement_center";//合伙人结算中心
    private String IDENTITY_CERTIFICATION = "identity_certification";//身份认证
    private String INDEX = "index";//首页
    private String BUY_ORDER_LIST_REFUND = "buy_order_list_refund";//买家 退货/退款订单列表
    private String USER_INFOMATION = "user_infomation";//个人信息
    private String USER_GOODS_LIST_PASS = "user_goods_list_pass";//通过审核/我的发布
    private String USER_GOODS_LIST_AUDIT = "user_goods_list_audit";//正在审核/我的发布
    private String SELLER_ORDER_LIST_REFUND = "seller_order_list_refund";//卖家 退货/退款订单列表
    private String USER_BUYER_SHOW_PASS = "user_buyer_show_pass";//通过审核/买家晒
    private String USER_BUYER_SHOW_DENY = "user_buyer_show_deny";//未通过审核/买家晒
    private String HOME_NODE = "home_node";//首页节点
    private String USER_COUPN_LIST = "user_coupn_list";//优惠券列表
    private String NODE_LIST = "node_list";//节点
    private String SALES_PROMOTION = "sales_promotion";//品牌专场
    /**
     * The tuan keys route to the group-buy screens in the assemble package: the activity list
     * opens AssembleListActivity, and the two detail keys open the group detail screens with the
     * bean's data.
     */
    private String TUAN_ACTIVITY_LIST= "tuan_activity_list";//拼团活动专享
    private String JOIN_TUAN_BACKCASH_DETAIL = "join_tuan_backcash_detail";//拼团返现详情
    private String JOIN_TUAN_ORDINARY_DETAIL = "join_tuan_ordinary_detail";//拼团普通详情
    private String USER_BILLS_LIST = "user_bills_list";//收益（结单）
    private String LOTTERY_DETAIL = "lottery_detail";//抽奖详情
    private String LOTTERY_LIST = "lottery_list";//抽奖列表


    // 判断用户是否登录
    public static boolean isUserLogin() {
        // The user counts as logged out when the value stored under release2_video_user_id is the
        // text "0" or is empty. The routing methods repeat this test inline in almost every branch
        // instead of calling this method, so any change to the rule must be copied into each of
        // those branches.
        if (UserSpfManager.getInstance().getString("release2_video_user_id").equals("0") || TextUtils.isEmpty(UserSpfManager.getInstance().getString("release2_video_user_id"))) {
            return false;
        }
        return true;
    }

    public static boolean isNetWorkAvailable() {
        // Passes the context from VideoBiranAp.getContent() to isNetworkAvalible, so callers that
        // hold no Context can still check whether any network is connected.
        return isNetworkAvalible(VideoBiranAp.getContent());

    }

    public static void setStatusBarHeightTwo(View view, Context context) {
        // Sets the view's top margin to the status bar height and its left, right and bottom
        // margins to 0, replacing the margins from the layout. A 72 px status bar gives margins
        // (0, 72, 0, 0).
        setMargins(view, 0, getStatusBarHeight(context), 0, 0);
    }

    public static void setMargins(View v, int l, int t, int r, int b) {
        // Only views whose layout params support margins are changed. For other params types the
        // call does nothing and reports nothing.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v
                    .getLayoutParams();
            p.setMargins(l, t, r, b);
            // Editing the params object in place does not start a new layout pass by itself, so
            // requestLayout is needed before the new margin appears on screen.
            v.requestLayout();
        }
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the framework "status_bar_height" dimen by name at run time. getIdentifier
        // returns 0 when the resource is not found, and in that case the method returns 0 instead
        // of failing.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    //检查网络状态
    public static boolean isNetWorkConnected(Context context) {
        // A null context gives false, and so does a missing active network. True comes back only
        // when the active network is both available and connected.
        if (context != null) {
            //实例化一个连接管理对象
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            //通过连接管理对象拿到网络信息
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            //再调用方法里面的是否有网络
            if (mNetworkInfo != null) {
                //为true则有网，否则没网
                return mNetworkInfo.isAvailable() && mNetworkInfo.isConnected();
            }
        }
        return false;
    }

    //判断是否有网络
    public static boolean isNetworkAvalible(Context context) {
        // Unlike isNetWorkConnected, this scans every network the system lists, not just the
        // active one, and returns true at the first one in the CONNECTED state. The context must
        // be non-null, because getSystemService is called on it directly.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo[] tempNetworkInfo = cm.getAllNetworkInfo();
            if (tempNetworkInfo != null) {
                int length = tempNetworkInfo.length;
                // Returns false when the list is null or empty, or when no entry is connected. For
                // example, a phone with Wi-Fi disconnected and mobile data connected still returns
                // true here.
                for (int i = 0; i < length; i++) {
                    NetworkInfo networkInfo = tempNetworkInfo[i];
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //判断wifi是连接状态
    public static boolean isWiFiActive(Context inContext) {
        // The service lookup goes through the application context, so any Context, including an
        // Activity, can be passed in.
        Context context = inContext.getApplicationContext();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    // The type name must equal "WIFI" exactly, and that network must also be
                    // connected. A phone on mobile data alone gives false.
                    if (info[i].getTypeName().equals("WIFI") && info[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static String getFileMD5(File file) {
        // Returns null for anything that is not a regular file, such as a directory or a path that
        // does not exist. It also returns null when getting the digest, opening the file or
        // reading it throws.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        // Reads the file in 1024-byte chunks, so memory use stays fixed whatever the file size. A
        // read result of -1 marks the end of the file and ends the loop.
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
        // The 16-byte MD5 digest becomes 32 lowercase hex characters through bytesToHexString.
        return bytesToHexString(digest.digest());
    }

    //根据byte字节 申明对应的string
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        // A null or empty array returns null, not an empty string, so callers comparing the result
        // need a null check.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF maps the signed byte onto 0 to 255. Byte -1 becomes 255 and gives
            // "ff", whereas toHexString on the raw -1 would give "ffffffff".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Values below 16 get a leading zero so every byte takes exactly two characters. Byte
            // 10 gives "a", which is written as "0a".
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * 获取定位服务是否开启
     *
     * @param context
     * @return true 表示开启
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Location counts as on when either the GPS provider or the network provider is enabled.
        // Only both off gives false.
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return (gps || network);
    }

    /**
     * 获取当前locale
     * @param context context
     * @return locale
     */
    public static Locale getLocale(Context context) {
        // Reads the locale from the resources' current configuration, so it reflects the app's
        // resources rather than a default set elsewhere.
        Configuration config = context.getResources().getConfiguration();

        Locale sysLocale;

        // From API 24 the configuration holds a ranked list of locales, and the first, most
        // preferred entry is used. Older versions expose only the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sysLocale = getSystemLocale(config);
        } else {
            sysLocale = getSystemLocaleLegacy(config);
        }
        return sysLocale;
    }


    /**
     * 低版本系统获取locale
     * @param config configuration
     * @return locale
     */
    @SuppressWarnings("deprecation")
    public static Locale getSystemLocaleLegacy(Configuration config) {
        return config.locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getSystemLocale(Configuration config) {
        return config.getLocales().get(0);
    }

    /**
     * 递归删除本地文件包括文件本身
     */
    public static boolean deleteLocal(File file) {
        // Returns false only when the path does not exist. Once it exists, the result is true even
        // if a delete call fails, because the return values of delete are not checked.
        if (file.exists()) {// 判断文件是否存在
            if (file.isFile()) {// 判断是否是文件
                file.delete();// 删除所有文件
            } else if (file.isDirectory()) {// 否则如果它是一个目录
                // Recurses depth-first so children are removed before their directory. File.delete
                // does not remove a directory that still holds entries.
                File files[] = file.listFiles();// 声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) {// 遍历目录下所有的文件
                    deleteLocal(files[i]);// 把每个文件用这个方法进行迭代
                }
            }
            // Runs for both files and directories. For a directory, this is the step that removes
            // it once its contents are gone.
            file.delete();// 删除所有文件
            return true;
        } else {
            return false;
        }
    }

    /**
     * 图片转成byte[]
     */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes the whole bitmap as PNG into an in-memory stream and returns those bytes. The
        // bitmap itself is not changed.
        bm.compress(Bitmap.CompressFormat.PNG, 80, baos);
        return baos.toByteArray();
    }

    /**
     * 身份证号校验
     *
     * @param idno
     */
    public static boolean isRealIDCard(String idno) {
        if (idno != null) {
            // Rejects an empty string, and also any x or X in a position other than the last. For
            // example, "12345X" passes this test, while "12X456" is rejected here with a toast.
            if (idno.isEmpty() || idno.substring(0, idno.length() - 1).replace("x", "X").contains("X")) {
                WinToast.toast("身份证格式不正确");
            } else {
                IdCardUtil cu = new IdCardUtil(idno);
                // A zero from isCorrect counts as valid. Any other value shows IdCardUtil's own
                // error text through WinToast and falls through to false. A null input returns
                // false with no toast at all.
                if (cu.isCorrect() == 0) {
                    return true;
                } else {
                    WinToast.toast(cu.getErrMsg());
                }
            }
        }
        return false;
    }

    /* 判断通知栏跳转 */
    public Intent setNotificationIftarget(Context context, IftargetBean iftargetBean){
        // Builds an Intent with no component or action. The chosen screen travels only as the
        // activity class stored under ServiceHelper.TARGETACT, with that screen's own extras
        // beside it, so whatever receives the Intent has to read that extra to open the screen.
        Intent intent=new Intent();
        if (iftargetBean == null || iftargetBean.getType() == null) {// a push without custom.iftarget opens the main screen
            intent.putExtra(ServiceHelper.TARGETACT, MainActivity.class);
        } else if (iftargetBean.getType().equals(URL)) {
            intent.putExtra(ServiceHelper.TARGETACT, CurrencyWebActivity.class)
                    .putExtra("url", iftargetBean.getData());
        } else if (iftargetBean.getType().equals(GOODSDETAIL)) {
            intent.putExtra(ServiceHelper.TARGETACT, GoodsDetailNewActivity.class)
                    .putExtra("goods_id", iftargetBean.getData());
        } else if (iftargetBean.getType().equals(MESSAGE_CENTER)) {
            // Account screens repeat the isUserLogin test inline. When the user is logged out, the
            // whole bean goes to LoginActivity under "iftargetBean", so the login screen receives
            // the original target instead of the destination screen.
            if (UserSpfManager.getInstance().getString("release2_video_user_id").equals("0") || TextUtils.isEmpty(UserSpfManager.getInstance().getString("release2_video_user_id"))) {
                intent.putExtra(ServiceHelper.TARGETACT, LoginActivity.class)
                        .putExtra("iftargetBean", iftargetBean);
            } else {
                intent.putExtra(ServiceHelper.TARGETACT, NoticeActivity.class);
            }
        } else if (iftargetBean.getType().equals(BUY_ORDER_LIST_SHIPPED)) {
            if (UserSpfManager.getInstance().getString("release2_video_user_id").equals("0") || TextUtils.isEmpty(UserSpfManager.getInstance().getString("release2_video_user_id"))) {
                intent.putExtra(ServiceHelper.TARGETACT, LoginActivity.class)
                        .putExtra("iftargetBean", iftargetBean);
            } else {
                // The shipped-orders list opens MyOrderAt on page 3, while the buyer refund list
                // further down opens page 0. Both pass an empty "from" extra.
                intent.putExtra(ServiceHelper.TARGETACT, MyOrderAt.class)
                        .putExtra("page", 3)
                        .putExtra("from", "");
            }
        } else if (iftargetBean.getType().equals(SELL_ORDER_LIST_WAIT_SEND)) {
            if (UserSpfManager.getInstance().getString("release2_video_user_id").equals("0") || TextUtils.isEmpty(UserSpfManager.getInstance().getString("release2_video_user_id"))) {
                intent.putExtra(ServiceHelper.TARGETACT, LoginActivity.class)
                        .putExtra("iftargetBean", iftargetBean);
            } else {
                // Both seller lists open HadSoldActivity with role "SELLER". The waiting-to-ship
                // list uses page 1 and the seller refund list uses page 3.
                intent.putExtra(ServiceHelper.TARGETACT, HadSoldActivity.class)
                        .putExtra("page", 1)
                        .putExtra("role", "SELLER");
            }
        } else if (iftargetBean.getType().equals(SELLER_ORDER_LIST_REFUND)) {
            if (UserSpfManager.getInstance().getString("release2_video_user_id").equals("0") || TextUtils.isEmpty(UserSpfManager.getInstance().getString("release2_video_user_id"))) {
                intent.putExtra(ServiceHelper.TARGETACT, LoginActivity.class)
                        .putExtra("iftargetBean", iftargetBean);
            } else {
                intent.putExtra(ServiceHelper.TARGETACT, HadSoldActivity.class)
                        .putExtra("page", 3)
                        .putExtra("role", "SELLER");
            }
        } else if (iftargetBean.getType().equals(SELLEMENT_CENTER)) {
            if (UserSpfManager.getInstance().getString("release2_video_user_id").equals("0") || TextUtils.isEmpty(UserSpfManager.getInstance().getString("release2_video_user_id"))) {
                intent.putExtra(ServiceHelper.TARGETACT, LoginActivity.class)
                        .putExtra("iftargetBean", iftargetBean);
            } else {
                // The settlement screen gets a fixed address ending in "uid=". No user id is
                // appended in this method.
                intent.putExtra(ServiceHelper.TARGETACT, MyFundsActivity.class)
                        .putExtra("url", "https://m.shop.example/v/userCenter/settlement?uid=");
            }
        } else if (iftargetBean.getType().equals(IDENTITY_CERTIFICATION)) {
            if (UserSpfManager.getInstance().getString("release2_video_user_id").equals("0") || TextUtils.isEmpty(UserSpfManager.getInstance().getString("release2_video_user_id"))) {
                intent.putExtra(ServiceHelper.TARGETACT, LoginActivity.class)
                        .putExtra("iftargetBean", iftargetBean);
            } else {
                intent.putExtra(ServiceHelper.TARGETACT, RealNameVerificationActivity.class);
            }
        } else if (iftargetBean.getType().equals(INDEX)) {
            // The index type opens the main screen with no extras and no login check, the same
            // target as the null-bean case.
            intent.putExtra(ServiceHelper.TARGETACT, MainActivity.class);
        } else if (iftargetBean.getType().equals(BUY_ORDER_LIST_REFUND)) {
            if (UserSpfManager.getInstance().getString("release2_video_user_id").equals("0") || TextUtils.isEmpty(UserSpfManager.getInstance().getString("release2_video_user_id"))) {
                intent.putExtra(ServiceHelper.TARGETACT, LoginActivity.class)
                        .putExtra("iftargetBean", iftargetBean);
            } else {
                intent.putExtra(ServiceHelper.TARGETACT, MyOrderAt.class)
                        .putExtra("page", 0)
                        .putExtra("from", "");
            }
        } else if (iftargetBean.getType().equals(USER_INFOMATION)) {
            if (UserSpfManager.getInstance().getString("release2_video_user_id").equals("0") || TextUtils.isEmpty(UserSpfManager.getInstance().getString("release2_video_user_id"))) {
                intent.putExtra(ServiceHelper.TARGETACT, LoginActivity.class)
                        .putExtra("iftargetBean", iftargetBean);
            } else {
                intent.putExtra(ServiceHelper.TARGETACT, MyProfileActivity.class);
            }
        } else if (iftargetBean.getType().equals(USER_GOODS_LIST_PASS)) {
            if (UserSpfManager.getInstance().getString("release2_video_user_id").equals("0") || TextUtils.isEmpty(UserSpfManager.getInstance().getString("release2_video_user_id"))) {
                intent.putExtra(ServiceHelper.TARGETACT, LoginActivity.class)
                        .putExtra("iftargetBean", iftargetBean);
            } else {
                // Both publish lists open HadPublishedActivity with the same fixed address. Type 0
                // selects the approved list and type 1 the list still under review.
                intent.putExtra(ServiceHelper.TARGETACT, HadPublishedActivity.class)
                        .putExtra("url", "https://m.shop.example/v/userCenter/MyPublish?uid=")
                        .putExtra("type", 0);
            }
        } else if (iftargetBean.getType().equals(USER_GOODS_LIST_AUDIT)) {
            if (UserSpfManager.getInstance().getString("release2_video_user_id").equals("0") || TextUtils.isEmpty(UserSpfManager.getInstance().getString("release2_video_user_id"))) {
                intent.putExtra(ServiceHelper.TARGETACT, LoginActivity.class)
                        .putExtra("iftargetBean", iftargetBean);
            } else {
                intent.putExtra(ServiceHelper.TARGETACT, HadPublishedActivity.class)
                        .putExtra("url", "https://m.shop.example/v/userCenter/MyPublish?uid=")
                        .putExtra("type", 1);
            }
        } else if (iftargetBean.getType().equals(USER_BUYER_SHOW_PASS)) {
            if (UserSpfManager.getInstance().getString("release2_video_user_id").equals("0") || TextUtils.isEmpty(UserSpfManager.getInstance().getString("release2_video_user_id"))) {
                intent.putExtra(ServiceHelper.TARGETACT, LoginActivity.class)
                        .putExtra("iftargetBean", iftargetBean);
            } else {
                // For buyer shows, page_select 0 opens the approved ones and 1 the rejected ones.
                intent.putExtra(ServiceHelper.TARGETACT, MyBuyerShowActivity.class)
                        .putExtra("page_select", 0);
            }
        } else if (iftargetBean.getType().equals(USER_BUYER_SHOW_DENY)) {
            if (UserSpfManager.getInstance().getString("release2_video_user_id").equals("0") || TextUtils.isEmpty(UserSpfManager.getInstance().getString("release2_video_user_id"))) {
                intent.putExtra(ServiceHelper.TARGETACT, LoginActivity.class)
                        .putExtra("iftargetBean", iftargetBean);
            } else {
                intent.putExtra(ServiceHelper.TARGETACT, MyBuyerShowActivity.class)
                        .putExtra("page_select", 1);
            }
        } else if (iftargetBean.getType().equals(HOME_NODE)) {
            // The home node, node list, sales promotion and group-buy list types skip the login
            // check. The first three pass the bean's data on as their id extra, under "idCode" or
            // "slspId".
            intent.putExtra(ServiceHelper.TARGETACT, TodayListActivity.class)
                    .putExtra("idCode", iftargetBean.getData());
        } else if (iftargetBean.getType().equals(USER_COUPN_LIST)) {
            if (UserSpfManager.getInstance().getString("release2_video_user_id").equals("0") || TextUtils.isEmpty(UserSpfManager.getInstance().getString("release2_video_user_id"))) {
                intent.putExtra(ServiceHelper.TARGETACT, LoginActivity.class)
                        .putExtra("iftargetBean", iftargetBean);
            } else {
                intent.putExtra(ServiceHelper.TARGETACT, ShopAllowanceActivity.class);
            }
        } else if (iftargetBean.getType().equals(NODE_LIST)) {
            intent.putExtra(ServiceHelper.TARGETACT, NodeCommoditiesActivity.class)
                    .putExtra("idCode", iftargetBean.getData());
        } else if (iftargetBean.getType().equals(SALES_PROMOTION)) {
            intent.putExtra(ServiceHelper.TARGETACT, SalesPromotionActivity.class)
                    .putExtra("slspId", iftargetBean.getData());
        } else if (iftargetBean.getType().equals(TUAN_ACTIVITY_LIST)) {
            intent.putExtra(ServiceHelper.TARGETACT, AssembleListActivity.class);
        } else if (iftargetBean.getType().equals(JOIN_TUAN_BACKCASH_DETAIL)) {
            if (UserSpfManager.getInstance().getString("release2_video_user_id").equals("0") || TextUtils.isEmpty(UserSpfManager.getInstance().getString("release2_video_user_id"))) {
                intent.putExtra(ServiceHelper.TARGETACT, LoginActivity.class)
                        .putExtra("iftargetBean", iftargetBean);
            } else {
                // Both group-buy detail types pass the bean's data as "tuanid". Cashback details
                // open GroupDetailsOpenActivity and ordinary ones open GroupDetailsActivity.
                intent.putExtra(ServiceHelper.TARGETACT, GroupDetailsOpenActivity.class)
                        .putExtra("tuanid", iftargetBean.getData());
            }
        } else if (iftargetBean.getType().equals(JOIN_TUAN_ORDINARY_DETAIL)) {
            if (UserSpfManager.getInstance().getString("release2_video_user_id").equals("0") || TextUtils.isEmpty(UserSpfManager.getInstance().getString("release2_video_user_id"))) {
                intent.putExtra(ServiceHelper.TARGETACT, LoginActivity.class)
                        .putExtra("iftargetBean", iftargetBean);
            } else {
                intent.putExtra(ServiceHelper.TARGETACT, GroupDetailsActivity.class)
                        .putExtra("tuanid", iftargetBean.getData());
            }
        } else if (iftargetBean.getType().equals(USER_BILLS_LIST)) {
            if (UserSpfManager.getInstance().getString("release2_video_user_id").equals("0") || TextUtils.isEmpty(UserSpfManager.getInstance().getString("release2_video_user_id"))) {
                intent.putExtra(ServiceHelper.TARGETACT, LoginActivity.class)
                        .putExtra("iftargetBean", iftargetBean);
            } else {
                intent.putExtra(ServiceHelper.TARGETACT, MyIncomeActivity.class);
            }
        } else if (iftargetBean.getType().equals(LOTTERY_DETAIL)) {
            if (UserSpfManager.getInstance().getString("release2_video_user_id").equals("0") || TextUtils.isEmpty(UserSpfManager.getInstance().getString("release2_video_user_id"))) {
                intent.putExtra(ServiceHelper.TARGETACT, LoginActivity.class)
                        .putExtra("iftargetBean", iftargetBean);
            } else {
                // The lottery detail screen receives the bean's data under "id". The lottery list
                // needs only the login check and no extra.
                intent.putExtra(ServiceHelper.TARGETACT, LuckyDrawDetailActivity.class)
                        .putExtra("id", iftargetBean.getData());
            }
        } else if (iftargetBean.getType().equals(LOTTERY_LIST)) {
            if (UserSpfManager.getInstance().getString("release2_video_user_id").equals("0") || TextUtils.isEmpty(UserSpfManager.getInstance().getString("release2_video_user_id"))) {
                intent.putExtra(ServiceHelper.TARGETACT, LoginActivity.class)
                        .putExtra("iftargetBean", iftargetBean);
            } else {
                intent.putExtra(ServiceHelper.TARGETACT, LuckyDrawActivity.class);
            }
        } else {
            // Unrecognised types also fall back to the main screen, like the null case above.
            // Every branch sets TARGETACT, so the returned Intent always names a screen.
            intent.putExtra(ServiceHelper.TARGETACT, MainActivity.class);
        }
        return intent;
    }

    /* 判断跳转 */
    public void setIftarget(Context context, IftargetBean iftargetBean) {
        // The bean must be non-null, because getType is called on it at once. A null or empty type
        // returns without opening anything, unlike setNotificationIftarget, which falls back to
        // the main screen.
        if (TextUtils.isEmpty(iftargetBean.getType())) {
            return;
        }
        if (iftargetBean.getType().equals(URL)) {
            // Each branch starts its activity directly from the given context, with the same
            // target class and extras that setNotificationIftarget records for that type.
            context.startActivity(new Intent(context, CurrencyWebActivity.class)
                    .putExtra("url", iftargetBean.getData()));
        } else if (iftargetBean.getType().equals(GOODSDETAIL)) {
            context.startActivity(new Intent(context, GoodsDetailNewActivity.class)
                    .putExtra("goods_id", iftargetBean.getData()));
        } else if (iftargetBean.getType().equals(MESSAGE_CENTER)) {
            if (UserSpfManager.getInstance().getString("release2_video_user_id").equals("0") || TextUtils.isEmpty(UserSpfManager.getInstance().getString("release2_video_user_id"))) {
                context.startActivity(new Intent(context, LoginActivity.class)
                        .putExtra("iftargetBean", iftargetBean));
            } else {
                context.startActivity(new Intent(context, NoticeActivity.class));
            }
        } else if (iftargetBean.getType().equals(BUY_ORDER_LIST_SHIPPED)) {
            // This branch calls isUserLogin with the two outcomes in the opposite order. The test
            // itself matches the inline one used by the other account branches.
            if (isUserLogin()) {
                context.startActivity(new Intent(context, MyOrderAt.class)
                        .putExtra("page", 3)
                        .putExtra("from", ""));
            } else {
                context.startActivity(new Intent(context, LoginActivity.class)
                        .putExtra("iftargetBean", iftargetBean));
            }
        } else if (iftargetBean.getType().equals(SELL_ORDER_LIST_WAIT_SEND)) {
            if (UserSpfManager.getInstance().getString("release2_video_user_id").equals("0") || TextUtils.isEmpty(UserSpfManager.getInstance().getString("release2_video_user_id"))) {
                context.startActivity(new Intent(context, LoginActivity.class)
                        .putExtra("iftargetBean", iftargetBean));
            } else {
                context.startActivity(new Intent(context, HadSoldActivity.class)
                        .putExtra("page", 1)
                        .putExtra("role", "SELLER"));
            }
        } else if (iftargetBean.getType().equals(SELLER_ORDER_LIST_REFUND)) {
            if (UserSpfManager.getInstance().getString("release2_video_user_id").equals("0") || TextUtils.isEmpty(UserSpfManager.getInstance().getString("release2_video_user_id"))) {
                context.startActivity(new Intent(context, LoginActivity.class)
                        .putExtra("iftargetBean", iftargetBean));
            } else {
                context.startActivity(new Intent(context, HadSoldActivity.class)
                        .putExtra("page", 3)
                        .putExtra("role", "SELLER"));
            }
        } else if (iftargetBean.getType().equals(SELLEMENT_CENTER)) {
            if (UserSpfManager.getInstance().getString("release2_video_user_id").equals("0") || TextUtils.isEmpty(UserSpfManager.getInstance().getString("release2_video_user_id"))) {
                context.startActivity(new Intent(context, LoginActivity.class)
                        .putExtra("iftargetBean", iftargetBean));
            } else {
                // Same fixed settlement address as in the notification router, with nothing
                // appended after "uid=".
                context.startActivity(new Intent(context, MyFundsActivity.class)
                        .putExtra("url", "https://m.shop.example/v/userCenter/settlement?uid="));
            }
        } else if (iftargetBean.getType().equals(IDENTITY_CERTIFICATION)) {
            if (UserSpfManager.getInstance().getString("release2_video_user_id").equals("0") || TextUtils.isEmpty(UserSpfManager.getInstance().getString("release2_video_user_id"))) {
                context.startActivity(new Intent(context, LoginActivity.class)
                        .putExtra("iftargetBean", iftargetBean));
            } else {
                context.startActivity(new Intent(context, RealNameVerificationActivity.class));
            }
        } else if (iftargetBean.getType().equals(INDEX)) {
            context.startActivity(new Intent(context, MainActivity.class));
        } else if (iftargetBean.getType().equals(BUY_ORDER_LIST_REFUND)) {
            if (UserSpfManager.getInstance().getString("release2_video_user_id").equals("0") || TextUtils.isEmpty(UserSpfManager.getInstance().getString("release2_video_user_id"))) {
                context.startActivity(new Intent(context, LoginActivity.class)
                        .putExtra("iftargetBean", iftargetBean));
            } else {
                context.startActivity(new Intent(context, MyOrderAt.class)
                        .putExtra("page", 0)
                        .putExtra("from", ""));
            }
        } else if (iftargetBean.getType().equals(USER_INFOMATION)) {
            if (UserSpfManager.getInstance().getString("release2_video_user_id").equals("0") || TextUtils.isEmpty(UserSpfManager.getInstance().getString("release2_video_user_id"))) {
                context.startActivity(new Intent(context, LoginActivity.class)
                        .putExtra("iftargetBean", iftargetBean));
            } else {
                context.startActivity(new Intent(context, MyProfileActivity.class));
            }
        } else if (iftargetBean.getType().equals(USER_GOODS_LIST_PASS)) {
            if (UserSpfManager.getInstance().getString("release2_video_user_id").equals("0") || TextUtils.isEmpty(UserSpfManager.getInstance().getString("release2_video_user_id"))) {
                context.startActivity(new Intent(context, LoginActivity.class)
                        .putExtra("iftargetBean", iftargetBean));
            } else {
                context.startActivity(new Intent(context, HadPublishedActivity.class)
                        .putExtra("url", "https://m.shop.example/v/userCenter/MyPublish?uid=")
                        .putExtra("type", 0));
            }
        } else if (iftargetBean.getType().equals(USER_GOODS_LIST_AUDIT)) {
            if (UserSpfManager.getInstance().getString("release2_video_user_id").equals("0") || TextUtils.isEmpty(UserSpfManager.getInstance().getString("release2_video_user_id"))) {
                context.startActivity(new Intent(context, LoginActivity.class)
                        .putExtra("iftargetBean", iftargetBean));
            } else {
                context.startActivity(new Intent(context, HadPublishedActivity.class)
                        .putExtra("url", "https://m.shop.example/v/userCenter/MyPublish?uid=")
                        .putExtra("type", 1));
            }
        } else if (iftargetBean.getType().equals(USER_BUYER_SHOW_PASS)) {
            if (UserSpfManager.getInstance().getString("release2_video_user_id").equals("0") || TextUtils.isEmpty(UserSpfManager.getInstance().getString("release2_video_user_id"))) {
                context.startActivity(new Intent(context, LoginActivity.class)
                        .putExtra("iftargetBean", iftargetBean));
            } else {
                context.startActivity(new Intent(context, MyBuyerShowActivity.class)
                        .putExtra("page_select", 0));
            }
        } else if (iftargetBean.getType().equals(USER_BUYER_SHOW_DENY)) {
            if (UserSpfManager.getInstance().getString("release2_video_user_id").equals("0") || TextUtils.isEmpty(UserSpfManager.getInstance().getString("release2_video_user_id"))) {
                context.startActivity(new Intent(context, LoginActivity.class)
                        .putExtra("iftargetBean", iftargetBean));
            } else {
                context.startActivity(new Intent(context, MyBuyerShowActivity.class)
                        .putExtra("page_select", 1));
            }
        } else if (iftargetBean.getType().equals(HOME_NODE)) {
            context.startActivity(new Intent(context, TodayListActivity.class)
                    .putExtra("idCode", iftargetBean.getData()));
        } else if (iftargetBean.getType().equals(USER_COUPN_LIST)) {
            if (UserSpfManager.getInstance().getString("release2_video_user_id").equals("0") || TextUtils.isEmpty(UserSpfManager.getInstance().getString("release2_video_user_id"))) {
                context.startActivity(new Intent(context, LoginActivity.class)
                        .putExtra("iftargetBean", iftargetBean));
            } else {
                context.startActivity(new Intent(context, ShopAllowanceActivity.class));
            }
        } else if (iftargetBean.getType().equals(NODE_LIST)) {
            context.startActivity(new Intent(context, NodeCommoditiesActivity.class)
                    .putExtra("idCode", iftargetBean.getData()));
        } else if (iftargetBean.getType().equals(SALES_PROMOTION)) {
            context.startActivity(new Intent(context, SalesPromotionActivity.class)
                    .putExtra("slspId", iftargetBean.getData()));
        } else if (iftargetBean.getType().equals(TUAN_ACTIVITY_LIST)) {
            context.startActivity(new Intent(context, AssembleListActivity.class));
        } else if (iftargetBean.getType().equals(JOIN_TUAN_BACKCASH_DETAIL)) {
            if (UserSpfManager.getInstance().getString("release2_video_user_id").equals("0") || TextUtils.isEmpty(UserSpfManager.getInstance().getString("release2_video_user_id"))) {
                context.startActivity(new Intent(context, LoginActivity.class)
                        .putExtra("iftargetBean", iftargetBean));
            } else {
                context.startActivity(new Intent(context, GroupDetailsOpenActivity.class)
                        .putExtra("tuanid", iftargetBean.getData()));
            }
        } else if (iftargetBean.getType().equals(JOIN_TUAN_ORDINARY_DETAIL)) {
            if (UserSpfManager.getInstance().getString("release2_video_user_id").equals("0") || TextUtils.isEmpty(UserSpfManager.getInstance().getString("release2_video_user_id"))) {
                context.startActivity(new Intent(context, LoginActivity.class)
                        .putExtra("iftargetBean", iftargetBean));
            } else {
                context.startActivity(new Intent(context, GroupDetailsActivity.class)
                        .putExtra("tuanid", iftargetBean.getData()));
            }
        } else if (iftargetBean.getType().equals(USER_BILLS_LIST)) {
            if (UserSpfManager.getInstance().getString("release2_video_user_id").equals("0") || TextUtils.isEmpty(UserSpfManager.getInstance().getString("release2_video_user_id"))) {
                context.startActivity(new Intent(context, LoginActivity.class)
                        .putExtra("iftargetBean", iftargetBean));
            } else {
                context.startActivity(new Intent(context, MyIncomeActivity.class));
            }
        } else if (iftargetBean.getType().equals(LOTTERY_DETAIL)) {
            if (UserSpfManager.getInstance().getString("release2_video_user_id").equals("0") || TextUtils.isEmpty(UserSpfManager.getInstance().getString("release2_video_user_id"))) {
                context.startActivity(new Intent(context, LoginActivity.class)
                        .putExtra("iftargetBean", iftargetBean));
            } else {
                context.startActivity(new Intent(context, LuckyDrawDetailActivity.class)
                        .putExtra("id", iftargetBean.getData()));
            }
        } else if (iftargetBean.getType().equals(LOTTERY_LIST)) {
            if (UserSpfManager.getInstance().getString("release2_video_user_id").equals("0") || TextUtils.isEmpty(UserSpfManager.getInstance().getString("release2_video_user_id"))) {
                context.startActivity(new Intent(context, LoginActivity.class)
                        .putExtra("iftargetBean", iftargetBean));
            } else {
                context.startActivity(new Intent(context, LuckyDrawActivity.class));
            }
        } else {
            // A non-empty type that matches no key shows a tips dialog built from
            // R.string.dialog_hint and R.string.sure instead of navigating. The last argument
            // passed to showTipsDialog is null.
            DialogUtils dialogUtils = new DialogUtils();
            dialogUtils.showTipsDialog(context,
                    context.getString(R.string.dialog_hint), context.getString(R.string.sure), null);
        }
    }

    /* 判断跳转 */
    public boolean isIftarget(IftargetBean iftargetBean) {
        // Returns true for each type key that setIftarget routes, and false for a null, empty or
        // unknown type. Callers can use it to screen a bean before setIftarget would show its
        // fallback dialog. As in setIftarget, the bean itself must be non-null.
        if (TextUtils.isEmpty(iftargetBean.getType())) {
            return false;
        } else if (iftargetBean.getType().equals(URL)) {
            return true;
        } else if (iftargetBean.getType().equals(GOODSDETAIL)) {
            return true;
        } else if (iftargetBean.getType().equals(MESSAGE_CENTER)) {
            return true;
        } else if (iftargetBean.getType().equals(BUY_ORDER_LIST_SHIPPED)) {
            return true;
        } else if (iftargetBean.getType().equals(SELL_ORDER_LIST_WAIT_SEND)) {
            return true;
        } else if (iftargetBean.getType().equals(SELLER_ORDER_LIST_REFUND)) {
            return true;
        } else if (iftargetBean.getType().equals(SELLEMENT_CENTER)) {
            return true;
        } else if (iftargetBean.getType().equals(IDENTITY_CERTIFICATION)) {
            return true;
        } else if (iftargetBean.getType().equals(INDEX)) {
            return true;
        } else if (iftargetBean.getType().equals(BUY_ORDER_LIST_REFUND)) {
            return true;
        } else if (iftargetBean.getType().equals(USER_INFOMATION)) {
            return true;
        } else if (iftargetBean.getType().equals(USER_GOODS_LIST_PASS)) {
            return true;
        } else if (iftargetBean.getType().equals(USER_GOODS_LIST_AUDIT)) {
            return true;
        } else if (iftargetBean.getType().equals(USER_BUYER_SHOW_PASS)) {
            return true;
        } else if (iftargetBean.getType().equals(USER_BUYER_SHOW_DENY)) {
            return true;
        } else if (iftargetBean.getType().equals(USER_COUPN_LIST)) {
            return true;
        } else if (iftargetBean.getType().equals(HOME_NODE)) {
            return true;
        } else if (iftargetBean.getType().equals(NODE_LIST)) {
            return true;
        } else if (iftargetBean.getType().equals(SALES_PROMOTION)) {
            return true;
        } else if (iftargetBean.getType().equals(TUAN_ACTIVITY_LIST)) {
            return true;
        } else if (iftargetBean.getType().equals(JOIN_TUAN_BACKCASH_DETAIL)) {
            return true;
        } else if (iftargetBean.getType().equals(JOIN_TUAN_ORDINARY_DETAIL)) {
            return true;
        } else if (iftargetBean.getType().equals(USER_BILLS_LIST)) {
            return true;
        } else if (iftargetBean.getType().equals(LOTTERY_DETAIL)) {
            return true;
        } else if (iftargetBean.getType().equals(LOTTERY_LIST)) {
            return true;
        } else {
            // This chain has to stay in step with the branches of both routers. A type missing
            // here is reported as not routable even if the routers handle it.
            return false;
        }
    }



    //隐藏键盘
    public static void closeKeyBoard(Context context,EditText editText){
        // Any exception, for example from a null context or a null EditText, is caught and
        // printed, so a failed hide does not reach the caller. The flag value 0 passes no hide
        // options.
        try {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // 隐藏软键盘
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /** 隐藏软键盘 */
    public static void hideSoftKeyboard(Activity act) {
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        // When the activity has no focused view, a null token is passed. HIDE_NOT_ALWAYS leaves
        // the keyboard showing if the user opened it explicitly.
        imm.hideSoftInputFromWindow(act.getCurrentFocus() == null ? null : act.getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void hideSoftKeyboard(IBinder token, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The same hide, for callers that already hold a window token, such as one from a View's
        // getWindowToken.
        imm.hideSoftInputFromWindow(token,InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 截取视频指定帧为bitmap
     * @param path
     */
    public static Bitmap getVideoThumb(String path) {
        // The retriever holds native resources, so release runs in finally even when setDataSource
        // throws. An exception from setDataSource still reaches the caller, while one from release
        // is only printed.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(path);
            // With no time argument, the retriever chooses which frame to return. The result is
            // null if no frame can be decoded, so callers need a null check.
            return media.getFrameAtTime();
        } finally {
            try {
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 设置价格TextView样式
     * @param mTextViewPrice
     * @param str   文本值
     * @param Size0  其余字符大小(px)
     * @param firstSize 首字符大小(px)
     */
    public void setPriceTextStyle(TextView mTextViewPrice, String str, int Size0, int firstSize){
        //金额大小控制
        SpannableStringBuilder style=new SpannableStringBuilder(str);
        // Sizes are in pixels. The first character gets firstSize and the rest get Size0, so
        // "¥128" with firstSize 24 and Size0 36 draws the symbol at 24 px and "128" at 36 px. str
        // must have at least one character, since an empty string cannot hold a span ending at 1.
        style.setSpan(new AbsoluteSizeSpan(firstSize),0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //字体大小
        style.setSpan(new AbsoluteSizeSpan(Size0),1,str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Loads the bold font from the app's assets on every call and applies it to the whole
        // TextView before the styled text is set. The spans change only the size, not the font.
        Typeface typeFace = Typeface.createFromAsset(VideoBiranAp.getContent().getAssets(), "fonts/Roboto-Bold-3.ttf");
        mTextViewPrice.setTypeface(typeFace);

        mTextViewPrice.setText(style);
    }


    /**
     * @function  将秒转换为 时:分:秒 格式
     * @param time
     */
    public static String secToTime(int time) {
        String timeStr;
        int hour;
        int minute;
        int second;
        // Under one minute only seconds appear; under one hour, minutes and seconds; beyond that,
        // hours as well. 59 gives "00:59", 125 gives "02:05", and 3661 gives 1 hour, 3661 % 3600 /
        // 60 = 1 minute and 1 second, so "01:01:01".
        if (time < 60) {
            second = time % 60;
            timeStr = String.format("00:%02d", second);
        } else if (time < 3600) {
            // In this branch time is below 3600, so the minutes never go past 59. The largest
            // result is 3599, shown as "59:59".
            minute = time / 60;
            second = time % 60;
            timeStr = String.format("%02d:%02d", minute, second);
        } else {
            // Hours do not wrap at 24, so 90000 seconds gives "25:00:00". %02d pads but does not
            // cut, so 100 hours or more print three digits.
            hour = time / 3600;
            minute = time % 3600 / 60;
            second = time % 60;
            timeStr = String.format("%02d:%02d:%02d", hour, minute, second);
        }
        return timeStr;
    }


    /**
     * 去掉数字末尾的0
     * @param s
     */
    public  static String subZeroAndDot(String s){
        // Only strings with a dot after the first character are trimmed, so whole numbers keep
        // their zeros. "100" stays "100" instead of becoming "1", and ".50" is left unchanged.
        if(s.indexOf(".") > 0){
            // Removes every trailing zero first, then a dot left at the end. "12.500" becomes
            // "12.5", and "3.00" becomes "3." and then "3".
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    /**
     * 联系客服
     * @param context
     * @param s
     */
    public static void setContactCustomerService(Context context,String s) {
        // The context is cast to Activity for the install check, so it must be an Activity. Any
        // other Context throws ClassCastException before WeChat is checked.
        Boolean isInstallWechat = UMShareAPI.get(context).isInstall((Activity) context, SHARE_MEDIA.WEIXIN);
        if (isInstallWechat) {
            // The API object uses the app id from R.string.wechat_id. The request opens the
            // release build of the mini program at the page path passed in as s.
            IWXAPI wxApi = WXAPIFactory.createWXAPI(context, context.getResources().getString(R.string.wechat_id));
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
            req.path = s;//拉起的小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            wxApi.sendReq(req);
        } else {
           // When WeChat is not installed, a toast asks the user to install it and no request is
           // sent.
           WinToast.toast("您的手机没有安装微信，请安装后重试！");
        }
    }


}
