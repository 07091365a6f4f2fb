package com.fengmap.android.analysis.navi;

import com.fengmap.android.map.geometry.FMMapCoord;
import com.fengmap.android.map.marker.FMSegment;

import java.util.ArrayList;

/**
 * Stand-in for the indoor-map SDK's route analyser. It searches no route itself: it keeps the
 * route the app's own engine found (one segment of points per floor walked) and measures it.
 */
public class FMNaviAnalyser {
    private ArrayList<FMSegment> results = new ArrayList<FMSegment>();

    public void setNaviResults(ArrayList<FMSegment> pResults) {
        results = pResults;
    }

    /** The route's length: the sum of its segments' lengths. */
    public double getSceneRouteLength() {
        double length = 0;
        for (FMSegment segment : results) {
            ArrayList<FMMapCoord> points = segment.getPointList();
            for (int i = 1; i < points.size(); i++) {
                length += points.get(i - 1).distance(points.get(i));
            }
        }
        return length;
    }

    /** Snaps a walked point onto the route; the points walked here lie on it already. */
    public void naviConstraint(int groupId, ArrayList<FMMapCoord> coords, FMMapCoord last, FMMapCoord current) {
    }

    /** What the route's description is made from: its segments. */
    public ArrayList<FMSegment> getNaviDescriptionData() {
        return results;
    }
}
