/*
 * Shows the schedule for a doctor, or for a department's general clinic when no doctor is passed.
 * onCreate fills the header from whichever bean arrived, builds the list of dates to show, and
 * then requests the schedule. The reply is parsed in handler1 into PaiBan entries, which
 * Hospital_Time_Adapters lays out against those dates and the doctor bean. That bean is null in
 * the department case.
 */
package com.ralbedor.hospital.Activity.YuYue;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbedor.hospital.Adapter.Hospital_Time_Adapters;
import com.ralbedor.hospital.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;
import com.ralbedor.view.Bean.DeptBean;
import com.ralbedor.view.Bean.DocBean;
import com.ralbedor.view.Bean.Hospital_XQ;
import com.ralbedor.view.Bean.PaiBan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 医生排班：医生（extra "doc"）或科室普通号（extra "dept"）按日期和上下午的排班，可约的进入预约
 */
public class DocPaiBan extends Activity implements ServiceCallBack {
	// 普通号的科室，预约页没有医生时读取
	public static String dept;
	/**
	 * Static, so the value outlives this instance and is visible to other pages. It is set only
	 * when no doctor extra is given, and LoadSchedule reads it only in that same case.
	 */
	public static String deptcode;
	private ListView listView;
	private ImageView Dnull;
	private DocBean docBean;
	private Hospital_XQ hospital_xq;
	/**
	 * Dates in yyyy-MM-dd form, filled once in onCreate before the request is sent.
	 */
	private ArrayList<String> days = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.docpaiban);
		BaseApplication.getIns().addActivity(this);
		listView = (ListView) findViewById(R.id.docpaiban_list);
		Dnull = (ImageView) findViewById(R.id.docpaiban_null);
		TextView name = (TextView) findViewById(R.id.docpaiban_name);
		TextView info = (TextView) findViewById(R.id.docpaiban_info);
		findViewById(R.id.docpaiban_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				BaseApplication.getIns().finishActivity();
			}
		});
		hospital_xq = (Hospital_XQ) PublicMethod.getObject(PublicData.HOSPITAL_XQ, this);
		docBean = (DocBean) getIntent().getSerializableExtra("doc");
		if (docBean != null) {
			name.setText(docBean.getDOCT_NAME());
			info.setText(docBean.getDEPT_NAME() + "  " + docBean.getREG_LEVEL_NAME() + "\n擅长：" + docBean.getSPECIALITY());
		} else {
			// Without a doctor extra the dept extra is required, since its name and code are read
			// at once.
			DeptBean deptBean = (DeptBean) getIntent().getSerializableExtra("dept");
			dept = deptBean.getDEPT_NAME();
			deptcode = deptBean.getDEPT_CODE();
			name.setText(dept);
			info.setText("普通号");
		}
		// 当日挂号只有今天，预约为明天起的7天
		Calendar day = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// With isToday false the loop runs seven times, adding one day before each format, so the
		// list runs from tomorrow to seven days ahead. Calendar rolls over month ends, so after
		// the 30th of a 30-day month comes the 1st. An override that returns true gives one pass
		// adding zero days, which yields today only.
		for (int i = 0; i < (isToday() ? 1 : 7); i++) {
			day.add(Calendar.DAY_OF_MONTH, isToday() ? 0 : 1);
			days.add(format.format(day.getTime()));
		}
		LoadSchedule();
	}

	/**
	 * 是否当日挂号（GuaHaoING）
	 */
	protected boolean isToday() {
		// Protected so a subclass can switch to same-day mode; the value controls both the date
		// list and the isToday query parameter.
		return false;
	}

	// 加载排班
	private void LoadSchedule() {
		DaoZhenService publicLinkService = new DaoZhenService();
		// For a doctor, both DoctCode and DeptCode come from the bean. For a general clinic,
		// DoctCode is empty and DeptCode is the static deptcode.
		publicLinkService.methodNameString = "api/BizHospNew/LoadSchedule?HospCode=" + hospital_xq.getSPCode()
				+ "&DoctCode=" + (docBean == null ? "" : docBean.getDOCT_CODE())
				+ "&DeptCode=" + (docBean == null ? deptcode : docBean.getDEPT_CODE()) + "&isToday=" + isToday();
		publicLinkService.tag = 0;
		publicLinkService.url = hospital_xq.getBaseUrl();
		publicLinkService.LinkGetHosService(this, this, this);
	}

	@Override
	public void onCallBack(String returnValue, int tag) {
		Message message = Message.obtain();
		message.obj = returnValue;
		message.what = tag;
		handler1.sendMessage(message);
	}

	Handler handler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				String returnValue = (String) msg.obj;
				Log.i(PublicData.TAG, msg.what + "  " + returnValue);
				if (msg.what == -1) {
					Toast.makeText(DocPaiBan.this, "网络异常", Toast.LENGTH_SHORT).show();
					return;
				}
				JSONObject dataJsonObject = (JSONObject) new JSONTokener(returnValue).nextValue();
				if (dataJsonObject.getString("isOK").equals("false")) {
					Toast.makeText(DocPaiBan.this, dataJsonObject.getString("ErrorMsg"), Toast.LENGTH_SHORT).show();
					return;
				}
				// RstData is read as a JSON string and mapped by Gson onto a list of PaiBan
				// objects.
				ArrayList<PaiBan> paiBans = new Gson().fromJson(dataJsonObject.getString("RstData"),
						new TypeToken<ArrayList<PaiBan>>() {
						}.getType());
				Dnull.setVisibility(paiBans.isEmpty() ? View.VISIBLE : View.GONE);
				listView.setAdapter(new Hospital_Time_Adapters(DocPaiBan.this, DocPaiBan.this, paiBans, days, docBean));
			} catch (Exception e) {
				Toast.makeText(DocPaiBan.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		};
	};
}
