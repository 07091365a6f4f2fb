/*
 * Shows the booking form for one schedule entry, loads that schedule's time slots, and posts an
 * appointment once the user picks a slot and accepts the rules. init() reads the hospital and user
 * from PublicMethod storage and the doctor and schedule from the intent, and LoadSubPeriod then
 * requests the slots. Both network calls come back through onCallBack, which forwards each reply
 * to handler1 on the main thread; there msg.what selects the branch, where 0 fills regnews and 1
 * reads the booking result. chooseTime(i) records a picked slot in the static mregNew and time2,
 * which the submit button then sends through Appoint. When the intent carries no doctor, the
 * department comes from DocPaiBan's static fields and the doctor code and name are sent empty.
 */
package com.ralbedor.hospital.Activity.YuYue;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.ralbedor.hospital.Dialog.Time_Dialog;
import com.ralbedor.hospital.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;
import com.ralbedor.view.Bean.DocBean;
import com.ralbedor.view.Bean.Hospital_XQ;
import com.ralbedor.view.Bean.PaiBan;
import com.ralbedor.view.Bean.RegNew;
import com.ralbedor.view.Bean.User;
import com.ralbedor.view.View.BitmapLruCache;
import com.ralbedor.view.View.CircleNetworkImage;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implements ServiceCallBack so that each DaoZhenService reply arrives in onCallBack together with
 * the tag of the request that produced it.
 */
public class RegingActivity extends Activity implements ServiceCallBack {
	private ImageView back;
	private CircleNetworkImage img;
	private TextView docname;
	private TextView doczhiwei;
	private TextView spname;
	private TextView deptname;
	private TextView time;
	private TextView leixing;
	private TextView money;
	private TextView guize;
	private TextView name;
	private RelativeLayout time1;// 显示预约时段（上午哪个时段）
	/**
	 * Static so that the static chooseTime can write to it. It holds the view of the most recently
	 * created instance until that instance is destroyed.
	 */
	private static TextView time2;// 选择时间段 如：8:00~9:00
	private View line;// 职位和备注之间的线
	private Button sub;
	
	private ImageView gou;

	/**
	 * Set once in init(). docBean is null when the intent has no "doc" extra, which switches both
	 * the layout and the submitted department to the general-number path.
	 */
	private User user;
	private DocBean docBean;
	private PaiBan paiBan;

	/**
	 * Static lists shared by every instance. regnews is emptied when a screen loads its schedule's
	 * slots and refilled on each tag-0 response, and regtime is rebuilt from it on each click, so
	 * the index the dialog passes back points into both lists in the same order.
	 */
	private static ArrayList<RegNew> regnews = new ArrayList<RegNew>();// 预约时间段
	private static ArrayList<String> regtime = new ArrayList<String>();
	/**
	 * Written only by chooseTime. The submit button reads its SubPeriodID and PeriodName.
	 */
	private static RegNew mregNew;
	private Hospital_XQ hospital_xq;// 当前医院信息
	private RequestQueue mRequestQueue;// 医生头像的请求队列，界面销毁时停止
	
