/*
 * Holds one list row as a mix of String and boxed Double fields behind getter and setter pairs,
 * with no computation. Text fields hold codes, names, dates and flags, and the Double fields hold
 * money and amounts. It is Serializable, and both String and Double serialize, so an instance
 * needs no extra work to serialize. The class has no equals or hashCode override, so two rows with
 * the same RECIPE_NO and RECIPE_SEQ are still unequal objects in collections.
 */
package com.ralbedor.view.Bean;

import java.io.Serializable;

/**
 * <p>Title:YiZhu.java</p>
 * 
 * <p>Description:医嘱列表实体类</p> 
 * 
 */
public class YiZhu implements Serializable{

	/**
	 * Confirmation state is spread over CONFIRMSTATUS, NEED_CONFIRM, CONFIRM_DATE and
	 * CONFIRM_DEPT. No method keeps these four consistent, so a caller that sets one must also set
	 * any of the others it relies on.
	 */
	private String CONFIRMSTATUS;
	private String CLINIC_CODE;
	private String ITEM_CODE;//项目代码
	private String ITEM_NAME;//项目名称
	/**
	 * A String flag, not a boolean, and independent of CHARGE_DATE, so a date can be present
	 * whatever the flag holds.
	 */
	private String CHARGE_FLAG;// 是否划价
	private String CHARGE_DATE;// 划价时间
	private String RECIPE_NO;
	private String RECIPE_SEQ;
	private String SORT_ID;
	private String DRUG_FLAG;
	/**
	 * This is not derived from UNIT_PRICE and QTY, and the setter stores whatever it is given. For
	 * example, UNIT_PRICE 2.5 and QTY 4 do not make PAY_COST 10.0 unless a caller sets it. Being a
	 * boxed Double, it is null until set, and unboxing it into a double then throws
	 * NullPointerException.
	 */
	private Double PAY_COST;
	private String EXEC_DPCD;
	private String EXEC_DPNM;
	private String DOCT_CODE;
	private String DOCT_NAME;
	private String DOCT_DPCD;
	private String OPER_DATE;
	private String STATUS;
	private String NEED_CONFIRM;
	private String CONFIRM_DATE;
	private String CONFIRM_DEPT;
	/**
	 * Double is binary floating point, so values such as 0.1 are not exact, and adding prices can
	 * produce results like 0.30000000000000004 instead of 0.3.
	 */
	private Double UNIT_PRICE;
	private Double QTY;
	/**
	 * ONCE_DOSE is numeric while ONCE_UNIT is text, and the two are set separately, so a dose
	 * value carries no unit unless ONCE_UNIT is also set.
	 */
	private Double ONCE_DOSE;
	private String ONCE_UNIT;
	private String FREQUENCY_NAME;
	private String USAGE_NAME;
	
	
	public String getCONFIRMSTATUS() {
		return CONFIRMSTATUS;
	}

	public void setCONFIRMSTATUS(String cONFIRMSTATUS) {
		CONFIRMSTATUS = cONFIRMSTATUS;
	}

	public String getCLINIC_CODE() {
		return CLINIC_CODE;
	}

	public void setCLINIC_CODE(String cLINIC_CODE) {
		CLINIC_CODE = cLINIC_CODE;
	}

	public String getITEM_CODE() {
		return ITEM_CODE;
	}

	public void setITEM_CODE(String iTEM_CODE) {
		ITEM_CODE = iTEM_CODE;
	}

	public String getITEM_NAME() {
		return ITEM_NAME;
	}

	public void setITEM_NAME(String iTEM_NAME) {
		ITEM_NAME = iTEM_NAME;
	}

	public String getCHARGE_FLAG() {
		return CHARGE_FLAG;
	}

	public void setCHARGE_FLAG(String cHARGE_FLAG) {
		CHARGE_FLAG = cHARGE_FLAG;
	}

