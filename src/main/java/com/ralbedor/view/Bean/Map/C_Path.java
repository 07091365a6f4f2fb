/*
 * Serializable one-way edge from its owning point to C_DestPoint; C_Caches.Parse adds one in each
 * direction.
 */
package com.ralbedor.view.Bean.Map;

import java.io.Serializable;

/** 从一个点到C_DestPoint的路径及长度（米） */
public class C_Path implements Serializable {
    public C_Point C_DestPoint;
    public double C_Distance;

    public C_Path(C_Point dest, double distance) {
        C_DestPoint = dest;
        C_Distance = distance;
    }
}
