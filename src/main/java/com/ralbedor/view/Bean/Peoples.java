/*
 * Plain holder for one patient entry: uguid, name, ID card number and a flag for the current one.
 * It does not implement Serializable, so PublicMethod.saveObject would only log a failure for it,
 * and it cannot be put in an intent as a Serializable extra.
 */
package com.ralbedor.view.Bean;

/**
 * @content 类描述：就诊人
 */
public class Peoples {
	private String uguid;// 就诊人标识
	private String name;// 姓名
	private String idcard;// 身份证号
	private boolean iscurr;// 是否当前就诊人
	public String getUguid() {
		return uguid;
	}
	public void setUguid(String uguid) {
		this.uguid = uguid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIdcard() {
		return idcard;
	}
	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}
	public boolean getIscurr() {
		return iscurr;
	}
	public void setIscurr(boolean iscurr) {
		this.iscurr = iscurr;
	}
}
