package com.lanrotro.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes in pixels.
 */
public class DensityUtil {

    private DensityUtil() {
    }

    public static int getScreenWhith(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The height apps can use, without a navigation bar. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The whole screen's height, navigation bar included. */
    public static int getScreenHeightVirtual(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    /** The height the navigation bar takes from the screen (0 without one). */
    public static int getNavigationBarHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return Math.max(0, getScreenHeightVirtual(activity) - metrics.heightPixels);
    }
}
