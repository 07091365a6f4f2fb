/*
 * Carries one payment-mode entry as text fields with getter and setter pairs and no logic. Unlike
 * most beans here, it is not Serializable, and its fields are public, so callers can read or write
 * them directly without the accessors.
 */
package com.ralbedor.view.Bean;

public class PayBean {

	/**
	 * PayModeCode2 and PayModeCode carry the same comment, but nothing ties them together, so
	 * setting one leaves the other unchanged.
	 */
	public String PayModeCode2;//付款code
	
	public String PayModeguid;//唯一码

	public String PayModeCode;//付款code

	public String PayModeName;//付款名字

	public String PayModeIcon;//付款图标

	public String IsEnable;//是否可用
	
	public String getPayModeCode2() {
		return PayModeCode2;
	}

	public void setPayModeCode2(String payModeCode2) {
		PayModeCode2 = payModeCode2;
	}

	public String getPayModeguid() {
		return PayModeguid;
	}

	public void setPayModeguid(String payModeguid) {
		PayModeguid = payModeguid;
	}

	public String getPayModeCode() {
		return PayModeCode;
	}

	public void setPayModeCode(String payModeCode) {
		PayModeCode = payModeCode;
	}

	public String getPayModeName() {
		return PayModeName;
	}

	public void setPayModeName(String payModeName) {
		PayModeName = payModeName;
	}

	public String getPayModeIcon() {
		return PayModeIcon;
	}

	public void setPayModeIcon(String payModeIcon) {
		PayModeIcon = payModeIcon;
	}

	public String getIsEnable() {
		return IsEnable;
	}

	public void setIsEnable(String isEnable) {
		IsEnable = isEnable;
	}

}
