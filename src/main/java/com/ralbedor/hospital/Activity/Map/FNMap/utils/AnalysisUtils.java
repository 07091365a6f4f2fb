/*
 * Turns a keyword search on the map into the map models it names, keeping the order of the
 * analyser's results.
 */
package com.ralbedor.hospital.Activity.Map.FNMap.utils;

import com.fengmap.android.analysis.search.FMSearchAnalyser;
import com.fengmap.android.map.FMMap;
import com.fengmap.android.map.marker.FMModel;

import java.util.ArrayList;

/**
 * 地图搜索
 */
public class AnalysisUtils {
    /**
     * 名称含关键字的地点（地图上的模型）
     */
    public static ArrayList<FMModel> queryModelByKeyword(FMMap map, FMSearchAnalyser analyser, String keyword) {
        ArrayList<FMModel> models = new ArrayList<>();
        for (String fid : analyser.queryByKeyword(keyword)) {
            FMModel model = map.getFMLayerProxy().queryFMModelByFid(fid);
            // Ids with no model on the map are skipped, so the result can be shorter than the
            // search hits or empty.
            if (model != null) {
                models.add(model);
            }
        }
        return models;
    }
}
