// Stand-in for the Alipay SDK's AuthTask (com.alipay.sdk), which no package registry serves: written
// from the app's callers (MineZhiFuActivity). It authorises nothing: every authV2 answers "6001".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in stand-in. authV2 answers the keys resultStatus, result and memo.
 */
public class AuthTask {

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付宝替身：未接入支付宝，未授权");
        return result;
    }
}
