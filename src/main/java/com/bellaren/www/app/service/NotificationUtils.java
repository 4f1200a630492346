/*
 * Builds and posts a local notification from a pushed message body. sendNotification picks the
 * builder by SDK level. On Android O and later it first registers channel_1 and uses the
 * channel-based Notification.Builder; below O it uses NotificationCompat.Builder with default
 * sound, vibration and lights. Both builders attach a PendingIntent that broadcasts the body's
 * iftarget to NotificationClickReceiver. The system NotificationManager is fetched once and cached
 * in manager.
 */
package com.bellaren.www.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.bellaren.www.app.R;
import com.bellaren.www.app.service.bean.NotificationVO;

/**
 * 推送通知实用类
 */
public class NotificationUtils extends ContextWrapper {
    private NotificationManager manager;
    /**
     * Holds the notification built by the latest sendNotification call and is overwritten on every
     * call.
     */
    public Notification notification;
    /**
     * Fixed channel id shared by channel creation and the O-and-later builder, so all
     * notifications go to this one channel.
     */
    public static final String id = "channel_1";

    public NotificationUtils(Context context) {
        super(context);
    }

    /**
     * 创建渠道ID
     *
     * @param name 渠道名称
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createNotificationChannel(String name) {
        //重要性设置为高,可弹出通知
        NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        // Calling this again with the same fixed id does not add a second channel, even though
        // sendNotification passes each body's title as the name.
        getManager().createNotificationChannel(channel);
    }

    /**
     * 获取通知管理器
     */
    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getChannelNotification(NotificationVO.BodyBean body) {
        Intent intent = new Intent(getApplicationContext(), NotificationClickReceiver.class);
        intent.putExtra("iftarget", body.getCustom().getIftarget());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code is the current time in milliseconds cut to its low 32 bits. This gives
        // each notification its own PendingIntent instead of reusing an earlier one that still
        // carries an older iftarget extra.
        PendingIntent broadcast = PendingIntent.getBroadcast(getApplicationContext(), (int) System.currentTimeMillis(), intent, 0);
        return new Notification.Builder(getApplicationContext(), id)
                .setContentTitle(body.getTitle())      //标题
                .setContentText(body.getText())       //内容
                .setWhen(System.currentTimeMillis())
                .setContentIntent(broadcast)
                .setSmallIcon(R.mipmap.app_logo)
                .setTicker(body.getTicker())              //横幅显示的文字
                .setAutoCancel(true)                      //是否自动消除
                .setCategory(Notification.CATEGORY_MESSAGE)
                .setVisibility(Notification.VISIBILITY_PUBLIC);
    }

    /**
     * Builder used below Android O, with the same click Intent as getChannelNotification. It adds
     * DEFAULT_ALL and a large icon decoded from the app logo, and sets no category or visibility.
     */
    public NotificationCompat.Builder getNotification_25(NotificationVO.BodyBean body) {
        Intent intent = new Intent(getApplicationContext(), NotificationClickReceiver.class);
        intent.putExtra("iftarget", body.getCustom().getIftarget());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent broadcast = PendingIntent.getBroadcast(getApplicationContext(), (int) System.currentTimeMillis(), intent, 0);
        return new NotificationCompat.Builder(getApplicationContext())
                .setContentTitle(body.getTitle())
                .setContentText(body.getText())
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())          //创建时间
                .setContentIntent(broadcast)
                .setSmallIcon(R.mipmap.app_logo)
                .setAutoCancel(true)                          //是否自动消除
                .setTicker(body.getTicker())
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo));
    }

    /**
     * 发送通知
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void sendNotification(NotificationVO.BodyBean body) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(body.getTitle());
            notification = getChannelNotification(body).build();
        } else {
            notification = getNotification_25(body).build();
        }
        // The id is seconds since the epoch, so two notifications posted within the same second
        // share an id and the later one replaces the earlier.
        getManager().notify((int) (System.currentTimeMillis() / 1000), notification);
    }

}