	/**
	 * Starts true, so the rules count as accepted until the user taps the check icon.
	 */
	private boolean agreed = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reging);
		// Registered with BaseApplication, whose finishActivity() the back button and a successful
		// booking call to close this screen.
		BaseApplication.getIns().addActivity(this);
		// Must run before LoadSubPeriod, because the request reads hospital_xq and paiBan, which
		// init sets.
		init();
		LoadSubPeriod();
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				BaseApplication.getIns().finishActivity();
			}
		});
		guize.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(RegingActivity.this, RegGZ.class);
				intent.putExtra("type", "1");
				startActivity(intent);

			}
		});
		//时间选择
		time1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// If no tag-0 reply has arrived yet, regnews is empty and the dialog receives an
				// empty list.
				regtime.clear();
				for (RegNew regNew : regnews) {
					regtime.add(regNew.getPeriodName());
				}
				Time_Dialog.showSheet(RegingActivity.this, RegingActivity.this, regtime).show();

			}
		});
		//协议
		gou.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the flag and the icon together, so yuyue_g is shown exactly while agreed
				// is true.
				if (agreed) {
					agreed=false;
					gou.setBackgroundResource(R.mipmap.yuyue_k);
				} else {
					agreed=true;
					gou.setBackgroundResource(R.mipmap.yuyue_g);
				}
			}
		});
		// 提交预约挂号
		sub.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty time2 counts as no slot chosen. The checks run in order, so the time
				// message wins over the rules message.
				if (time2.getText().toString().trim().equals("")) {
					Toast.makeText(RegingActivity.this, "请选择预约时间", Toast.LENGTH_SHORT).show();
				} else if (!agreed) {
					Toast.makeText(RegingActivity.this, "请阅读并同意预约规则", Toast.LENGTH_SHORT).show();
				} else {
					String HospCode = hospital_xq.getSPCode();
					String IDCard = user.getIdcard();
					String RName = user.getName();
					String TelePhone = user.getIphone();
					// These three values are the same for every booking sent from this screen.
					String RegType = "0";
					String RegContentType = "病历卡号";
					String RegContent = "";
					String DeptCode,DeptName,DoctCode,DoctName;
					if (docBean != null) {
						DeptCode = docBean.getDEPT_CODE();
						DeptName = docBean.getDEPT_NAME();
						DoctCode = docBean.getDOCT_CODE();
						DoctName = docBean.getDOCT_NAME();
					} else {
						DeptCode = DocPaiBan.deptcode;
						DeptName = DocPaiBan.dept;
						DoctCode = "";
						DoctName = "";
					}
					String ScheduleID = paiBan.getScheduleID();
					String SC_Date = paiBan.getSC_Date();
					String SC_NoonType = paiBan.getSC_NoonType();
					String IsToday = paiBan.getIsToday();
					String SC_Price = paiBan.getSC_Price();
					// The sub-period comes from the slot last recorded by chooseTime.
					String SubPeriodID = mregNew.getSubPeriodID();
					String PeriodName = mregNew.getPeriodName();
					Appoint(HospCode, IDCard, RName, TelePhone, RegType, RegContentType, RegContent, DeptCode, DeptName,
							DoctCode, DoctName, ScheduleID, SubPeriodID, SC_Date, SC_NoonType, PeriodName, SC_Price,
							IsToday);
				}
			}
		});

	}

	/**
	 * Takes a slot index and reads it from both regnews and regtime. It relies on regtime having
	 * been rebuilt from the current regnews by the time1 tap, so index 1 names the second slot in
	 * both lists.
	 */
	public static void chooseTime(int i) {
		mregNew = regnews.get(i);
		time2.setText(regtime.get(i));
	}

	// 加载预约时段
	private void LoadSubPeriod() {
		// An earlier screen's slots belong to another schedule; none is offered until this one's arrive.
		regnews.clear();
		DaoZhenService publicLinkService = new DaoZhenService();
		// Builds the GET path. Only ScheduleID is URL-encoded; HospCode and isToday are appended
		// as they are.
		publicLinkService.methodNameString = "api/BizHospNew/LoadScheduleSubPeriod?HospCode=" + hospital_xq.getSPCode()
				+ "&ScheduleID=" + PublicMethod.URLEnCoder(paiBan.getScheduleID()) + "&isToday=" + paiBan.getIsToday();
		// Tag 0 routes the reply to the slot-parsing branch of handler1.
		publicLinkService.tag = 0;
		publicLinkService.url = hospital_xq.getBaseUrl();
		publicLinkService.LinkGetHosService(this, this, this);
	}

	// 医院预约
	private void Appoint(String HospCode, String IDCard, String RName, String TelePhone, String RegType,
			String RegContentType, String RegContent, String DeptCode, String DeptName, String DoctCode,
			String DoctName, String ScheduleID, String SubPeriodID, String SC_Date, String SC_NoonType,
			String PeriodName, String SC_Price, String IsToday) {
		Log.e("yuyuetijiao", "Appoint");
		// The keys are the field names of the POST body, and every argument is put in as given,
		// including empty doctor fields on the general-number path.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("HospCode", HospCode);
		map.put("IDCard", IDCard);
		map.put("RName", RName);
		map.put("TelePhone", TelePhone);
		map.put("RegType", RegType);
		map.put("RegContentType", RegContentType);
		map.put("RegContent", RegContent);
		map.put("DeptCode", DeptCode);
		map.put("DeptName", DeptName);
		map.put("DoctCode", DoctCode);
		map.put("DoctName", DoctName);
		map.put("ScheduleID", ScheduleID);
		map.put("SubPeriodID", SubPeriodID);
		map.put("SC_Date", SC_Date);
		map.put("SC_NoonType", SC_NoonType);
		map.put("PeriodName", PeriodName);
		map.put("SC_Price", SC_Price);
		map.put("IsToday", IsToday);

		DaoZhenService publicLinkService = new DaoZhenService();
		publicLinkService.methodNameString = "api/BizHospNew/Appoint";
		publicLinkService.map = map;
		// Tag 1 routes the reply to the booking-result branch of handler1.
		publicLinkService.tag = 1;
		publicLinkService.url = hospital_xq.getBaseUrl();
		publicLinkService.LinkPostHosService(this, this, this);
	}

	/**
	 * Built with the no-Looper constructor inside a field initializer, so it binds to the thread
	 * that constructs the activity. Replies therefore run where Toasts and views may be touched.
	 */
	Handler handler1 = new Handler() {// 处理handle消息
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				int tag = msg.what;
				String returnValue = (String) msg.obj;
				Log.i(PublicData.TAG, tag + "  " + returnValue);
				// Tag -1 marks a failed request; its value is not parsed.
				if (tag == -1) {
					Toast.makeText(RegingActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				} else {
					JSONTokener returnJsonTokener = new JSONTokener(returnValue);
					// The reply must be a JSON object holding isOK, ErrorMsg and RstData. A
					// non-object or a missing key throws, and the catch below reports it as a
					// network error.
					JSONObject dataJsonObject = (JSONObject) returnJsonTokener.nextValue();
					String isOK = dataJsonObject.getString("isOK");
					String ErrorMsg = dataJsonObject.getString("ErrorMsg");
					String RstData = dataJsonObject.getString("RstData");
					// Only the exact string "false" counts as failure; any other isOK value falls
					// through to the tag branches.
					if (isOK.equals("false")) {
						Toast.makeText(RegingActivity.this, ErrorMsg, Toast.LENGTH_SHORT).show();
					} else if (tag == 0) {// 预约时间段
						// Clearing before parsing makes a repeated reply replace the list instead
						// of appending to it.
						regnews.clear();
						JSONArray jsonArray = new JSONArray(RstData);
						// Each array element is one slot object. A missing field makes getString
						// throw, leaving regnews holding only the slots parsed before it.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject resultJsonObject = jsonArray.getJSONObject(i);
							RegNew regNew = new RegNew();
							regNew.setSubPeriodID(resultJsonObject.getString("SubPeriodID"));
							regNew.setScheduleID(resultJsonObject.getString("ScheduleID"));
							regNew.setPeriodName(resultJsonObject.getString("PeriodName"));
							regNew.setSC_Enable(resultJsonObject.getString("SC_Enable"));
							regNew.setSC_StopReason(resultJsonObject.getString("SC_StopReason"));
							regNew.setSC_Total(resultJsonObject.getString("SC_Total"));
							regNew.setSC_Current(resultJsonObject.getString("SC_Current"));
							regNew.setSC_Price(resultJsonObject.getString("SC_Price"));
							regnews.add(regNew);
						}
					} else if (tag == 1) {// 预约挂号
						// Here RstData is itself a JSON object string, so it is parsed a second
						// time.
						JSONTokener returnJsonTokener3 = new JSONTokener(RstData);
						JSONObject rstjsonObject = (JSONObject) returnJsonTokener3.nextValue();
						String IsSuccess = rstjsonObject.getString("IsSuccess");
						String message = rstjsonObject.getString("message");
						// 仅校验返回中包含这些字段
						rstjsonObject.getString("IsNeedPay");
						rstjsonObject.getString("RegCacheID");
						rstjsonObject.getString("ordermessage");
						// The comparison ignores case, so "False" and "FALSE" also count as
						// failure.
						if (IsSuccess.toLowerCase().equals("false")) {
							Toast.makeText(RegingActivity.this, "预约失败:" + message, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(RegingActivity.this, "预约成功！请提前半小时取号就诊！", Toast.LENGTH_LONG).show();
							Intent intent = new Intent(RegingActivity.this, ChooseD.class);
							// CLEAR_TOP removes the activities above an existing ChooseD in the
							// task; this screen is then closed as well.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							BaseApplication.getIns().finishActivity();
						}
					}
				}
			} catch (Exception e) {
				// Any parse or cast error shows the same message as a tag -1 failure.
				Toast.makeText(RegingActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}

		}
	};

	private void init() {
		back = (ImageView) findViewById(R.id.reging_back);
		img = (CircleNetworkImage) findViewById(R.id.reging_img);
		docname = (TextView) findViewById(R.id.reging_docname);
		doczhiwei = (TextView) findViewById(R.id.reging_doczhiwei);
		spname = (TextView) findViewById(R.id.reging_spname);
		deptname = (TextView) findViewById(R.id.reging_deptname);
		time = (TextView) findViewById(R.id.reging_time);
		leixing = (TextView) findViewById(R.id.reging_leixing);
		money = (TextView) findViewById(R.id.reging_money);
		guize = (TextView) findViewById(R.id.reging_guize);
		name = (TextView) findViewById(R.id.reging_name);

		time1 = (RelativeLayout) findViewById(R.id.reging_time1);
		time2 = (TextView) findViewById(R.id.reging_time2);
		line = findViewById(R.id.reging_line);
		sub = (Button) findViewById(R.id.reging_sub);
		gou = (ImageView) findViewById(R.id.yuyue_fuz_tf);

		// The hospital and user come from PublicMethod's stored objects, not from the intent.
		hospital_xq = (Hospital_XQ) PublicMethod.getObject(PublicData.HOSPITAL_XQ, this);
		user = (User) PublicMethod.getObject(PublicData.USER, this);
		Intent intent = getIntent();
		docBean = (DocBean) intent.getSerializableExtra("doc");
		paiBan = (PaiBan) intent.getSerializableExtra("paiban");

		spname.setText((String) PublicMethod.getObject(PublicData.SPNAME, this));
		name.setText(user.getName());

		if (docBean != null) {
			deptname.setText(docBean.getDEPT_NAME());
		} else {
			deptname.setText(DocPaiBan.dept);
		}
		time.setText(paiBan.getSC_Date() + " " + PublicMethod.WeekfromDate(paiBan.getSC_Date()) + " "
				+ paiBan.getSC_NoonName());
		leixing.setText(paiBan.getRegLevelName());
		money.setText(paiBan.getSC_Price());
		if (docBean == null) {
			img.setBackgroundResource(R.mipmap.doctor);
			docname.setText("普通号");
			doczhiwei.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		} else {
			docname.setText(docBean.getDOCT_NAME());
			doczhiwei.setText(docBean.getREG_LEVEL_NAME());
			// A level name that is empty or the literal text "null" hides the title and its
			// divider line.
			if (docBean.getREG_LEVEL_NAME().equals("null") || docBean.getREG_LEVEL_NAME().equals("")) {
				doczhiwei.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			}
			mRequestQueue = Volley.newRequestQueue(this);
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			int mem = am.getMemoryClass();
			// Uses a quarter of the app's memory class, in bytes, as the bitmap cache. For
			// example, a class of 64 gives 1024*1024*64/4 = 16,777,216 bytes.
			int cacheSize = 1024 * 1024 * mem / 4;
			ImageLoader mImageLoader = new ImageLoader(mRequestQueue, new BitmapLruCache(cacheSize));
			deptname.setText(docBean.getDEPT_NAME());
			// An empty photo address keeps the default icon. Otherwise the image is fetched from
			// the hospital base URL with the path URL-encoded.
			if (docBean.getPhotoAddr().equals("")) {
				img.setBackgroundResource(R.mipmap.doctor);
			} else {
				String imgURL = hospital_xq.getBaseUrl() + "/api/File/DownloadFile?filepath="
						+ PublicMethod.URLEnCoder(docBean.getPhotoAddr());
				img.setImageUrl(imgURL, mImageLoader);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The queue exists only when a doctor was present in init, because only that path creates
		// it.
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		// The static view lets go of this screen, unless a newer one has taken it.
		if (time2 == findViewById(R.id.reging_time2)) {
			time2 = null;
		}
	}

	@Override
	public void onCallBack(String returnValue, int tag) {
		// what carries the request tag and obj the raw reply, so handler1 can dispatch on the tag.
		Message message = Message.obtain();
		message.obj = returnValue;
		message.what = tag;
		handler1.sendMessage(message);
	}

}
