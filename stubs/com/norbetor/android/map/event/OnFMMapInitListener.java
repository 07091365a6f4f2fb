package com.norbetor.android.map.event;

import com.norbetor.android.map.FMMapUpgradeInfo;

/** Stand-in for the indoor-map SDK's map loading listener. */
public interface OnFMMapInitListener {
    void onMapInitSuccess(String path);

    void onMapInitFailure(String path, int errorCode);

    boolean onUpgrade(FMMapUpgradeInfo upgradeInfo);
}
