/*
 * Holds one top-up order: header values as strings plus a list of Recharge_b detail records, all
 * exposed through getter and setter pairs with no logic. The list setter stores the list it is
 * given, and the getter returns that same reference, so a change made through either side is seen
 * by the other. The status codes listed in the field comment are not checked anywhere, so any
 * string can be stored.
 */
package com.ralbedor.view.Bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <p>
 * Title:Recharge.java
 * </p>
 * 
 * <p>
 * Description:充值订单实体类
 * </p>
 */
public class Recharge implements Serializable {
	private String spcode;// 支付方式
	private String createtime;// 创建时间
	/**
	 * Stored as text, and nothing here compares it with the current time, so expiry can only be
	 * decided by callers.
	 */
	private String ExpireTime;// 过期时间
	private String OrderType;// 订单类型
	private String Card_NO;// 就诊卡号
	private String CLINIC_CODE;// 门诊号
	private String IDCARD;// 身份证
	private String orderguid;

	private String out_ser_no;
	private String out_trade_name;
	/**
	 * Kept as text and not checked against the detail list, so this total and the sum of the items
	 * are not kept in step by this class.
	 */
	private String total_fee;
	/**
	 * Stays null until setBodyOrdeyDetailBeans is called, so callers must check for null before
	 * they iterate.
	 */
	private ArrayList<Recharge_b> bodyOrdeyDetailBeans;// 明细
	/**
	 * This is a String, so a test against a code needs equals("1"); comparing with == tests object
	 * identity, not the text.
	 */
	private String status;// 0初始化，1交易成功，2失败
	private String uguid;// 唯一码

	public String getOrderguid() {
		return orderguid;
	}

	public void setOrderguid(String orderguid) {
		this.orderguid = orderguid;
	}

	public String getOut_ser_no() {
		return out_ser_no;
	}

	public void setOut_ser_no(String out_ser_no) {
		this.out_ser_no = out_ser_no;
	}

	public String getOut_trade_name() {
		return out_trade_name;
	}

	public void setOut_trade_name(String out_trade_name) {
		this.out_trade_name = out_trade_name;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public ArrayList<Recharge_b> getBodyOrdeyDetailBeans() {
		return bodyOrdeyDetailBeans;
	}

	public void setBodyOrdeyDetailBeans(
			ArrayList<Recharge_b> bodyOrdeyDetailBeans) {
		this.bodyOrdeyDetailBeans = bodyOrdeyDetailBeans;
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

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getExpireTime() {
		return ExpireTime;
	}

	public void setExpireTime(String expireTime) {
		ExpireTime = expireTime;
	}

	public String getSpcode() {
		return spcode;
	}

	public void setSpcode(String spcode) {
		this.spcode = spcode;
	}

	public String getCLINIC_CODE() {
		return CLINIC_CODE;
	}

	public void setCLINIC_CODE(String cLINIC_CODE) {
		CLINIC_CODE = cLINIC_CODE;
	}

	public String getCard_NO() {
		return Card_NO;
	}

	public void setCard_NO(String card_NO) {
		Card_NO = card_NO;
	}

	public String getIDCARD() {
		return IDCARD;
	}

	public void setIDCARD(String iDCARD) {
		IDCARD = iDCARD;
	}

	public String getOrderType() {
		return OrderType;
	}

	public void setOrderType(String orderType) {
		OrderType = orderType;
	}

}
