/*
 * Tests MyProfileActivity and EditDataActivity. They cover the shown account fields, the avatar
 * flow from gallery through crop to upload, nickname editing and its limits, unbinding and
 * binding, and the checks before inviting. openProfile signs in and waits until the id row shows
 * the uid, so later assertions read loaded data. Store edits that a test needs are made before
 * that call, since the screen reads the store on load. confirm checks the latest dialog's message
 * and presses its right-hand button.
 */
package com.bellaren.www.app.home.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static com.bellaren.www.app.AppHarness.latestToast;
import static com.bellaren.www.app.AppHarness.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.currency.activity.CurrencyWebActivity;
import com.bellaren.www.app.login.activity.BindingAt;
import com.bellaren.www.app.widget.ProfileItemView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import backend.StandInServer;

/** The profile (HA-18), a new avatar (HA-19), editing the nickname (HA-20), the bindings (HA-21) and inviting (HA-22). */
@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {

    /**
     * Kept so tests can change users, invitations and other tables before a screen loads them.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        // No one is signed in here; each test signs in with the uid it needs, directly or through
        // openProfile.
        server = AppHarness.start();
    }

    /**
     * Signs in, then launches; calling it again with another uid opens a second activity as that
     * user, which the invitation tests rely on.
     */
    private MyProfileActivity openProfile(String uid) {
        AppHarness.signIn(uid);
        MyProfileActivity profile = launch(MyProfileActivity.class);
        ProfileItemView id = profile.findViewById(R.id.piv_id);
        waitUntil("the profile", () -> uid.equals(id.getItemContent()));
        return profile;
    }

    /**
     * Asserts the dialog's message before pressing tv_right, then runs AppHarness.idle() so the
     * work started by the click finishes before the caller's checks.
     */
    private static void confirm(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(text, ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_right).performClick();
        AppHarness.idle();
    }

    private static String content(Activity screen, int item) {
        return ((ProfileItemView) screen.findViewById(item)).getItemContent();
    }

    /**
     * Adds an invitations row holding only uid and inviter, without the code and time fields other
     * tests set.
     */
    private void invited(String uid, String inviter) {
        JsonObject relation = new JsonObject();
        relation.addProperty("uid", uid);
        relation.addProperty("inviter", inviter);
        server.store.table("invitations").add(relation);
    }

    // HA-18
    @Test
    public void theProfileShowsTheAccountItsBindingsItsInviterAndItsInvitations() {
        invited("31", "3"); // the seed has 3 invited by 2
        // User 32 invited by 31 gives user 3 one direct invitee (31) and one indirect invitee
        // (32), the counts expected below.
        invited("32", "31");
        MyProfileActivity screen = openProfile("3");
        assertEquals("阿杰", content(screen, R.id.piv_nickname));
        assertEquals("ajie03", content(screen, R.id.piv_wechat));
        assertEquals("13800000003", content(screen, R.id.piv_mobile));
        assertEquals("立即绑定", content(screen, R.id.piv_bind_weChat));
        // The inviter shown for user 3 is user 2, with user 2's name and phone number.
        assertEquals("好物小店", text(screen, R.id.tv_invited_me));
        assertEquals("手机号：13800000002", text(screen, R.id.tv_invited_phone));
        assertEquals("直接邀请：1人", text(screen, R.id.tv_direct_invitation));
        assertEquals("间接邀请：1人", text(screen, R.id.tv_indirect_invitation));
    }

    @Test
    public void openedToInviteWithoutAWeChatNumberItAsksForOne() {
        server.store.find("users", "id", "3").addProperty("wechat_no", "");
        AppHarness.signIn("3");
        // Launched directly rather than through openProfile, because the type 1 extra is what
        // makes the screen show the WeChat-number hint.
        MyProfileActivity screen = launch(MyProfileActivity.class, new Intent().putExtra("type", 1));
        waitUntil("the hint", () -> screen.findViewById(R.id.tv_bind_hint).getVisibility() == View.VISIBLE);
        assertEquals("邀请他人注册前，需先填写微信号", text(screen, R.id.tv_bind_hint));
        assertEquals("立即邀请", text(screen, R.id.tv_direct_invitation));
    }

    // HA-19
    @Test
    public void aPictureFromTheGalleryCroppedBecomesTheAvatar() throws Exception {
        // The storage permission is granted before the avatar dialog opens, so the gallery choice
        // is not stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyProfileActivity screen = openProfile("1");
        screen.findViewById(R.id.piv_header).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_second_option).performClick();

        // Robolectric records the pick intent instead of starting a gallery, so the test writes a
        // picture file and answers with its URI.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        AppHarness.picture(picture);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // After the pick, the activity asks for a crop with an EXTRA_OUTPUT URI; the test writes
        // an image at that path itself.
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        AppHarness.picture(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, null); // croppers writing to EXTRA_OUTPUT send no data

        waitUntil("the saved avatar", () -> "修改成功".equals(latestToast()));
        // The first upload's key must end the saved avatar of user 1, which ties the stored avatar
        // to this upload.
        JsonObject upload = server.store.table("uploads").get(0).getAsJsonObject();
        assertTrue(server.store.find("users", "id", "1").get("avatar").getAsString().endsWith(upload.get("key").getAsString()));
    }

    // HA-20
    @Test
    public void aNewNicknameIsSavedAndShownOnReturn() {
        MyProfileActivity screen = openProfile("1");
        screen.findViewById(R.id.piv_nickname).performClick();
        // EditDataActivity is launched with the same intent the profile sent, because Robolectric
        // only records started activities.
        ShadowActivity.IntentForResult sent = shadowOf(screen).getNextStartedActivityForResult();
        EditDataActivity edit = launch(EditDataActivity.class, sent.intent);
        EditText field = edit.findViewById(R.id.et_content);
        assertEquals("小美", field.getText().toString());
        field.setText("美美小店");
        edit.findViewById(R.id.tv_save_btn).performClick();
        // Finishing follows the save response, so the wait ends only after the server has
        // answered.
        waitUntil("the saved nickname", edit::isFinishing);
        assertEquals("修改成功", latestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // Delivering RESULT_OK to the profile makes it reload, and the new nickname appears.
        shadowOf(screen).receiveResult(sent.intent, Activity.RESULT_OK, null);
        waitUntil("the new nickname", () -> "美美小店".equals(content(screen, R.id.piv_nickname)));
    }

    @Test
    public void anEmptyNicknameIsRefusedAndALongOneIsCutAtTheLimit() {
        AppHarness.signIn("1");
        // Key type 0 opens nickname editing with an empty starting value.
        EditDataActivity edit = launch(EditDataActivity.class, new Intent().putExtra("key_title", "昵称").putExtra("key_content", "").putExtra("key_type", 0));
        EditText field = edit.findViewById(R.id.et_content);
        // Spaces alone count as empty and are refused.
        field.setText("   ");
        edit.findViewById(R.id.tv_save_btn).performClick();
        assertEquals("请输入昵称", latestToast());

        // Twenty Latin letters are cut to sixteen. Ten CJK characters are cut to eight, so each of
        // them counts as two units: 8 × 2 = 16.
        field.setText("abcdefghijklmnopqrst");
        assertEquals("abcdefghijklmnop", field.getText().toString());
        assertEquals("16/16", text(edit, R.id.tv_num_tag));
        field.setText("一二三四五六七八九十");
        assertEquals("一二三四五六七八", field.getText().toString());
    }

    // HA-21
    @Test
    public void aBoundWeChatIsUnboundAfterConfirmingThenTheRowsOpenBinding() {
        MyProfileActivity profile = openProfile("1");
        ProfileItemView weChat = profile.findViewById(R.id.piv_bind_weChat);
        // User 1 starts with WeChat bound, and the row shows the bound name.
        assertEquals("小美的微信", weChat.getItemContent());

        weChat.performClick();
        confirm("确定要解除微信绑定吗？");
        waitUntil("the unbind", () -> "立即绑定".equals(weChat.getItemContent()));
        assertEquals("解绑成功", latestToast());
        // After confirming, the connects table is empty, so the unbind reached the store.
        assertEquals(0, server.store.table("connects").size());

        // With nothing bound, the WeChat row opens BindingAt type 0 and the mobile row opens type
        // 1.
        weChat.performClick();
        assertEquals(0, started(profile, BindingAt.class).getIntExtra("type", -1));
        profile.findViewById(R.id.piv_mobile).performClick();
        assertEquals(1, started(profile, BindingAt.class).getIntExtra("type", -1));
    }

    @Test
    public void withoutABoundPhoneWeChatCannotBeBound() {
        // With user 3's mobile emptied, the WeChat row refuses with a toast instead of opening
        // binding.
        server.store.find("users", "id", "3").addProperty("mobile", "");
        MyProfileActivity profile = openProfile("3");
        assertEquals("立即绑定", ((ProfileItemView) profile.findViewById(R.id.piv_mobile)).getItemContent());

        profile.findViewById(R.id.piv_bind_weChat).performClick();
        assertEquals("请先绑定手机号", latestToast());
    }

    // HA-22
    @Test
    public void theInvitationRowOpensTheTeamOrTheInvitePage() {
        // User 1 has invitees, so the row opens the team screen.
        MyProfileActivity inviter = openProfile("1");
        inviter.findViewById(R.id.cl_invitation).performClick();
        started(inviter, MyInvitationAt.class);

        MyProfileActivity newcomer = openProfile("3");
        assertTrue(AppHarness.shows(newcomer.findViewById(R.id.cl_invitation), "立即邀请"));
        newcomer.findViewById(R.id.cl_invitation).performClick();
        Intent web = started(newcomer, CurrencyWebActivity.class);
        // User 3's invite page URL carries uid 3 and type 1.
        assertEquals("https://m.shop.example/v/userCenter/invite?uid=3", web.getStringExtra("url"));
        assertEquals(1, web.getIntExtra("type", 0));
    }

    @Test
    public void invitingNeedsABoundPhoneAndAWeChatNumberFirst() {
        // With user 3's WeChat number emptied, the dialog asks for one and then opens
        // EditDataActivity with key type 2.
        server.store.find("users", "id", "3").addProperty("wechat_no", "");
        MyProfileActivity profile = openProfile("3");
        profile.findViewById(R.id.cl_invitation).performClick();
        confirm("您必须填写微信号后，才能邀请好友注册");
        assertEquals(2, started(profile, EditDataActivity.class).getIntExtra("key_type", -1));

        server.store.find("users", "id", "2").addProperty("mobile", "");
        // Clearing user 3's inviter leaves user 2 without an invitation row as inviter, so user 2
        // also takes the invite path; lacking a phone, the confirm leads to BindingAt type 1.
        server.store.find("invitations", "uid", "3").addProperty("inviter", "");
        profile = openProfile("2");
        profile.findViewById(R.id.cl_invitation).performClick();
        confirm("您必须绑定完手机并填写微信号后，才能邀请好友注册");
        assertEquals(1, started(profile, BindingAt.class).getIntExtra("type", -1));
    }

    /**
     * Reads a TextView by id; content() covers ProfileItemView rows.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
