/*
 * Thin wrappers over Log.e that use the fixed "ti" tag unless a tag is passed in.
 */
package com.syrovia.ti.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil {
    private static final String TAG = "ti";

    public static void E(String msg) {
        Log.e(TAG, msg);
    }

    public static void E(String tag, String msg) {
        Log.e(tag, msg);
    }
}
