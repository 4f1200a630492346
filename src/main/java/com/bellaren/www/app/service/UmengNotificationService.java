/*
 * Receives Umeng push messages and parses the "body" string extra as JSON into a NotificationVO
 * with Gson. It posts the result through NotificationUtils only when both the parsed object and
 * its body are non-null.
 */
package com.bellaren.www.app.service;

import android.content.Context;
import android.content.Intent;

import com.bellaren.www.app.service.bean.NotificationVO;
import com.google.gson.Gson;
import com.umeng.message.UmengMessageService;

public class UmengNotificationService extends UmengMessageService {

    @Override
    public void onMessage(Context context, Intent intent) {
        String body= intent.getStringExtra("body");
        Gson gson = new Gson();
        NotificationVO vo = gson.fromJson(body, NotificationVO.class);
        NotificationUtils notificationUtils = new NotificationUtils(this);
        if (vo != null && vo.getBody() != null) {
            notificationUtils.sendNotification(vo.getBody());
        }
    }

}
