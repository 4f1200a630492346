/*
 * Raises the server's release record, makes the device look online on mobile data and grants
 * storage permissions, then follows the update dialog from MainActivity to the installer intent.
 * setUp edits the store before launch because the release is read when the screen starts. The
 * network helper builds the NetworkInfo objects that the connectivity shadow hands out.
 * updateDialog waits until the latest dialog is the update dialog.
 */
package com.bellaren.www.app.utils;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.home.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import backend.StandInServer;

/** The main screen asks for the latest release on start; updating now downloads it (putting it off is in MainActivityStartTest). */
@RunWith(RobolectricTestRunner.class)
public class AppVersionDownTest {

    @Before
    public void setUp() {
        StandInServer server = AppHarness.start();
        // The release sits under settings.version in the store's JSON. versionCode 2 and version
        // 2.0 make it newer, and content is the text the dialog must show.
        JsonObject release = server.store.data.getAsJsonObject("settings").getAsJsonObject("version");
        release.addProperty("versionCode", "2");
        release.addProperty("version", "2.0");
        release.addProperty("content", "修复了已知问题");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The test runs with mobile data connected and Wi-Fi disconnected.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", NetworkInfo.State.CONNECTED));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.State.DISCONNECTED));
        // Granted before launch, because the download writes the apk into external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void aNewerReleaseIsDownloadedCheckedAndHandedToTheInstaller() {
        MainActivity main = launch(MainActivity.class);
        Dialog update = updateDialog();
        assertTrue(shows(update.getWindow().getDecorView(), "修复了已知问题"));

        // tv_immediate_update starts the download; the installer intent comes only after it ends,
        // so the test polls.
        update.findViewById(R.id.tv_immediate_update).performClick();
        // A one-element array lets the lambda pass the started intent out, since a lambda can only
        // capture effectively final locals.
        Intent[] install = new Intent[1];
        // getNextStartedActivity consumes one intent per call, so each poll moves on to the next
        // started intent until one is an ACTION_VIEW.
        waitUntil("the installer", () -> (install[0] = shadowOf(main).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The apk is handed over as a content URI of the app's FileProvider authority.
        assertEquals("com.bellaren.www.app.fileProvider", install[0].getData().getAuthority());
        // The name brm_2.0.apk is built from the version "2.0" set in setUp, and a non-empty file
        // shows the download wrote data.
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("upgrade_apk"), "brm_2.0.apk");
        assertTrue(apk.length() > 0);
    }

    /** A network as a device reports it, with its type name (mobile data on, no Wi-Fi). */
    private static NetworkInfo network(int type, String name, NetworkInfo.State state) {
        // The detailed state follows the plain one, CONNECTED or else DISCONNECTED, with subtype 0
        // and the network marked available.
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, state);
        // newInstance takes no type name, so the name is written by reflection into the private
        // mTypeName field.
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }

    private static Dialog updateDialog() {
        // Another dialog may be the latest at first; only one holding tv_version_name counts as
        // the update dialog.
        waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_version_name) != null);
        return ShadowDialog.getLatestDialog();
    }
}
