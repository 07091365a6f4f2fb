/*
 * Serializable department record; PublicMethod.GetDeptInfo fills DeptCode and Desc from each item
 * of the downloaded file and saves the list.
 */
package com.ralbedor.view.Bean.Map;

import java.io.Serializable;

/**
 * @content 类描述：科室位置（医院科室资料 DeptInfoFilePath 中的一项）
 */
public class Location_Dept implements Serializable {
	private String DeptCode;// 科室编码
	private String Desc;// 科室位置
	public String getDeptCode() {
		return DeptCode;
	}
	public void setDeptCode(String deptCode) {
		DeptCode = deptCode;
	}
	public String getDesc() {
		return Desc;
	}
	public void setDesc(String desc) {
		Desc = desc;
	}
}
