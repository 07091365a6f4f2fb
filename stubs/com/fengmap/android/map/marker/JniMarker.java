package com.fengmap.android.map.marker;

import com.fengmap.android.map.geometry.FMMapCoord;

/** Stand-in for the indoor-map SDK's native marker calls (the renderer: nothing is drawn). */
final class JniMarker {
    static void updatePositionLocationMarker(long handle, int groupId, int type, FMMapCoord position) {
    }

    static void updateOrientationLocationMarker(long handle, float angle) {
    }

    static void updateOPLocationMarker(long handle, int groupId, int type, float angle, FMMapCoord position) {
    }
}
