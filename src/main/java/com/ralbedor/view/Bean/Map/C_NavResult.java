/*
 * Serializable holder of one navigation segment's outcome, with public fields only and no
 * behaviour of its own.
 */
package com.ralbedor.view.Bean.Map;

import java.io.Serializable;

/** 一段导航结果：NavPaths为"起点ID,...,终点ID"，NextStartFloor/NextStartPointID为下一段的起点 */
public class C_NavResult implements Serializable {
    public boolean CanFind;
    public String RstInfo;
    public double TotalDistance;
    public String NavPaths;
    public int CurFloorNum;
    public double NextStartFloor;
    public String NextStartPointID;
}
