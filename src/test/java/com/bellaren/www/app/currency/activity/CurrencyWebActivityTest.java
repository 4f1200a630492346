package com.bellaren.www.app.currency.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.offline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.goods.activity.GoodsDetailNewActivity;
import com.bellaren.www.app.home.activity.MainActivity;
import com.bellaren.www.app.home.activity.MyProfileActivity;
import com.bellaren.www.app.luckdraw.activity.LuckyDrawActivity;
import com.bellaren.www.app.message.activity.NoticeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

/** The maker's pages in the app: the page is loaded with the caller's id and signature, and its biran:// links act in the app. */
@RunWith(RobolectricTestRunner.class)
public class CurrencyWebActivityTest {

    @Before
    public void setUp() {
        AppHarness.start();
        AppHarness.signIn("1");
    }

    // CO-8
    @Test
    public void thePageIsLoadedWithTheUserAndItsGoodsLinkOpensTheGoods() throws Exception {
        CurrencyWebActivity web = launch(CurrencyWebActivity.class, new Intent().putExtra("url", "https://m.shop.example/v/agreement"));
        WebView page = page(web);
        String loaded = shadowOf(page).getLastLoadedUrl();
        // matches covers the whole string: the given URL followed by uid, an ifts of exactly ten
        // digits and a non-empty ifsign, in that order.
        assertTrue(loaded, loaded.matches("https://m\\.shop\\.example/v/agreement\\?uid=1&ifts=\\d{10}&ifsign=.+"));

        // The goods_detail payload is URL-encoded JSON; its goodsid becomes the goods_id extra of
        // the goods screen.
        assertTrue(follow(page, "biran://goods_detail:" + URLEncoder.encode("{\"goodsid\":\"101\"}", "utf-8")));
        // getNextStartedActivity removes the intent it returns, so each check sees only the
        // activity started by the link just before it.
        Intent goods = shadowOf(web).getNextStartedActivity();
        assertEquals(GoodsDetailNewActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("101", goods.getStringExtra("goods_id"));

        // a target without data, from either form of the page's navigation
        assertTrue(follow(page, "biran://lottery_list:"));
        assertEquals(LuckyDrawActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        // The string overload has to route the same targets as the request overload used by
        // follow.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "biran://message_center:"));
        assertEquals(NoticeActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        // a target without a colon, in either form
        assertTrue(follow(page, "biran://index"));
        assertEquals(MainActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "biran://index"));
        assertEquals(MainActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        // links that can't be read are dropped, and the page stays
        assertTrue(follow(page, "biran://common_share:" + URLEncoder.encode("[{\"type\":", "utf-8")));
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "biran://common_share:%zz"));
        assertTrue(follow(page, "biran://goods_detail:%zz"));
        // Null here shows that none of the three unreadable links started anything, since every
        // earlier intent was already taken off the queue.
        assertNull(shadowOf(web).getNextStartedActivity());

        // goback finishes the host activity.
        follow(page, "biran://goback");
        assertTrue(web.isFinishing());
    }

    @Test
    public void theInvitePageAsksForABoundPhoneBeforeSharing() throws Exception {
        // Type 1 marks the invite page, where a share first asks for a bound phone.
        CurrencyWebActivity web = launch(CurrencyWebActivity.class, new Intent().putExtra("url", "https://m.shop.example/v/invite").putExtra("type", 1));
        follow(page(web), "biran://common_share:" + URLEncoder.encode("[{\"type\":\"CHAT_URL\",\"url\":\"https://m.shop.example/v/invite\"}]", "utf-8"));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(AppHarness.shows(ask.getWindow().getDecorView(), "您必须绑定完手机并填写微信号后，才能邀请好友注册"));
        // The dialog's right button leads to the profile screen, passing type 1.
        ask.findViewById(R.id.tv_right).performClick();
        Intent profile = shadowOf(web).getNextStartedActivity();
        assertEquals(MyProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(1, profile.getIntExtra("type", 0));
    }

    @Test
    public void offlineThePageShowsTheErrorStateInsteadOfLoading() {
        // With the network off the page is never loaded: the error layout shows and the WebView
        // has no loaded URL.
        offline();
        CurrencyWebActivity web = launch(CurrencyWebActivity.class, new Intent().putExtra("url", "https://m.shop.example/v/agreement"));
        assertEquals(View.VISIBLE, web.findViewById(R.id.state_layout_error).getVisibility());
        assertNull(shadowOf(page(web)).getLastLoadedUrl());
    }

    /**
     * The WebView is found by position, as the first child of fl_web_view, rather than by an id of
     * its own.
     */
    private static WebView page(CurrencyWebActivity web) {
        return (WebView) ((ViewGroup) web.findViewById(R.id.fl_web_view)).getChildAt(0);
    }

    /** The page navigates to a link, as the WebView hands it to the app's client. */
    private static boolean follow(WebView page, String url) {
        // Builds the request the newer overload takes: a main-frame GET with a user gesture, no
        // redirect and no headers, whose URL is the given string parsed.
        return shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        });
    }
}
