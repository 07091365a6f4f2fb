/*
 * Holds one row of schedule data as plain strings behind getter and setter pairs, with no
 * validation and no conversion between fields. Callers fill an instance through the setters and
 * read it back through the getters, and nothing links one field to another. It implements
 * Serializable, and every field is a String, so an instance serializes with no extra work.
 * Count-like and price values stay as text, so any arithmetic or comparison on them must parse
 * them first.
 */
package com.ralbedor.view.Bean;

import java.io.Serializable;

/**
 * <p>Title:PaiBan.java</p>
 * 
 * <p>Description:排班列表实体类</p> 
 */
public class PaiBan implements Serializable{
	private String ScheduleID;//排班ID
	private String SC_Date;//排班日期
	private String SC_NoonType;//时段类型
	private String SC_NoonName;//时段
	private String SC_Enable;//是否可约
	private String SC_StopReason;//停诊原因
	/**
	 * SC_Total and SC_Current are separate strings and no remaining count is kept here, so a
	 * caller that needs it must parse both, e.g. "20" and "15" leave 5.
	 */
	private String SC_Total;//可预约总号数
	private String SC_Current;//已预约号数
	private String SC_Price;//诊金
	/**
	 * Stored as a String rather than a boolean, so callers must compare it against whatever text
	 * the source supplies.
	 */
	private String isToday;
	private String RegLevelCode;
	private String RegLevelName;
	
	
	
	public String getRegLevelCode() {
		return RegLevelCode;
	}

	public void setRegLevelCode(String regLevelCode) {
		RegLevelCode = regLevelCode;
	}

	public String getRegLevelName() {
		return RegLevelName;
	}

	public void setRegLevelName(String regLevelName) {
		RegLevelName = regLevelName;
	}

	public String getScheduleID() {
		return ScheduleID;
	}

	public void setScheduleID(String scheduleID) {
		ScheduleID = scheduleID;
	}

	public String getSC_Date() {
		return SC_Date;
	}

	public void setSC_Date(String sC_Date) {
		SC_Date = sC_Date;
	}

	public String getSC_NoonType() {
		return SC_NoonType;
	}

	public void setSC_NoonType(String sC_NoonType) {
		SC_NoonType = sC_NoonType;
	}

	public String getSC_NoonName() {
		return SC_NoonName;
	}

	public void setSC_NoonName(String sC_NoonName) {
		SC_NoonName = sC_NoonName;
	}

	public String getSC_Enable() {
		return SC_Enable;
	}

	public void setSC_Enable(String sC_Enable) {
		SC_Enable = sC_Enable;
	}

	public String getSC_StopReason() {
		return SC_StopReason;
	}

	public void setSC_StopReason(String sC_StopReason) {
		SC_StopReason = sC_StopReason;
	}

	public String getSC_Total() {
		return SC_Total;
	}

	public void setSC_Total(String sC_Total) {
		SC_Total = sC_Total;
	}

	public String getSC_Current() {
		return SC_Current;
	}

	public void setSC_Current(String sC_Current) {
		SC_Current = sC_Current;
	}

	public String getSC_Price() {
		return SC_Price;
	}

	public void setSC_Price(String sC_Price) {
		SC_Price = sC_Price;
	}

	public String getIsToday() {
		return isToday;
	}

	/**
	 * The parameter has the same name as the field, so the assignment must use this. to reach the
	 * field; other setters need no this. because their fields start with a capital letter.
	 */
	public void setIsToday(String isToday) {
		this.isToday = isToday;
	}
	
}
