package com.bellaren.www.app.rong;

import android.content.Context;
import android.content.Intent;

import com.bellaren.www.app.login.activity.LoginActivity;
import com.bellaren.www.app.message.activity.ConversationListActivity;
import com.bellaren.www.app.utils.Utils;
import com.lanrotro.baselibrary.utils.ServiceHelper;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

/**
 * Handles push notifications from the RongCloud library. onNotificationMessageArrived returns
 * false and does nothing else. onNotificationMessageClicked opens the login screen for a
 * logged-out user and the conversation list otherwise, then returns true.
 */
public class SealNotificationReceiver extends PushMessageReceiver {

    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        // open the login screen when logged out, otherwise the conversation list
        if (!Utils.isUserLogin()) {
            Intent intent = new Intent();
            // The target activity class goes in an extra under ServiceHelper.TARGETACT; the intent
            // names no component itself, and startActivityWithAppIsRuning starts it from that
            // extra.
            intent.putExtra(ServiceHelper.TARGETACT, LoginActivity.class);
            ServiceHelper.startActivityWithAppIsRuning(context, intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra(ServiceHelper.TARGETACT, ConversationListActivity.class);
            ServiceHelper.startActivityWithAppIsRuning(context, intent);
        }
        // Returned on both branches, whichever screen was chosen.
        return true;
    }
}
