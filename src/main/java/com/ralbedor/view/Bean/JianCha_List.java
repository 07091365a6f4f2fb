/*
 * Groups one set of check results: an ID string, a name, a time and the JianCha_item rows in
 * lis_NodeBeans. The fields are public, so code can read or write them directly; the accessors add
 * no logic.
 */
package com.ralbedor.view.Bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @content 类描述：检查数据
 */
public class JianCha_List implements Serializable {
    public String Record_Lis_Guid_String;
    public String Lis_Name;
    public String Lis_Time;
    /**
     * Null until set. Callers iterating it must check for null first.
     */
    public ArrayList<JianCha_item> lis_NodeBeans;

    public String getRecord_Lis_Guid_String() {
        return Record_Lis_Guid_String;
    }

    public void setRecord_Lis_Guid_String(String record_Lis_Guid_String) {
        Record_Lis_Guid_String = record_Lis_Guid_String;
    }

    public String getLis_Name() {
        return Lis_Name;
    }

    public void setLis_Name(String lis_Name) {
        Lis_Name = lis_Name;
    }

    public String getLis_Time() {
        return Lis_Time;
    }

    public void setLis_Time(String lis_Time) {
        Lis_Time = lis_Time;
    }

    /**
     * Returns the stored ArrayList itself, so adding or removing rows through it changes this
     * bean's list.
     */
    public ArrayList<JianCha_item> getLis_NodeBeans() {
        return lis_NodeBeans;
    }

    public void setLis_NodeBeans(ArrayList<JianCha_item> lis_NodeBeans) {
        this.lis_NodeBeans = lis_NodeBeans;
    }
}
