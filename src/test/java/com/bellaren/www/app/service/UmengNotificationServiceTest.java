/*
 * Tests how a push message is shown as a notification and where tapping it leads, with the app
 * closed. push starts UmengNotificationService with a "body" extra that wraps the message JSON
 * under a "body" key, then requires exactly one posted notification. Tapping sends the
 * notification's contentIntent; the app starts BootPageActivity, which goes on to MainActivity.
 * MainActivity then starts the push's target, or nothing when the push has none. The first-launch
 * and consent flags are set in setUp so that the boot page proceeds to MainActivity as these tests
 * expect.
 */
package com.bellaren.www.app.service;

import static com.bellaren.www.app.AppHarness.idle;
import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.home.activity.BootPageActivity;
import com.bellaren.www.app.home.activity.MainActivity;
import com.bellaren.www.app.order.activity.MyOrderAt;
import com.bellaren.www.app.storage.UserSpfManager;
import com.lanrotro.baselibrary.utils.ServiceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message as the push SDK hands it to the app: shown as a notification whose tap opens its target. */
@RunWith(RobolectricTestRunner.class)
public class UmengNotificationServiceTest {

    /**
     * Used both for the NotificationManager and to read the activity that sending the notification
     * started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHarness.start();
        AppHarness.signIn("1");
        UserSpfManager.getInstance().setIsFirst(false);
        UserSpfManager.getInstance().setAgreementConsent(true);
    }

    // CO-13
    @Test
    public void aShippedPushOpensTheShippedOrdersThroughTheLauncherWhenTheAppIsClosed() throws Exception {
        // The target type "buy_order_list_shipped" carries empty data; the title and text become
        // the notification's content.
        Notification shown = push("{\"title\":\"订单已发货\",\"text\":\"您购买的纯棉短袖T恤已发货\",\"ticker\":\"发货通知\",\"custom\":{\"iftarget\":{\"type\":\"buy_order_list_shipped\",\"data\":\"\"}}}");
        assertEquals("订单已发货", shadowOf(shown).getContentTitle().toString());
        assertEquals("您购买的纯棉短袖T恤已发货", shadowOf(shown).getContentText().toString());

        Intent notice = tap(shown);
        assertEquals(MyOrderAt.class.getName(), notice.getComponent().getClassName());
        // The target's own intent is nested as a parcelable extra under FORM_NOTICE_OPEN_DATA; it
        // is expected to open the order list on page 3.
        assertEquals(3, ((Intent) notice.getParcelableExtra(ServiceHelper.FORM_NOTICE_OPEN_DATA)).getIntExtra("page", 0));
    }

    @Test
    public void aPushWithoutATargetOpensTheMainScreen() throws Exception {
        // An empty "custom" object means no target, so the boot page is launched straight from the
        // launcher intent.
        Intent launcher = tapToLauncher(push("{\"title\":\"新品上架\",\"text\":\"快来看看\",\"ticker\":\"新品\",\"custom\":{}}"));
        MainActivity main = next(launch(BootPageActivity.class, launcher), MainActivity.class);
        // MainActivity starts nothing further when the push has no target.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    private Notification push(String body) {
        // The extra nests the message under "body" inside another JSON object; startCommand runs
        // with flags 0 and start id 1.
        Robolectric.buildService(UmengNotificationService.class, new Intent().putExtra("body", "{\"body\":" + body + "}")).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is required, so a second post or a missing one fails here.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        return shadowOf(notifications).getAllNotifications().get(0);
    }

    /** Taps the notification with the app closed: the launcher starts with the push, and hands it on to its target. */
    private Intent tap(Notification shown) throws Exception {
        BootPageActivity boot = launch(BootPageActivity.class, tapToLauncher(shown));
        MainActivity main = next(boot, MainActivity.class);
        return shadowOf(main).getNextStartedActivity();
    }

    private Intent tapToLauncher(Notification shown) throws Exception {
        // Sending the PendingIntent queues the launch, and idle lets it run before the started
        // activity is read.
        shown.contentIntent.send();
        idle();
        Intent launcher = shadowOf(app).getNextStartedActivity();
        assertEquals(BootPageActivity.class.getName(), launcher.getComponent().getClassName());
        return launcher;
    }
}
