package com.fengmap.android.map.marker;

import com.fengmap.android.map.FMMap;

/** Stand-in for the indoor-map SDK's map node: an engine handle once on a layer of a map; nothing is drawn. */
public abstract class FMNode {
    private static long handles;

    protected volatile long handle;
    protected long nodeType;
    protected long layerHandle;
    protected FMMap map;

    public void setVisible(boolean visible) {
    }

    /** Puts the node on a map (done by its layer). */
    public void attach(FMMap pMap) {
        map = pMap;
        handle = ++handles;
    }
}
