/*
 * Holds the outcome of an Alipay authorization call, built from the SDK's raw result map. The
 * constructor copies resultStatus, result and memo from the map. It then splits the result string
 * on "&" and pulls auth_code, alipay_open_id and result_code out of its key=value pairs,
 * optionally stripping their quotes. The rest of the class is read-only access to those values.
 */
package com.lanrotro.baselibrary.alipay;

import android.text.TextUtils;

import java.util.Map;

public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;
    private int type;


    public AuthResult(Map<String, String> rawResult, boolean removeBrackets, int type) {
        // A null map leaves every field null and type at 0, because this return also skips the
        // type assignment at the end.
        if (rawResult == null) {
            return;
        }

        // Any key other than these three is ignored.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
        String[] resultValue = result.split("&");
        // Each pair is matched by key prefix, and getValue then cuts off the "key=" prefix by its
        // length. For example, result_code="200" yields "200" with its quotes, and 200 once they
        // are stripped. Pairs with other keys are skipped.
        for (String value : resultValue) {
            if (value.startsWith("alipay_open_id")) {
                alipayOpenId = removeBrackets(getValue("alipay_open_id=", value), removeBrackets);
                continue;
            }

            if (value.startsWith("auth_code")) {
                authCode = removeBrackets(getValue("auth_code=", value), removeBrackets);
                continue;
            }

            if (value.startsWith("result_code")) {
                resultCode = removeBrackets(getValue("result_code=", value), removeBrackets);
                continue;
            }
        }
        this.type=type;
    }

    /**
     * Removes at most one leading and one trailing double quote, and only when the flag is set and
     * the string is non-empty. In any other case the input, including null, comes back unchanged.
     */
    private String removeBrackets(String str, boolean removeBrackets) {
        if (removeBrackets) {
            if (!TextUtils.isEmpty(str)) {
                if (str.startsWith("\"")) {
                    str = str.replaceFirst("\"", "");
                }
                if (str.endsWith("\"")) {
                    str = str.substring(0, str.length() - 1);
                }
            }
        }
        return str;
    }

    @Override
    public String toString() {
        return "authCode={" + authCode + "}; resultStatus={" + resultStatus + "}; memo={"
                + memo + "}; result={" + result + "}";
    }

    private String getValue(String split, String value) {
        return value.substring(split.length(), value.length());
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

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }

    public int getType() {
        return type;
    }
}
