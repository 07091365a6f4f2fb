package com.fengmap.android.map.layer;

import com.fengmap.android.map.FMMap;
import com.fengmap.android.map.event.OnFMNodeListener;

/** Stand-in for the indoor-map SDK's layer of one floor's models; with nothing drawn, no tap reaches its listener. */
public class FMModelLayer extends FMLayer {
    public FMModelLayer(FMMap map, int groupId) {
        super(map);
    }

    public void setOnFMNodeListener(OnFMNodeListener listener) {
    }
}
