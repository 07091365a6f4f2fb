/*
 * Holds one fee line as five strings: name, unit, per-unit fee, count and total. The total is
 * stored as given and is not worked out from the count and the per-unit fee.
 */
package com.ralbedor.view.Bean;

/**
 * Unlike the other holders here, this class does not implement Serializable.
 */
public class FeeItem {
    private String I_Name;
    private String I_Unit;
    private String I_PerFee;

    public String getI_Name() {
        return I_Name;
    }

    public void setI_Name(String i_Name) {
        I_Name = i_Name;
    }

    public String getI_Unit() {
        return I_Unit;
    }

    public void setI_Unit(String i_Unit) {
        I_Unit = i_Unit;
    }

    public String getI_PerFee() {
        return I_PerFee;
    }

    public void setI_PerFee(String i_PerFee) {
        I_PerFee = i_PerFee;
    }

    public String getI_Count() {
        return I_Count;
    }

    public void setI_Count(String i_Count) {
        I_Count = i_Count;
    }

    public String getI_TotalFee() {
        return I_TotalFee;
    }

    public void setI_TotalFee(String i_TotalFee) {
        I_TotalFee = i_TotalFee;
    }

    /**
     * These two fields are declared after their accessors; their position in the class has no
     * effect.
     */
    private String I_Count;
    private String I_TotalFee;
}
