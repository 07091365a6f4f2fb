/*
 * Holds one row of a check-record list as ten String fields with pass-through getters and setters.
 * IDs and times stay as text, so parsing, ordering and formatting are left to callers, and an
 * unset field reads as null.
 */
package com.ralbedor.view.Bean;

import java.io.Serializable;

/**
 * @content 类描述：我的检查资料接口返回的列表数据
 */
public class JianCha implements Serializable {
    /**
     * Record_Guid and User_Guid are plain strings; nothing here checks their format or uniqueness.
     */
    private String Record_Guid;
    /**
     * The time is text, so sorting rows by it compares characters: "9:00" sorts after "10:00"
     * unless every value uses the same fixed-width format.
     */
    private String RecordDateTime;
    private String Lis_Src_Title;
    private String SourceIdentity;
    private String UMID_Validate;
    private String RecordCode;
    private String User_Guid;
    private String HospitalName;
    private String HospitalInTime;
    private String Lis_Name;

    public String getHospitalName() {
        return HospitalName;
    }

    public void setHospitalName(String hospitalName) {
        HospitalName = hospitalName;
    }

    public String getHospitalInTime() {
        return HospitalInTime;
    }

    public void setHospitalInTime(String hospitalInTime) {
        HospitalInTime = hospitalInTime;
    }

    public String getLis_Name() {
        return Lis_Name;
    }

    public void setLis_Name(String lis_Name) {
        Lis_Name = lis_Name;
    }

    public String getLis_Src_Title() {
        return Lis_Src_Title;
    }

    public void setLis_Src_Title(String lis_Src_Title) {
        Lis_Src_Title = lis_Src_Title;
    }

    public String getRecord_Guid() {
        return Record_Guid;
    }

    public void setRecord_Guid(String record_Guid) {
        Record_Guid = record_Guid;
    }

    public String getRecordDateTime() {
        return RecordDateTime;
    }

    public void setRecordDateTime(String recordDateTime) {
        RecordDateTime = recordDateTime;
    }

    public String getSourceIdentity() {
        return SourceIdentity;
    }

    public void setSourceIdentity(String sourceIdentity) {
        SourceIdentity = sourceIdentity;
    }

    public String getUMID_Validate() {
        return UMID_Validate;
    }

    /**
     * Unlike the neighbouring setters, this one needs this. because the parameter has exactly the
     * field's name. Without it, the assignment would set the parameter to itself and leave the
     * field null.
     */
    public void setUMID_Validate(String UMID_Validate) {
        this.UMID_Validate = UMID_Validate;
    }

    public String getRecordCode() {
        return RecordCode;
    }

    public void setRecordCode(String recordCode) {
        RecordCode = recordCode;
    }

    public String getUser_Guid() {
        return User_Guid;
    }

    public void setUser_Guid(String user_Guid) {
        User_Guid = user_Guid;
    }
}
