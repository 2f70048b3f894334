// Stand-in for com.alipay.sdk.app.PayTask of the Alipay SDK, which no registry serves. There is no
// payment here: payV2 always answers that the order was not paid (resultStatus 6001) and makes no
// network call.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "未完成支付");
        return result;
    }
}
