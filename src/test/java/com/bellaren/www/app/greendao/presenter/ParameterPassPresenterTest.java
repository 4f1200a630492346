package com.bellaren.www.app.greendao.presenter;

import static com.bellaren.www.app.AppHarness.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.home.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The install attribution offline (the online path is MainActivityStartTest's CO-6, HA-6 test). */
@RunWith(RobolectricTestRunner.class)
public class ParameterPassPresenterTest {

    private MainActivity main;
    private WebView page;

    @Before
    public void setUp() {
        AppHarness.start();
        main = launch(MainActivity.class);
        page = (WebView) ((ViewGroup) main.findViewById(R.id.fl_webView)).getChildAt(0);
    }

    @Test
    public void offlineTheCodeFromThePageIsNotLookedUp() {
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tkpm://c0de"));
        Toast toast = ShadowToast.getLatestToast();
        String text = ShadowToast.getTextOfLatestToast();
        assertEquals("网络连接失败，请检查网络", text != null ? text : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString());
    }
}
