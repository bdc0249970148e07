/*
 * Request callback: SussesCallJson gets each reply with its code, and loseCallbacks gets failures.
 */
package com.syrovia.ti.helper;

import org.json.JSONObject;

public interface DownloadListener {

    void SussesCallJson(JSONObject json, String code);

    void loseCallbacks(String error);

}
