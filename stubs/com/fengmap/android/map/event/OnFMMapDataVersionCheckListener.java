package com.fengmap.android.map.event;

/** Stand-in for the indoor-map SDK's map version check listener. */
public interface OnFMMapDataVersionCheckListener {
    void onMapDataCheck(int errorCode, int version);
}
