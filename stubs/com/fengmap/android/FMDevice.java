package com.fengmap.android;

import android.content.res.Resources;

/** Stand-in for the indoor-map SDK's device info (the SDK is a renderer, not rebuilt): the screen density. */
public final class FMDevice {
    public static float getDeviceDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
