// Stands in for Umeng common's UMConfigure (the served jar is built for Android's runtime and fails the JVM's
// bytecode check under Robolectric): a plain stand-in that takes the settings and reports nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
