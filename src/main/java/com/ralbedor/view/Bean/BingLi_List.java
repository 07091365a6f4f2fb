/*
 * Serializable holder of strings for one entry in a list of records: dept name, UHID, DATESPAN,
 * SPNAME, UNAME, BIZDATE, Type and date_validated. The accessors only read and write, with no
 * checks or conversion. Every field stays null until set, and the dates are kept as the text they
 * were given.
 */
package com.ralbedor.view.Bean;

import java.io.Serializable;

/**
 * Because it implements Serializable and every field is a String, Java serialization can carry the
 * whole object.
 */
public class BingLi_List implements Serializable {
    private String deptname;
    private String UHID;
    private String DATESPAN;
    private String SPNAME;
    private String UNAME;
    private String BIZDATE;
    private String Type;
    private String date_validated;

    public String getDeptname() {
        return deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public String getUHID() {
        return UHID;
    }

    public void setUHID(String UHID) {
        this.UHID = UHID;
    }

    public String getDATESPAN() {
        return DATESPAN;
    }

    public void setDATESPAN(String DATESPAN) {
        this.DATESPAN = DATESPAN;
    }

    public String getSPNAME() {
        return SPNAME;
    }

    public void setSPNAME(String SPNAME) {
        this.SPNAME = SPNAME;
    }

    public String getUNAME() {
        return UNAME;
    }

    public void setUNAME(String UNAME) {
        this.UNAME = UNAME;
    }

    public String getBIZDATE() {
        return BIZDATE;
    }

    public void setBIZDATE(String BIZDATE) {
        this.BIZDATE = BIZDATE;
    }

    public String getType() {
        return Type;
    }

    /**
     * The parameter is lowercase and the field is capitalised, so the assignment needs no this.
     */
    public void setType(String type) {
        Type = type;
    }

    public String getDate_validated() {
        return date_validated;
    }

    public void setDate_validated(String date_validated) {
        this.date_validated = date_validated;
    }
}
