/*
 * Serializable hospital record. Ids, name, code, state, province, city, coordinates, URLs,
 * keywords and image and logo addresses are all strings. The accessors only store and return
 * values, with no parsing or checks, so coordinates, URLs and sort order stay as text. A field
 * never set stays null.
 */
package com.ralbedor.view.Bean;

import java.io.Serializable;

public class Hospital implements Serializable {

    /**
     * These identifying fields are set and read as plain strings; SPID and SPCode are kept
     * separately, and neither is checked against the other.
     */
    private String SPID;
    private String SPName;
    private String SPCode;
    private String SPState;
    private String SPEDGE;
    private String ACCNUMBER;
    // 特色专科
    private String SPECIALFEATURES;
    // 人工排序
    private String MANUALSORTING;
    //省
    private String PROVINCE;
    //城市
    private String CITY;
    //经纬度
    private String MAPCOORDINATE;
    //医院URL
    private String INFOURL;
    //关键字
    private String KEYWORDS;
    //医院图片
    private String IMAGEADDR;
    //医院图片URL
    private String IMAGEURL;
    //医院logo
    private String LOGOADDR;

    /**
     * The accessors below hold no logic, so whatever text a caller stores comes back unchanged.
     */
    public String getSPID() {
        return SPID;
    }

    public void setSPID(String SPID) {
        this.SPID = SPID;
    }

    public String getSPName() {
        return SPName;
    }

    public void setSPName(String SPName) {
        this.SPName = SPName;
    }

    public String getSPCode() {
        return SPCode;
    }

    public void setSPCode(String SPCode) {
        this.SPCode = SPCode;
    }

    public String getSPState() {
        return SPState;
    }

    public void setSPState(String SPState) {
        this.SPState = SPState;
    }

    public String getSPEDGE() {
        return SPEDGE;
    }

    public void setSPEDGE(String SPEDGE) {
        this.SPEDGE = SPEDGE;
    }

    public String getACCNUMBER() {
        return ACCNUMBER;
    }

    public void setACCNUMBER(String ACCNUMBER) {
        this.ACCNUMBER = ACCNUMBER;
    }

    public String getSPECIALFEATURES() {
        return SPECIALFEATURES;
    }

    public void setSPECIALFEATURES(String SPECIALFEATURES) {
        this.SPECIALFEATURES = SPECIALFEATURES;
    }

    /**
     * The manual sort value is kept as text, so ordering by it needs the caller's own conversion.
     */
    public String getMANUALSORTING() {
        return MANUALSORTING;
    }

    public void setMANUALSORTING(String MANUALSORTING) {
        this.MANUALSORTING = MANUALSORTING;
    }


    public String getPROVINCE() {
        return PROVINCE;
    }

    public void setPROVINCE(String PROVINCE) {
        this.PROVINCE = PROVINCE;
    }

    public String getCITY() {
        return CITY;
    }

    public void setCITY(String CITY) {
        this.CITY = CITY;
    }

    /**
     * The coordinates are one string; splitting them into latitude and longitude is left to the
     * reader.
     */
    public String getMAPCOORDINATE() {
        return MAPCOORDINATE;
    }

    public void setMAPCOORDINATE(String MAPCOORDINATE) {
        this.MAPCOORDINATE = MAPCOORDINATE;
    }

    /**
     * The info URL is stored without any check of its form.
     */
    public String getINFOURL() {
        return INFOURL;
    }

    public void setINFOURL(String INFOURL) {
        this.INFOURL = INFOURL;
    }

    public String getKEYWORDS() {
        return KEYWORDS;
    }

    public void setKEYWORDS(String KEYWORDS) {
        this.KEYWORDS = KEYWORDS;
    }

    public String getIMAGEADDR() {
        return IMAGEADDR;
    }

    public void setIMAGEADDR(String IMAGEADDR) {
        this.IMAGEADDR = IMAGEADDR;
    }

    /**
     * The image address and image URL are separate fields; nothing here derives one from the
     * other.
     */
    public String getIMAGEURL() {
        return IMAGEURL;
    }

    public void setIMAGEURL(String IMAGEURL) {
        this.IMAGEURL = IMAGEURL;
    }

    public String getLOGOADDR() {
        return LOGOADDR;
    }

    /**
     * The last setter; like all the others, it only assigns.
     */
    public void setLOGOADDR(String LOGOADDR) {
        this.LOGOADDR = LOGOADDR;
    }
}
