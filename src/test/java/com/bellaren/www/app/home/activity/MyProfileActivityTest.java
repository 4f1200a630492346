package com.bellaren.www.app.home.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static com.bellaren.www.app.AppHarness.latestToast;
import static com.bellaren.www.app.AppHarness.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.currency.activity.CurrencyWebActivity;
import com.bellaren.www.app.login.activity.BindingAt;
import com.bellaren.www.app.widget.ProfileItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.start();
    }

    private MyProfileActivity openProfile(String uid) {
        AppHarness.signIn(uid);
        MyProfileActivity profile = launch(MyProfileActivity.class);
        ProfileItemView id = profile.findViewById(R.id.piv_id);
        waitUntil("the profile", () -> uid.equals(id.getItemContent()));
        return profile;
    }

    private static void confirm(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(text, ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_right).performClick();
        AppHarness.idle();
    }

    // HA-21
    @Test
    public void aBoundWeChatIsUnboundAfterConfirmingThenTheRowsOpenBinding() {
        MyProfileActivity profile = openProfile("1");
        ProfileItemView weChat = profile.findViewById(R.id.piv_bind_weChat);
        assertEquals("小美的微信", weChat.getItemContent());

        weChat.performClick();
        confirm("确定要解除微信绑定吗？");
        waitUntil("the unbind", () -> "立即绑定".equals(weChat.getItemContent()));
        assertEquals("解绑成功", latestToast());
        assertEquals(0, server.store.table("connects").size());

        weChat.performClick();
        assertEquals(0, started(profile, BindingAt.class).getIntExtra("type", -1));
        profile.findViewById(R.id.piv_mobile).performClick();
        assertEquals(1, started(profile, BindingAt.class).getIntExtra("type", -1));
    }

    @Test
    public void withoutABoundPhoneWeChatCannotBeBound() {
        server.store.find("users", "id", "3").addProperty("mobile", "");
        MyProfileActivity profile = openProfile("3");
        assertEquals("立即绑定", ((ProfileItemView) profile.findViewById(R.id.piv_mobile)).getItemContent());

        profile.findViewById(R.id.piv_bind_weChat).performClick();
        assertEquals("请先绑定手机号", latestToast());
    }

    // HA-22
    @Test
    public void theInvitationRowOpensTheTeamOrTheInvitePage() {
        MyProfileActivity inviter = openProfile("1");
        inviter.findViewById(R.id.cl_invitation).performClick();
        started(inviter, MyInvitationAt.class);

        MyProfileActivity newcomer = openProfile("3");
        assertTrue(AppHarness.shows(newcomer.findViewById(R.id.cl_invitation), "立即邀请"));
        newcomer.findViewById(R.id.cl_invitation).performClick();
        Intent web = started(newcomer, CurrencyWebActivity.class);
        assertEquals("https://m.shop.example/v/userCenter/invite?uid=3", web.getStringExtra("url"));
        assertEquals(1, web.getIntExtra("type", 0));
    }

    @Test
    public void invitingNeedsABoundPhoneAndAWeChatNumberFirst() {
        server.store.find("users", "id", "3").addProperty("wechat_no", "");
        MyProfileActivity profile = openProfile("3");
        profile.findViewById(R.id.cl_invitation).performClick();
        confirm("您必须填写微信号后，才能邀请好友注册");
        assertEquals(2, started(profile, EditDataActivity.class).getIntExtra("key_type", -1));

        server.store.find("users", "id", "2").addProperty("mobile", "");
        server.store.find("invitations", "uid", "3").addProperty("inviter", "");
        profile = openProfile("2");
        profile.findViewById(R.id.cl_invitation).performClick();
        confirm("您必须绑定完手机并填写微信号后，才能邀请好友注册");
        assertEquals(1, started(profile, BindingAt.class).getIntExtra("type", -1));
    }
}
