/*
 * Builds real activities with Robolectric and checks how the AppUiManager singleton tracks them,
 * finds them by class and finishes them, and when it ends the process. The singleton lives for the
 * whole run, so noScreensOpen empties it before every test. web() and viewer() create two
 * different screen types, so lookups by class can tell them apart.
 */
package com.bellaren.www.app.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Process;

import com.bellaren.www.app.currency.activity.ImageViewerActivity;
import com.bellaren.www.app.currency.activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;

/** The screen stack that BaseActivity keeps in AppUiManager (added in onCreate, removed in onDestroy). */
@RunWith(RobolectricTestRunner.class)
public class AppUiManagerTest {

    @Before
    public void noScreensOpen() {
        // The singleton's list is not reset between tests, so screens left over from an earlier
        // test would otherwise skew every lookup.
        AppUiManager.getInstance().finishAllMainActivity();
    }

    /**
     * setup() runs the screen through create, start and resume, so it is registered by the time
     * the controller returns.
     */
    private static ActivityController<WebViewActivity> web() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "https://m.shop.example/v/publish/category")
                .putExtra("type", 1);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup();
    }

    private static ActivityController<ImageViewerActivity> viewer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewerActivity.class)
                .putStringArrayListExtra("images", new ArrayList<>());
        return Robolectric.buildActivity(ImageViewerActivity.class, intent).setup();
    }

    @Test
    public void screensStackUpAndLeaveWhenDestroyed() {
        WebViewActivity first = web().get();
        ActivityController<ImageViewerActivity> second = viewer();

        // With two screens open, countdownSecondActivity returns the earlier one, the web screen.
        assertSame(first, AppUiManager.getInstance().countdownSecondActivity());
        assertSame(second.get(), AppUiManager.getInstance().getActivity(ImageViewerActivity.class));

        // Destroying through the controller runs onDestroy, which takes the screen out of the
        // list.
        second.pause().stop().destroy();
        assertNull(AppUiManager.getInstance().getActivity(ImageViewerActivity.class));
        // With only the web screen left, the same call still returns it.
        assertSame(first, AppUiManager.getInstance().countdownSecondActivity());

        // finishActivity both finishes the screen and makes the class lookup return null.
        AppUiManager.getInstance().finishActivity(WebViewActivity.class);
        assertTrue(first.isFinishing());
        assertNull(AppUiManager.getInstance().getActivity(WebViewActivity.class));
    }

    @Test
    public void exitFinishesEveryScreenAndEndsTheProcessOnlyWhenAsked() {
        WebViewActivity first = web().get();
        ImageViewerActivity second = viewer().get();

        // With true, every screen is finished but the process is not killed; only the call with
        // false below kills it.
        AppUiManager.getInstance().exitApp(second, true);
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // A screen created after the exit registers again, so the second exitApp still has one to
        // finish.
        ImageViewerActivity third = viewer().get();
        AppUiManager.getInstance().exitApp(third, false);
        assertTrue(third.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
