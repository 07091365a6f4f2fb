package com.fengmap.android.map.marker;

import android.graphics.Bitmap;

import com.fengmap.android.map.geometry.FMMapCoord;

/** Stand-in for the indoor-map SDK's image marker (nothing is drawn). */
public class FMImageMarker extends FMNode {
    public FMImageMarker(FMMapCoord position, Bitmap image) {
    }
}
