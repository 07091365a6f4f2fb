package com.fengmap.android.map.event;

import com.fengmap.android.map.FMMapUpgradeInfo;

/** Stand-in for the indoor-map SDK's map loading listener. */
public interface OnFMMapInitListener {
    void onMapInitSuccess(String path);

    void onMapInitFailure(String path, int errorCode);

    boolean onUpgrade(FMMapUpgradeInfo upgradeInfo);
}
