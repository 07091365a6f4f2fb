/*
 * Carries a hospital's detail record: file locations, several version strings, payment and
 * resource settings, and a key-value config map. Each value has a getter and setter that store and
 * return it unchanged. The version fields are plain text, so deciding whether local data must be
 * refreshed is left to callers.
 */
package com.ralbedor.view.Bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * @content 类描述：医院详情
 */
public class Hospital_XQ implements Serializable{
	/**
	 * BaseUrl, DataFilePath and MapFilePath are kept as separate strings. No accessor here joins a
	 * path onto the base.
	 */
	private String BaseUrl;// BaseUrl
	private String DataFilePath;// 附件地址数据地址
	private String MapFilePath;// 地图相关数据地址
	/**
	 * The version fields are text, so an equals check treats "2" and "2.0" as different. No method
	 * here compares versions.
	 */
	private String DeptInfoVer;// 科室资料更新版本（版本发生变化，客户端需要更新本地地图关联资料）
	private String DocInfoVer;// 专家资料更新版本
	private String DeptInfoFilePath;// 科室资料更新地址
	private String DocInfoFilePath;// 专家资料更新地址
	private String SPName;// 医院名字
	private String SPCode;// 编号
	private String SPNavPkgVer;// 导航包版本（版本发生变化，客户端需要更新导航资料）
	private String SPAppMenuVer;// 医院功能版本（版本发生变化，客户端需要更新功能相关资料）
	/**
	 * Kept as a single string, so splitting or decoding any list inside it falls to callers.
	 */
	private String SP_PayType;// 缴费方式配置
	private String ResType;// 资源类型配置
	/**
	 * The field is declared as HashMap, so the setter accepts only a HashMap or a subclass of it.
	 */
	private HashMap<String, String> configlist;// 医院功能配置

	public String getSPName() {
		return SPName;
	}

	public void setSPName(String sPName) {
		SPName = sPName;
	}

	public String getSPCode() {
		return SPCode;
	}

	public void setSPCode(String sPCode) {
		SPCode = sPCode;
	}

	public String getSPNavPkgVer() {
		return SPNavPkgVer;
	}

	public void setSPNavPkgVer(String sPNavPkgVer) {
		SPNavPkgVer = sPNavPkgVer;
	}

	public String getSPAppMenuVer() {
		return SPAppMenuVer;
	}

	public void setSPAppMenuVer(String sPAppMenuVer) {
		SPAppMenuVer = sPAppMenuVer;
	}

	public String getBaseUrl() {
		return BaseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		BaseUrl = baseUrl;
	}

	public String getDataFilePath() {
		return DataFilePath;
	}

	public void setDataFilePath(String dataFilePath) {
		DataFilePath = dataFilePath;
	}

	public String getMapFilePath() {
		return MapFilePath;
	}

	public void setMapFilePath(String mapFilePath) {
		MapFilePath = mapFilePath;
	}

	public String getDeptInfoVer() {
		return DeptInfoVer;
	}

	public void setDeptInfoVer(String deptInfoVer) {
		DeptInfoVer = deptInfoVer;
	}

	public String getDocInfoVer() {
		return DocInfoVer;
	}

	public void setDocInfoVer(String docInfoVer) {
		DocInfoVer = docInfoVer;
	}

	public String getDeptInfoFilePath() {
		return DeptInfoFilePath;
	}

	public void setDeptInfoFilePath(String deptInfoFilePath) {
		DeptInfoFilePath = deptInfoFilePath;
	}

	public String getDocInfoFilePath() {
		return DocInfoFilePath;
	}

	public void setDocInfoFilePath(String docInfoFilePath) {
		DocInfoFilePath = docInfoFilePath;
	}

	public String getSP_PayType() {
		return SP_PayType;
	}

	public void setSP_PayType(String sP_PayType) {
		SP_PayType = sP_PayType;
	}

	public String getResType() {
		return ResType;
	}

	public void setResType(String resType) {
		ResType = resType;
	}



	/**
	 * Returns the same map object the setter stored, not a copy, so edits made through it show in
	 * this bean. It returns null until the setter runs.
	 */
	public HashMap<String, String> getConfiglist() {
		return configlist;
	}

	public void setConfiglist(HashMap<String, String> configlist) {
		this.configlist = configlist;
	}
	
}
