/*
 * Confirms an inviter on BindingPowderAt for user 3 with code MEI001, then checks three results.
 * The invitation row gets inviter 1, the user's id and phone are saved in UserSpfManager, and
 * BindingAt is opened in its WeChat mode (type 0).
 */
package com.bellaren.www.app.login.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.next;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.storage.UserSpfManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BindingPowderAtTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.start();
    }

    // LG-6
    @Test
    public void confirmingTheInviterBindsTheRelationSignsInAndAsksToBindWeChat() {
        // The inviter is cleared first, so the later value of 1 can only come from the
        // confirmation.
        server.store.find("invitations", "uid", "3").addProperty("inviter", "");
        BindingPowderAt confirm = launch(BindingPowderAt.class, new Intent().putExtra("uid", "3").putExtra("code", "MEI001")
                .putExtra("nickname", "小美").putExtra("avatar", ""));
        confirm.findViewById(R.id.tvConfirm).performClick();
        waitUntil("the binding", confirm::isFinishing);

        assertEquals("1", server.store.find("invitations", "uid", "3").get("inviter").getAsString());
        // A saved USERID and USERPHONE show that confirming also signs the user in.
        assertEquals("3", UserSpfManager.getInstance().getString(UserSpfManager.USERID));
        assertEquals("13800000003", UserSpfManager.getInstance().getString(UserSpfManager.USERPHONE));
        // Type 0 is the WeChat mode of BindingAt, as BindingAtTest shows.
        assertEquals(0, next(confirm, BindingAt.class).getIntent().getIntExtra("type", -1));
        assertEquals("绑定成功", AppHarness.latestToast());
    }
}
