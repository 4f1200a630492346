/*
 * Exercises LoginActivity and PrivacyAgreementAt. The first test follows both clickable spans in
 * the agreement text, then checks that phone login passes the IftargetBean on to SignActivity. The
 * WeChat test taps login with WeChat missing, then lets the harness answer as WeChat, so a new
 * user and a connects row appear and the invitation-code screen opens for that user.
 */
package com.bellaren.www.app.login.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.next;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.currency.activity.CurrencyWebActivity;
import com.bellaren.www.app.service.bean.IftargetBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.start();
    }

    // LG-1
    @Test
    public void aLoginGateOffersPhoneLoginWithItsTargetAndLinksTheAgreementAndPrivacyPages() {
        IftargetBean target = new IftargetBean();
        target.setType("message_center");
        LoginActivity login = launch(LoginActivity.class, new Intent().putExtra("iftargetBean", target));
        // The welcome line is built with the app_name resource, so the expected text follows
        // whatever that string holds.
        assertTrue(shows(login.getWindow().getDecorView(), "欢迎来到" + login.getString(R.string.app_name)));

        TextView agreement = login.findViewById(R.id.tv_agree_user_agreement);
        // The spans are taken in text order: index 0 opens the user agreement in
        // CurrencyWebActivity, and index 1 opens the bundled privacy page.
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        links[0].onClick(agreement);
        assertEquals("https://m.mall.example/v/agreement", next(login, CurrencyWebActivity.class).getIntent().getStringExtra("url"));
        links[1].onClick(agreement);
        // Only the url and type extras of the privacy intent are checked, not its target class.
        Intent privacy = shadowOf(login).getNextStartedActivity();
        assertEquals("file:///android_asset/agressment.html", privacy.getStringExtra("url"));
        assertEquals(51, privacy.getIntExtra("type", 0));

        login.findViewById(R.id.ll_phone_login).performClick();
        SignActivity sign = next(login, SignActivity.class);
        assertEquals("message_center", sign.getIntent().<IftargetBean>getParcelableExtra("iftargetBean").getType());
    }

    // LG-4
    @Test
    public void weChatLoginFindsNoWeChatOnTheDeviceAndWeChatsAnswerSignsUpANewUser() {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.ll_we_chat_sign).performClick();
        // idle lets the tap's pending work run before the toast is read.
        AppHarness.idle();
        assertEquals("您的手机没有该软件，请安装后重试！", AppHarness.latestToast());
        // While WeChat is missing, nothing is started.
        assertTrue(shadowOf(login).getNextStartedActivity() == null);

        AppHarness.weChatAnswers(login, "lp", "wx_o_new", "小新");
        // peekNextStartedActivity leaves the intent in place, so next below can still take it.
        waitUntil("the invitation code screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        String uid = next(login, EditInvitationCodeAt.class).getIntent().getStringExtra("uid");
        // The uid handed to EditInvitationCodeAt names the users row that was created, and that
        // row carries the nickname from the WeChat answer.
        assertEquals("小新", server.store.find("users", "id", uid).get("nickname").getAsString());
        assertEquals(uid, server.store.find("connects", "connect_uid", "wx_o_new").get("uid").getAsString());
    }

    // LG-9
    @Test
    public void thePrivacyAgreementScreenShowsItsText() {
        PrivacyAgreementAt privacy = launch(PrivacyAgreementAt.class);
        assertTrue(shows(privacy.getWindow().getDecorView(), "隐私政策"));
    }
}
