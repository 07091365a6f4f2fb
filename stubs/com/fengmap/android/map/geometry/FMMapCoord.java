package com.fengmap.android.map.geometry;

/** Stand-in for the indoor-map SDK's map point (metres). */
public class FMMapCoord {
    public double x;
    public double y;

    public FMMapCoord(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double distance(FMMapCoord other) {
        return Math.hypot(other.x - x, other.y - y);
    }

    @Override
    public FMMapCoord clone() {
        return new FMMapCoord(x, y);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
