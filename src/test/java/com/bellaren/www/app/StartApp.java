/*
 * Drives one pass through the app's launch on Robolectric. AppHarness.start resets the shared
 * singletons and starts the backend, and the package's launcher intent then names the first
 * Activity, which is started as Android would start it. The consent dialog that screen shows is
 * accepted, the guide pager is jumped to its last page, and its open button leads to MainActivity,
 * which next checks and starts. Each stop passes through show, which idles the main looper, prints
 * the visible texts and saves a PNG of the window's root view.
 */
package com.bellaren.www.app;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.next;
import static com.bellaren.www.app.AppHarness.texts;
import static com.bellaren.www.app.AppHarness.waitUntil;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bellaren.www.app.home.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a device would, on Robolectric, against the stand-in backend: the launcher's guide and consent,
 * then the main screen. Prints each screen's texts and writes a picture of it under target/screens/.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHarness.start();
        Application app = RuntimeEnvironment.getApplication();
        // The entry screen is read from the manifest's launcher intent rather than named, so the
        // run follows whatever the manifest declares.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> first = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity guide = launch(first, launcher);
        Dialog consent = ShadowDialog.getLatestDialog();
        // The consent is taken as the latest shown dialog, so it must be the last dialog opened
        // while the guide was set up.
        show("1-consent", consent.getWindow().getDecorView());
        consent.findViewById(R.id.tv_agree).performClick();
        ViewPager pages = guide.findViewById(R.id.loop_view_pager);
        // Jumping without smooth scroll to index count − 1 (index 2 with three pages) skips the
        // page animation; the idle after it lets the page change settle.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        AppHarness.idle();
        show("2-guide", guide.getWindow().getDecorView());
        guide.findViewById(R.id.tv_open_brm).performClick();
        MainActivity main = next(guide, MainActivity.class);
        // The goods arrive from the backend off the main thread, so this polls until a seeded
        // product name is on screen.
        waitUntil("the home tab's goods", () -> texts(main.getWindow().getDecorView()).contains("纯棉短袖T恤"));
        show("3-main", main.getWindow().getDecorView());
    }

    private static void show(String name, View screen) throws Exception {
        AppHarness.idle();
        System.out.println("== " + name + "\n" + texts(screen));
        // The root view must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The folder is relative, so it resolves against the working directory of the test run.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
