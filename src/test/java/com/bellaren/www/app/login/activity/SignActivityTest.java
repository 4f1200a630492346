/*
 * Covers SMS login on SignActivity. Requesting a code for a valid number stores a six-digit code
 * on StandInServer, focuses the code field and disables the button; a bad number gets a toast and
 * no authcodes row. An existing number's sign-in saves the user in UserSpfManager, finishes
 * SignActivity and the LoginActivity that opened it, and runs the message_center target. A new
 * number is refused on a wrong code and, on the right one, sent to EditInvitationCodeAt with its
 * new user id.
 */
package com.bellaren.www.app.login.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.next;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.message.activity.NoticeActivity;
import com.bellaren.www.app.service.bean.IftargetBean;
import com.bellaren.www.app.storage.UserSpfManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.start();
    }

    // LG-2
    @Test
    public void aCodeIsSentToAValidNumberAndTheButtonCountsDown() {
        SignActivity sign = launch(SignActivity.class);
        TextView codeButton = sign.findViewById(R.id.tv_code);
        ((EditText) sign.findViewById(R.id.et_phone)).setText("13812345678");
        codeButton.performClick();
        waitUntil("the code sent", () -> "验证码已发送".equals(AppHarness.latestToast()));
        // The length is read from the code the server stored for this number.
        assertEquals(6, AppHarness.smsCode(server, "13812345678").length());
        assertTrue(sign.findViewById(R.id.et_code).hasFocus());
        // The button is disabled right after sending; the test does not advance the countdown.
        assertFalse(codeButton.isEnabled());
    }

    @Test
    public void aBadNumberGetsNoCode() {
        SignActivity sign = launch(SignActivity.class);
        ((EditText) sign.findViewById(R.id.et_phone)).setText("12345");
        sign.findViewById(R.id.tv_code).performClick();
        assertEquals("请输入正确的手机号", AppHarness.latestToast());
        // The refusal happens on the device: no authcodes row was stored for "12345".
        assertNull(server.store.find("authcodes", "mobile", "12345"));
    }

    // LG-3
    @Test
    public void theSmsCodeSignsInTheNumbersUserAndRunsTheTarget() {
        IftargetBean target = new IftargetBean();
        target.setType("message_center");
        // Starting from LoginActivity lets the test check that the login gate is finished too once
        // sign-in succeeds.
        LoginActivity login = launch(LoginActivity.class, new Intent().putExtra("iftargetBean", target));
        login.findViewById(R.id.ll_phone_login).performClick();
        SignActivity sign = next(login, SignActivity.class);

        ((EditText) sign.findViewById(R.id.et_phone)).setText("13800000002");
        sign.findViewById(R.id.tv_code).performClick();
        ((EditText) sign.findViewById(R.id.et_code)).setText(AppHarness.smsCode(server, "13800000002"));
        sign.findViewById(R.id.tv_sign).performClick();

        waitUntil("the sign-in", sign::isFinishing);
        assertEquals("登录成功", AppHarness.latestToast());
        assertEquals("2", UserSpfManager.getInstance().getString(UserSpfManager.USERID));
        // USERINFO holds the saved user data as one string, and it must contain text from user 2's
        // record.
        assertTrue(UserSpfManager.getInstance().getString(UserSpfManager.USERINFO).contains("好物小店"));
        assertTrue(login.isFinishing());
        next(sign, NoticeActivity.class);
    }

    @Test
    public void aWrongCodeIsRefusedAndANewNumberIsAskedForAnInvitationCode() {
        SignActivity sign = launch(SignActivity.class);
        ((EditText) sign.findViewById(R.id.et_phone)).setText("13912345678");
        sign.findViewById(R.id.tv_code).performClick();
        String code = AppHarness.smsCode(server, "13912345678");
        ((EditText) sign.findViewById(R.id.et_code)).setText(code.equals("000000") ? "111111" : "000000");
        sign.findViewById(R.id.tv_sign).performClick();
        waitUntil("the refusal", () -> "验证码错误，请重新输入".equals(AppHarness.latestToast()));
        // A null next intent confirms that the refusal opened nothing.
        assertNull(shadowOf(sign).getNextStartedActivity());
        assertFalse(sign.isFinishing());

        ((EditText) sign.findViewById(R.id.et_code)).setText(code);
        sign.findViewById(R.id.tv_sign).performClick();
        waitUntil("the invitation code screen", () -> shadowOf(sign).peekNextStartedActivity() != null);
        EditInvitationCodeAt invitation = next(sign, EditInvitationCodeAt.class);
        // The server creates a users row for the new number, and that row's id is the uid the
        // invitation screen receives.
        assertEquals(server.store.find("users", "mobile", "13912345678").get("id").getAsString(), invitation.getIntent().getStringExtra("uid"));
    }
}
