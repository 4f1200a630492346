/*
 * Shows short messages through the application context, choosing between one reused platform Toast
 * with a centered custom layout and the ToastUtils helper, depending on whether notifications
 * appear enabled. Both paths use the de_ui_toast layout. The check asks NotificationManager on API
 * 24 and up, probes AppOpsManager by reflection on API 19 to 23, and otherwise assumes enabled.
 */
package com.bellaren.www.app.utils;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaren.www.app.R;
import com.bellaren.www.app.VideoBiranAp;
import com.bellaren.www.app.utils.toast.ToastUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WinToast {
    /**
     * Created on the first makeText call and reused afterwards, so a new message replaces the text
     * of the same Toast.
     */
    public static Toast result;

    public static void toast(int content) {
        CharSequence text = VideoBiranAp.getContent().getResources().getText(content);
        // When notifications are reported disabled, the message goes through ToastUtils with the
        // same layout instead of the platform Toast.
        if (!isNotificationEnabled(VideoBiranAp.getContent())) {
            ToastUtils.setView(R.layout.de_ui_toast);
            ToastUtils.show(text);
        } else {
            makeText(text).show();
        }
    }

    public static void toast(CharSequence content) {
        if (!isNotificationEnabled(VideoBiranAp.getContent())) {
            ToastUtils.setView(R.layout.de_ui_toast);
            ToastUtils.show(content);
        } else {
            makeText(content).show();
        }
    }

    public static Toast makeText(CharSequence text) {
        // The first call inflates the layout, fills its android.R.id.message TextView, centers the
        // Toast and sets duration 0, which is Toast.LENGTH_SHORT; gravity and duration are never
        // set again.
        if (result == null) {
            result = new Toast(VideoBiranAp.getContent());
            LayoutInflater inflate = (LayoutInflater)
                    VideoBiranAp.getContent().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflate.inflate(R.layout.de_ui_toast, null);
            result.setView(v);

            //返回TextView
            TextView tv = (TextView) v.findViewById(android.R.id.message);
            tv.setText(text);
            result.setGravity(Gravity.CENTER, 0, 0);
            result.setDuration(0);
        } else {
            // Later calls rely on Toast.setText finding the same android.R.id.message view in the
            // custom layout.
            result.setText(text);
        }
        return result;
    }

    /**
     * 判断通知是否可用，<br>
     * 应用到管理器中查看权限
     */
    public static boolean isNotificationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= 24) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            return notificationManager.areNotificationsEnabled();
        } else if (Build.VERSION.SDK_INT >= 19) {
            // Reads the static OP_POST_NOTIFICATION code and calls checkOpNoThrow(op, uid,
            // package) by reflection; the argument passed to Field.get is ignored for a static
            // field.
            String CHECK_OP_NO_THROW = "checkOpNoThrow";
            String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Class appOpsClass = null;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
                        String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
                int value = (Integer) opPostNotificationValue.get(Integer.class);
                // Only MODE_ALLOWED counts as enabled.
                return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager
                        .MODE_ALLOWED);
            } catch (NoSuchMethodException e) {
            } catch (NoSuchFieldException e) {
            } catch (InvocationTargetException e) {
            } catch (IllegalAccessException e) {
            } catch (RuntimeException e) {
            } catch (ClassNotFoundException e) {
            }
            // Any reflection failure lands here and is treated as enabled, so the platform Toast
            // is used.
            return true;
        } else {
            return true;
        }
    }
}
