/*
 * Simulates walking along a floor's point list on the main thread. startWalk resets the state and
 * posts a step Runnable, which moves one metre per tick, possibly past several points. Each tick
 * it reports the new position, the distance moved and the heading to the listener, and it reposts
 * itself until the last point is reached, then reports the end. A listener must be set before
 * startWalk.
 */
package com.ralbedor.hospital.Activity.Map.FNMap.utils;

import android.os.Handler;
import android.os.Looper;

import com.fengmap.android.map.geometry.FMMapCoord;

import java.util.ArrayList;

/**
 * 模拟步行：沿一层楼的路线点逐步前进，每步回调位置、本步距离和朝向，走完回调结束
 */
public class FMLocationAPI {
    /** 每步的距离（米）和间隔（毫秒） */
    private static final double STEP = 1;
    private static final long INTERVAL = 100;

    public interface OnFMLocationListener {
        void onAnimationUpdate(FMMapCoord curCoord, double distance, double angle);

        void onAnimationEnd();
    }

    /**
     * Bound to the main looper, so listener callbacks run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnFMLocationListener listener;
    private ArrayList<FMMapCoord> coords = new ArrayList<>();
    private int groupId = -1;
    /**
     * Index of the next point to reach; the walk is over when it equals coords.size().
     */
    private int next;
    private FMMapCoord current;
    private double angle;

    private final Runnable walk = new Runnable() {
        @Override
        public void run() {
            double moved = 0;
            // Keeps consuming points until one metre is covered. For example from (0,0) with
            // points (0,0.4) and (1,0.4), the first tick reaches (0,0.4), then moves 0.6 toward
            // (1,0.4) and reports (0.6,0.4), a distance of 1 and 90 degrees.
            while (moved < STEP && next < coords.size()) {
                FMMapCoord target = coords.get(next);
                double left = current.distance(target);
                // Repeated points have zero length, so the previous heading is kept instead of
                // atan2(0,0).
                if (left > 0) {
                    // atan2(dx, dy) measures the heading in degrees from the +y axis toward +x.
                    angle = Math.toDegrees(Math.atan2(target.x - current.x, target.y - current.y));
                }
                double d = Math.min(STEP - moved, left);
                // A target that can be fully reached is snapped to exactly, so rounding does not
                // accumulate.
                if (d >= left) {
                    current = target.clone();
                    next++;
                } else {
                    current.x += (target.x - current.x) * d / left;
                    current.y += (target.y - current.y) * d / left;
                }
                moved += d;
            }
            // A clone is passed so the listener cannot change the walker's internal position.
            listener.onAnimationUpdate(current.clone(), moved, angle);
            if (next < coords.size()) {
                handler.postDelayed(this, INTERVAL);
            } else {
                listener.onAnimationEnd();
            }
        }
    };

    public void setFMLocationListener(OnFMLocationListener pListener) {
        listener = pListener;
    }

    /**
     * 开始走这一层的路线（从第一个点出发）
     */
    public void startWalk(ArrayList<FMMapCoord> pCoords, int pGroupId) {
        // Cancels any walk in progress so two step loops never run at once.
        handler.removeCallbacks(walk);
        coords = pCoords;
        groupId = pGroupId;
        // Requires at least one point; the walk starts at the first point and heads to the second.
        current = coords.get(0).clone();
        next = 1;
        handler.post(walk);
    }

    /** 当前所在楼层，-1为还没有位置 */
    public int getGroupId() {
        return groupId;
    }

    public ArrayList<FMMapCoord> getSimulateCoords() {
        return coords;
    }

    public void destroy() {
        handler.removeCallbacks(walk);
    }
}
