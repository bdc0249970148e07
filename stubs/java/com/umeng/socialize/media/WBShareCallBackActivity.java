// A plain stand-in for Umeng's share SDK (com.umeng.socialize), which can't be had from a registry.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/**
 * Weibo share callback: there is no share SDK behind it, so it finishes as soon as it starts.
 */
public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
