package com.bellaren.www.app.user.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.start();
        AppHarness.signIn("1");
    }

    // US-3
    @Test
    public void theAccountsPhoneIsChangedWithTheNewNumbersCode() {
        BindPhoneActivity change = launch(BindPhoneActivity.class, new Intent().putExtra("isPhoneBind", true).putExtra("type", 1));
        assertTrue(shows(change.getWindow().getDecorView(), "更换手机号"));
        ((EditText) change.findViewById(R.id.et_phone)).setText("13900000001");
        change.findViewById(R.id.tv_code).performClick();
        ((EditText) change.findViewById(R.id.et_code)).setText(AppHarness.smsCode(server, "13900000001"));
        change.findViewById(R.id.tv_bind).performClick();

        waitUntil("the change", change::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertEquals("13900000001", server.store.find("users", "id", "1").get("mobile").getAsString());
    }

    @Test
    public void aBadNumberIsNotBound() {
        BindPhoneActivity change = launch(BindPhoneActivity.class, new Intent().putExtra("type", 1));
        ((EditText) change.findViewById(R.id.et_phone)).setText("23900000001");
        ((EditText) change.findViewById(R.id.et_code)).setText("123456");
        change.findViewById(R.id.tv_bind).performClick();
        assertEquals("请输入正确的手机号", AppHarness.latestToast());
        assertEquals("13800000001", server.store.find("users", "id", "1").get("mobile").getAsString());
    }
}
