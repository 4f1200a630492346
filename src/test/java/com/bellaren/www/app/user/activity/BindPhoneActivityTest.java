/*
 * Drives the phone-binding screen end to end under Robolectric. Each test launches
 * BindPhoneActivity with intent extras, types a number and a code into its fields and taps bind.
 * It then checks both the screen's reaction and the users table in the server's store. setUp
 * starts the server through AppHarness and signs in user "1" before every test, so each test
 * begins with user 1 holding 13800000001 and user 2 holding 13800000002. The two tests that read a
 * code from AppHarness.smsCode tap tv_code first.
 */
package com.bellaren.www.app.user.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    /**
     * Kept from setUp so the tests can read the server's store directly once the UI flow is done.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.start();
        AppHarness.signIn("1");
    }

    // US-3
    @Test
    public void theAccountsPhoneIsChangedWithTheNewNumbersCode() {
        // isPhoneBind true selects the change mode, which the next assertion checks through the
        // heading text; type is 1 in every test here.
        BindPhoneActivity change = launch(BindPhoneActivity.class, new Intent().putExtra("isPhoneBind", true).putExtra("type", 1));
        assertTrue(shows(change.getWindow().getDecorView(), "更换手机号"));
        ((EditText) change.findViewById(R.id.et_phone)).setText("13900000001");
        // Asking for a code makes the server hold one for 13900000001, which smsCode then reads
        // back for the code field.
        change.findViewById(R.id.tv_code).performClick();
        ((EditText) change.findViewById(R.id.et_code)).setText(AppHarness.smsCode(server, "13900000001"));
        change.findViewById(R.id.tv_bind).performClick();
        // The confirmation appears only after the server answers the bind request, so the test
        // polls for a dialog holding tv_right instead of asserting at once.
        waitUntil("the confirmation", () -> AppHarness.dialogWith(R.id.tv_right) != null);
        // The prompt quotes the current number 13800000001 and the new one 13900000001, which
        // shows the screen knew the account's existing number.
        assertTrue(shows(AppHarness.dialogWith(R.id.tv_right).getWindow().getDecorView(), "确定将绑定的手机号13800000001更换为13900000001吗？"));
        AppHarness.tap(AppHarness.dialogWith(R.id.tv_right).findViewById(R.id.tv_right));

        // Confirming finishes the activity with RESULT_OK; the store's mobile is checked only
        // after that.
        waitUntil("the change", change::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertEquals("13900000001", server.store.find("users", "id", "1").get("mobile").getAsString());
    }

    // US-3: a number another account holds is bound only to the account kept in the merge dialog
    @Test
    public void anotherAccountsNumberAsksWhichAccountKeepsIt() {
        // The new number already belongs to user 2, so the server answers with the merge dialog
        // instead of the confirmation.
        BindPhoneActivity change = launch(BindPhoneActivity.class, new Intent().putExtra("isPhoneBind", true).putExtra("type", 1));
        ((EditText) change.findViewById(R.id.et_phone)).setText("13800000002");
        change.findViewById(R.id.tv_code).performClick();
        ((EditText) change.findViewById(R.id.et_code)).setText(AppHarness.smsCode(server, "13800000002"));
        change.findViewById(R.id.tv_bind).performClick();
        // cl_mobile marks the merge dialog, which tells it apart from the tv_right confirmation of
        // the first test.
        waitUntil("the merge dialog", () -> AppHarness.dialogWith(R.id.cl_mobile) != null);
        Dialog merge = AppHarness.dialogWith(R.id.cl_mobile);
        assertTrue(shows(merge.getWindow().getDecorView(), "该手机号已注册"));
        // each account's member level
        assertTrue(shows(merge.getWindow().getDecorView(), "等级：VIP\n") && shows(merge.getWindow().getDecorView(), "等级：DEALER\n"));
        // Before a choice is made nothing is bound: the screen stays open and both accounts keep
        // their numbers.
        assertFalse(change.isFinishing());
        assertEquals("13800000001", server.store.find("users", "id", "1").get("mobile").getAsString());
        assertEquals("13800000002", server.store.find("users", "id", "2").get("mobile").getAsString());

        // Tapping cl_mobile picks the account that keeps the number, and tv_sure commits that
        // choice.
        AppHarness.tap(merge.findViewById(R.id.cl_mobile));
        AppHarness.tap(merge.findViewById(R.id.tv_sure));
        waitUntil("the binding", change::isFinishing);
        assertEquals("13800000002", server.store.find("users", "id", "1").get("mobile").getAsString());
        // After the merge user 1 holds the number, and user 2's mobile is set to "" rather than
        // removed.
        assertEquals("", server.store.find("users", "id", "2").get("mobile").getAsString());
    }

    @Test
    public void aBadNumberIsNotBound() {
        // 23900000001 starts with 2, so the mobile rule fails. The toast is read straight after
        // the click with no waiting, so the refusal comes before any server reply.
        BindPhoneActivity change = launch(BindPhoneActivity.class, new Intent().putExtra("type", 1));
        ((EditText) change.findViewById(R.id.et_phone)).setText("23900000001");
        ((EditText) change.findViewById(R.id.et_code)).setText("123456");
        change.findViewById(R.id.tv_bind).performClick();
        assertEquals("请输入正确的手机号", AppHarness.latestToast());
        // User 1 still holds the old number.
        assertEquals("13800000001", server.store.find("users", "id", "1").get("mobile").getAsString());
    }
}
