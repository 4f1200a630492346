// Stand-in for the Umeng platform keys: kept, as no share platform is reached from here.
package com.umeng.socialize;

public class PlatformConfig {

    private static String wxFileProvider;
    private static String weixinId;
    private static String weixinKey;

    public static void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }

    public static void setWeixin(String id, String key) {
        weixinId = id;
        weixinKey = key;
    }
}
