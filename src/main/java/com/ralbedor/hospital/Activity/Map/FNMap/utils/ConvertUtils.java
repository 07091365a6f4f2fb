/*
 * Builds navigation hints: a walking time from a distance, and a text for the next move from the
 * current position on a per-floor route. getDescription finds the route line nearest to the
 * position on the current floor, then names what happens at that line's end point.
 */
package com.ralbedor.hospital.Activity.Map.FNMap.utils;

import com.fengmap.android.map.geometry.FMMapCoord;
import com.fengmap.android.map.marker.FMSegment;

import java.util.ArrayList;

/**
 * 导航提示的换算：步行时间、前方的走法
 */
public class ConvertUtils {
    /** 步行速度（米/分钟） */
    private static final double WALK_SPEED = 60;

    /**
     * 步行所需分钟数（不足一分钟按一分钟）
     */
    public static int getTimeByWalk(double distance) {
        // Rounds up, so 150 m at 60 m/min gives 2.5 and then 3 minutes; a distance of 0 gives 0.
        return (int) Math.ceil(distance / WALK_SPEED);
    }

    /**
     * 当前位置前方的走法，如"直行15米后左转"、"直行25米后乘电梯到2层"
     *
     * @param route   路线，每层一段
     * @param coord   当前位置
     * @param groupId 当前楼层
     */
    public static String getDescription(ArrayList<FMSegment> route, FMMapCoord coord, int groupId) {
        //找到当前位置所在的那一段路（离当前位置最近的线段）
        int segment = -1;
        // Index in the nearest segment's point list of the end vertex of the closest line.
        int point = 0;
        double nearest = Double.MAX_VALUE;
        for (int s = 0; s < route.size(); s++) {
            ArrayList<FMMapCoord> points = route.get(s).getPointList();
            // The floor check is part of the loop condition, so segments on other floors are
            // skipped entirely.
            for (int i = 0; route.get(s).getGroupId() == groupId && i + 1 < points.size(); i++) {
                double d = distance(coord, points.get(i), points.get(i + 1));
                if (d < nearest) {
                    nearest = d;
                    segment = s;
                    point = i + 1;
                }
            }
        }
        // No segment on this floor with at least two points, so there is no hint.
        if (segment < 0) {
            return "";
        }
        ArrayList<FMMapCoord> points = route.get(segment).getPointList();
        String action;
        if (point + 1 < points.size()) {
            FMMapCoord a = points.get(point - 1), b = points.get(point), c = points.get(point + 1);
            // The cross product of a→b and b→c gives the turn direction; the move counts as
            // straight when its magnitude is under 0.2 times the product of the two lengths (sine
            // of the turn below 0.2). For example a=(0,0), b=(10,0), c=(10,5) gives cross 50
            // against a limit of 10, and it is positive, so the result is left.
            double cross = (b.x - a.x) * (c.y - b.y) - (b.y - a.y) * (c.x - b.x);
            double length = a.distance(b) * b.distance(c);
            action = Math.abs(cross) < 0.2 * length ? "继续直行" : cross > 0 ? "左转" : "右转";
        } else if (segment + 1 < route.size()) {
            // At the last vertex of a segment with another segment after it, the floor named is
            // the next segment's group id.
            action = "乘电梯到" + route.get(segment + 1).getGroupId() + "层";
        } else {
            action = "到达目的地";
        }
        // The distance is measured from the position straight to the vertex b and rounded to whole
        // metres.
        return "直行" + Math.round(coord.distance(points.get(point))) + "米后" + action;
    }

    /** 点p到线段ab的距离 */
    private static double distance(FMMapCoord p, FMMapCoord a, FMMapCoord b) {
        // A zero-length line is treated as a point, which avoids dividing by zero.
        double length = a.distance(b);
        if (length == 0) {
            return p.distance(a);
        }
        // t is the projection of p onto ab as a fraction of its length, clamped to [0, 1] so the
        // nearest point stays on the line. For example p=(2,3), a=(0,0), b=(4,0) gives t=0.5, foot
        // (2,0) and distance 3.
        double t = ((p.x - a.x) * (b.x - a.x) + (p.y - a.y) * (b.y - a.y)) / (length * length);
        t = Math.max(0, Math.min(1, t));
        return p.distance(new FMMapCoord(a.x + t * (b.x - a.x), a.y + t * (b.y - a.y)));
    }
}
