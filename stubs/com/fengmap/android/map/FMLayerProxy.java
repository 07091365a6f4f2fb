package com.fengmap.android.map;

import com.fengmap.android.map.layer.FMModelLayer;
import com.fengmap.android.map.marker.FMModel;

import java.util.HashMap;

/** Stand-in for the indoor-map SDK's layer access: each floor's model layer, and the map's models by id. */
public class FMLayerProxy {
    private final FMMap map;
    final HashMap<String, FMModel> models = new HashMap<String, FMModel>();

    FMLayerProxy(FMMap map) {
        this.map = map;
    }

    public FMModelLayer getFMModelLayer(int groupId) {
        return new FMModelLayer(map, groupId);
    }

    public FMModel queryFMModelByFid(String fid) {
        return models.get(fid);
    }
}
