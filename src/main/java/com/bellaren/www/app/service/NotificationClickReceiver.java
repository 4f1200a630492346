/*
 * Handles a tap on a pushed notification. It reads the IftargetBean stored under extra "iftarget",
 * has Utils turn it into an Intent for this context, and starts that Intent through
 * ServiceHelper.startActivityWithAppIsRuning.
 */
package com.bellaren.www.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellaren.www.app.service.bean.IftargetBean;
import com.bellaren.www.app.utils.Utils;
import com.lanrotro.baselibrary.utils.ServiceHelper;

public class NotificationClickReceiver extends BroadcastReceiver {
    private Utils utils;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (utils == null) {
            utils = new Utils();
        }
        // This key must match the one NotificationUtils puts on the click Intent.
        IftargetBean iftarget= intent.getParcelableExtra("iftarget");
        Intent i =utils.setNotificationIftarget(context, iftarget);
        ServiceHelper.startActivityWithAppIsRuning(context, i);
    }
}
