package com.bellaren.www.app.currency.presenter;

import static com.bellaren.www.app.AppHarness.latestToast;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.currency.view.VideoTokenView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/** Videos go to the upload host with a token from the app's server under a key made from the time; the screens get it with the sizes. */
@RunWith(RobolectricTestRunner.class)
public class VideoTokenPresenterTest {

    private final Views views = new Views();

    @Before
    public void setUp() {
        AppHarness.start();
    }

    // CO-12
    @Test
    public void aVideoIsUploadedUnderATimedKeyAndItsSizeComesFromTheFile() throws IOException {
        AppHarness.signIn("1");
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // A track header box ("tkhd") as an MP4 carries it: the last 8 bytes are width and height in 16.16.
            ByteBuffer box = ByteBuffer.allocate(92).putInt(92).put("tkhd".getBytes());
            box.putInt(84, 720 << 16).putInt(88, 1280 << 16);
            out.write(box.array());
        }
        new VideoTokenPresenter(views, null).getUpVideoToken(video.getPath());
        waitUntil("the uploaded video", () -> views.result != null);
        assertTrue(views.result, views.result.matches("video/\\d{4}/\\d{4}/\\d{6}_\\d{5}\\.mp4 1280x720"));

        new VideoTokenPresenter(views, null).getUpVideoToken(video.getPath() + ".gone.mp4");
        waitUntil("the missing file", () -> views.errors == 1);
        assertEquals("文件不存在", latestToast());
    }

    private static class Views implements VideoTokenView {
        String result;
        int errors;

        @Override
        public void getQiNiuVideo(String key, String height, String width) {
            result = key + " " + height + "x" + width;
        }

        @Override
        public void getVideoError() {
            errors++;
        }
    }
}
