/*
 * Holds one form entry made of a few text values and a list of choice maps, each map pairing
 * string keys with string values. There is no logic, and this class does not fix which keys each
 * map holds.
 */
package com.ralbedor.view.Bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class YuZhenDan implements Serializable {

	private String Num;//顺序码

	private String Type;//检查类型

	private String Title;//标题

	/**
	 * Kept as a string and never checked against the size of ContentList, so a value of "3" over a
	 * two-item list is not rejected here.
	 */
	private String CanSelectNum;//可选项目数量

	private ArrayList<HashMap<String, String>> ContentList;//检查项目集合
	
	public String getNum() {
		return Num;
	}

	public void setNum(String num) {
		Num = num;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getCanSelectNum() {
		return CanSelectNum;
	}

	public void setCanSelectNum(String canSelectNum) {
		CanSelectNum = canSelectNum;
	}

	public ArrayList<HashMap<String, String>> getContentList() {
		return ContentList;
	}

	/**
	 * Stores the given list itself, so later changes to that list, or to the list returned by
	 * getContentList, are shared.
	 */
	public void setContentList(ArrayList<HashMap<String, String>> contentList) {
		ContentList = contentList;
	}

	

	

}
