package com.fengmap.android.map.event;

/** Stand-in for the indoor-map SDK's floor change listener: called before and after each change. */
public interface OnFMSwitchGroupListener {
    void beforeGroupChanged();

    void afterGroupChanged();
}
