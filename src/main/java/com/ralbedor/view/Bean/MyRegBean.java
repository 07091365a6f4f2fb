/*
 * Represents one entry in a patient's appointment and registration list. It groups patient
 * identity, the booked slot, the visit and hospital codes, a serial number and message, cancel and
 * assess flags, rating scores and a slot-lock reference. Every field is a String with a getter and
 * setter that store and return it unchanged. Flags, prices and scores therefore arrive as text,
 * and callers must parse or compare them as the examples below show.
 */
package com.ralbedor.view.Bean;

import java.io.Serializable;

/**
* @content  类描述：我的预约，挂号列表
*/
public class MyRegBean implements Serializable {
	/**
	 * The identity and phone fields are stored as given; no masking or format check is applied.
	 */
	private String IDCard;// 身份证
	private String RName;// 姓名
	private String TelePhone;// 电话

	/**
	 * RegType is text, so check it with "0".equals(getRegType()). Comparing with == tests
	 * references and can fail even when the text matches.
	 */
	private String RegType;// 号源类型 只为门诊 为0 0 门诊 1 专科建设
	private String RegContentType;// 专科名称
	private String RegContent;// 专科号源代码
	private String DeptCode;// 科室编码
	private String DeptName;// 科室名称
	private String DoctCode;// 医生编码
	private String DoctName;// 医生名字
	private String ScheduleID;// 排班编码
	private String SubPeriodID;// 子午别编码
	/**
	 * SC_Date and REG_DATE are separate fields, and nothing here keeps them equal.
	 */
	private String SC_Date;// 预约日期
	private String SC_NoonType;// 午别类型上午 或者下午
	private String PeriodName;// 预约时间段
	/**
	 * The price is text, so parse it before doing arithmetic. Double.parseDouble("15.5") gives
	 * 15.5, while a null price makes parseDouble throw.
	 */
	private String SC_Price;// 预约金额
	private String RegState;// 预约状态
	/**
	 * CLINIC_CODE and REG_DATE also appear in Make_Oppointment under the same names, but no code
	 * links the two classes.
	 */
	private String CLINIC_CODE;// 门诊号
	private String REG_DATE;// 就诊日期
	private String IsToday;// 是否显示今天预约
	/**
	 * SPName and SPCODE correspond to SPName and SPCode in Hospital_XQ. The case differs, so the
	 * getters differ too: getSPCODE here, getSPCode there.
	 */
	private String SPName;// 医院名字
	private String SPCODE;// 医院代码

	private String OUT_SER_NO;//流水号
	private String MESSAGE;//提示信息
	
	/**
	 * UGUID is stored as given; nothing here generates it or checks it for uniqueness.
	 */
	private String UGUID;  //唯一标识
	/**
	 * The flag holds the words True or False. Boolean.parseBoolean(getIsCanCancel()) ignores case,
	 * so it yields true for "True" and false for "False" or null.
	 */
	private String IsCanCancel;//是否可以取消 “True” 可以取消 False 不可取消
	/**
	 * The same True/False rule applies here. Nothing here ties this flag to IsAssessaAlready, so a
	 * screen deciding whether to offer rating must read both.
	 */
	private String IsCanAssess;//是否可以评价 “True” 可以评价 “False” 不可评价
	private String IsAssessaAlready;//是否已经评价
	
	/**
	 * ASSTIME and ASSCONTENT are plain text and stay null until a rating has been filled in by
	 * whoever sets them.
	 */
	private String ASSTIME;//评价时间
	private String ASSCONTENT;//评价内容
	/**
	 * The three scores are text. Averaging "4", "5" and "3" means parsing them to 4, 5 and 3,
	 * summing to 12 and dividing by 3 to get 4.
	 */
	private String SERSCORE;//服务评价分数
	private String DOCSCORE;//医生分数
	private String HOSSCORE;//医院分数
	
	/**
	 * The lock ID and lock time are separate fields. This bean does not check that both are set
	 * together, or whether the lock time has passed.
	 */
	private String RegCacheID;//号源锁定流水号
	private String RegCacheTime;//锁定号源锁定时间
	
