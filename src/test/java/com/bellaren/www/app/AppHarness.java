package com.bellaren.www.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaren.www.app.base.AppUiManager;
import com.bellaren.www.app.storage.UserSpfManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import backend.StandInServer;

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
            setStatic(EventBus.class, "defaultInstance", null);
            // The local database's repository would otherwise keep the database of the first test run in this JVM.
            setStatic(com.bellaren.www.app.greendao.AppRepository.class, "sInstance", null);
            Field stack = AppUiManager.class.getDeclaredField("mActivityStack");
            stack.setAccessible(true);
            ((List<?>) stack.get(AppUiManager.getInstance())).clear();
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
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            fail("expected " + expected.getSimpleName() + " to be started, got " + intent);
        }
        return launch(expected, intent);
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

    /** The text of the last toast (WinToast keeps one Toast: its first text is in its view). */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        String text = ShadowToast.getTextOfLatestToast();
        return text != null || toast == null ? text : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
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

    private static void setStatic(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
