/*
 * Holds the outcome of an Alipay payment call. The constructor copies resultStatus, result and
 * memo from the SDK's raw map and keeps the caller's type value, and the getters return them
 * unchanged.
 */
package com.lanrotro.baselibrary.alipay;

import android.text.TextUtils;

import java.util.Map;

public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;
    private int type;

    public PayResult(Map<String, String> rawResult, int type) {
        // With a null map every field stays null and type stays 0, since the type assignment below
        // is skipped.
        if (rawResult == null) {
            return;
        }

        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
        this.type = type;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo
                + "};result={" + result + "}";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public int getType() {
        return type;
    }
}
