/*
 * Serializable map node holding its identity, outgoing C_Path edges and per-search state.
 */
package com.ralbedor.view.Bean.Map;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 院内地图的点：科室、走廊节点或电梯（C_PointType "lift"），TypeMember为科室名（走廊、电梯为空）。
 * Rank、MinDist、RouterPath、BeFind是NavCalc计算时的状态
 */
public class C_Point implements Serializable {
    public String C_PointID;
    public String TypeMember = "";
    public int C_FloorNum;
    public String C_SrcBuilding;
    public String C_PointType;
    public ArrayList<C_Path> Paths = new ArrayList<>();
    //电梯可到达的楼层，形如"楼层号_点ID"
    public ArrayList<String> ArrivedFloors = new ArrayList<>();
    public int Rank = -1;
    public double MinDist;
    public String RouterPath = "";
    public boolean BeFind;

    /**
     * 设置层次：起点（parent为null）为0，其余为第一次到达它的上级层次+1
     */
    public void SetRank(C_Point parent) {
        if (parent == null) {
            Rank = 0;
        } else if (Rank == -1) {
            Rank = parent.Rank + 1;
        }
    }

    /**
     * Resets only the search fields so the same point objects can serve another search; identity
     * and Paths stay as loaded.
     */
    public void ClearCalcInfo() {
        Rank = -1;
        MinDist = 0;
        RouterPath = "";
        BeFind = false;
    }
}
