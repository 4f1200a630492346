/*
 * Walks the account merge screen, opened for WeChat account 2 and a phone account. The clause must
 * be ticked before the confirm button enables, and confirming requests a verification code that is
 * typed into a code dialog. With the code the server stored, a mergeable number ends in a merged
 * account and a sign-out to the login screen. An unmergeable number shows a failure and keeps user
 * 2 signed in.
 */
package com.bellaren.www.app.home.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static com.bellaren.www.app.AppHarness.latestToast;
import static com.bellaren.www.app.AppHarness.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.home.bean.MergeCheckVO;
import com.bellaren.www.app.login.activity.LoginActivity;
import com.bellaren.www.app.storage.UserSpfManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MergerClauseActivityTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.start();
        // Every test starts with user 2 signed in and a main screen already running beneath the
        // merge screen.
        AppHarness.signIn("2");
        launch(MainActivity.class);
    }

    /** Opens the merge of the signed-in WeChat account 2 with the phone account of this mobile, ticks the clause and asks for the code. */
    private MergerClauseActivity agreeAndAskForACode(String mobile) {
        // Only the mobile varies between calls, and it decides which stored phone account and code
        // the server uses.
        MergeCheckVO.MergeInfoBean info = new Gson().fromJson("{\"current_user\":{\"uid\":\"2\",\"name\":\"好物小店\",\"avatar\":\"\",\"type\":\"WECHAT\"},"
                + "\"merge_user\":{\"uid\":\"\",\"name\":\"手机用户\",\"avatar\":\"\",\"type\":\"MOBILE\",\"mobile\":\"" + mobile + "\",\"unionid\":\"\"}}", MergeCheckVO.MergeInfoBean.class);
        MergerClauseActivity merge = launch(MergerClauseActivity.class, new Intent().putExtra("user_info", info));
        waitUntil("the clauses", () -> shows(merge.findViewById(R.id.rv_clause), "合并一经完成，不可撤销"));
        assertEquals("手机用户", ((TextView) merge.findViewById(R.id.tv_phone_name)).getText().toString());
        // The confirm button starts disabled, and tapping ll_select ticks the clause and enables
        // it.
        assertFalse(merge.findViewById(R.id.tv_sure).isEnabled());
        merge.findViewById(R.id.ll_select).performClick();
        assertTrue(merge.findViewById(R.id.tv_sure).isEnabled());
        merge.findViewById(R.id.tv_sure).performClick();
        // The code request is answered with the toast 验证码已发送, which marks the point where the code
        // exists on the server.
        waitUntil("the code", () -> "验证码已发送".equals(latestToast()));
        return merge;
    }

    /**
     * Types the code into the dialog's field and submits it.
     */
    private void enterCode(Dialog codeDialog, String code) {
        ((EditText) codeDialog.findViewById(R.id.ed_code)).setText(code);
        codeDialog.findViewById(R.id.btn_submission).performClick();
    }

    // HA-35
    @Test
    public void withTheRightCodeTheAccountsAreMergedAndTheUserLogsInAgain() {
        MergerClauseActivity merge = agreeAndAskForACode("13800000003");
        Dialog codeDialog = AppHarness.dialogWith(R.id.ed_code);
        // Reads the code the server generated for that mobile from its authcodes table, so the
        // test needs no fixed value.
        String code = server.store.find("authcodes", "mobile", "13800000003").get("code").getAsString();
        enterCode(codeDialog, code);
        waitUntil("the merge", () -> !codeDialog.isShowing() && AppHarness.dialogWith(R.id.btn_confirm) != null);
        Dialog done = AppHarness.dialogWith(R.id.btn_confirm);
        // After the merge the phone account with id 3 is gone from users, and the loop below
        // checks that no order still belongs to uid 3.
        waitUntil("the merged account", () -> server.store.find("users", "id", "3") == null);
        assertEquals("账号已合并，请重新登录", ((TextView) done.findViewById(R.id.tv_content)).getText().toString());
        for (com.google.gson.JsonElement order : server.store.table("orders")) {
            assertFalse(((JsonObject) order).get("uid").getAsString().equals("3"));
        }

        // Confirming sends the user to LoginActivity with the stored user id reset to 0.
        done.findViewById(R.id.btn_confirm).performClick();
        started(merge, LoginActivity.class);
        assertEquals("0", UserSpfManager.getInstance().getString(UserSpfManager.USERID));
    }

    @Test
    public void aWrongCodeIsRefusedAndAnAccountThatCannotMergeShowsTheFailure() {
        agreeAndAskForACode("13900000009");
        Dialog codeDialog = AppHarness.dialogWith(R.id.ed_code);
        // An empty code is refused with the toast 请输入验证码.
        enterCode(codeDialog, "");
        assertEquals("请输入验证码", latestToast());
        enterCode(codeDialog, "x");
        // A wrong code is refused by the server, and the dialog stays open so another code can be
        // typed.
        waitUntil("the refusal", () -> "验证码错误".equals(latestToast()));
        assertTrue(codeDialog.isShowing());

        // With the right code the merge itself fails for this number: the 合并失败 dialog appears,
        // user 2 stays signed in and no user with that mobile exists.
        enterCode(codeDialog, server.store.find("authcodes", "mobile", "13900000009").get("code").getAsString());
        waitUntil("the failure", () -> !codeDialog.isShowing() && AppHarness.dialogWith(R.id.btn_confirm) != null);
        assertEquals("合并失败", ((TextView) AppHarness.dialogWith(R.id.btn_confirm).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2", UserSpfManager.getInstance().getString(UserSpfManager.USERID));
        assertNull(server.store.find("users", "mobile", "13900000009"));
    }
}
