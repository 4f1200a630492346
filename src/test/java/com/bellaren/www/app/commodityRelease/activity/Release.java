package com.bellaren.www.app.commodityRelease.activity;

import static com.bellaren.www.app.AppHarness.next;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.webkit.WebView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.currency.activity.WebViewActivity;
import com.bellaren.www.app.storage.UserSpfManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;

import backend.StandInServer;

/** What the publishing tests share: a draft in the stand-in, photos on the device, the picker and the maker's pages answering. */
final class Release {

    private Release() {
    }

    /** Signs in as the app does after a login: the user id and the user info JSON the preview reads. */
    static void signIn(String uid, String nickname) {
        AppHarness.signIn(uid);
        UserSpfManager.getInstance().putString(UserSpfManager.USERINFO,
                "{\"user\":{\"nickname\":\"" + nickname + "\",\"avatar\":\"http://127.0.0.1:8686/img/u" + uid + ".png\"}}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A draft of this user as the form saves one (a complete one unless fields are blanked by the test). */
    static JsonObject draft(StandInServer server, String uid) {
        JsonObject draft = new JsonParser().parse("{\"id\": \"500\", \"uid\": \"" + uid + "\", \"goodsid\": \"\", \"name\": \"手工香皂\","
                + " \"desc\": \"植物油冷制\", \"categoryid\": \"21\", \"video\": \"\", \"video_duration\": \"\", \"video_coverimg\": \"\","
                + " \"postfee_tpl_id\": \"1\", \"attach_desc_tpl_id\": \"1\", \"slide_imgs\": [\"http://127.0.0.1:8686/img/s1.png\"],"
                + " \"images\": [\"http://127.0.0.1:8686/img/s2.png\"],"
                + " \"attrs\": [{\"id\": \"\", \"spec\": \"玫瑰\", \"price\": \"19.90\", \"stock\": \"30\", \"sku\": \"\", \"weight\": \"\", \"img\": \"\"}]}").getAsJsonObject();
        server.store.table("drafts").add(draft);
        return draft;
    }

    /** A photo in the device's Pictures folder, where the picker looks. */
    static File photo(String name) throws IOException {
        return AppHarness.picture(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name));
    }

    /** The maker's page the screen opened (its URL is given back) answers with this CommWebVO, as the page does through biran://. */
    static String answerPage(Activity screen, String name, String json) throws IOException {
        WebViewActivity page = next(screen, WebViewActivity.class);
        WebView web = page.findViewById(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "biran://" + name + ":" + URLEncoder.encode(json, "utf-8"));
        shadowOf(screen).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        AppHarness.idle();
        return url;
    }
}
