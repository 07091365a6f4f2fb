package com.fengmap.android.map;

/** Stand-in for the indoor-map SDK's map upgrade notice. */
public class FMMapUpgradeInfo {
    private final String mapId;
    private final int version;
    private final boolean needUpgrade;

    public FMMapUpgradeInfo(String mapId, int version, boolean needUpgrade) {
        this.mapId = mapId;
        this.version = version;
        this.needUpgrade = needUpgrade;
    }

    public boolean isNeedUpgrade() {
        return needUpgrade;
    }

    public String getMapId() {
        return mapId;
    }

    public int getVersion() {
        return version;
    }
}
