/*
 * Stand-in for the Alipay SDK's PayTask (a billing service no run here can reach): it answers
 * every pay request as a person who cancels in the Alipay page, so nothing is ever paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Alipay's result status when the user cancels. */
    public static final String STATUS_CANCELLED = "6001";

    public PayTask(Activity activity) {
    }

    /** Takes the order string the server signed and answers with the result map Alipay hands back. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_CANCELLED);
        result.put("result", "");
        result.put("memo", orderInfo == null || orderInfo.isEmpty() ? "订单信息为空" : "用户中途取消");
        return result;
    }
}
