/*
 * Carries the data for one appointment registration: patient, date and session, registration
 * class, department, doctor, card number and cost fields. Every field is a String whose getter and
 * setter store it unchanged. Money amounts and flags are never parsed or checked here, so callers
 * own all conversion and validation.
 */
package com.ralbedor.view.Bean;

import java.io.Serializable;

/**
 * @content 类描述：预约挂号
 */
public class Make_Oppointment implements Serializable {
	/**
	 * NAME and IDENNO are stored as given, with no format check.
	 */
	private String NAME;// 姓名
	private String IDENNO;// 身份证
	private String REG_DATE; // 预约日
	private String NOON_CODE; // 午别
	private String REGLEVL_CODE;// 号类代码
	private String REGLEVL_NAME; // 号类名称
	private String DEPT_CODE;// 科室编码
	private String DEPT_NAME;// 科室名称
	private String DOCT_CODE;// 医生编码
	private String DOCT_NAME;// 医生名称
	private String FeeRemark;// 行政缴费说明
	private String CARDNO;// 卡号
	/**
	 * The three cost fields are text, so adding them needs parsing first. For example, new
	 * BigDecimal("12.50").add(new BigDecimal("3.00")) gives 15.50, while a null value throws
	 * NullPointerException and a blank one throws NumberFormatException.
	 */
	private String OWN_COST;// 自理金额
	private String PUB_COST;// 公费金额
	private String PAY_COST;// 自费金额
	/**
	 * The fee is also text; it joins the cost fields under the same parsing rule.
	 */
	private String YNREGCHRG;// 挂号费
	/**
	 * The flag is lower-case in the field name, unlike its neighbours, which is why its accessors
	 * are named getIsneedpre and setIsneedpre.
	 */
	private String isneedpre;// 是否需要预付款（1 需要，0 不需要）
	private String CLINIC_CODE;// 门诊号
	
	
	
	/**
	 * The accessors do not follow field declaration order, but each getter and setter pair still
	 * maps to exactly one field.
	 */
	public String getDOCT_CODE() {
		return DOCT_CODE;
	}
	public void setDOCT_CODE(String dOCT_CODE) {
		DOCT_CODE = dOCT_CODE;
	}
	public String getDOCT_NAME() {
		return DOCT_NAME;
	}
	public void setDOCT_NAME(String dOCT_NAME) {
		DOCT_NAME = dOCT_NAME;
	}
	public String getREGLEVL_CODE() {
		return REGLEVL_CODE;
	}
	public void setREGLEVL_CODE(String rEGLEVL_CODE) {
		REGLEVL_CODE = rEGLEVL_CODE;
	}
	/**
	 * Test the flag with "1".equals(getIsneedpre()), which returns false for "0" and for an unset
	 * null. == would compare references.
	 */
	public String getIsneedpre() {
		return isneedpre;
	}
	public void setIsneedpre(String isneedpre) {
		this.isneedpre = isneedpre;
	}
	public String getCLINIC_CODE() {
		return CLINIC_CODE;
	}
	public void setCLINIC_CODE(String cLINIC_CODE) {
		CLINIC_CODE = cLINIC_CODE;
	}
	public String getCARDNO() {
		return CARDNO;
	}
	public void setCARDNO(String cARDNO) {
		CARDNO = cARDNO;
	}
	public String getREG_DATE() {
		return REG_DATE;
	}
	public void setREG_DATE(String rEG_DATE) {
		REG_DATE = rEG_DATE;
	}
	public String getNOON_CODE() {
		return NOON_CODE;
	}
	public void setNOON_CODE(String nOON_CODE) {
		NOON_CODE = nOON_CODE;
	}
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String nAME) {
		NAME = nAME;
	}
	public String getIDENNO() {
		return IDENNO;
	}
	public void setIDENNO(String iDENNO) {
		IDENNO = iDENNO;
	}
	public String getREGLEVL_NAME() {
		return REGLEVL_NAME;
	}
	public void setREGLEVL_NAME(String rEGLEVL_NAME) {
		REGLEVL_NAME = rEGLEVL_NAME;
	}
	public String getDEPT_CODE() {
		return DEPT_CODE;
	}
	public void setDEPT_CODE(String dEPT_CODE) {
		DEPT_CODE = dEPT_CODE;
	}
	public String getDEPT_NAME() {
		return DEPT_NAME;
	}
	public void setDEPT_NAME(String dEPT_NAME) {
		DEPT_NAME = dEPT_NAME;
	}
	public String getFeeRemark() {
		return FeeRemark;
	}
	public void setFeeRemark(String feeRemark) {
		FeeRemark = feeRemark;
	}
	public String getOWN_COST() {
		return OWN_COST;
	}
	public void setOWN_COST(String oWN_COST) {
		OWN_COST = oWN_COST;
	}
	public String getPUB_COST() {
		return PUB_COST;
	}
	public void setPUB_COST(String pUB_COST) {
		PUB_COST = pUB_COST;
	}
	public String getPAY_COST() {
		return PAY_COST;
	}
	public void setPAY_COST(String pAY_COST) {
		PAY_COST = pAY_COST;
	}
	public String getYNREGCHRG() {
		return YNREGCHRG;
	}
	public void setYNREGCHRG(String yNREGCHRG) {
		YNREGCHRG = yNREGCHRG;
	}
	
	
	
	
	


	
	
	
}