	public String getCHARGE_DATE() {
		return CHARGE_DATE;
	}

	public void setCHARGE_DATE(String cHARGE_DATE) {
		CHARGE_DATE = cHARGE_DATE;
	}

	public String getRECIPE_NO() {
		return RECIPE_NO;
	}

	public void setRECIPE_NO(String rECIPE_NO) {
		RECIPE_NO = rECIPE_NO;
	}

	public String getRECIPE_SEQ() {
		return RECIPE_SEQ;
	}

	public void setRECIPE_SEQ(String rECIPE_SEQ) {
		RECIPE_SEQ = rECIPE_SEQ;
	}

	public String getSORT_ID() {
		return SORT_ID;
	}

	public void setSORT_ID(String sORT_ID) {
		SORT_ID = sORT_ID;
	}

	public String getDRUG_FLAG() {
		return DRUG_FLAG;
	}

	public void setDRUG_FLAG(String dRUG_FLAG) {
		DRUG_FLAG = dRUG_FLAG;
	}

	public Double getPAY_COST() {
		return PAY_COST;
	}

	public void setPAY_COST(Double pAY_COST) {
		PAY_COST = pAY_COST;
	}

	public String getEXEC_DPCD() {
		return EXEC_DPCD;
	}

	public void setEXEC_DPCD(String eXEC_DPCD) {
		EXEC_DPCD = eXEC_DPCD;
	}

	public String getEXEC_DPNM() {
		return EXEC_DPNM;
	}

	public void setEXEC_DPNM(String eXEC_DPNM) {
		EXEC_DPNM = eXEC_DPNM;
	}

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

	public String getDOCT_DPCD() {
		return DOCT_DPCD;
	}

	public void setDOCT_DPCD(String dOCT_DPCD) {
		DOCT_DPCD = dOCT_DPCD;
	}

	public String getOPER_DATE() {
		return OPER_DATE;
	}

	public void setOPER_DATE(String oPER_DATE) {
		OPER_DATE = oPER_DATE;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}

	public String getNEED_CONFIRM() {
		return NEED_CONFIRM;
	}

	public void setNEED_CONFIRM(String nEED_CONFIRM) {
		NEED_CONFIRM = nEED_CONFIRM;
	}

	public String getCONFIRM_DATE() {
		return CONFIRM_DATE;
	}

	public void setCONFIRM_DATE(String cONFIRM_DATE) {
		CONFIRM_DATE = cONFIRM_DATE;
	}

	public String getCONFIRM_DEPT() {
		return CONFIRM_DEPT;
	}

	public void setCONFIRM_DEPT(String cONFIRM_DEPT) {
		CONFIRM_DEPT = cONFIRM_DEPT;
	}

	public Double getUNIT_PRICE() {
		return UNIT_PRICE;
	}

	public void setUNIT_PRICE(Double uNIT_PRICE) {
		UNIT_PRICE = uNIT_PRICE;
	}

	public Double getQTY() {
		return QTY;
	}

	public void setQTY(Double qTY) {
		QTY = qTY;
	}

	public Double getONCE_DOSE() {
		return ONCE_DOSE;
	}

	public void setONCE_DOSE(Double oNCE_DOSE) {
		ONCE_DOSE = oNCE_DOSE;
	}

	public String getONCE_UNIT() {
		return ONCE_UNIT;
	}

	public void setONCE_UNIT(String oNCE_UNIT) {
		ONCE_UNIT = oNCE_UNIT;
	}

	public String getFREQUENCY_NAME() {
		return FREQUENCY_NAME;
	}

	public void setFREQUENCY_NAME(String fREQUENCY_NAME) {
		FREQUENCY_NAME = fREQUENCY_NAME;
	}

	public String getUSAGE_NAME() {
		return USAGE_NAME;
	}

	public void setUSAGE_NAME(String uSAGE_NAME) {
		USAGE_NAME = uSAGE_NAME;
	}
	
}
