// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk), which no package registry serves: written
// from the app's callers (MineZhiFuActivity). It takes no payment: every payV2 answers "6001"
// (cancelled, i.e. unpaid). Only a test may make it answer paid, through setPaidForTest(true).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Billing stand-in. payV2 answers the keys resultStatus, result and memo.
 */
public class PayTask {

    private static volatile boolean paidForTest = false;

    public PayTask(Activity activity) {
    }

    /** Test hook only: true makes payV2 answer "9000" (paid). Default false. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (paidForTest) {
            result.put("resultStatus", "9000");
            result.put("result", "stand_in_paid=true&" + orderInfo);
            result.put("memo", "测试替身：模拟支付成功");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "支付宝替身：未接入支付宝，未支付");
        }
        return result;
    }

    public String getVersion() {
        return "Alipay stand-in (no SDK)";
    }
}
