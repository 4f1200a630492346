/*
 * Checks the web screens while signed in as user "1". Each test launches its screen with a url
 * extra and takes the WebView as the first child of the screen's frame layout. It then compares
 * the URL Robolectric recorded as last loaded with what the screen builds from the extras and the
 * user.
 */
package com.bellaren.www.app.home.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The screens that show one of the maker's web pages (not served here): the page asked for with the app's parameters. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    @Before
    public void setUp() {
        AppHarness.start();
        AppHarness.signIn("1");
    }

    // HA-36
    @Test
    public void dataAuthorisationLoadsThePageForTheSignedInUser() {
        // The url extra ends with its uid parameter left empty, and the screen appends the
        // signed-in id, then ifts and ifsign. The regex accepts any digits for ifts and any
        // non-empty ifsign, so the test does not fix their values.
        DataAuthActivity auth = launch(DataAuthActivity.class, new Intent().putExtra("url", "https://m.shop.example/v/userCenter/dataAuth?uid="));
        WebView web = (WebView) ((FrameLayout) auth.findViewById(R.id.fl_web_view)).getChildAt(0);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.matches("https://m\\.shop\\.example/v/userCenter/dataAuth\\?uid=1&ifts=\\d+&ifsign=.+"));
    }

    // HA-37
    @Test
    public void theChatRoomLoadsTheRoomBetweenTheUserAndTheTargetAndBlocksLinks() {
        // targetId and the signed-in uid become targetid and fromid on the loaded URL, and
        // user_name is shown in the window.
        ChatRoomActivity chat = launch(ChatRoomActivity.class, new Intent().putExtra("url", "https://m.shop.example/v/chat")
                .putExtra("targetId", "2").putExtra("user_name", "好物小店"));
        assertTrue(shows(chat.getWindow().getDecorView(), "好物小店"));
        WebView web = (WebView) ((FrameLayout) chat.findViewById(R.id.fl_webView)).getChildAt(0);
        assertEquals("https://m.shop.example/v/chat?fromid=1&targetid=2", shadowOf(web).getLastLoadedUrl());
        // shouldOverrideUrlLoading returning true means the WebViewClient takes the navigation
        // itself, so the linked page is not loaded into the web view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://m.shop.example/v/goods?id=102"));
    }
}
