/*
 * Carries the logged-in user's profile as seven string fields with plain getters and setters. No
 * setter checks or converts its value, so empty or null strings pass through unchanged. Being
 * Serializable, an instance can be written whole by Java serialization.
 */
package com.ralbedor.view.Bean;

import java.io.Serializable;

/**
 * @content 类描述：登录用户
 */
public class User implements Serializable {
	private String name;// 姓名
	private String idcard;// 身份证号
	private String face;// 头像
	private String iphone;// 手机号
	private String usercode;// 用户编码
	/**
	 * The status stays a string, and the note's 0 and 1 are not enforced, so callers compare text
	 * rather than numbers.
	 */
	private String status;// 认证状态 0 未认证 1 已认证
	private String uguid;// 用户标识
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
	public String getFace() {
		return face;
	}
	public void setFace(String face) {
		this.face = face;
	}
	public String getIphone() {
		return iphone;
	}
	public void setIphone(String iphone) {
		this.iphone = iphone;
	}
	public String getUsercode() {
		return usercode;
	}
	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getUguid() {
		return uguid;
	}
	public void setUguid(String uguid) {
		this.uguid = uguid;
	}
}
