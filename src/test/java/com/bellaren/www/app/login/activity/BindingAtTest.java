/*
 * Drives BindingAt under Robolectric against the StandInServer that AppHarness starts. Before each
 * test, user 3 is signed in with an empty mobile. The "type" extra picks the mode: 1 binds a phone
 * with an SMS code, and 0 binds a WeChat account. One test runs both bindings in turn, and the
 * other checks that a missing or wrong code leaves the store as it was.
 */
package com.bellaren.www.app.login.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
public class BindingAtTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.start();
        // The mobile is blanked before signing in, so the user starts with no phone, and the
        // second test has an empty string to compare against.
        server.store.find("users", "id", "3").addProperty("mobile", "");
        AppHarness.signIn("3");
    }

    // LG-7
    @Test
    public void aPhoneWithItsSmsCodeAndThenAWeChatAreBoundToTheAccount() {
        BindingAt binding = launch(BindingAt.class, new Intent().putExtra("type", 1));
        ((EditText) binding.findViewById(R.id.et_phone)).setText("13900000003");
        binding.findViewById(R.id.tv_code).performClick();
        ((EditText) binding.findViewById(R.id.et_code)).setText(AppHarness.smsCode(server, "13900000003"));
        binding.findViewById(R.id.tv_btn).performClick();

        waitUntil("the binding", binding::isFinishing);
        assertEquals("绑定成功", AppHarness.latestToast());
        assertEquals("13900000003", server.store.find("users", "id", "3").get("mobile").getAsString());

        BindingAt weChat = launch(BindingAt.class, new Intent().putExtra("type", 0));
        weChat.findViewById(R.id.tv_btn_weChat).performClick();
        // The first tap finds no WeChat and only toasts; after that, the harness answers on
        // WeChat's behalf with the given values.
        assertEquals("您的手机没有该软件，请安装后重试！", AppHarness.latestToast());
        AppHarness.weChatAnswers(weChat, "bpp", "wx_o_u3", "阿杰的微信");
        waitUntil("the WeChat binding", weChat::isFinishing);
        assertEquals("绑定成功", AppHarness.latestToast());
        // The WeChat binding is proven by the connects row for the returned id, which must point
        // at user 3.
        assertEquals("3", server.store.find("connects", "connect_uid", "wx_o_u3").get("uid").getAsString());
    }

    @Test
    public void noCodeOrAWrongCodeBindsNothing() {
        BindingAt binding = launch(BindingAt.class, new Intent().putExtra("type", 1));
        ((EditText) binding.findViewById(R.id.et_phone)).setText("13900000003");
        binding.findViewById(R.id.tv_btn).performClick();
        // With the code field empty, the refusal toast appears at once, so no wait is needed.
        assertEquals("请输入验证码", AppHarness.latestToast());

        ((EditText) binding.findViewById(R.id.et_code)).setText("123456");
        binding.findViewById(R.id.tv_btn).performClick();
        // A wrong code is refused only after the server answers, hence the wait. The screen stays
        // open and the mobile stays empty.
        waitUntil("the refusal", () -> "验证码错误，请重新输入".equals(AppHarness.latestToast()));
        assertFalse(binding.isFinishing());
        assertEquals("", server.store.find("users", "id", "3").get("mobile").getAsString());
    }
}
