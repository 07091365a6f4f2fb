/*
 * Stores push settings as strings in the private SharedPreferences file "mandalat_push". get reads
 * through getAll, so it returns whatever type was stored under the key, or defaultValue when the
 * key is absent.
 */
package com.ralbedor.service.Push.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 推送模块的本地缓存（登录推送服务器所用的用户与配置）
 */
public class LocalPreference {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("mandalat_push", Context.MODE_PRIVATE);
    }

    /**
     * 取值，没有时返回 defaultValue
     */
    public static Object get(Context context, String key, Object defaultValue) {
        Object value = preferences(context).getAll().get(key);
        return value == null ? defaultValue : value;
    }

    public static void put(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }
}
