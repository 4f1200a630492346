package com.bellaren.www.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaren.www.app.base.AppUiManager;
import com.bellaren.www.app.greendao.AppRepository;
import com.bellaren.www.app.http.ApiService;
import com.bellaren.www.app.storage.UserSpfManager;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.StandInServer;
import io.rong.imkit.RongIM;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/** What the app's tests share: the stand-in backend, a fresh app state, starting screens and waiting for answers. */
public final class AppHarness {

    private AppHarness() {
    }

    /**
     * Clears what the previous test left in the app's singletons (they outlive Robolectric's Application) and
     * starts the stand-in backend with its seed data.
     */
    public static StandInServer start() {
        try {
            setStatic(UserSpfManager.class, "sManager", null);
            // The repository keeps the session of the database it first opened (an earlier test's).
            setStatic(AppRepository.class, "sInstance", null);
            setStatic(EventBus.class, "defaultInstance", null);
            Field stack = AppUiManager.class.getDeclaredField("mActivityStack");
            stack.setAccessible(true);
            ((List<?>) stack.get(AppUiManager.getInstance())).clear();
            // The chat stand-in keeps the connection an earlier test made.
            Field chatUser = RongIM.class.getDeclaredField("userId");
            chatUser.setAccessible(true);
            chatUser.set(RongIM.getInstance(), null);
            return StandInServer.start(RuntimeEnvironment.getApplication().getString(R.string.api_base_url));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs in as the given user of the seed, as the app stores a login. */
    public static void signIn(String userId) {
        UserSpfManager.getInstance().putString(UserSpfManager.USERID, userId);
    }

    /** Starts a screen as the app does with this intent (the component names the Activity). */
    public static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        T started = Robolectric.buildActivity(activity, intent.setClass(RuntimeEnvironment.getApplication(), activity)).setup().get();
        idle();
        return started;
    }

    public static <T extends Activity> T launch(Class<T> activity) {
        return launch(activity, new Intent());
    }

    /** The screen the given one started last, started as Android would; fails if it started none of that class. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        return launch(expected, started(from, expected));
    }

    /** The intent of the screen the given one started last (null when none). */
    public static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** The intent of the screen the given one started last, checked to name the expected screen. */
    public static Intent started(Activity from, Class<? extends Activity> expected) {
        Intent intent = started(from);
        if (intent == null || intent.getComponent() == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            fail("expected " + expected.getSimpleName() + " to be started, got " + intent);
        }
        return intent;
    }

    /** The simple class name of the screen the given one started last (null when none). */
    public static String startedClass(Activity from) {
        Intent intent = started(from);
        return intent == null ? null : intent.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds (answers arrive from the io threads), for at most 10 s. */
    public static void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10_000;
        try {
            while (true) {
                idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    /** Lets answers already under way land (e.g. a page's fresh counts, sent along with its play count). */
    public static void settle() {
        try {
            Thread.sleep(300);
            callsEnded();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** Waits (at most 10 s) until the app's HTTP client has no call under way and the last answer is posted. */
    static void callsEnded() throws InterruptedException {
        try {
            Field instance = ApiService.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            Object api = instance.get(null);
            if (api == null) {
                return;
            }
            Field retrofit = ApiService.class.getDeclaredField("mRetrofit");
            retrofit.setAccessible(true);
            Dispatcher calls = ((OkHttpClient) ((Retrofit) retrofit.get(api)).callFactory()).dispatcher();
            if (calls.runningCallsCount() == 0) {
                return;
            }
            long end = System.currentTimeMillis() + 10_000;
            while (calls.runningCallsCount() > 0 && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            Thread.sleep(50); // the last answer's post to the main looper follows its call's end
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the shown views under root, one a line, in layout order. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    /** True when a shown view under root displays this text. */
    public static boolean shows(View root, String text) {
        return texts(root).contains(text);
    }

    /** The window's root view of a screen. */
    public static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The first shown TextView under root whose text is exactly this one; fails when there is none. */
    public static TextView text(View root, String text) {
        TextView found = find(root, text);
        if (found == null) {
            fail("no view shows " + text);
        }
        return found;
    }

    /** Taps the shown view under root whose text is exactly this one. */
    public static void tap(View root, String text) {
        tap(text(root, text));
    }

    /** Taps the view as a user can: only a shown one. */
    public static void tap(View view) {
        if (!view.isShown()) {
            fail("not shown, so not tappable: " + view);
        }
        view.performClick();
        idle();
    }

    /** Taps the nearest view with this id that holds the view (or the view itself). */
    public static void tapAround(View view, int id) {
        View at = view;
        while (at.getId() != id) {
            at = (View) at.getParent();
        }
        tap(at);
    }

    /** The row view of the list at this adapter position, scrolled into view. */
    public static View rowView(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        if (row == null) {
            fail("no row " + position);
        }
        return row.itemView;
    }

    /** The texts of the list row at this adapter position. */
    public static String row(RecyclerView list, int position) {
        return texts(rowView(list, position));
    }

    /** Taps the child view (0: the row itself) of the list row at this adapter position. */
    public static void tapRow(RecyclerView list, int position, int childId) {
        View row = rowView(list, position);
        tap(childId == 0 ? row : row.findViewById(childId));
    }

    /** The child of the list that holds the shown view with exactly this text. */
    public static View itemShowing(View list, String text) {
        View at = text(list, text);
        while (at.getParent() != list) {
            at = (View) at.getParent();
        }
        return at;
    }

    /** The shown dialog that holds a view with this id (the latest such). */
    public static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The text of the last toast (WinToast keeps one Toast: its first text is in its view). */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        String text = ShadowToast.getTextOfLatestToast();
        return text != null || toast == null ? text : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** The SMS code the stand-in sent to this mobile (it prints it; the test reads its store), its answer landed. */
    public static String smsCode(StandInServer server, String mobile) {
        waitUntil("the SMS code for " + mobile, () -> server.store.find("authcodes", "mobile", mobile) != null);
        settle();
        return server.store.find("authcodes", "mobile", mobile).get("code").getAsString();
    }

    /**
     * WeChat's answer to the sign-in a screen's presenter (its field of this name) asked for: WeChat is not installed
     * here, so the test hands the presenter's listener the user info that WeChat sends.
     */
    public static void weChatAnswers(Activity screen, String presenter, String openid, String name) {
        try {
            Object asked = field(screen, presenter);
            Map<String, String> info = new HashMap<>();
            info.put("openid", openid);
            info.put("unionid", "union_" + openid);
            info.put("name", name);
            info.put("iconurl", "");
            info.put("gender", "女");
            ((UMAuthListener) field(asked, "umAuthListener")).onComplete(SHARE_MEDIA.WEIXIN, 0, info);
            idle();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers the picture picker the screen opened last with these files, as the picker returns them. */
    public static void pick(Activity screen, String... paths) {
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        for (String path : paths) {
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            media.setCompressPath(path);
            media.setMimeType(1);
            chosen.add(media);
        }
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("com.luck.picture.lib.result", chosen));
        idle();
    }

    /** In the picker the screen opened, taps the first file (and "done" unless it returns by itself) and hands the result back. */
    public static void pickFirst(Activity screen, boolean single) {
        PictureSelectorActivity picker = next(screen, PictureSelectorActivity.class);
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        grid.getChildAt(0).performClick();
        if (!single) {
            ((ViewGroup) picker.findViewById(R.id.toolbar)).getChildAt(2).performClick();
        }
        shadowOf(screen).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** A small video of 8 s in the device's Movies folder, where the picker finds videos, and the storage permissions granted. */
    public static File video(String name) throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{0, 0, 0, 8, 'f', 'r', 'e', 'e'});
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        return file;
    }

    /** A small picture file in the app's cache, and the picture permissions granted. */
    public static String photo(String name) throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), name)).getPath();
    }

    /** Writes a small PNG picture to this file (its folders made). */
    public static File picture(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Whether the refresh layout still offers to load more (the stand-in keeps it in a field). */
    public static boolean loadMoreOn(View refreshLayout) {
        try {
            Field field = refreshLayout.getClass().getDeclaredField("enableLoadMore");
            field.setAccessible(true);
            return field.getBoolean(refreshLayout);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** This device has its network back. */
    public static void online() {
        network(NetworkInfo.State.CONNECTED);
    }

    /** This device loses its network: the presenters' own check then fails. */
    public static void offline() {
        network(NetworkInfo.State.DISCONNECTED);
    }

    private static void network(NetworkInfo.State state) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(state);
        }
    }

    private static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
