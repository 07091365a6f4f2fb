package com.fengmap.android.map;

/** Stand-in for the indoor-map SDK's map info: its floors (groups), lowest first. */
public class FMMapInfo {
    private final int[] groupIds;
    private final String[] groupNames;

    FMMapInfo(int[] groupIds, String[] groupNames) {
        this.groupIds = groupIds;
        this.groupNames = groupNames;
    }

    public int getGroupSize() {
        return groupIds.length;
    }

    public int getGroupId(int index) {
        return groupIds[index];
    }

    public String getGroupName(int index) {
        return groupNames[index];
    }
}
