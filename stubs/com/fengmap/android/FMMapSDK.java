package com.fengmap.android;

import android.content.Context;

/**
 * Stand-in for the indoor-map SDK's settings: the app's context (given by the first map view)
 * and the licence values sent to the vendor cloud. No SDK key is made: the key and the signing
 * certificate's SHA1 are empty, so the licensed map download can never be granted.
 */
public final class FMMapSDK {
    private static Context context;

    public static void init(Context pContext) {
        context = pContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static String getSDKKey() {
        return "";
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    public static String getSha1Value() {
        return "";
    }
}
