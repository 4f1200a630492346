// Stand-in for the Alipay sign-in SDK: no Alipay account is reached here, so every authorisation answers failed.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        return PayTask.failed("支付宝不可用，未授权");
    }
}
