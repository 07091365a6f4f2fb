/*
 * Holds app-wide settings as public static fields: a log tag, server base addresses, the .dat
 * names under which objects are saved and read back through PublicMethod (PushActivity uses USER,
 * HOSPITAL and MAKE_OPPOINTMENT), and request and result codes. No field is final, so any class
 * can reassign these values at runtime.
 */
package com.ralbedor.service.Public;

public class PublicData {
	public static String TAG = "DAOZHEN";
	public static String SPNAME="SPNAME";
	public static String url="https://www.care-portal.example:5443/SC_CenterWeb_2_0/";
	/**
	 * The address ends in an open query parameter, so callers append the file path directly to it.
	 */
	public static String ImgUrl="https://www.care-portal.example:5443/SC_CenterWeb_2_0/MobileAPIs/api/ManageApi/DownloadFile?filepath=";
	public static String GgUrl="http://203.0.113.10:8098/SC_BizWeb/";
	
	public static String HEADSTRING="HeadString.dat";
	
	public static String USER="User.dat";
	public static String HOSPITAL="Hospital.dat";
	public static String HOSPITAL_XQ="Hospital_XQ.dat";
	public static String MAKE_OPPOINTMENT="Make_Oppointment.dat";
	
	public static String NOWCITY="NowCity.dat";
	public static String YIZHU="YiZhu.dat";
	public static String IS="Is.dat";
	public static String LOCATIONDEPT="Location_Dept.dat";
	public static String MAP="MAP.dat";
	public static String ZHUYUAN="ZHUYUAN.dat";
	public static String HOSPITALS="HOSPITALS.dat";
	public static String MUB="MUB.dat";
	public static int REQUEST_CODE_1=1;
	public static int REQUEST_CODE_2=2;
	public static int REQUEST_CODE_3=3;
	public static int REQUEST_CODE_4=4;
	public static int RESULT_CODE_0=0;
	public static int RESULT_CODE_1=1;
	public static int RESULT_CODE_2=2;
	/**
	 * Starts as an empty string; being non-final, it can be replaced by whoever learns the
	 * channel.
	 */
	public static String channelId = "";
}
