/*
 * Serializable report entry with business code, time, display name, type, four search key slots
 * and ReportDB, all as strings. The accessors only store and return values, with no checks. The
 * time is kept as text and not parsed.
 */
package com.ralbedor.view.Bean;

import java.io.Serializable;

/**
 * Every field is a String, so Java serialization carries the whole entry; a field never set stays
 * null.
 */
public class HospReport implements Serializable {
    private String BizCode;
    private String ReportTime;
    private String ReportShowName;
    private String ReportType;
    /**
     * The four search key slots are independent strings, and nothing here ties them to the report
     * type.
     */
    private String SearchKey1;
    private String SearchKey2;
    private String SearchKey3;
    private String SearchKey4;


    public String getBizCode() {
        return BizCode;
    }

    public void setBizCode(String bizCode) {
        BizCode = bizCode;
    }

    public String getReportTime() {
        return ReportTime;
    }

    public void setReportTime(String reportTime) {
        ReportTime = reportTime;
    }

    public String getReportShowName() {
        return ReportShowName;
    }

    public void setReportShowName(String reportShowName) {
        ReportShowName = reportShowName;
    }

    public String getReportType() {
        return ReportType;
    }

    public void setReportType(String reportType) {
        ReportType = reportType;
    }

    public String getSearchKey1() {
        return SearchKey1;
    }

    public void setSearchKey1(String searchKey1) {
        SearchKey1 = searchKey1;
    }

    public String getSearchKey2() {
        return SearchKey2;
    }

    public void setSearchKey2(String searchKey2) {
        SearchKey2 = searchKey2;
    }

    public String getSearchKey3() {
        return SearchKey3;
    }

    public void setSearchKey3(String searchKey3) {
        SearchKey3 = searchKey3;
    }

    public String getSearchKey4() {
        return SearchKey4;
    }

    public void setSearchKey4(String searchKey4) {
        SearchKey4 = searchKey4;
    }

    /**
     * ReportDB works like the other fields, though it is declared at the bottom of the class.
     */
    public String getReportDB() {
        return ReportDB;
    }

    public void setReportDB(String reportDB) {
        ReportDB = reportDB;
    }

    private String ReportDB;
}
