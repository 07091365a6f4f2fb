package com.fengmap.android.map;

/** Stand-in for the indoor-map SDK's view modes. */
public enum FMViewMode {
    FMVIEW_MODE_2D, FMVIEW_MODE_3D
}
