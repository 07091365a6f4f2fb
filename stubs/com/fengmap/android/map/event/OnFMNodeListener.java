package com.fengmap.android.map.event;

import com.fengmap.android.map.marker.FMNode;

/** Stand-in for the indoor-map SDK's node tap listener. */
public interface OnFMNodeListener {
    boolean onClick(FMNode node);

    boolean onLongPress(FMNode node);
}
