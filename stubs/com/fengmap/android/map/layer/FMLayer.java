package com.fengmap.android.map.layer;

import com.fengmap.android.map.FMMap;
import com.fengmap.android.map.marker.FMNode;

/** Stand-in for the indoor-map SDK's marker layers (image, location, line): markers join the map; nothing is drawn. */
public class FMLayer {
    protected final FMMap map;

    public FMLayer(FMMap map) {
        this.map = map;
    }

    public void addMarker(FMNode marker) {
        marker.attach(map);
    }

    public void removeAll() {
    }
}
