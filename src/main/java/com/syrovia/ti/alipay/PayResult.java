/*
 * Reads the two values later code needs from the payment SDK's result map.
 */
package com.syrovia.ti.alipay;

import java.util.Map;

/**
 * 支付结果: the map PayTask.payV2 answers (keys resultStatus, result and memo).
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map, like a missing key, leaves the field null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
