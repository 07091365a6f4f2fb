/*
 * Serializable detail record holding SPNAME, DEPTNAME, CONTENT, BIZDATE and date_validated as
 * strings, together with a reference to a BingLi_List entry. The accessors only store and return
 * values, with no checks.
 */
package com.ralbedor.view.Bean;

import java.io.Serializable;

public class BingLi_XQ implements Serializable {
    private String SPNAME;
    private String DEPTNAME;
    private String CONTENT;
    private String BIZDATE;
    private String date_validated;
    /**
     * Since BingLi_List is also Serializable, this linked entry is serialized along with the
     * detail.
     */
    private BingLi_List bingLi_list;

    public String getSPNAME() {
        return SPNAME;
    }

    public void setSPNAME(String SPNAME) {
        this.SPNAME = SPNAME;
    }

    public String getDEPTNAME() {
        return DEPTNAME;
    }

    public void setDEPTNAME(String DEPTNAME) {
        this.DEPTNAME = DEPTNAME;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public void setCONTENT(String CONTENT) {
        this.CONTENT = CONTENT;
    }

    public String getBIZDATE() {
        return BIZDATE;
    }

    public void setBIZDATE(String BIZDATE) {
        this.BIZDATE = BIZDATE;
    }

    public String getDate_validated() {
        return date_validated;
    }

    public void setDate_validated(String date_validated) {
        this.date_validated = date_validated;
    }

    public BingLi_List getBingLi_list() {
        return bingLi_list;
    }

    /**
     * Stores the given object itself and not a copy, so later changes to it are seen through this
     * field.
     */
    public void setBingLi_list(BingLi_List bingLi_list) {
        this.bingLi_list = bingLi_list;
    }
}
