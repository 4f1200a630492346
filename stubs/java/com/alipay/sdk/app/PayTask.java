// Stand-in for the Alipay payment SDK (billing): no payment goes through here, so every payment answers failed.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** The result map the app parses: status 4000 (failed), an empty result and a memo. */
    static Map<String, String> failed(String memo) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", memo);
        return result;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        return failed("支付宝不可用，未支付");
    }
}
