/*
 * Checks BindingPhoneActivity for a signed-in user who has no phone. The activity gets a SignVO,
 * an IftargetBean and type 0 as extras. It should show the nickname from the SignVO, bind the
 * number with the SMS code fetched from StandInServer, finish, and then start the screen for the
 * target's type. setUp only starts the harness, so the test sets up the store and the sign-in
 * itself.
 */
package com.bellaren.www.app.login.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.next;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.login.bean.SignVO;
import com.bellaren.www.app.message.activity.NoticeActivity;
import com.bellaren.www.app.service.bean.IftargetBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BindingPhoneActivityTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.start();
    }

    // LG-8
    @Test
    public void aSignedInUserWithoutPhoneBindsOneAndGoesOnToTheTarget() {
        // An empty mobile gives user 3 no bound phone before the screen opens.
        server.store.find("users", "id", "3").addProperty("mobile", "");
        AppHarness.signIn("3");
        SignVO sign = new SignVO();
        sign.setUid("3");
        sign.setNickname("阿杰");
        IftargetBean target = new IftargetBean();
        target.setType("message_center");
        BindingPhoneActivity binding = launch(BindingPhoneActivity.class, new Intent().putExtra("bean", sign)
                .putExtra("iftargetBean", target).putExtra("type", 0));
        // The nickname set on the SignVO must appear somewhere in the window.
        assertTrue(shows(binding.getWindow().getDecorView(), "阿杰"));

        ((EditText) binding.findViewById(R.id.et_phone)).setText("13900000003");
        // The code must be requested before smsCode on the next line can read it from the server.
        binding.findViewById(R.id.tv_code).performClick();
        ((EditText) binding.findViewById(R.id.et_code)).setText(AppHarness.smsCode(server, "13900000003"));
        binding.findViewById(R.id.tv_bind).performClick();

        waitUntil("the binding", binding::isFinishing);
        assertEquals("绑定成功", AppHarness.latestToast());
        assertEquals("13900000003", server.store.find("users", "id", "3").get("mobile").getAsString());
        // The target type is message_center, so next expects NoticeActivity to be the activity
        // started once the binding finishes.
        next(binding, NoticeActivity.class);
    }
}
