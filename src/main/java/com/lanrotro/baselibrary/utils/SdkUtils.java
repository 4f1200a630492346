/*
 * Reads this app's PackageInfo from the PackageManager on every call and returns its versionCode
 * or versionName.
 */
package com.lanrotro.baselibrary.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed app's own version.
 */
public class SdkUtils {

    private SdkUtils() {
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 requests no optional sections such as activities or signatures; versionCode
            // and versionName are filled without them.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Our own package is always installed.
            throw new IllegalStateException(e);
        }
    }

    public static int getAppVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    public static String getAppVersionName(Context context) {
        return packageInfo(context).versionName;
    }
}
