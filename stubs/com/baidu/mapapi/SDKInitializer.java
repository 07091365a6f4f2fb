/*
 * Stand-in for the Baidu map SDK's initializer (com.baidu.mapapi); the map SDK is a renderer and
 * is not rebuilt: initializing only notes the application context.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext;
    }
}
