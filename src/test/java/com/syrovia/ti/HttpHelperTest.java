/*
 * Sends two requests through HttpHelper at the same time and checks the code and JSON each one
 * hands to its DownloadListener. Each listener writes only to its own slot of the shared codes and
 * answers arrays, so replies can arrive in either order. A failed request stores a code starting
 * with "lost: ", so it can never pass as a server code.
 */
package com.syrovia.ti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrovia.ti.helper.DownloadListener;
import com.syrovia.ti.helper.HttpHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest extends AppTestBase {

    @Test
    public void answersReachSussesCallJsonWithTheirCode() {
        // Slot 0 belongs to the goods request, slot 1 to the sendCode request; both stay null
        // until their listener runs.
        String[] codes = new String[2];
        JSONObject[] answers = new JSONObject[2];
        HttpHelper helper = new HttpHelper(RuntimeEnvironment.getApplication());
        Map<String, String> params = new HashMap<>();
        params.put("token", "");
        params.put("id", "1");
        helper.postNewJson("Goods/getInfo", params, listener(codes, answers, 0));
        Map<String, String> wrong = new HashMap<>();
        wrong.put("tel", "13900000001");
        wrong.put("captcha", "ABCD");
        helper.postNewJson("Login/sendCode", wrong, listener(codes, answers, 1));
        // Both slots must be filled before asserting; one callback alone is not enough.
        waitFor(() -> codes[0] != null && codes[1] != null);
        assertEquals("0", codes[0]);
        assertTrue(answers[0].optJSONObject("result").has("entry"));
        // The sendCode parameters are expected to come back with code 9500 rather than 0.
        assertEquals("9500", codes[1]);
    }

    /**
     * Builds a listener bound to slot i of the arrays; loseCallbacks leaves answers[i] null.
     */
    private static DownloadListener listener(String[] codes, JSONObject[] answers, int i) {
        return new DownloadListener() {
            @Override
            public void SussesCallJson(JSONObject json, String code) {
                answers[i] = json;
                codes[i] = code;
            }

            @Override
            public void loseCallbacks(String error) {
                codes[i] = "lost: " + error;
            }
        };
    }
}
