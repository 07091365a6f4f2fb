/*
 * Serializable doctor record holding codes, names, department, registration level, photo address,
 * speciality, message and two flags. Every field, the flags IsPre and IsCanAppoint included, is a
 * String kept as given with no parsing. The accessors only store and return values.
 */
package com.ralbedor.view.Bean;

import java.io.Serializable;

/**
 * All fields are Strings, so the whole object serializes without extra work; every field is null
 * until set.
 */
public class DocBean implements Serializable {
    private String DOCT_CODE;
    private String DOCT_NAME;
    private String DEPT_CODE;
    private String DEPT_NAME;
    private String REGLEVL_CODE;
    private String REG_LEVEL_NAME;
    private String PhotoAddr;
    private String IsPre;
    private String SPECIALITY;
    private String IsCanAppoint;
    private String Message;


    public String getDOCT_CODE() {
        return DOCT_CODE;
    }

    public void setDOCT_CODE(String DOCT_CODE) {
        this.DOCT_CODE = DOCT_CODE;
    }

    public String getDOCT_NAME() {
        return DOCT_NAME;
    }

    public void setDOCT_NAME(String DOCT_NAME) {
        this.DOCT_NAME = DOCT_NAME;
    }

    public String getDEPT_CODE() {
        return DEPT_CODE;
    }

    public void setDEPT_CODE(String DEPT_CODE) {
        this.DEPT_CODE = DEPT_CODE;
    }

    public String getDEPT_NAME() {
        return DEPT_NAME;
    }

    public void setDEPT_NAME(String DEPT_NAME) {
        this.DEPT_NAME = DEPT_NAME;
    }

    public String getREGLEVL_CODE() {
        return REGLEVL_CODE;
    }

    public void setREGLEVL_CODE(String REGLEVL_CODE) {
        this.REGLEVL_CODE = REGLEVL_CODE;
    }

    public String getREG_LEVEL_NAME() {
        return REG_LEVEL_NAME;
    }

    public void setREG_LEVEL_NAME(String REG_LEVEL_NAME) {
        this.REG_LEVEL_NAME = REG_LEVEL_NAME;
    }

    public String getPhotoAddr() {
        return PhotoAddr;
    }

    public void setPhotoAddr(String photoAddr) {
        PhotoAddr = photoAddr;
    }

    public String getIsPre() {
        return IsPre;
    }

    /**
     * The flag is stored as text, so readers must compare the string themselves; nothing here
     * turns it into a boolean.
     */
    public void setIsPre(String isPre) {
        IsPre = isPre;
    }

    public String getSPECIALITY() {
        return SPECIALITY;
    }

    public void setSPECIALITY(String SPECIALITY) {
        this.SPECIALITY = SPECIALITY;
    }

    public String getIsCanAppoint() {
        return IsCanAppoint;
    }

    /**
     * Kept as a string like IsPre, with no check of what values it may hold.
     */
    public void setIsCanAppoint(String isCanAppoint) {
        IsCanAppoint = isCanAppoint;
    }

    public String getMessage() {
        return Message;
    }

    /**
     * The setter writes the capitalised field Message directly; no this is needed since the
     * parameter is lowercase.
     */
    public void setMessage(String message) {
        Message = message;
    }
}
