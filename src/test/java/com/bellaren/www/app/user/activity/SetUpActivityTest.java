/*
 * Walks the settings screen in one test: the version text, the share sheet, clearing the cache and
 * then logging out. Logout comes last because it finishes the activity. MainActivity is launched
 * before the settings screen.
 */
package com.bellaren.www.app.user.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.next;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.home.activity.MainActivity;
import com.bellaren.www.app.login.activity.LoginActivity;
import com.bellaren.www.app.storage.UserSpfManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SetUpActivityTest {

    @Before
    public void setUp() {
        AppHarness.start();
        AppHarness.signIn("1");
    }

    // US-1
    @Test
    public void settingsShowTheVersionShareTheAppClearTheCacheAndLogOut() {
        launch(MainActivity.class);
        SetUpActivity settings = launch(SetUpActivity.class);
        View screen = settings.getWindow().getDecorView();
        assertTrue(shows(screen, "版本号 V1.0"));

        // The click is repeated inside the condition on every poll, because the share sheet opens
        // only once a showing dialog holding tv_wechat exists.
        waitUntil("the share choices", () -> {
            settings.findViewById(R.id.ll_share_version).performClick();
            AppHarness.idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_wechat) != null;
        });
        // The share sheet is closed so that the next dialog opened by the cache row is the one
        // found as latest.
        ShadowDialog.getLatestDialog().dismiss();

        settings.findViewById(R.id.ll_cache).performClick();
        // dlg_sure_btn2 confirms the clearing; the size label reaches 0KB only after the clearing
        // has run, hence the wait.
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_sure_btn2).performClick();
        waitUntil("the cleared cache", () -> "0KB".contentEquals(((TextView) settings.findViewById(R.id.tv_cache)).getText()));
        assertEquals("缓存已清除", AppHarness.latestToast());

        settings.findViewById(R.id.tv_login_out_btn).performClick();
        // Logout writes USERID "0", the logged-out value that Utils.isUserLogin checks, and
        // empties USERINFO.
        assertEquals("0", UserSpfManager.getInstance().getString(UserSpfManager.USERID));
        assertEquals("", UserSpfManager.getInstance().getString(UserSpfManager.USERINFO));
        next(settings, LoginActivity.class);
        assertTrue(settings.isFinishing());
    }
}
