package com.fengmap.android.utils;

import android.util.Log;

/** Stand-in for the indoor-map SDK's log. */
public final class FMLog {
    public static void le(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
