package com.bellaren.www.app.home.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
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
import java.io.FileOutputStream;

import backend.StandInServer;

/** The profile (HA-18), a new avatar (HA-19) and editing the nickname (HA-20). */
@RunWith(RobolectricTestRunner.class)
public class MyProfileEditingTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.start();
    }

    private static String content(Activity screen, int item) {
        return ((ProfileItemView) screen.findViewById(item)).getItemContent();
    }

    private void invited(String uid, String inviter) {
        JsonObject relation = new JsonObject();
        relation.addProperty("uid", uid);
        relation.addProperty("inviter", inviter);
        server.store.table("relations").add(relation);
    }

    // HA-18
    @Test
    public void theProfileShowsTheAccountItsBindingsItsInviterAndItsInvitations() {
        invited("3", "2");
        invited("31", "3");
        invited("32", "31");
        AppHarness.signIn("3");
        MyProfileActivity screen = launch(MyProfileActivity.class);
        waitUntil("the profile", () -> "阿杰".equals(content(screen, R.id.piv_nickname)));
        assertEquals("3", content(screen, R.id.piv_id));
        assertEquals("ajie03", content(screen, R.id.piv_wechat));
        assertEquals("13800000003", content(screen, R.id.piv_mobile));
        assertEquals("立即绑定", content(screen, R.id.piv_bind_weChat));
        assertEquals("好物小店", text(screen, R.id.tv_invited_me));
        assertEquals("手机号：13800000002", text(screen, R.id.tv_invited_phone));
        assertEquals("直接邀请：1人", text(screen, R.id.tv_direct_invitation));
        assertEquals("间接邀请：1人", text(screen, R.id.tv_indirect_invitation));
    }

    @Test
    public void openedToInviteWithoutAWeChatNumberItAsksForOne() {
        server.store.find("users", "id", "3").addProperty("wechat_no", "");
        AppHarness.signIn("3");
        MyProfileActivity screen = launch(MyProfileActivity.class, new Intent().putExtra("type", 1));
        waitUntil("the hint", () -> screen.findViewById(R.id.tv_bind_hint).getVisibility() == View.VISIBLE);
        assertEquals("邀请他人注册前，需先填写微信号", text(screen, R.id.tv_bind_hint));
        assertEquals("无", text(screen, R.id.tv_invited_me));
        assertEquals("立即邀请", text(screen, R.id.tv_direct_invitation));
    }

    // HA-19
    @Test
    public void aPictureFromTheGalleryCroppedBecomesTheAvatar() throws Exception {
        AppHarness.signIn("1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyProfileActivity screen = launch(MyProfileActivity.class);
        waitUntil("the profile", () -> "小美".equals(content(screen, R.id.piv_nickname)));
        screen.findViewById(R.id.piv_header).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_second_option).performClick();

        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        write(picture);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        write(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, null); // croppers writing to EXTRA_OUTPUT send no data

        waitUntil("the saved avatar", () -> "修改成功".equals(Screens.latestToast()));
        JsonObject upload = server.store.table("uploads").get(0).getAsJsonObject();
        assertTrue(server.store.find("users", "id", "1").get("avatar").getAsString().endsWith(upload.get("key").getAsString()));
    }

    // HA-20
    @Test
    public void aNewNicknameIsSavedAndShownOnReturn() {
        AppHarness.signIn("1");
        MyProfileActivity screen = launch(MyProfileActivity.class);
        waitUntil("the profile", () -> "小美".equals(content(screen, R.id.piv_nickname)));
        screen.findViewById(R.id.piv_nickname).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(screen).getNextStartedActivityForResult();
        EditDataActivity edit = launch(EditDataActivity.class, sent.intent);
        EditText field = edit.findViewById(R.id.et_content);
        assertEquals("小美", field.getText().toString());
        field.setText("美美小店");
        edit.findViewById(R.id.tv_save_btn).performClick();
        waitUntil("the saved nickname", edit::isFinishing);
        assertEquals("修改成功", Screens.latestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        shadowOf(screen).receiveResult(sent.intent, Activity.RESULT_OK, null);
        waitUntil("the new nickname", () -> "美美小店".equals(content(screen, R.id.piv_nickname)));
    }

    @Test
    public void anEmptyNicknameIsRefusedAndALongOneIsCutAtTheLimit() {
        AppHarness.signIn("1");
        EditDataActivity edit = launch(EditDataActivity.class, new Intent().putExtra("key_title", "昵称").putExtra("key_content", "").putExtra("key_type", 0));
        EditText field = edit.findViewById(R.id.et_content);
        field.setText("   ");
        edit.findViewById(R.id.tv_save_btn).performClick();
        assertEquals("请输入昵称", Screens.latestToast());

        field.setText("abcdefghijklmnopqrst");
        assertEquals("abcdefghijklmnop", field.getText().toString());
        assertEquals("16/16", text(edit, R.id.tv_num_tag));
        field.setText("一二三四五六七八九十");
        assertEquals("一二三四五六七八", field.getText().toString());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void write(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
