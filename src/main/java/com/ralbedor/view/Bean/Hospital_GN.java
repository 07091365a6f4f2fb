/*
 * Holds one hospital function entry as eight String fields, each with a getter and setter. The
 * setters store values exactly as given and nothing is validated, converted or defaulted, so every
 * field reads as null until its setter runs.
 */
package com.ralbedor.view.Bean;

import java.io.Serializable;

/**
 * @content 类描述：医院功能列表
 */
public class Hospital_GN implements Serializable {
	private String MDID;// 功能编码
	private String MDNAME;// 功能名称
	/**
	 * The sort number is text, so sorting by it compares characters: "10" comes before "9" unless
	 * callers parse it first.
	 */
	private String MDCODE;// 功能排序号
	private String MDIMAGE;// 图片
	/**
	 * The type code is stored as text, so test it with "1".equals(getMDTYPE()) rather than ==.
	 * That form also returns false when the field is null.
	 */
	private String MDTYPE;// 页面类型 1 原生 2 H5
	private String URLADDRESS;// 连接地址
	private String REMARK;// 功能备注
	private String STATUS;// 功能状态 1 开启 0 关闭
	public String getMDID() {
		return MDID;
	}
	public void setMDID(String mDID) {
		MDID = mDID;
	}
	public String getMDNAME() {
		return MDNAME;
	}
	public void setMDNAME(String mDNAME) {
		MDNAME = mDNAME;
	}
	public String getMDCODE() {
		return MDCODE;
	}
	public void setMDCODE(String mDCODE) {
		MDCODE = mDCODE;
	}
	public String getMDIMAGE() {
		return MDIMAGE;
	}
	public void setMDIMAGE(String mDIMAGE) {
		MDIMAGE = mDIMAGE;
	}
	public String getMDTYPE() {
		return MDTYPE;
	}
	public void setMDTYPE(String mDTYPE) {
		MDTYPE = mDTYPE;
	}
	public String getURLADDRESS() {
		return URLADDRESS;
	}
	public void setURLADDRESS(String uRLADDRESS) {
		URLADDRESS = uRLADDRESS;
	}
	public String getREMARK() {
		return REMARK;
	}
	public void setREMARK(String rEMARK) {
		REMARK = rEMARK;
	}
	public String getSTATUS() {
		return STATUS;
	}
	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}
	
	
	
}
