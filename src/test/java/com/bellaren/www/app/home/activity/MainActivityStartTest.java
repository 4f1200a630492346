/*
 * Checks what MainActivity does as it starts against the harness server: the version check and its
 * update dialog, and the stored marketing popup that follows it. It also covers the hidden web
 * page that hands the app a share code, the cart badge count, and the settings and heat reports
 * exchanged at start. Tests edit the server's JSON store before launching and then poll with
 * waitUntil, since the screen's requests finish asynchronously. Results are read mostly from
 * Robolectric's ShadowDialog list of shown dialogs.
 */
package com.bellaren.www.app.home.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.next;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.greendao.AppRepository;
import com.bellaren.www.app.greendao.HeatDegreeVO;
import com.bellaren.www.app.greendao.UrlCodeVO;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.widget.LoadingDialog;
import com.github.dfqin.grantor.PermissionActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import backend.StandInServer;

/** What the main screen does on its start: the update check and the popup after it, the cart badge, settings and heat reports. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    /**
     * Both storage permissions; tests that expect the update dialog grant them, and the refusal
     * test leaves them ungranted.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Server returned by AppHarness.start; its store holds the JSON tables the app reads and
     * writes, so tests change answers by editing it directly.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.start();
        // A device names its networks; the update dialog looks for a connected "WIFI" one.
        ConnectivityManager networks = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        for (NetworkInfo network : networks.getAllNetworkInfo()) {
            // mTypeName is set through reflection because NetworkInfo offers no public setter for
            // it; wifi networks get WIFI and all others MOBILE.
            ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    /**
     * Writes the settings.version entry the start-up check reads; the tests treat code 2 as newer
     * than the installed build, and mustUpgrade YES or NO decides whether the update can be put
     * off.
     */
    private void publishVersion(String code, String mustUpgrade) {
        JsonObject version = server.store.data.getAsJsonObject("settings").getAsJsonObject("version");
        version.addProperty("versionCode", code);
        version.addProperty("version", "1.1");
        version.addProperty("is_must_upgrade", mustUpgrade);
        version.addProperty("content", "修复了一些问题");
    }

    /**
     * The version request shows a LoadingDialog while it runs; once none is showing the answer has
     * arrived and any update dialog is already up.
     */
    private static void waitForTheVersionAnswer() {
        waitUntil("the version answer", () -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()));
    }

    /**
     * True when exactly one home popup is queued to show now for id 0; it turns false once the
     * popup's display is recorded, which the first test waits on.
     */
    private static boolean popupWaiting() {
        return AppRepository.getInstance().queueAdvertisementList(0, TimeUtil.getTimeStampLong(), "home").test().values().size() == 1;
    }

    // CO-3, HA-3
    @Test
    public void aNewerVersionAsksToUpdateAndAfterLaterThePopupShowsOnceAndTheVersionNotAgain() {
        publishVersion("2", "NO");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MainActivity main = launch(MainActivity.class);
        main.updateAdvertisement(); // as the login screens do after signing in or out
        waitUntil("the popups are stored", MainActivityStartTest::popupWaiting);
        waitForTheVersionAnswer();
        // After the answer the latest dialog is the update dialog, not the popup, which must wait
        // until the update is dismissed.
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("1.1", ((TextView) update.findViewById(R.id.tv_version_name)).getText().toString());
        assertEquals(View.VISIBLE, update.findViewById(R.id.tv_talk_later).getVisibility());

        // Tapping later closes the update dialog and lets the queued popup follow; its display
        // then makes popupWaiting false.
        update.findViewById(R.id.tv_talk_later).performClick();
        assertFalse(update.isShowing());
        waitUntil("the popup", () -> ShadowDialog.getLatestDialog().findViewById(R.id.iv_advertisement) != null);
        waitUntil("its display is recorded", () -> !popupWaiting());

        // Counts the dialogs shown so far, so the second launch is judged only by the dialogs it
        // adds.
        int shown = ShadowDialog.getShownDialogs().size();
        launch(MainActivity.class);
        waitForTheVersionAnswer();
        AppHarness.idle();
        // After later on version 2, a second start may show only loading dialogs: no update dialog
        // for that version and no second popup.
        assertTrue(ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size()).stream().allMatch(d -> d instanceof LoadingDialog));
    }

    @Test
    public void aForcedUpdateCannotBePutOffEvenIfThatVersionWasPutOffBefore() {
        publishVersion("2", "YES");
        // Marks version 2 as put off before the launch, so the test proves that YES overrides that
        // mark.
        UserSpfManager.getInstance().isDismiss("2");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        launch(MainActivity.class);
        waitForTheVersionAnswer();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // With the later button GONE the dialog offers no way to skip the update.
        assertEquals(View.GONE, update.findViewById(R.id.tv_talk_later).getVisibility());
    }

    @Test
    public void refusingTheStoragePermissionSaysSoAndShowsNoUpdate() {
        publishVersion("2", "NO");
        // No permission is granted here, so the screen asks for storage through
        // PermissionActivity, found next.
        MainActivity main = launch(MainActivity.class);
        waitForTheVersionAnswer();
        PermissionActivity ask = next(main, PermissionActivity.class);
        // The permission result is delivered by hand with both permissions denied, and the alert
        // that follows is dismissed with its negative button.
        ask.onRequestPermissionsResult(64, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHarness.idle();
        assertEquals("权限被拒绝！", AppHarness.latestToast());
        // No dialog carrying tv_version_name may have appeared at any point, since the update
        // needs the refused storage.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.findViewById(R.id.tv_version_name) != null));
    }

    // CO-6, HA-6
    @Test
    public void theHiddenInstallPageIsLoadedAndTheGoodsItPromotesOpensOnce() {
        MainActivity main = launch(MainActivity.class);
        // The install page's WebView is the first child of fl_webView and stays GONE, so it works
        // without being seen.
        WebView page = (WebView) ((ViewGroup) main.findViewById(R.id.fl_webView)).getChildAt(0);
        String installPage = main.getString(R.string.tkpm_base_url) + "appinstall";
        waitUntil("the install page", () -> installPage.equals(shadowOf(page).getLastLoadedUrl()));
        assertEquals(View.GONE, page.getVisibility());
        WebViewClient client = shadowOf(page).getWebViewClient();
        // An ordinary link is taken over by the client, which returns true, and loaded in the same
        // WebView.
        assertTrue(client.shouldOverrideUrlLoading(page, "https://m.shop.example/next"));
        assertEquals("https://m.shop.example/next", shadowOf(page).getLastLoadedUrl());

        // The page sends the app on to the code of the share link behind the install; its lookup names the goods.
        assertTrue(client.shouldOverrideUrlLoading(page, "tkpm://g103s1"));
        // The code lookup goes to the server, so the detail screen starts asynchronously; peek
        // leaves the intent for the next line to take.
        waitUntil("the goods of the code", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("103", detail.getStringExtra("goods_id"));
        // The spm from the looked-up message is kept in the user preferences as s.103.
        assertEquals("s.103", UserSpfManager.getInstance().getString("spm"));

        main.updateWebUrl(); // as the application does back in the foreground: the kept message is read again
        waitUntil("the page again", () -> installPage.equals(shadowOf(page).getLastLoadedUrl()));
        UrlCodeVO.MsgBean answer = new Gson().fromJson("{\"msgid\":\"m1\",\"spm\":\"s.103\",\"goodsid\":\"103\"}", UrlCodeVO.MsgBean.class);
        main.getUrlCode(answer); // the same message again
        // A message with an already handled msgid must not start the detail screen again; null is
        // expected because the first intent was already taken above.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // HA-4
    @Test
    public void theCartBadgeShowsTheUsersCountAndIsUpdatedOnReturn() {
        AppHarness.signIn("1");
        // Built through a controller rather than launch so the test can later drive pause, stop,
        // restart, start and resume by hand, as on a return to the screen.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        TextView badge = screen.get().findViewById(R.id.tv_shopping_cart_number);
        // The badge must become visible and show 3 for user 1's cart in the store.
        waitUntil("the cart count", () -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("3"));

        // Raising one cart line's num to 118 pushes the count past 99, which the badge shows as
        // 99+ after the replayed return asks again.
        server.store.find("cart", "id", "2").addProperty("num", 118);
        screen.pause().stop().restart().start().resume();
        waitUntil("the new count", () -> badge.getText().toString().equals("99+"));
    }

    @Test
    public void aSignedOutUserOrAnEmptiedCartShowsNoBadge() {
        // Signed out, the badge is checked straight after launch, without waiting, and must be
        // GONE.
        TextView signedOut = launch(MainActivity.class).findViewById(R.id.tv_shopping_cart_number);
        assertEquals(View.GONE, signedOut.getVisibility());

        AppHarness.signIn("1");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        TextView badge = screen.get().findViewById(R.id.tv_shopping_cart_number);
        waitUntil("the cart count", () -> badge.getVisibility() == View.VISIBLE);
        // Removes the cart rows one by one until the table is empty; the replayed return must then
        // hide the badge for a zero count.
        while (server.store.table("cart").size() > 0) {
            server.store.table("cart").remove(0);
        }
        screen.pause().stop().restart().start().resume();
        waitUntil("no count", () -> badge.getVisibility() == View.GONE);
    }

    // CO-5, HA-5
    @Test
    public void theStartStoresTheServersLimitsAndReportsTheLocalViewsOfGoods() {
        AppHarness.signIn("1");
        // A locally stored view of goods 103 by user 1, of type 1, which the start must send to
        // the server and then delete locally.
        HeatDegreeVO viewed = new HeatDegreeVO();
        viewed.setGoods_id("103");
        viewed.setType("1");
        viewed.setUid("1");
        AppRepository.getInstance().insertHeatDegree(viewed);

        launch(MainActivity.class);
        // The three conditions are polled together because the report and the settings requests
        // can finish in either order; 600 is the data_report value the server's settings hold.
        waitUntil("the report and the limits", () -> server.store.table("heat").size() == 1 && AppRepository.getInstance().queryAllHeatDegree().blockingFirst().isEmpty()
                && UserSpfManager.getInstance().getLong("data_report", 0) == 600);
        JsonObject reported = server.store.table("heat").get(0).getAsJsonObject();
        assertEquals("103", reported.get("goods_id").getAsString());
        assertEquals("1", reported.get("uid").getAsString());
        UserSpfManager settings = UserSpfManager.getInstance();
        // The start copies these limits from the server's settings into UserSpfManager; a default
        // of 0 makes a missing key fail.
        assertEquals(3000, settings.getInteger("video_time_min_length", 0));
        assertEquals(60, settings.getInteger("video_time_max_length", 0));
        assertEquals(60, settings.getInteger("goods_title_max_length", 0));
        assertEquals(600, settings.getLong("data_report", 0));
    }
}
