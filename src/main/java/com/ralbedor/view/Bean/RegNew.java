/*
 * Holds one sub-period slot of a schedule as strings with getter and setter pairs and no logic. It
 * repeats PaiBan's availability, stop-reason, count and price fields and adds a sub-period ID and
 * name. ScheduleID appears in both beans and lets a slot be matched to its schedule row, but
 * nothing here enforces that match.
 */
package com.ralbedor.view.Bean;

import java.io.Serializable;

public class RegNew implements Serializable{
	private String ScheduleID;//排班ID
	private String SubPeriodID;//分时段ID
	private String PeriodName;//时段名称
	private String SC_Enable;//是否可约
	private String SC_StopReason;//停诊原因
	/**
	 * As in PaiBan, the counts are strings, and free places are left to callers to compute, e.g. a
	 * total of "10" and a current count of "10" parse to none left.
	 */
	private String SC_Total;//可预约总号数
	private String SC_Current;//已预约号数
	private String SC_Price;//诊金
	public String getSubPeriodID() {
		return SubPeriodID;
	}
	public void setSubPeriodID(String subPeriodID) {
		SubPeriodID = subPeriodID;
	}
	public String getScheduleID() {
		return ScheduleID;
	}
	public void setScheduleID(String scheduleID) {
		ScheduleID = scheduleID;
	}
	public String getPeriodName() {
		return PeriodName;
	}
	public void setPeriodName(String periodName) {
		PeriodName = periodName;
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

	
}
