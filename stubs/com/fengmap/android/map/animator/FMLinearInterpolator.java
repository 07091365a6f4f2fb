package com.fengmap.android.map.animator;

/** Stand-in for the indoor-map SDK's linear animation curve (animations end at once here). */
public class FMLinearInterpolator {
}
