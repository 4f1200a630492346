package com.bellaren.www.app;

import com.bellaren.www.app.http.ApiService;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Robolectric plugin (named in META-INF/services): before a test's application is set up, lets the requests that the
 * previous test left under way finish, so that their answers are posted before Robolectric clears the main looper
 * and don't run in the new test's setup, against an application that isn't there yet.
 */
public final class LateAnswers implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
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
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
