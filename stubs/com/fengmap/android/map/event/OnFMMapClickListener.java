package com.fengmap.android.map.event;

/** Stand-in for the indoor-map SDK's map tap listener. */
public interface OnFMMapClickListener {
    void onMapClick(float x, float y);
}
