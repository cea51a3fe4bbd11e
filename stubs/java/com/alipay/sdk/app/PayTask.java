/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay), a billing service that can't be had here.
 * There is no Alipay app or cashier: payV2 checks the order string it is given and answers
 * every well-formed order as cancelled by the user (resultStatus 6001, unpaid); a malformed one
 * fails (4000). Nothing outside the tests makes it answer paid (9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** The resultStatus every well-formed order gets. */
    private static String answer = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Pays orderInfo ("key=value&..." with out_trade_no, total_amount and sign). Answers
     * resultStatus.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> order = new HashMap<>();
        for (String pair : String.valueOf(orderInfo).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                order.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        Map<String, String> result = new HashMap<>();
        boolean wellFormed = !TextUtils.isEmpty(order.get("out_trade_no")) && !TextUtils.isEmpty(order.get("total_amount"))
                && !TextUtils.isEmpty(order.get("sign"));
        result.put("resultStatus", wellFormed ? answer : "4000");
        return result;
    }
}
