package com.fengmap.android.map.marker;

import com.fengmap.android.map.geometry.FMMapCoord;

/** Stand-in for the indoor-map SDK's model: a place of the map with its id, name, floor and centre. */
public class FMModel extends FMNode {
    private final String fid;
    private final String name;
    private final int groupId;
    private final FMMapCoord center;

    public FMModel(String fid, String name, int groupId, FMMapCoord center) {
        this.fid = fid;
        this.name = name;
        this.groupId = groupId;
        this.center = center;
    }

    public String getFID() {
        return fid;
    }

    public String getName() {
        return name;
    }

    public int getGroupId() {
        return groupId;
    }

    public FMMapCoord getCenterMapCoord() {
        return center;
    }

    public void setSelected(boolean selected) {
    }
}
