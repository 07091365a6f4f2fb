/*
 * Holds one fee record entirely as strings behind getter and setter pairs, with no logic. Unlike
 * YiZhu, its price, quantity and cost are text, so code that moves values between the two must
 * parse or format them, e.g. "2.50" to 2.5. It does not implement Serializable, so passing an
 * instance to Java serialization throws NotSerializableException.
 */
package com.ralbedor.view.Bean;

public class ZhuYuanYiZhu {
	private String InPatient_NO;//住院标示
	private String Item_Code;
	private String Item_Name;
	/**
	 * A free-text state, and no set of allowed values is checked here.
	 */
	private String Balance_State;
	private String Fee_Date;
	/**
	 * Recipe_NO and Sequence_NO are kept as separate strings. There is no equals or hashCode
	 * override, so two beans with the same pair are still distinct in sets and maps.
	 */
	private String Recipe_NO;
	private String Sequence_NO;
	private String Type;
	private String Unit_Price;
	private String QTY;
	/**
	 * Stored as given, not computed from Unit_Price and QTY, so "3.00" and "2" do not yield "6.00"
	 * here.
	 */
	private String Pay_Cost;
	private String Execute_DeptCode;
	private String Recipe_DeptCode;
	public String getInPatient_NO() {
		return InPatient_NO;
	}
	public void setInPatient_NO(String inPatient_NO) {
		InPatient_NO = inPatient_NO;
	}
	public String getItem_Code() {
		return Item_Code;
	}
	public void setItem_Code(String item_Code) {
		Item_Code = item_Code;
	}
	public String getItem_Name() {
		return Item_Name;
	}
	public void setItem_Name(String item_Name) {
		Item_Name = item_Name;
	}
	public String getBalance_State() {
		return Balance_State;
	}
	public void setBalance_State(String balance_State) {
		Balance_State = balance_State;
	}
	public String getFee_Date() {
		return Fee_Date;
	}
	public void setFee_Date(String fee_Date) {
		Fee_Date = fee_Date;
	}
	public String getRecipe_NO() {
		return Recipe_NO;
	}
	public void setRecipe_NO(String recipe_NO) {
		Recipe_NO = recipe_NO;
	}
	public String getSequence_NO() {
		return Sequence_NO;
	}
	public void setSequence_NO(String sequence_NO) {
		Sequence_NO = sequence_NO;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getUnit_Price() {
		return Unit_Price;
	}
	public void setUnit_Price(String unit_Price) {
		Unit_Price = unit_Price;
	}
	public String getQTY() {
		return QTY;
	}
	public void setQTY(String qTY) {
		QTY = qTY;
	}
	public String getPay_Cost() {
		return Pay_Cost;
	}
	public void setPay_Cost(String pay_Cost) {
		Pay_Cost = pay_Cost;
	}
	public String getExecute_DeptCode() {
		return Execute_DeptCode;
	}
	public void setExecute_DeptCode(String execute_DeptCode) {
		Execute_DeptCode = execute_DeptCode;
	}
	public String getRecipe_DeptCode() {
		return Recipe_DeptCode;
	}
	public void setRecipe_DeptCode(String recipe_DeptCode) {
		Recipe_DeptCode = recipe_DeptCode;
	}
	
	
	
}
