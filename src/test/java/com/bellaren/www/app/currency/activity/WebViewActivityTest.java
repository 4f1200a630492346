/*
 * Runs WebViewActivity as the picker that the publish screen opens, signed in as user 2. The first
 * test checks that the current choice reaches the page as a query parameter. It also checks that a
 * postfee link finishes the picker with RESULT_OK and the chosen CommWebVO. The second test checks
 * that an unreadable choice and goback both leave the result at RESULT_CANCELED.
 */
package com.bellaren.www.app.currency.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.currency.bean.CommWebVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

/** The publish screen's pickers are the maker's pages; the page's choice comes back to the publish screen. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Before
    public void setUp() {
        AppHarness.start();
        AppHarness.signIn("2");
    }

    // CO-9
    @Test
    public void theFreightTemplatePageGetsTheCurrentChoiceAndReturnsTheNewOne() throws Exception {
        // Type 2 with checkId 7 makes the loaded URL carry checkId=7 as its query.
        WebViewActivity picker = launch(WebViewActivity.class, new Intent()
                .putExtra("url", "https://m.shop.example/v/publish/postfeetplList").putExtra("type", 2).putExtra("checkId", "7"));
        WebView page = picker.findViewById(R.id.web_view);
        assertEquals("https://m.shop.example/v/publish/postfeetplList?checkId=7", shadowOf(page).getLastLoadedUrl());

        String chosen = URLEncoder.encode("{\"id\":\"8\",\"title\":\"满99包邮\",\"type\":\"1\"}", "utf-8");
        // The postfee payload is URL-encoded JSON; it is parsed into the CommWebVO that is
        // returned under postfee_bean.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "biran://postfee:" + chosen));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        CommWebVO template = (CommWebVO) shadowOf(picker).getResultIntent().getSerializableExtra("postfee_bean");
        assertEquals("8", template.getId());
        assertEquals("满99包邮", template.getTitle());
    }

    @Test
    public void goingBackOrAChoiceThatCantBeReadReturnsNoChoice() {
        WebViewActivity picker = launch(WebViewActivity.class, new Intent()
                .putExtra("url", "https://m.shop.example/v/publish/category").putExtra("type", 1));
        WebView page = picker.findViewById(R.id.web_view);
        // This category payload is not complete JSON: the link is still claimed, but no OK result
        // is set.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "biran://category:%7B%22id%22"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        // goback closes the picker without a choice.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "biran://goback");
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }
}
