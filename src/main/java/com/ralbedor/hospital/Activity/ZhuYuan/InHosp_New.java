/*
 * Shows one inpatient stay in two tabs: a list of hospital reports, and a per-day fee list whose
 * date the user steps back and forward. The hospital and stay records are read from storage in
 * init. Each request method builds a query string from them, sends it through a new DaoZhenService
 * and tags it 1 for reports or 0 for fees. Replies come back through onCallBack, which hands them
 * to handler1. That handler parses the JSON wrapper, refills hospReports or yiZhus and rebuilds
 * the matching adapter, or shows the shared empty image Dnull on failure. The year, month and day
 * fields hold the fee date and are shared by the arrow buttons and the fee request.
 */
package com.ralbedor.hospital.Activity.ZhuYuan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbedor.hospital.Activity.Today.BGActivity;
import com.ralbedor.hospital.Adapter.Bg_Adapter;
import com.ralbedor.hospital.Adapter.ZhuYuan_FY;
import com.ralbedor.hospital.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;
import com.ralbedor.view.Bean.HospReport;
import com.ralbedor.view.Bean.Hospital_XQ;
import com.ralbedor.view.Bean.ZhuYuanBean;
import com.ralbedor.view.Bean.ZhuYuanYiZhu;
import com.ralbedor.view.View.DateUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Registers itself as the ServiceCallBack for its own requests, so every reply for either tab
 * arrives in onCallBack with the tag that tells the tabs apart.
 */
public class InHosp_New extends Activity implements ServiceCallBack {

	private ImageView back;
	private RelativeLayout bg_btn, fy_btn;
	private TextView bg_text, fy_text, fy_txt;
	private View bg_line, fy_line;
	
	private ListView bg_list,fy_list;
	private ImageView fy_left,fy_right;
	
	/**
	 * Dnull is the one empty or error image for both tabs; each tab switch hides it, and handler1
	 * shows it in place of whichever list failed.
	 */
	private ImageView Dnull;
	/**
	 * Holds the date arrows and label; it is shown only while the fee tab is active.
	 */
	private RelativeLayout bottom;
	
	
	private Hospital_XQ hospital_xq;
	
	private ZhuYuanBean zhuYuanBean;
	
	/**
	 * Cleared and refilled on each report reply; its positions match the rows of bg_list, which
	 * the item click relies on.
	 */
	private ArrayList<HospReport> hospReports = new ArrayList<HospReport>();
	private ArrayList<ZhuYuanYiZhu> yiZhus = new ArrayList<ZhuYuanYiZhu>();
	
