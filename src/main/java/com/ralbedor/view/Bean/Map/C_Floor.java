/*
 * Serializable per-floor container; C_Caches.Parse puts the same points into both collections, the
 * map keyed by C_PointID.
 */
package com.ralbedor.view.Bean.Map;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/** 一层楼（各楼同层同图）：所有点，及按点ID查点的表 */
public class C_Floor implements Serializable {
    public int C_FloorNum;
    public ArrayList<C_Point> Floor_All_Points = new ArrayList<>();
    public HashMap<String, C_Point> Floor_Path_Route_Table = new HashMap<>();
}
