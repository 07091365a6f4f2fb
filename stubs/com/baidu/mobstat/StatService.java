/*
 * Stand-in for Baidu's statistics service (com.baidu.mobstat), an outside service: page visits
 * are dropped.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
