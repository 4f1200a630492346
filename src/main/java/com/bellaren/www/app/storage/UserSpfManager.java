/*
 * Stores per-device and per-user flags, tokens, maps and lists through the get and put helpers of
 * BaseSpfManager, behind one lazily created shared instance. Each boolean getter supplies its own
 * default, so a flag that was never written still reads a fixed value. Most keys are constants,
 * but the search-history key is recomputed on every read and write from the login state, which
 * keeps histories apart per user. Map and list values go through putHashMap and putArrayList, and
 * the string and boolean values go through putString and putBoolean.
 */
package com.bellaren.www.app.storage;

import android.content.Context;

import com.bellaren.www.app.VideoBiranAp;
import com.bellaren.www.app.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class UserSpfManager extends BaseSpfManager {
    /**
     * Built on the first getInstance call and reused afterwards; the constructor is private, so
     * getInstance is the only way to get an instance.
     */
    private static UserSpfManager sManager;
    public static final String USERID = "release2_video_user_id";
    public static final String CUSTOMER_SERVICE = "release2_video_customer_service";
    public static final String USERINFO = "release2_video_user_info";
    public static final String USERPHONE = "release2_video_user_phone";
    private static final String KEY_TAG_FIRST = "first";
    private static final String KEY_TAG_NEWUSER = "new_user_activity";
    private static final String KEY_QINIU_UPLOAD_TOKEN = "release2_video_upload_token";
    private static final String KEY_QINIU_TOKEN_DOMAINNAME = "release2_video_key_qiniu_token_domainname";
    private static final String AGREEMENT_CONSENT = "agreement_consent";

    public static final String CITY = "city";
    public String HISTORICALSEARCH = "release2_video_HistoricalSearch";
    public static final String RONGTOKEN = "RongToken";
    //门店
    public String SHOPSELECTMAP = "release2_video_ShopSelectMap";
    //门店第一次获取网络
    public String SHOPSELECTMAP_FIRST = "ShopSelectMap_First";

    //下载Wifi选项
    public String ISWIFIDOWN = "isWifiDown";
    //是否消失搜索
    public String ISDISMISS = "isDismiss";
    //中奖记录grand_id
    public String AWARDRECORD = "release2_video_AwardRecord";

    private UserSpfManager(Context context) {
        super(context);
    }

    /**
     * Builds the instance from the context returned by VideoBiranAp.getContent() the first time,
     * then returns the same object on every later call.
     */
    public static UserSpfManager getInstance() {
        if (sManager == null) {
            sManager = new UserSpfManager(VideoBiranAp.getContent());
        }
        return sManager;
    }

    /**
     * Returns its argument unchanged, so a caller can store the flag and use the value in one
     * expression.
     */
    public boolean setIsFirst(boolean isFirst) {
        putBoolean(KEY_TAG_FIRST, isFirst);
        return isFirst;
    }

    public boolean getIsFirst() {
        // Defaults to true, so a fresh install counts as first use until setIsFirst(false) is
        // stored.
        return getBoolean(KEY_TAG_FIRST, true);
    }

    public boolean setIsNewUserActivity(boolean isNewUser) {
        putBoolean(KEY_TAG_NEWUSER, isNewUser);
        return isNewUser;
    }

    public boolean getIsNewUserActivity() {
        return getBoolean(KEY_TAG_NEWUSER, true);
    }

    /*判断是否弹出协议框*/
    public boolean setAgreementConsent(boolean isFirst) {
        putBoolean(AGREEMENT_CONSENT, isFirst);
        return isFirst;
    }

    public boolean getAgreementConsent() {
        // Defaults to false, unlike the other flags, so the agreement counts as not accepted until
        // it is stored.
        return getBoolean(AGREEMENT_CONSENT, false);
    }

    /**
     * 判断在线客服是否是第一次进入
     *
     * @param isFirstCustomer
     */
    public boolean setIsFirstCustomer(boolean isFirstCustomer) {
        putBoolean(CUSTOMER_SERVICE, isFirstCustomer);
        return isFirstCustomer;
    }

    public boolean getIsFirstCustomer() {
        return getBoolean(CUSTOMER_SERVICE, true);
    }

    /**
     * The key is the stored user id when logged in, and the fixed "HistoricalSearch" when not, so
     * each user and the guest keep separate histories. For example, user id "42" writes under key
     * "42". The field's initial value is overwritten here before use.
     */
    public void setHistoricalSearch(List<String> list) {
        if (Utils.isUserLogin()) {
            HISTORICALSEARCH = getInstance().getString(UserSpfManager.USERID);
        } else {
            HISTORICALSEARCH = "HistoricalSearch";
        }
        putArrayList(HISTORICALSEARCH, list);
    }

    /**
     * Must derive the key exactly as setHistoricalSearch does, or reads would miss the list that
     * was written.
     */
    public List<String> getHistoricalSearch() {
        if (Utils.isUserLogin()) {
            HISTORICALSEARCH = getInstance().getString(UserSpfManager.USERID);
        } else {
            HISTORICALSEARCH = "HistoricalSearch";
        }
        return getArrayList(HISTORICALSEARCH);
    }

    public void updateQiniuUploadToken(String qiniuUploadToken) {
        putString(KEY_QINIU_UPLOAD_TOKEN, qiniuUploadToken);
    }

    public String getQiniuUploadToken() {
        return getString(KEY_QINIU_UPLOAD_TOKEN);
    }

    public void updateQiniuTokenDomainName(String domainName) {
        putString(KEY_QINIU_TOKEN_DOMAINNAME, domainName);
    }

    public String getQiniuTokenDomainName() {
        return getString(KEY_QINIU_TOKEN_DOMAINNAME);
    }

    /**
     * Stores the whole map under one fixed key and replaces any earlier map.
     */
    public void shopSelectMap(HashMap<String, String> map) {
        putHashMap(SHOPSELECTMAP, map);
    }

    public HashMap<String, String> getShopSelectMap() {
        return getHashMap(SHOPSELECTMAP);
    }

    public void awardRecordMap(HashMap<String, String> map) {
        putHashMap(AWARDRECORD,map);
    }

    public HashMap<String,String> getAwardRecordMap(){
        return getHashMap(AWARDRECORD);
    }
    //Wifi选项
    public void isWifiDown(Boolean isDown) {
        putBoolean(ISWIFIDOWN, isDown);
    }

    public Boolean getIsWifiDown() {
        // Defaults to true when the option was never set.
        return getBoolean(ISWIFIDOWN, true);
    }

    //首页下面的搜索消失
    public void isDismiss(String is) {
        putString(ISDISMISS, is);
    }

    public String getisDismiss() {
        // Returns "" when nothing is stored.
        return getString(ISDISMISS, "");
    }
}
