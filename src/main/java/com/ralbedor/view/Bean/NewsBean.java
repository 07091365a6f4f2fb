/*
 * Holds one news item: IDs, author, title and subtitle, image and page links, an HTML body, state
 * and view count. Each value is a String with accessors that store and return it unchanged. The
 * class does not implement Serializable, so ObjectOutputStream.writeObject throws
 * NotSerializableException for it.
 */
package com.ralbedor.view.Bean;

/**
 * @content 新闻描述：新闻内容
 */
public class NewsBean {

	/**
	 * N_imageurl, N_CoverImg and N_url are separate link fields; no accessor derives one from
	 * another.
	 */
	private String N_imageurl;
	private String N_ID;
	private String N_Date;
	private String N_AuthID;
	private String N_AuthName;
	private String N_CoverImg;
	private String N_Title;
	private String N_SubTitle;
	/**
	 * The body is kept as a raw markup string; nothing here escapes, trims or parses it.
	 */
	private String N_Html;
	private String NC_ID;
	/**
	 * The state is text, so test it with equals against the expected code rather than ==.
	 */
	private String N_State;
	/**
	 * The view count is text. Incrementing it means parsing, adding and storing back, so "41"
	 * becomes 42 and then "42". A null count makes Integer.parseInt throw NumberFormatException.
	 */
	private String N_ViewCount;
	private String N_url;

	public String getN_url() {
		return N_url;
	}

	public void setN_url(String n_url) {
		N_url = n_url;
	}

	public String getN_imageurl() {
		return N_imageurl;
	}

	public void setN_imageurl(String n_imageurl) {
		N_imageurl = n_imageurl;
	}

	public String getN_ID() {
		return N_ID;
	}

	public void setN_ID(String n_ID) {
		N_ID = n_ID;
	}

	public String getN_Date() {
		return N_Date;
	}

	public void setN_Date(String n_Date) {
		N_Date = n_Date;
	}

	public String getN_AuthID() {
		return N_AuthID;
	}

	public void setN_AuthID(String n_AuthID) {
		N_AuthID = n_AuthID;
	}

	public String getN_AuthName() {
		return N_AuthName;
	}

	public void setN_AuthName(String n_AuthName) {
		N_AuthName = n_AuthName;
	}

	public String getN_CoverImg() {
		return N_CoverImg;
	}

	public void setN_CoverImg(String n_CoverImg) {
		N_CoverImg = n_CoverImg;
	}

	public String getN_Title() {
		return N_Title;
	}

	public void setN_Title(String n_Title) {
		N_Title = n_Title;
	}

	public String getN_SubTitle() {
		return N_SubTitle;
	}

	public void setN_SubTitle(String n_SubTitle) {
		N_SubTitle = n_SubTitle;
	}

	public String getN_Html() {
		return N_Html;
	}

	public void setN_Html(String n_Html) {
		N_Html = n_Html;
	}

	public String getNC_ID() {
		return NC_ID;
	}

	public void setNC_ID(String nC_ID) {
		NC_ID = nC_ID;
	}

	public String getN_State() {
		return N_State;
	}

	public void setN_State(String n_State) {
		N_State = n_State;
	}

	public String getN_ViewCount() {
		return N_ViewCount;
	}

	/**
	 * Stores the count string exactly as given, with no check that it holds digits.
	 */
	public void setN_ViewCount(String n_ViewCount) {
		N_ViewCount = n_ViewCount;
	}

}
