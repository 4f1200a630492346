package com.lanrotro.baselibrary.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Opens the screen a notification points to. The notification's intent carries the screen's class
 * under {@link #TARGETACT} and that screen's extras. While the app is running the screen opens at
 * once; otherwise the app starts from its launcher with the notification's intent under
 * {@link #FORM_NOTICE_OPEN_DATA}, and the first screen hands it on with
 * {@link #isAppWithNoticeOpen(Activity)}.
 */
public class ServiceHelper {

    /** Extra: the Class of the screen to open. */
    public static final String TARGETACT = "service_helper_target_activity";
    /** Extra: the notification's intent, as handed to the launcher and then to the target. */
    public static final String FORM_NOTICE_OPEN_DATA = "service_helper_form_notice_open_data";

    private ServiceHelper() {
    }

    public static void startActivityWithAppIsRuning(Context context, Intent intent) {
        if (isAppRunning(context)) {
            Intent target = new Intent(context, (Class<?>) intent.getSerializableExtra(TARGETACT));
            target.putExtras(intent);
            target.removeExtra(TARGETACT);
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(target);
        } else {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            launch.putExtra(FORM_NOTICE_OPEN_DATA, intent);
            context.startActivity(launch);
        }
    }

    /**
     * When {@code activity} was started for a notification, opens the notification's screen with
     * the notification's intent under {@link #FORM_NOTICE_OPEN_DATA}, unless that screen is
     * {@code activity} itself.
     */
    public static void isAppWithNoticeOpen(Activity activity) {
        Intent notice = activity.getIntent().getParcelableExtra(FORM_NOTICE_OPEN_DATA);
        if (notice == null) {
            return;
        }
        Class<?> target = (Class<?>) notice.getSerializableExtra(TARGETACT);
        if (target == null || target == activity.getClass()) {
            return;
        }
        activity.startActivity(new Intent(activity, target).putExtra(FORM_NOTICE_OPEN_DATA, notice));
    }

    /** Whether a task of this app holds activities. */
    private static boolean isAppRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(Integer.MAX_VALUE);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (task.baseActivity != null && context.getPackageName().equals(task.baseActivity.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
