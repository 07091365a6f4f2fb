/*
 * Holds one hospital stay's identifiers and its admission and discharge dates as strings with
 * plain accessors; the dates are neither parsed nor checked.
 */
package com.ralbedor.view.Bean;

import java.io.Serializable;

/**
 * @content 类描述：当前住院信息
 */
public class ZhuYuanBean implements Serializable {
	private String PatientNo;// 病人号
	private String InPatientNo;// 住院号
	private String CardNo;// 卡号
	private String InDate;// 入院日期
	private String OutDate;// 出院日期
	public String getPatientNo() {
		return PatientNo;
	}
	/**
	 * The field names start with a capital letter, so the lower-case parameter does not shadow
	 * them and no this prefix is needed.
	 */
	public void setPatientNo(String patientNo) {
		PatientNo = patientNo;
	}
	public String getInPatientNo() {
		return InPatientNo;
	}
	public void setInPatientNo(String inPatientNo) {
		InPatientNo = inPatientNo;
	}
	public String getCardNo() {
		return CardNo;
	}
	public void setCardNo(String cardNo) {
		CardNo = cardNo;
	}
	public String getInDate() {
		return InDate;
	}
	public void setInDate(String inDate) {
		InDate = inDate;
	}
	public String getOutDate() {
		return OutDate;
	}
	public void setOutDate(String outDate) {
		OutDate = outDate;
	}
}
