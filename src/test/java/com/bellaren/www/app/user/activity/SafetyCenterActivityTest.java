/*
 * Checks the account safety screen, which loads the bound phone number and WeChat name from the
 * server and lets the user unbind WeChat or move on to changing the phone. setUp only starts the
 * server, so each test signs in itself. This lets the second test blank user 1's mobile in the
 * store before the screen loads it.
 */
package com.bellaren.www.app.user.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SafetyCenterActivityTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.start();
    }

    // US-2
    @Test
    public void theBoundPhoneAndWeChatShowAndWeChatIsUnboundAfterConfirming() {
        AppHarness.signIn("1");
        SafetyCenterActivity safety = launch(SafetyCenterActivity.class);
        TextView phone = safety.findViewById(R.id.tv_phone);
        TextView weChat = safety.findViewById(R.id.tv_wechat);
        // The bindings arrive asynchronously, so the phone field is read only after the WeChat
        // name has shown up.
        waitUntil("the bindings", () -> "小美的微信".contentEquals(weChat.getText()));
        assertEquals("13800000001", phone.getText().toString());

        weChat.performClick();
        // Confirming through tv_right sends the unbind; afterwards the connects table has no row
        // for uid 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        waitUntil("the unbinding", () -> weChat.getText().length() == 0);
        assertEquals("解绑成功", AppHarness.latestToast());
        assertNull(server.store.find("connects", "uid", "1"));

        // With WeChat unbound, a second tap starts binding again and fails on this device without
        // the WeChat app; idle() lets that attempt run before the toast is read.
        weChat.performClick();
        AppHarness.idle();
        assertEquals("您的手机没有该软件，请安装后重试！", AppHarness.latestToast());

        phone.performClick();
        // The phone row opens BindPhoneActivity with isPhoneBind true, the change mode covered by
        // BindPhoneActivityTest.
        Intent bindPhone = shadowOf(safety).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bindPhone.getComponent().getClassName());
        assertTrue(bindPhone.getBooleanExtra("isPhoneBind", false));
    }

    @Test
    public void weChatNeedsABoundPhoneFirst() {
        // Blanking the mobile before signIn means the screen loads a user who has no phone.
        server.store.find("users", "id", "1").addProperty("mobile", "");
        AppHarness.signIn("1");
        SafetyCenterActivity safety = launch(SafetyCenterActivity.class);
        TextView weChat = safety.findViewById(R.id.tv_wechat);
        waitUntil("the bindings", () -> "小美的微信".contentEquals(weChat.getText()));
        // The WeChat row refuses to act until a phone is bound, and the phone field stays "".
        weChat.performClick();
        assertEquals("请先绑定手机号", AppHarness.latestToast());
        assertEquals("", ((TextView) safety.findViewById(R.id.tv_phone)).getText().toString());
    }
}
