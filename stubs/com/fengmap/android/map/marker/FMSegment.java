package com.fengmap.android.map.marker;

import com.fengmap.android.map.geometry.FMMapCoord;

import java.util.ArrayList;

/** Stand-in for the indoor-map SDK's line segment: the points of a line on one floor. */
public class FMSegment {
    private final int groupId;
    private final ArrayList<FMMapCoord> points;

    public FMSegment(int groupId, ArrayList<FMMapCoord> points) {
        this.groupId = groupId;
        this.points = points;
    }

    public int getGroupId() {
        return groupId;
    }

    public ArrayList<FMMapCoord> getPointList() {
        return points;
    }

    @Override
    public FMSegment clone() {
        return new FMSegment(groupId, new ArrayList<FMMapCoord>(points));
    }

    public void clear() {
        points.clear();
    }
}
