/*
 * Holds one evaluation record as strings behind getter and setter pairs, with no parsing or
 * checks. The score fields stay as text, so averaging or comparing them needs a parse first. It is
 * Serializable, and every field is a String, so serializing an instance needs no further work.
 * ASSESSID and UGUID are declared with their accessors ahead of the other fields; this affects
 * only layout, not behavior.
 */
package com.ralbedor.view.Bean;

import java.io.Serializable;

/**
 * <p>
 * Title:PingJiaList.java
 * </p>
 * 
 * <p>
 * Description: 评价 列表 实体类
 * </p>
 * 
 */
public class PingJiaList implements Serializable {
	/**
	 * The class has no equals or hashCode override, so two instances with the same ASSESSID are
	 * still distinct keys in a HashSet or HashMap.
	 */
	private String ASSESSID;// 评价id
	private String UGUID;

	public String getASSESSID() {
		return ASSESSID;
	}

	public void setASSESSID(String aSSESSID) {
		ASSESSID = aSSESSID;
	}

	public String getUGUID() {
		return UGUID;
	}

	public void setUGUID(String uGUID) {
		UGUID = uGUID;
	}

	private String BIZCODE;// 业务编号
	private String BIZDATE;// 操作日期
	private String ASSCONTENT;// 评价内容
	private String ASSTIME;// 评价时间
	/**
	 * DOCSCORE, SERSCORE and HOSSCORE are separate strings and no combined score is kept, so a
	 * total such as "5", "4" and "3" giving 12 must be computed by the caller after parsing.
	 */
	private String DOCSCORE;// 医生评分
	private String STATUS;// 状态
	private String CREATETIME;// 创建时间
	/**
	 * SPCODE and SPNAME are set independently, and nothing keeps a name matched to its code.
	 */
	private String SPCODE;// 支付平台
	private String SERSCORE;// 服务评分
	private String HOSSCORE;// 环境评分
	/**
	 * Spelled REGLEVL, unlike RegLevelCode in PaiBan, and the getter and setter follow this
	 * spelling, so anything that matches fields by name must use it as written.
	 */
	private String REGLEVLCODE;// 挂号级别代码
	private String REGLEVLNAME;// 挂号级别名称
	private String DEPTCODE;// 科室代码
	private String DEPTNAME;// 科室名称
	private String DOCTCODE;// 医生代码
	private String DOCTNAME;// 医生名称
	private String SPNAME;// 支付平台名称

	public String getBIZCODE() {
		return BIZCODE;
	}

	public void setBIZCODE(String bIZCODE) {
		BIZCODE = bIZCODE;
	}

	public String getBIZDATE() {
		return BIZDATE;
	}

	public void setBIZDATE(String bIZDATE) {
		BIZDATE = bIZDATE;
	}

	public String getASSCONTENT() {
		return ASSCONTENT;
	}

	public void setASSCONTENT(String aSSCONTENT) {
		ASSCONTENT = aSSCONTENT;
	}

	public String getASSTIME() {
		return ASSTIME;
	}

	public void setASSTIME(String aSSTIME) {
		ASSTIME = aSSTIME;
	}

	public String getDOCSCORE() {
		return DOCSCORE;
	}

	public void setDOCSCORE(String dOCSCORE) {
		DOCSCORE = dOCSCORE;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}

	public String getCREATETIME() {
		return CREATETIME;
	}

	public void setCREATETIME(String cREATETIME) {
		CREATETIME = cREATETIME;
	}

	public String getSPCODE() {
		return SPCODE;
	}

	public void setSPCODE(String sPCODE) {
		SPCODE = sPCODE;
	}

	public String getSERSCORE() {
		return SERSCORE;
	}

	public void setSERSCORE(String sERSCORE) {
		SERSCORE = sERSCORE;
	}

	public String getHOSSCORE() {
		return HOSSCORE;
	}

	public void setHOSSCORE(String hOSSCORE) {
		HOSSCORE = hOSSCORE;
	}

	public String getREGLEVLCODE() {
		return REGLEVLCODE;
	}

	public void setREGLEVLCODE(String rEGLEVLCODE) {
		REGLEVLCODE = rEGLEVLCODE;
	}

	public String getREGLEVLNAME() {
		return REGLEVLNAME;
	}

	public void setREGLEVLNAME(String rEGLEVLNAME) {
		REGLEVLNAME = rEGLEVLNAME;
	}

	public String getDEPTCODE() {
		return DEPTCODE;
	}

	public void setDEPTCODE(String dEPTCODE) {
		DEPTCODE = dEPTCODE;
	}

	public String getDEPTNAME() {
		return DEPTNAME;
	}

	public void setDEPTNAME(String dEPTNAME) {
		DEPTNAME = dEPTNAME;
	}

	public String getDOCTCODE() {
		return DOCTCODE;
	}

	public void setDOCTCODE(String dOCTCODE) {
		DOCTCODE = dOCTCODE;
	}

	public String getDOCTNAME() {
		return DOCTNAME;
	}

	public void setDOCTNAME(String dOCTNAME) {
		DOCTNAME = dOCTNAME;
	}

	public String getSPNAME() {
		return SPNAME;
	}

	public void setSPNAME(String sPNAME) {
		SPNAME = sPNAME;
	}

}
