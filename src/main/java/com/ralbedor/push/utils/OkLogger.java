/*
 * Forwards push-module tags and messages unchanged to android.util.Log at info or error level.
 */
package com.ralbedor.push.utils;

import android.util.Log;

/**
 * 推送模块的日志
 */
public class OkLogger {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
