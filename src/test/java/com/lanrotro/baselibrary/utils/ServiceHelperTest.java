/*
 * Drives ServiceHelper's two entry points under Robolectric: startActivityWithAppIsRuning with the
 * intent from notification(), and isAppWithNoticeOpen on a first screen built with or without a
 * wrapped notification. The app counts as running only through the ActivityManager's task list,
 * which appIsRunning fills and the stopped-app test leaves empty. Each test reads the started
 * Intent back from the shadow of the context that started it, so the assertions check what would
 * go to the system, not a shown screen.
 */
package com.lanrotro.baselibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * A tapped notification opens its screen: at once while the app runs, otherwise through the
 * launcher, whose first screen then hands the notification on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceHelperTest {

    /** The screen a notification points to. */
    public static class TargetActivity extends Activity {
    }

    /**
     * Robolectric builds a fresh application for each test, so the task list set by appIsRunning
     * does not carry into the other tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent notification() {
        // TARGETACT holds the Class object itself, which is Serializable, so the tests read it
        // back with getSerializableExtra.
        return new Intent()
                .putExtra(ServiceHelper.TARGETACT, TargetActivity.class)
                .putExtra("url", "https://m.shop.example/v/notice");
    }

    private void appIsRunning() {
        // One task whose base and top activity are components in the app's own package; this alone
        // makes the app count as running.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, "com.bellaren.www.app.home.activity.MainActivity");
        task.topActivity = task.baseActivity;
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setTasks(Collections.singletonList(task));
    }

    @Test
    public void runningAppOpensTheTargetWithTheNotificationsExtras() {
        appIsRunning();
        ServiceHelper.startActivityWithAppIsRuning(app, notification());

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TargetActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://m.shop.example/v/notice", started.getStringExtra("url"));
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from the Application instead
        // of from an activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The running path copies the extras onto the target intent instead of wrapping the whole
        // notification.
        assertFalse(started.hasExtra(ServiceHelper.FORM_NOTICE_OPEN_DATA));
    }

    @Test
    public void stoppedAppStartsFromTheLauncherCarryingTheNotification() {
        // No tasks are set, so the app counts as stopped.
        ServiceHelper.startActivityWithAppIsRuning(app, notification());

        Intent started = shadowOf(app).getNextStartedActivity();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(launcher.getComponent(), started.getComponent());
        Intent carried = started.getParcelableExtra(ServiceHelper.FORM_NOTICE_OPEN_DATA);
        assertEquals(TargetActivity.class, carried.getSerializableExtra(ServiceHelper.TARGETACT));
        assertEquals("https://m.shop.example/v/notice", carried.getStringExtra("url"));
    }

    @Test
    public void firstScreenHandsTheNotificationToItsTarget() {
        // The launcher path's output, as the first screen receives it.
        Intent opened = new Intent().putExtra(ServiceHelper.FORM_NOTICE_OPEN_DATA, notification());
        Activity first = Robolectric.buildActivity(Activity.class, opened).create().get();

        ServiceHelper.isAppWithNoticeOpen(first);

        // Read from the activity's shadow, since the activity, not the application, starts the
        // target.
        Intent started = shadowOf(first).getNextStartedActivity();
        assertEquals(TargetActivity.class.getName(), started.getComponent().getClassName());
        Intent carried = started.getParcelableExtra(ServiceHelper.FORM_NOTICE_OPEN_DATA);
        assertEquals("https://m.shop.example/v/notice", carried.getStringExtra("url"));
    }

    @Test
    public void firstScreenOpenedNormallyStartsNothing() {
        Activity first = Robolectric.buildActivity(Activity.class, new Intent()).create().get();

        ServiceHelper.isAppWithNoticeOpen(first);

        assertNull(shadowOf(first).getNextStartedActivity());
    }
}
