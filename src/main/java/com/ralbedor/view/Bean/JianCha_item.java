/*
 * Holds one result line of a check as five public Strings: name, code, value, normal value and
 * summary. The getters and setters pass values through unchanged, so direct field access behaves
 * the same.
 */
package com.ralbedor.view.Bean;

import java.io.Serializable;

/**
 * @content 类描述：检查结果明细项
 */
public class JianCha_item implements Serializable {
    public String Lis_Node_Name;
    public String Lis_Node_Code;
    /**
     * The value and the normal value are both text. Judging whether a result lies inside the
     * normal range means parsing both in caller code; nothing here compares them.
     */
    public String Lis_Node_Value;
    public String Lis_Node_Normal_Value;
    /**
     * Null until set. Any summary text is carried as given.
     */
    public String Lis_Node_Summary;

    public String getLis_Node_Name() {
        return Lis_Node_Name;
    }

    public void setLis_Node_Name(String lis_Node_Name) {
        Lis_Node_Name = lis_Node_Name;
    }

    public String getLis_Node_Code() {
        return Lis_Node_Code;
    }

    public void setLis_Node_Code(String lis_Node_Code) {
        Lis_Node_Code = lis_Node_Code;
    }

    public String getLis_Node_Value() {
        return Lis_Node_Value;
    }

    public void setLis_Node_Value(String lis_Node_Value) {
        Lis_Node_Value = lis_Node_Value;
    }

    public String getLis_Node_Normal_Value() {
        return Lis_Node_Normal_Value;
    }

    public void setLis_Node_Normal_Value(String lis_Node_Normal_Value) {
        Lis_Node_Normal_Value = lis_Node_Normal_Value;
    }

    public String getLis_Node_Summary() {
        return Lis_Node_Summary;
    }

    public void setLis_Node_Summary(String lis_Node_Summary) {
        Lis_Node_Summary = lis_Node_Summary;
    }
}
