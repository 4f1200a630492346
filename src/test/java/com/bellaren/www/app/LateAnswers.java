package com.bellaren.www.app;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.disposables.Disposable;

/**
 * Robolectric plugin (named in META-INF/services): before a test's application is set up, lets the requests that the
 * previous test left under way finish, so that their answers are posted before Robolectric clears the main looper
 * and don't run in the new test's setup, against an application that isn't there yet. An answer that a request of an
 * earlier test still delivers later (one that had not started yet) is dropped on the main thread.
 */
public final class LateAnswers implements TestEnvironmentLifecyclePlugin {

    private static final AtomicInteger TEST = new AtomicInteger();

    @Override
    public void onSetupApplicationState() {
        TEST.incrementAndGet();
        RxAndroidPlugins.setMainThreadSchedulerHandler(ThisTestOnly::new);
        try {
            AppHarness.callsEnded();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The main thread, for the subscriptions of the test that makes them: it runs nothing for them once another test began. */
    private static final class ThisTestOnly extends Scheduler {
        private final Scheduler main;

        ThisTestOnly(Scheduler main) {
            this.main = main;
        }

        @Override
        public Worker createWorker() {
            int test = TEST.get();
            Worker worker = main.createWorker();
            return new Worker() {
                @Override
                public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                    return worker.schedule(() -> {
                        if (TEST.get() == test) {
                            run.run();
                        }
                    }, delay, unit);
                }

                @Override
                public void dispose() {
                    worker.dispose();
                }

                @Override
                public boolean isDisposed() {
                    return worker.isDisposed();
                }
            };
        }
    }
}
