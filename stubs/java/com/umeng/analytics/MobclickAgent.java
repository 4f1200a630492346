// Stands in for Umeng analytics' MobclickAgent (see UMConfigure): events go nowhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId, String label) {
    }
}
