package com.bellaren.www.app.utils;

/**
 * Tells a repeated tap on one action (named by {@code methodName}) from a fresh one.
 */
public class OneClickUtil {

    /** Taps closer together than this count as one. */
    private static final long MIN_INTERVAL = 1000;

    private final String methodName;
    private long lastTime;

    public OneClickUtil(String methodName) {
        this.methodName = methodName;
    }

    public String getMethodName() {
        return methodName;
    }

    /** True when this comes within {@link #MIN_INTERVAL} ms of the last accepted tap. */
    public boolean check() {
        long now = System.currentTimeMillis();
        if (now - lastTime < MIN_INTERVAL) {
            return true;
        }
        lastTime = now;
        return false;
    }
}