	/**
	 * The lock accessors sit ahead of those for fields declared earlier; their position has no
	 * effect on behaviour.
	 */
	public String getRegCacheID() {
		return RegCacheID;
	}
	public void setRegCacheID(String regCacheID) {
		RegCacheID = regCacheID;
	}
	public String getRegCacheTime() {
		return RegCacheTime;
	}
	public void setRegCacheTime(String regCacheTime) {
		RegCacheTime = regCacheTime;
	}
	public String getIDCard() {
		return IDCard;
	}
	public void setIDCard(String iDCard) {
		IDCard = iDCard;
	}
	public String getRName() {
		return RName;
	}
	public void setRName(String rName) {
		RName = rName;
	}
	public String getTelePhone() {
		return TelePhone;
	}
	public void setTelePhone(String telePhone) {
		TelePhone = telePhone;
	}
	public String getRegType() {
		return RegType;
	}
	public void setRegType(String regType) {
		RegType = regType;
	}
	public String getRegContentType() {
		return RegContentType;
	}
	public void setRegContentType(String regContentType) {
		RegContentType = regContentType;
	}
	public String getRegContent() {
		return RegContent;
	}
	public void setRegContent(String regContent) {
		RegContent = regContent;
	}
	public String getDeptCode() {
		return DeptCode;
	}
	public void setDeptCode(String deptCode) {
		DeptCode = deptCode;
	}
	public String getDeptName() {
		return DeptName;
	}
	public void setDeptName(String deptName) {
		DeptName = deptName;
	}
	public String getDoctCode() {
		return DoctCode;
	}
	public void setDoctCode(String doctCode) {
		DoctCode = doctCode;
	}
	public String getDoctName() {
		return DoctName;
	}
	public void setDoctName(String doctName) {
		DoctName = doctName;
	}
	public String getScheduleID() {
		return ScheduleID;
	}
	public void setScheduleID(String scheduleID) {
		ScheduleID = scheduleID;
	}
	public String getSubPeriodID() {
		return SubPeriodID;
	}
	public void setSubPeriodID(String subPeriodID) {
		SubPeriodID = subPeriodID;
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
	public String getPeriodName() {
		return PeriodName;
	}
	public void setPeriodName(String periodName) {
		PeriodName = periodName;
	}
	public String getSC_Price() {
		return SC_Price;
	}
	public void setSC_Price(String sC_Price) {
		SC_Price = sC_Price;
	}
	public String getRegState() {
		return RegState;
	}
	public void setRegState(String regState) {
		RegState = regState;
	}
	public String getCLINIC_CODE() {
		return CLINIC_CODE;
	}
	public void setCLINIC_CODE(String cLINIC_CODE) {
		CLINIC_CODE = cLINIC_CODE;
	}
	public String getREG_DATE() {
		return REG_DATE;
	}
	public void setREG_DATE(String rEG_DATE) {
		REG_DATE = rEG_DATE;
	}
	public String getIsToday() {
		return IsToday;
	}
	public void setIsToday(String isToday) {
		IsToday = isToday;
	}
	public String getSPName() {
		return SPName;
	}
	public void setSPName(String sPName) {
		SPName = sPName;
	}
	public String getSPCODE() {
		return SPCODE;
	}
	public void setSPCODE(String sPCODE) {
		SPCODE = sPCODE;
	}
	public String getOUT_SER_NO() {
		return OUT_SER_NO;
	}
	public void setOUT_SER_NO(String oUT_SER_NO) {
		OUT_SER_NO = oUT_SER_NO;
	}
	public String getMESSAGE() {
		return MESSAGE;
	}
	public void setMESSAGE(String mESSAGE) {
		MESSAGE = mESSAGE;
	}
	public String getUGUID() {
		return UGUID;
	}
	public void setUGUID(String uGUID) {
		UGUID = uGUID;
	}
	public String getIsCanCancel() {
		return IsCanCancel;
	}
	/**
	 * The setter accepts any string, so a value other than True or False reads as false through
	 * Boolean.parseBoolean.
	 */
	public void setIsCanCancel(String isCanCancel) {
		IsCanCancel = isCanCancel;
	}
	public String getIsCanAssess() {
		return IsCanAssess;
	}
	public void setIsCanAssess(String isCanAssess) {
		IsCanAssess = isCanAssess;
	}
	public String getIsAssessaAlready() {
		return IsAssessaAlready;
	}
	public void setIsAssessaAlready(String isAssessaAlready) {
		IsAssessaAlready = isAssessaAlready;
	}
	public String getASSTIME() {
		return ASSTIME;
	}
	public void setASSTIME(String aSSTIME) {
		ASSTIME = aSSTIME;
	}
	public String getASSCONTENT() {
		return ASSCONTENT;
	}
	public void setASSCONTENT(String aSSCONTENT) {
		ASSCONTENT = aSSCONTENT;
	}
	public String getSERSCORE() {
		return SERSCORE;
	}
	public void setSERSCORE(String sERSCORE) {
		SERSCORE = sERSCORE;
	}
	public String getDOCSCORE() {
		return DOCSCORE;
	}
	public void setDOCSCORE(String dOCSCORE) {
		DOCSCORE = dOCSCORE;
	}
	public String getHOSSCORE() {
		return HOSSCORE;
	}
	public void setHOSSCORE(String hOSSCORE) {
		HOSSCORE = hOSSCORE;
	}
	

}
