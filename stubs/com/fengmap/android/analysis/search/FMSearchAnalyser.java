package com.fengmap.android.analysis.search;

import com.fengmap.android.map.FMMap;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** Stand-in for the indoor-map SDK's search analyser: it finds the map's named places by part of their name. */
public class FMSearchAnalyser {
    private final ArrayList<String> fids = new ArrayList<String>();
    private final ArrayList<String> names = new ArrayList<String>();

    public FMSearchAnalyser(String mapPath) {
        JSONArray points = FMMap.readMapFile(mapPath).optJSONArray("points");
        for (int i = 0; points != null && i < points.length(); i++) {
            JSONObject point = points.optJSONObject(i);
            if (!point.optString("name").isEmpty()) {
                fids.add(point.optString("id"));
                names.add(point.optString("name"));
            }
        }
    }

    /** The ids (FID) of the places whose name holds the keyword; none for an empty keyword. */
    public ArrayList<String> queryByKeyword(String keyword) {
        ArrayList<String> found = new ArrayList<String>();
        for (int i = 0; !keyword.isEmpty() && i < names.size(); i++) {
            if (names.get(i).contains(keyword)) {
                found.add(fids.get(i));
            }
        }
        return found;
    }
}
