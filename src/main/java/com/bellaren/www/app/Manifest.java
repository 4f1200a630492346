/*
 * Holds the push-receive permission name as a string constant.
 */
package com.bellaren.www.app;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.bellaren.www.app.permission.MIPUSH_RECEIVE";
    }
}
