/*
 * Static accessors over one private SharedPreferences file, opened afresh on each call.
 */
package com.syrovia.ti.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.syrovia.ti.model.config.ConfigString;

/**
 * 登录状态：token 和登录标记（1 已登录，0 未登录）保存在 SharedPreferences。新安装为未登录。
 */
public class Config {
    private static final String PREFS = "config";
    private static final String LOGIN = "login";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getTOKEN(Context context) {
        // The empty string is the default when no token was cached.
        return prefs(context).getString(ConfigString.TOKEN, "");
    }

    public static void cacheTOKEN(Context context, String token) {
        // apply writes to disk in the background, but a later read in this process already sees
        // the new value.
        prefs(context).edit().putString(ConfigString.TOKEN, token).apply();
    }

    public static int getLogin(Context context) {
        return prefs(context).getInt(LOGIN, 0);
    }

    public static void cacheLogin(Context context, int login) {
        prefs(context).edit().putInt(LOGIN, login).apply();
    }
}
