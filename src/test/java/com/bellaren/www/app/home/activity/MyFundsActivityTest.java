package com.bellaren.www.app.home.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static com.bellaren.www.app.AppHarness.latestToast;
import static com.bellaren.www.app.AppHarness.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.login.activity.BindingAt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class MyFundsActivityTest {

    @Before
    public void setUp() {
        AppHarness.start();
        AppHarness.signIn("1");
    }

    // HA-29
    @Test
    public void myFundsLoadsTheSettlementPageForTheUserAndAnswersItsLinks() throws Exception {
        MyFundsActivity funds = launch(MyFundsActivity.class, new Intent().putExtra("url", "https://m.shop.example/v/userCenter/settlement?uid="));
        // The WebView is created in code as the first child of fl_web_view, so it is reached
        // through the frame rather than by an id.
        WebView web = (WebView) ((FrameLayout) funds.findViewById(R.id.fl_web_view)).getChildAt(0);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The given URL ends in uid= and gets 1 filled in, followed by an all-digit ifts and a
        // non-empty ifsign.
        assertTrue(loaded, loaded.matches("https://m\\.shop\\.example/v/userCenter/settlement\\?uid=1&ifts=\\d+&ifsign=.+"));

        // The JSON payload after connect_bind: is URL-encoded; the wechat type leads to BindingAt
        // with type 0.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "biran://connect_bind:" + URLEncoder.encode("{\"type\":\"wechat\"}", "utf-8"));
        assertEquals(0, started(funds, BindingAt.class).getIntExtra("type", -1));

        // The Alipay stand-in never authorises, so the app's own failure answer shows.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "biran://connect_bind:" + URLEncoder.encode("{\"type\":\"alipay\"}", "utf-8"));
        // The failure answer arrives asynchronously, so the test waits for the toast instead of
        // asserting it at once.
        waitUntil("the Alipay answer", () -> "支付宝授权失败".equals(latestToast()));

        // a link that can't be read is dropped
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "biran://connect_bind:%zz"));
        // The goback link finishes the activity hosting the page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "biran://goback");
        assertTrue(funds.isFinishing());
    }
}
