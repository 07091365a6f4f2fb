/*
 * Plain serializable record of one channel between two buildings, filled by C_Caches.Parse from
 * the channels entries.
 */
package com.ralbedor.view.Bean.Map;

import java.io.Serializable;

/** 大楼之间的通道：从o_Bud楼o_Floor层的o_PointID到d_Bud楼d_Floor层的d_PointID */
public class C_CrossChannel implements Serializable {
    public String o_Bud;
    public int o_Floor;
    public String o_PointID;
    public String d_Bud;
    public int d_Floor;
    public String d_PointID;
    public double Distance;
}
