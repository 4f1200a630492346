package com.bellaren.www.app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * 描    述：Activity栈管理
 * <p>
 * BaseActivity adds each screen in onCreate and removes it in onDestroy, so the last entry is the
 * screen on top.
 */
public class AppUiManager {

    private static final AppUiManager INSTANCE = new AppUiManager();

    private final List<Activity> mActivityStack = new ArrayList<>();

    private AppUiManager() {
    }

    public static AppUiManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        mActivityStack.add(activity);
    }

    /**
     * 结束栈顶的Activity
     */
    public void finishActivity() {
        if (!mActivityStack.isEmpty()) {
            finishActivity(mActivityStack.get(mActivityStack.size() - 1));
        }
    }

    /**
     * Removes the activity from the stack and finishes it unless it is already finishing.
     */
    public void finishActivity(Activity activity) {
        mActivityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 结束指定类名的所有Activity
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(mActivityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * The most recently opened activity of that class, or null when none is open.
     */
    public Activity getActivity(Class<?> cls) {
        for (int i = mActivityStack.size() - 1; i >= 0; i--) {
            if (mActivityStack.get(i).getClass().equals(cls)) {
                return mActivityStack.get(i);
            }
        }
        return null;
    }

    /**
     * The activity just below the top one; with a single activity open, that activity itself.
     */
    public Activity countdownSecondActivity() {
        if (mActivityStack.size() > 1) {
            return mActivityStack.get(mActivityStack.size() - 2);
        }
        return mActivityStack.get(mActivityStack.size() - 1);
    }

    /**
     * 结束所有Activity
     */
    public void finishAllMainActivity() {
        for (Activity activity : new ArrayList<>(mActivityStack)) {
            finishActivity(activity);
        }
    }

    /**
     * 退出应用：结束所有Activity；isBackground为false时同时结束进程
     */
    public void exitApp(Context context, boolean isBackground) {
        finishAllMainActivity();
        if (!isBackground) {
            Process.killProcess(Process.myPid());
        }
    }
}
