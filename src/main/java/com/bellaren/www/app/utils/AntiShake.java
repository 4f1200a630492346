package com.bellaren.www.app.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 防抖
 */
public class AntiShake {

    private List<OneClickUtil> utils;

    {
        utils = new ArrayList<>();
    }

    /**
     * @param methodName 方法名等，将有此参数区分不同的操作场景
     * @return 是否重复操作
     */
    public boolean check(Object methodName) {

        String methodNames;

        if (methodName == null) {
            // Index 2 is the direct caller of check(Object); check() passes its own caller's
            // name instead.
            methodNames = Thread.currentThread().getStackTrace()[2].getMethodName();
        } else {
            methodNames = methodName.toString();
        }

        // One OneClickUtil per key is kept for the life of this object, and lookup is a linear
        // scan.
        for (OneClickUtil u : utils) {
            if (u.getMethodName().equals(methodNames)) {
                return u.check();
            }
        }
        OneClickUtil oneClickUtil = new OneClickUtil(methodNames);
        utils.add(oneClickUtil);
        return oneClickUtil.check();
    }

    public boolean check() {
        // A Throwable's trace starts at this method on every runtime, so index 1 is its caller.
        return check(new Throwable().getStackTrace()[1].getMethodName());
    }

}