	/**
	 * Fee date with month counted 1 to 12; onCreate overwrites these from the intent before any
	 * fee request, and the arrows keep them in range.
	 */
	private int year =2016;
	private int month =1;
	private int day =1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inhosp_new);
		BaseApplication.getIns().addActivity(this);
		
		// init must run first because it loads hospital_xq and zhuYuanBean, which both request
		// methods read to build their URLs.
		init();
		// The report tab is the one shown at start, so its list is requested right away; the fee
		// request waits for a tab click or an arrow.
		GetHosp_BG();
		Intent intent=getIntent();
		// The extras arrive as strings; getStringExtra gives null when one is absent and
		// Integer.parseInt then throws, so the caller must send all three as digits.
		year=Integer.parseInt(intent.getStringExtra("year"));
		month=Integer.parseInt(intent.getStringExtra("month"));
		day=Integer.parseInt(intent.getStringExtra("day"));
		fy_txt.setText(year+"年"+month+"月"+day+"日");
		
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BaseApplication.getIns().finishActivity();
			}
		});
		
		bg_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Selecting the report tab highlights it, hides the fee list and the date bar, and
				// reloads the reports from the server each time.
				bg_text.setTextColor(PublicMethod.GetColor(InHosp_New.this, R.color.Text_Title_Color));
				bg_line.setVisibility(View.VISIBLE);
				fy_text.setTextColor(PublicMethod.GetColor(InHosp_New.this, R.color.Text_Explain_Color));
				fy_line.setVisibility(View.INVISIBLE);
				Dnull.setVisibility(View.GONE);
				bg_list.setVisibility(View.VISIBLE);
				fy_list.setVisibility(View.GONE);
				bottom.setVisibility(View.GONE);
				GetHosp_BG();
			}
		});
		fy_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The fee tab shows its list and date bar and requests fees for the date now held
				// in year, month and day, which earlier arrow taps may have changed.
				bg_text.setTextColor(PublicMethod.GetColor(InHosp_New.this, R.color.Text_Explain_Color));
				bg_line.setVisibility(View.INVISIBLE);
				fy_text.setTextColor(PublicMethod.GetColor(InHosp_New.this, R.color.Text_Title_Color));
				fy_line.setVisibility(View.VISIBLE);
				Dnull.setVisibility(View.GONE);
				bg_list.setVisibility(View.GONE);
				fy_list.setVisibility(View.VISIBLE);
				bottom.setVisibility(View.VISIBLE);
				GetHosp_FY();
			}
		});
		
		fy_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Steps the fee date back one day. Month arguments to DateUtils.getMonthDays are
				// month minus one throughout this class, so the previous month is passed as
				// month-2. Example: day 1 of month 3 calls getMonthDays(year, 1), takes its result
				// as the day and sets month to 2.
				if(day != 1){
					//如果day不等于1，就赋值day=day-1；
					day = day-1;
				}else if(day==1 && month!=1){
					// 如果是当前月的第一天，并且month不等于1；就赋值day=上个月的最后一天
					day = DateUtils.getMonthDays(year, month-2);
					month = month -1;
				}else if(day==1 && month==1){
					// 如果是当前月的第一天，并且month等于1；就赋值day=当前最后一天，month=12,year才等于上一年；
					year = year-1;
					month = 12;
					day = DateUtils.getMonthDays(year, month-1);
				}
				
				fy_txt.setText(year+"年"+month+"月"+day+"日");
				bottom.setVisibility(View.VISIBLE);
				GetHosp_FY();
				
			}
		});
		fy_right.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// num is the day count of the current month, read with the same month-minus-one
				// argument as the back arrow; reaching it wraps to day 1 of the next month.
				int num=DateUtils.getMonthDays(year, month-1);
				// 获取一个月的天数；
				if(day != num){
					day = day + 1;
				}else if(day == num && month!=12){
					day =1;
					month = month +1;
				}else if(day == num && month==12){
					// Example: the last day of month 12 in year Y becomes day 1 of month 1 in year
					// Y+1.
					year = year+1;
					day = 1;
					month = 1;
				}
				
				fy_txt.setText(year+"年"+month+"月"+day+"日");
				bottom.setVisibility(View.VISIBLE);
				GetHosp_FY();
			}
		});
		bg_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Opens the report detail, passing the HospReport at the tapped position as a
				// Serializable extra under the key bg.
				Intent intent=new Intent(InHosp_New.this, BGActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("bg", hospReports.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

	}
/**
 * A new adapter is built on each load instead of notifying an existing one; the list is shown
 * again after an empty day.
 */
private void FySet() {
	fy_list.setAdapter(new ZhuYuan_FY(this, yiZhus));
	fy_list.setVisibility(View.VISIBLE);
	Dnull.setVisibility(View.GONE);
}
	private void BgSet() {
		// Unlike FySet this leaves visibility alone; bg_list is made visible again by init and by
		// the report tab click.
		bg_list.setAdapter(new Bg_Adapter(this, hospReports));
	}
private void GetHosp_FY() {
	DaoZhenService publicLinkService=new DaoZhenService();
	// The date goes into CurrDay without zero padding, so day 5 of month 3 is sent as Y-3-5. Tag 0
	// marks the reply as the fee list for handler1.
	publicLinkService.methodNameString="api/BeHospitalized/GetFeeDetailDay?HospCode="+hospital_xq.getSPCode()+
			"&PatientNo="+zhuYuanBean.getPatientNo()+"&InPatientNo="+zhuYuanBean.getInPatientNo()+"&CurrDay="+year+"-"+month+"-"+day;
	publicLinkService.tag=0;
	publicLinkService.url=hospital_xq.getBaseUrl();
	publicLinkService.LinkGetHosService(this, this, this);
	}
private void GetHosp_BG() {
	DaoZhenService publicLinkService=new DaoZhenService();
	// The report query takes its period from the stay's in and out dates, not from the selected
	// day; tag 1 routes the reply to the report branch of handler1.
	publicLinkService.methodNameString="api/BeHospitalized/LoadHospReport?HospCode="+hospital_xq.getSPCode()+
			"&PatientNo="+zhuYuanBean.getPatientNo()+"&cardno="+zhuYuanBean.getCardNo()+
			"&InDate="+zhuYuanBean.getInDate()+"&OutDate="+zhuYuanBean.getOutDate()+"&InPatientNo="+zhuYuanBean.getInPatientNo();
	publicLinkService.tag=1;
	publicLinkService.url=hospital_xq.getBaseUrl();
	publicLinkService.LinkGetHosService(this, this, this);
	}
	private void init() {
		// Both records are read back from storage by key, and the request methods call their
		// getters directly, so both must be present under these keys before this screen opens.
		hospital_xq=(Hospital_XQ) PublicMethod.getObject(PublicData.HOSPITAL_XQ, this);
		zhuYuanBean=(ZhuYuanBean) PublicMethod.getObject(PublicData.ZHUYUAN, this);
		
		back = (ImageView) findViewById(R.id.inhosp_new_back);
		bg_btn = (RelativeLayout) findViewById(R.id.inhosp_new_bg_btn);
		bg_text =(TextView) findViewById(R.id.inhosp_new_bg_txt);
		bg_line = findViewById(R.id.inhosp_new_bg_line);
		fy_btn = (RelativeLayout) findViewById(R.id.inhosp_new_fy_btn);
		fy_text =(TextView) findViewById(R.id.inhosp_new_fy_txt);
		fy_line = findViewById(R.id.inhosp_new_fy_line);
		
		bg_list=(ListView) findViewById(R.id.inhosp_bg_list);
		fy_list=(ListView) findViewById(R.id.inhosp_fy_list);
		fy_left=(ImageView) findViewById(R.id.inhosp_fy_left);
		fy_right=(ImageView) findViewById(R.id.inhosp_fy_righr);
		fy_txt=(TextView) findViewById(R.id.inhosp_fy_txt);
		
		Dnull=(ImageView) findViewById(R.id.inhosp_bg_null);
		bottom=(RelativeLayout) findViewById(R.id.inhosp_new_btom);

		// The starting state matches the report tab: report list shown, while the fee list, empty
		// image and date bar are hidden.
		Dnull.setVisibility(View.GONE);
		bg_list.setVisibility(View.VISIBLE);
		fy_list.setVisibility(View.GONE);
		bottom.setVisibility(View.GONE);
	}

	@Override
	public void onCallBack(String returnValue, int tag) {
		// The reply is repackaged as a Message, with the text in obj and the request tag in what,
		// and sent to handler1 so that parsing and view updates run on the thread that created the
		// handler, the activity's thread.
		Message message=Message.obtain();
		message.obj=returnValue;
		message.what=tag;
		handler1.sendMessage(message);
	}

	private ViewPager page;
	private ArrayList<View> pageview;

	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				int tag=msg.what;
				String returnValue=(String) msg.obj;
				Log.i(PublicData.TAG, tag+"  "+returnValue);
				// Tag -1 is handled as a failed connection: the empty image is shown and both
				// lists are hidden, whichever tab asked.
				if(tag==-1){
					Toast.makeText(InHosp_New.this, "网络异常", Toast.LENGTH_SHORT).show();
					Dnull.setVisibility(View.VISIBLE);
					bg_list.setVisibility(View.GONE);
					fy_list.setVisibility(View.GONE);
				}else{
					JSONTokener returnJsonTokener = new JSONTokener(returnValue);
					JSONObject dataJsonObject = (JSONObject) returnJsonTokener.nextValue();
					// Every reply is an object with isOK, ErrorMsg and RstData; getString throws
					// if any of these keys is missing, which lands in the catch below.
					String isOK = dataJsonObject.getString("isOK");
					String ErrorMsg = dataJsonObject.getString("ErrorMsg");
					String RstData = dataJsonObject.getString("RstData");
					// The data is used unless isOK is the string false or RstData is empty;
					// otherwise the server's ErrorMsg is shown as a toast.
					if (!isOK.equals("false") && RstData != null && !"".equals(RstData)) {
						if(tag==1){
							// Cleared before parsing so that a reload replaces the list rather
							// than appending to it; each bean's BizCode is filled from the item's
							// PatientNo field.
							hospReports.clear();
							JSONArray jsonArray = new JSONArray(RstData);
							
							if (jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									HospReport hospreportbean=new HospReport();
									hospreportbean.setBizCode(jsonObject.getString("PatientNo"));
									hospreportbean.setReportShowName(jsonObject.getString("ReportShowName"));
									hospreportbean.setReportTime(jsonObject.getString("ReportTime"));
									hospreportbean.setReportType(jsonObject.getString("ReportType"));
									hospreportbean.setSearchKey1(jsonObject.getString("SearchKey1"));
									hospreportbean.setSearchKey2(jsonObject.getString("SearchKey2"));
									hospreportbean.setSearchKey3(jsonObject.getString("SearchKey3"));
									hospreportbean.setSearchKey4(jsonObject.getString("SearchKey4"));
									hospreportbean.setReportDB(jsonObject.getString("ReportDB"));
									hospReports.add(hospreportbean);
								}
								BgSet();	
							}else{
								// An empty array shows the empty image and a no-data toast;
								// hospReports has already been cleared by this point.
								Dnull.setVisibility(View.VISIBLE);
								bg_list.setVisibility(View.GONE);
								Toast.makeText(InHosp_New.this, "暂无数据", Toast.LENGTH_SHORT).show();
							}
						}
						if(tag==0){
							// The fee list follows the same pattern: clear it, parse each item
							// into a ZhuYuanYiZhu with every field read as a string, then rebuild
							// the adapter through FySet.
							yiZhus.clear();
							JSONArray jsonArray = new JSONArray(RstData);
							if (jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									ZhuYuanYiZhu yiZhu=new ZhuYuanYiZhu();
									yiZhu.setInPatient_NO(jsonObject.getString("InPatient_NO"));
									yiZhu.setItem_Code(jsonObject.getString("Item_Code"));
									yiZhu.setItem_Name(jsonObject.getString("Item_Name"));
									yiZhu.setBalance_State(jsonObject.getString("Balance_State"));
									yiZhu.setFee_Date(jsonObject.getString("Fee_Date"));
									yiZhu.setRecipe_NO(jsonObject.getString("Recipe_NO"));
									yiZhu.setSequence_NO(jsonObject.getString("Sequence_NO"));
									yiZhu.setType(jsonObject.getString("Type"));
									yiZhu.setUnit_Price(jsonObject.getString("Unit_Price"));
									yiZhu.setQTY(jsonObject.getString("QTY"));
									yiZhu.setPay_Cost(jsonObject.getString("Pay_Cost"));
									yiZhu.setExecute_DeptCode(jsonObject.getString("Execute_DeptCode"));
									yiZhu.setRecipe_DeptCode(jsonObject.getString("Recipe_DeptCode"));
									yiZhus.add(yiZhu);
								}
								FySet();	
							}else{
								Dnull.setVisibility(View.VISIBLE);
								fy_list.setVisibility(View.GONE);
								Toast.makeText(InHosp_New.this, "暂无数据", Toast.LENGTH_SHORT).show();
							}
						}
					}else{
						Toast.makeText(InHosp_New.this, ErrorMsg, Toast.LENGTH_SHORT).show();
						Dnull.setVisibility(View.VISIBLE);
						bg_list.setVisibility(View.GONE);
						fy_list.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				// Any exception, including a malformed reply or a missing JSON key, is shown with
				// the same network error message as tag -1.
				Dnull.setVisibility(View.VISIBLE);
				bg_list.setVisibility(View.GONE);
				fy_list.setVisibility(View.GONE);
				Toast.makeText(InHosp_New.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}
	};

}
