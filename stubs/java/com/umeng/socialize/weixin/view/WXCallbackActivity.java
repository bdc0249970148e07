// A plain stand-in for Umeng's share SDK (com.umeng.socialize), which can't be had from a registry.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * WeChat callback: there is no share SDK behind it, so it finishes as soon as it starts.
 */
public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
