/*
 * Checks MainActivity's install attribution through the WebView held in fl_webView. Launching
 * loads the install page. Passing the page's answer to getUrlCode opens the goods screen and
 * stores the spm. When offline, the WebView client claims a custom-scheme URL and shows a toast
 * instead of looking the code up.
 */
package com.bellaren.www.app.greendao.presenter;

import static com.bellaren.www.app.AppHarness.latestToast;
import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.offline;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.goods.activity.GoodsDetailNewActivity;
import com.bellaren.www.app.greendao.UrlCodeVO;
import com.bellaren.www.app.home.activity.MainActivity;
import com.bellaren.www.app.storage.UserSpfManager;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The install attribution offline (the online path is MainActivityStartTest's CO-6, HA-6 test). */
@RunWith(RobolectricTestRunner.class)
public class ParameterPassPresenterTest {

    private MainActivity main;
    private WebView page;

    @Before
    public void setUp() {
        AppHarness.start();
        main = launch(MainActivity.class);
        // The WebView is taken as the first child of fl_webView. The cast fails if the layout puts
        // anything else first.
        page = (WebView) ((ViewGroup) main.findViewById(R.id.fl_webView)).getChildAt(0);
    }

    @Test
    public void theInstallPageIsLoadedAndItsAnswerKeepsTheSpmAndOpensTheGoods() {
        // The expected URL is the tkpm_base_url resource followed by appinstall.
        waitUntil("the install page", () -> (main.getString(R.string.tkpm_base_url) + "appinstall").equals(shadowOf(page).getLastLoadedUrl()));

        // Calls getUrlCode directly with a parsed message bean instead of going through the page's
        // script. The msgid, spm and goodsid fields map onto that bean.
        main.getUrlCode(new Gson().fromJson("{\"msgid\":\"m7\",\"spm\":\"spm-7\",\"goodsid\":\"101\"}", UrlCodeVO.MsgBean.class));
        Intent goods = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailNewActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("101", goods.getStringExtra("goods_id"));
        assertEquals("spm-7", UserSpfManager.getInstance().getString("spm"));
    }

    @Test
    public void offlineTheCodeFromThePageIsNotLookedUp() {
        offline();
        // A return of true means the client handled the URL itself, so the WebView does not load
        // it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tkpm://c0de"));
        assertEquals("网络连接失败，请检查网络", latestToast());
    }
}
