package com.syrovia.ti.helper;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.syrovia.ti.utils.LogUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {
    public RequestQueue rQueue;
    private Context context;

    public HttpHelper(Context context) {
        this.context = context;
        // Each helper owns its own Volley queue.
        rQueue = Volley.newRequestQueue(context);
    }

    public void postNewJson(String act, Map<String, String> maps, DownloadListener download) {
        JSONObject object = new JSONObject();
        // The JSONObject only feeds the log line below; maps1 is what the request receives.
        ArrayMap<String, String> maps1 = new ArrayMap<>();
        try {
            for (Map.Entry<String, String> entry : maps.entrySet()) {
                object.put(entry.getKey(), entry.getValue());
                maps1.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // only the parameter names are logged, the values may hold the token
        LogUtil.E(String.valueOf(object.names()));
        // The system property "ti.api" points the app at another server, e.g. the stand-in in stubs/.
        String url = System.getProperty("ti.api", "https://backend.example/api/") + act;
        JsonObjectPostRequest request = new JsonObjectPostRequest(url, (response) -> {
            try {
                String code = response.getString("code");
                if (code.equals("9500")) {
                    LogUtil.E("TAG", "输出：" + response.toString());
                }
                // Every code, including error codes, goes to SussesCallJson; the listener decides
                // what it means. A response with no code field is a failure.
                download.SussesCallJson(response, code);
            } catch (JSONException e) {
                e.printStackTrace();
                download.loseCallbacks(e.getMessage());
            }
        }, (error) -> {
            Log.e("qqq11111", "失败");
            download.loseCallbacks(error.getMessage());
        }, maps1);
        // 40 s timeout, one retry
        request.setRetryPolicy(new DefaultRetryPolicy(40 * 1000, 1, 1.0f));
        rQueue.add(request);

    }
}
