/*
 * Exercises PhotoTokenPresenter against the StandInServer through Views, which records each
 * callback of PhotoTokenView. The call order matters: getUpPhotoToken must deliver a token and a
 * space before uploadHead can use them. The upload then reports the key together with the image
 * sizes. The first test also sends a forged token and a missing file, counting the errors each
 * gives. The second asks for a token while signed out.
 */
package com.bellaren.www.app.currency.presenter;

import static com.bellaren.www.app.AppHarness.latestToast;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.currency.view.PhotoTokenView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import backend.StandInServer;

/** Photos go to the upload host with a token from the app's server; the screens get the key and the sizes. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTokenPresenterTest {

    private StandInServer server;
    /**
     * Records what the presenter reports; its fields stay null or zero until a callback sets them.
     */
    private final Views views = new Views();

    @Before
    public void setUp() {
        server = AppHarness.start();
    }

    // CO-11
    @Test
    public void aPhotoIsUploadedUnderTheKeyInTheTokensSpaceAndItsSizesComeBack() throws IOException {
        AppHarness.signIn("1");
        PhotoTokenPresenter presenter = new PhotoTokenPresenter(views, null);
        presenter.getUpPhotoToken();
        waitUntil("the upload token", () -> views.token != null);

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The key has to start with the space that came with the token; the rest of the path is a
        // fixed name.
        String key = views.space + "/2024/0307/090503_12345.jpg";
        presenter.uploadHead(photo.getPath(), null, views.token, key);
        waitUntil("the uploaded photo", () -> views.result != null);
        // The 40 by 30 bitmap comes back as height 30 and width 40, followed by the file length in
        // bytes, in the order that getPhotoTokenKey formats them.
        assertEquals(key + " 30x40 " + photo.length(), views.result);
        assertEquals(key, server.store.table("uploads").get(0).getAsJsonObject().get("key").getAsString());

        // Replacing the second colon-separated part keeps the token's shape but makes the server
        // refuse it with 401, counted as the first error.
        String[] forged = views.token.split(":");
        forged[1] = "forged";
        presenter.uploadHead(photo.getPath(), null, String.join(":", forged), key);
        waitUntil("the refused upload", () -> views.errors == 1);
        assertEquals("图片上传失败401", latestToast());

        // A missing file fails before any request, so the second error is already counted without
        // waiting.
        presenter.uploadHead(photo.getPath() + ".gone", null, views.token, key);
        assertEquals(2, views.errors);
        assertEquals("文件不存在", latestToast());
    }

    @Test
    public void aSignedOutUserGetsNoTokenAfterTheRetries() {
        // Without signIn the token request is refused: one error, the sign-in toast, and no token
        // recorded.
        PhotoTokenPresenter presenter = new PhotoTokenPresenter(views, null);
        presenter.getUpPhotoToken();
        waitUntil("the refusal", () -> views.errors == 1);
        assertEquals("请先登录", latestToast());
        assertNull(views.token);
    }

    private static class Views implements PhotoTokenView {
        String token;
        String space;
        String result;
        int errors;

        @Override
        public void getQiNiuPhotoToken(String token, String space) {
            this.token = token;
            this.space = space;
        }

        @Override
        public void getError() {
            errors++;
        }

        @Override
        public void getPhotoTokenKey(String key, String height, String width, String size) {
            result = key + " " + height + "x" + width + " " + size;
        }
    }
}
