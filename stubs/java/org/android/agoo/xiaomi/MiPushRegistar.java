// Stand-in for the Umeng push Xiaomi channel: there is no Xiaomi push service here, so nothing is registered.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {

    public static void register(Context context, String appId, String appKey) {
    }
}
