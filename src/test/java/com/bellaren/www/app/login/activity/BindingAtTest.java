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
        server.store.find("users", "id", "3").addProperty("mobile", "");
        AppHarness.signIn("3");
    }

    // LG-7
    @Test
    public void aPhoneWithItsSmsCodeIsBoundToTheAccount() {
        BindingAt binding = launch(BindingAt.class, new Intent().putExtra("type", 1));
        ((EditText) binding.findViewById(R.id.et_phone)).setText("13900000003");
        binding.findViewById(R.id.tv_code).performClick();
        ((EditText) binding.findViewById(R.id.et_code)).setText(AppHarness.smsCode(server, "13900000003"));
        binding.findViewById(R.id.tv_btn).performClick();

        waitUntil("the binding", binding::isFinishing);
        assertEquals("绑定成功", AppHarness.latestToast());
        assertEquals("13900000003", server.store.find("users", "id", "3").get("mobile").getAsString());
    }

    @Test
    public void noCodeOrAWrongCodeBindsNothing() {
        BindingAt binding = launch(BindingAt.class, new Intent().putExtra("type", 1));
        ((EditText) binding.findViewById(R.id.et_phone)).setText("13900000003");
        binding.findViewById(R.id.tv_btn).performClick();
        assertEquals("请输入验证码", AppHarness.latestToast());

        ((EditText) binding.findViewById(R.id.et_code)).setText("123456");
        binding.findViewById(R.id.tv_btn).performClick();
        waitUntil("the refusal", () -> "验证码错误，请重新输入".equals(AppHarness.latestToast()));
        assertFalse(binding.isFinishing());
        assertEquals("", server.store.find("users", "id", "3").get("mobile").getAsString());
    }
}
