/*
 * Lists the user's appointments as rows and lets them cancel a confirmed one through a chain of
 * three server calls. getView fills each row from a MyRegBean and shows a cancel button only for
 * cancellable successful bookings. Confirming the dialog saves the RegCacheID and starts the chain
 * through DaoZhenService: tag 0 looks up the hospital by SPCODE, its BaseUrl and SPCode drive the
 * tag 1 cancel post, and a successful cancel triggers a tag 2 reload that is passed to
 * MyRegActivity.Repush. Each reply goes through onCallBack into handler1, where it is parsed by
 * tag; cancelRegCacheID and dialog carry state from the click to those replies.
 */
package com.ralbedor.yuyue.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;
import com.ralbedor.view.Bean.Hospital_XQ;
import com.ralbedor.view.Bean.MyRegBean;
import com.ralbedor.view.View.MyDialog;
import com.ralbedor.yuyue.Activity.MyRegActivity;
import com.ralbedor.yuyue.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 我的预约
 */
public class MyRegAdapter extends BaseAdapter implements ServiceCallBack {

	/**
	 * Static, so every adapter instance shares it. Only the tag 2 reply fills it, clearing it
	 * first, and it is then handed to MyRegActivity.Repush; rows never read it.
	 */
	private static ArrayList<MyRegBean> allArrayLists = new ArrayList<MyRegBean>();
	private Context context;
	private LayoutInflater inflater;
	private MyDialog dialog;
	private Activity activity;
	/**
	 * Set when the user confirms, and read by QuXiaoYY only after the tag 0 reply arrives. A
	 * second confirmation before that reply overwrites it, so the cancel goes out for the later
	 * row.
	 */
	private String cancelRegCacheID;
	/**
	 * Rows are drawn from this list, and the constructor replaces it with the caller's own list
	 * object.
	 */
	private ArrayList<MyRegBean> allArrayList = new ArrayList<MyRegBean>();

	/**
	 * context is used to inflate rows, resolve colors and show toasts; activity goes to every
	 * service call and to the error toasts.
	 */
	public MyRegAdapter(Context tempContext, Activity tempActivity,
			ArrayList<MyRegBean> tempArrayList) {
		this.allArrayList = tempArrayList;
		this.context = tempContext;
		this.activity = tempActivity;
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return allArrayList.size();
	}

	public Object getItem(int position) {
		return allArrayList.get(position);
	}

	public long getItemId(int position) {
		// The position is used as the id, so ids follow row order and not the booking.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holder;
		// A recycled row already holds its looked-up views in the tag, so findViewById runs once
		// per inflated row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_reg_item, null);
			holder = new HolderView();

			holder.spname = (TextView) convertView
					.findViewById(R.id.my_reg_item_spname);
			holder.doname = (TextView) convertView
					.findViewById(R.id.my_reg_item_doname);
			holder.deptname = (TextView) convertView
					.findViewById(R.id.my_reg_item_deptname);
			holder.time = (TextView) convertView
					.findViewById(R.id.my_reg_item_time);
			holder.money = (TextView) convertView
					.findViewById(R.id.my_reg_item_money);
			holder.btn = (LinearLayout) convertView
					.findViewById(R.id.my_reg_item_btn);
			holder.success = (TextView) convertView
					.findViewById(R.id.my_reg_item_sucess);
			holder.times = (TextView) convertView
					.findViewById(R.id.my_reg_item_times);
			holder.no = (TextView) convertView
					.findViewById(R.id.my_reg_item_nob);

			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		// Maps SC_NoonType codes to labels: 1 morning, 2 afternoon, 3 evening, 4 all day; any
		// other value is shown as it is. For example, "2" with date D and period P shows "D  下午
		// P".
		String SC_NoonName;
		if (allArrayList.get(position).getSC_NoonType().equals("1")) {
			SC_NoonName = "上午";
		} else if (allArrayList.get(position).getSC_NoonType().equals("2")) {
			SC_NoonName = "下午";
		} else if (allArrayList.get(position).getSC_NoonType().equals("3")) {
			SC_NoonName = "晚上";
		} else if (allArrayList.get(position).getSC_NoonType().equals("4")) {
			SC_NoonName = "全天";
		} else {
			SC_NoonName = allArrayList.get(position).getSC_NoonType();
		}

		holder.time.setText(allArrayList.get(position).getSC_Date() + "  "
				+ SC_NoonName + "  " + allArrayList.get(position).getPeriodName());

		holder.spname.setText(allArrayList.get(position).getSPName());
		holder.doname.setText(allArrayList.get(position).getDoctName());
		holder.deptname.setText(allArrayList.get(position).getDeptName());
		holder.no.setText(allArrayList.get(position).getCLINIC_CODE());

		// This is an exact string match, so only "0.0" shows the placeholder; "0" or "0.00" is
		// shown as sent.
		if (allArrayList.get(position).getSC_Price().equals("0.0")) {
			holder.money.setText("-.--");
		} else {
			holder.money.setText(allArrayList.get(position).getSC_Price());
		}

		holder.times.setText(allArrayList.get(position).getRegCacheTime());

		String regState = allArrayList.get(position).getRegState();
		String typeName;
		// IsToday "true" picks the same-day registration wording 挂号, and anything else the booking
		// wording 預约; the word is built into the state labels below.
		if (allArrayList.get(position).getIsToday().equals("true")) {
			typeName = "挂号";
		} else {
			typeName = "预约";
		}

		// RegState codes: 0 not yet done, 1 success (the only one in the Choice_True color), 2
		// number locked, 3 failed, 4 cancelled.
		if (regState.equals("0")) {
			holder.success.setTextColor(PublicMethod.GetColor(
					context, R.color.Choice_False));
			holder.success.setText("未" + typeName);
		} else if (regState.equals("1")) {
			holder.success.setTextColor(PublicMethod.GetColor(
					context, R.color.Choice_True));
			holder.success.setText(typeName +"成功");
		} else if (regState.equals("2")) {
			holder.success.setTextColor(PublicMethod.GetColor(
					context, R.color.Choice_False));
			holder.success.setText("已锁号");
		} else if (regState.equals("3")) {
			holder.success.setTextColor(PublicMethod.GetColor(
					context, R.color.Choice_False));
			holder.success.setText(typeName + "失败");
		} else if (regState.equals("4")) {
			holder.success.setTextColor(PublicMethod.GetColor(
					context, R.color.Line_Color));
			holder.success.setText("已取消");
		}

		String iscancancel = allArrayList.get(position).getIsCanCancel();
		// The button shows only when the state is "1" and IsCanCancel is not "0". Every path sets
		// the visibility, because a recycled row may still show the button from its last use.
		if (regState.equals("1")) {
			if (iscancancel.equals("0")) {
				holder.btn.setVisibility(View.GONE);
			} else {
				holder.btn.setVisibility(View.VISIBLE);
			}
		} else {
			holder.btn.setVisibility(View.GONE);
		}

		// A new listener is set on each bind, so the position it captures always matches the row
		// now shown.
		holder.btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Kept in a field so the listeners below can reach it through
				// MyRegAdapter.this.dialog; inside onKey the parameter of the same name hides the
				// field.
				dialog = new MyDialog(context);
				dialog.setTitle("提示");
				dialog.setMessage("是否确认取消预约！");
				dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK
								&& MyRegAdapter.this.dialog.isShowing()) {
							MyRegAdapter.this.dialog.dismiss();
						}
						// Returning false lets the back key go on to the dialog's default handling
						// after the dismiss.
						return false;
					}
				});
				dialog.setNoOnclickListener("取消", new MyDialog.onNoOnclickListener() {
					@Override
					public void onNoClick() {
						MyRegAdapter.this.dialog.dismiss();
					}
				});
				dialog.setYesOnclickListener("确定", new MyDialog.onYesOnclickListener() {
					@Override
					public void onYesClick() {
						MyRegAdapter.this.dialog.dismiss();
						// Saved before the lookup because the tag 0 reply carries no link back to
						// the row.
						cancelRegCacheID = allArrayList.get(position).getRegCacheID();
						GetHosData(allArrayList.get(position).getSPCODE());
					}
				});
				dialog.show();
			}
		});
		return convertView;
	}

	/**
	 * Sends the cancel request to the hospital's own BaseUrl, using the SPCode returned by the
	 * lookup and the RegCacheID saved in cancelRegCacheID.
	 */
	private void QuXiaoYY(Hospital_XQ hospital_XQ) {
		// HospCode comes from the SPCode in the tag 0 lookup reply, not from the row's SPCODE.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("HospCode", hospital_XQ.getSPCode());
		map.put("RegCacheID", cancelRegCacheID);

		DaoZhenService publicLinkService = new DaoZhenService();
		publicLinkService.methodNameString = "api/BizHospNew/CancelAppoint";
		publicLinkService.map = map;
		// Tag 1 sends the reply to the cancel-result branch of handler1.
		publicLinkService.tag = 1;
		// Only this request sets url, pointing it at the hospital's own server; the other two
		// requests use LinkGetWebCenterService without a url.
		publicLinkService.url = hospital_XQ.getBaseUrl();
		publicLinkService.LinkPostHosService(this, context, activity);
	}

	private void GetHosData(String spcode) {
		DaoZhenService publicLinkService = new DaoZhenService();
		// The spcode is appended to the query string as given; the reply comes back with tag 0.
		publicLinkService.methodNameString = "MobileAPIs/api/SPHosp/SPAppInfo?SPCode=" + spcode;
		publicLinkService.tag = 0;
		publicLinkService.LinkGetWebCenterService(this, context, activity);
	}

	/***************************************************************
	 * 获取我的预约表
	 */
	private void GetMyRegCache() {
		DaoZhenService publicLinkService = new DaoZhenService();
		// The reply comes back with tag 2 and rebuilds the list in the handler.
		publicLinkService.methodNameString = "api/LifeTime/GetMyRegCache";
		publicLinkService.tag = 2;
		publicLinkService.LinkGetWebCenterService(this, context, activity);
	}

	@Override
	public void onCallBack(String returnValue, int tag) {
		// The server result goes into handler1 with the tag as what, so all parsing and toasts run
		// on the looper of the thread that created the adapter, whatever thread calls back.
		Message message = Message.obtain();
		message.obj = returnValue;
		message.what = tag;
		handler1.sendMessage(message);
	}

	Handler handler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				int tag = msg.what;
				String returnValue = (String) msg.obj;

				Log.i(PublicData.TAG, tag + "  " + returnValue);

				// Tag -1 marks a failed call, and returnValue then holds the error text shown in
				// the toast.
				if (tag == -1) {
					Toast.makeText(activity, "异常：" + returnValue,
							Toast.LENGTH_SHORT).show();
				} else {
					// 正常输出
					// Every normal response must be a JSON object with isOK, ErrorMsg and RstData.
					// A missing key throws JSONException and ends in the network error toast.
					JSONObject dataJsonObject = (JSONObject) new JSONTokener(
							returnValue).nextValue();

					String isOK = dataJsonObject.getString("isOK");
					String ErrorMsg = dataJsonObject.getString("ErrorMsg");
					String RstData = dataJsonObject.getString("RstData");
					// Only the exact string "false" counts as an error, so any other isOK value
					// takes the success path.
					if (isOK.equals("false")) {
						// 错误处理
						Toast.makeText(context, ErrorMsg, Toast.LENGTH_SHORT)
								.show();
					} else {
						// 正确输出
						if (tag == 0) {
							// QuXiaoYY uses only BaseUrl and SPCode, but all twelve keys are read
							// with getString, so if any one is missing a JSONException stops the
							// cancel before it is sent.
							Hospital_XQ hf = new Hospital_XQ();
							JSONObject rstdataJsonObject = (JSONObject) new JSONTokener(
									RstData).nextValue();
							String BaseUrl = rstdataJsonObject
									.getString("BaseUrl");
							String SPAppMenuVer = rstdataJsonObject
									.getString("SPAppMenuVer");
							String SPCode = rstdataJsonObject
									.getString("SPCode");
							String SPNavPkgVer = rstdataJsonObject
									.getString("SPNavPkgVer");
							String DataFilePath = rstdataJsonObject
									.getString("DataFilePath");
							String DeptInfoFilePath = rstdataJsonObject
									.getString("DeptInfoFilePath");
							String DeptInfoVer = rstdataJsonObject
									.getString("DeptInfoVer");
							String DocInfoFilePath = rstdataJsonObject
									.getString("DocInfoFilePath");
							String DocInfoVer = rstdataJsonObject
									.getString("DocInfoVer");
							String MapFilePath = rstdataJsonObject
									.getString("MapFilePath");
							String ResType = rstdataJsonObject
									.getString("ResType");
							String SP_PayType = rstdataJsonObject
									.getString("SP_PayType");
							hf.setBaseUrl(BaseUrl);
							hf.setSPAppMenuVer(SPAppMenuVer);
							hf.setSPCode(SPCode);
							hf.setSPNavPkgVer(SPNavPkgVer);
							hf.setDataFilePath(DataFilePath);
							hf.setDeptInfoFilePath(DeptInfoFilePath);
							hf.setDeptInfoVer(DeptInfoVer);
							hf.setDocInfoFilePath(DocInfoFilePath);
							hf.setDocInfoVer(DocInfoVer);
							hf.setMapFilePath(MapFilePath);
							hf.setResType(ResType);
							hf.setSP_PayType(SP_PayType);

							QuXiaoYY(hf);
						}

						if (tag == 1) {
							JSONObject RstDataJsonObject = (JSONObject) new JSONTokener(
									RstData).nextValue();
							// org.json getBoolean accepts a JSON boolean or the strings "true" and
							// "false"; anything else throws and shows the network error toast.
							boolean isSuccess = RstDataJsonObject
									.getBoolean("IsSuccess");
							String message = RstDataJsonObject
									.getString("message");
							if (isSuccess) {
								Toast.makeText(context, "取消预约成功！", Toast.LENGTH_SHORT)
										.show();
								// After a successful cancel the list is fetched again, so the
								// row's new state comes from the server.
								GetMyRegCache();
							} else {
								Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
							}
						}

						if (tag == 2) {
							// For tag 2, RstData is a JSON array text, unlike the object replies
							// for tags 0 and 1.
							JSONArray jsonArray = new JSONArray(RstData);
							// Cleared first so the reload replaces the old rows instead of adding
							// to them.
							allArrayLists.clear();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject resultJsonObject = jsonArray
										.getJSONObject(i);
								MyRegBean guaHoaJieGuoBean = new MyRegBean();

								// Every key is read with getString, so one missing field in any
								// entry aborts the whole reload and leaves the shared list partly
								// filled.
								guaHoaJieGuoBean.setRegCacheID(resultJsonObject.getString("RegCacheID"));
								guaHoaJieGuoBean.setRegCacheTime(resultJsonObject.getString("RegCacheTime"));
								guaHoaJieGuoBean.setIDCard(resultJsonObject.getString("IDCard"));
								guaHoaJieGuoBean.setRName(resultJsonObject.getString("RName"));
								guaHoaJieGuoBean.setTelePhone(resultJsonObject.getString("TelePhone"));
								guaHoaJieGuoBean.setRegType(resultJsonObject.getString("RegType"));
								guaHoaJieGuoBean.setRegContentType(resultJsonObject.getString("RegContentType"));
								guaHoaJieGuoBean.setRegContent(resultJsonObject.getString("RegContent"));
								guaHoaJieGuoBean.setDeptCode(resultJsonObject.getString("DeptCode"));
								guaHoaJieGuoBean.setDeptName(resultJsonObject.getString("DeptName"));
								guaHoaJieGuoBean.setDoctCode(resultJsonObject.getString("DoctCode"));
								guaHoaJieGuoBean.setDoctName(resultJsonObject.getString("DoctName"));
								guaHoaJieGuoBean.setScheduleID(resultJsonObject.getString("ScheduleID"));
								guaHoaJieGuoBean.setSubPeriodID(resultJsonObject.getString("SubPeriodID"));
								guaHoaJieGuoBean.setSC_Date(resultJsonObject.getString("SC_Date"));
								guaHoaJieGuoBean.setSC_NoonType(resultJsonObject.getString("SC_NoonType"));
								guaHoaJieGuoBean.setPeriodName(resultJsonObject.getString("PeriodName"));
								guaHoaJieGuoBean.setSC_Price(resultJsonObject.getString("SC_Price"));
								guaHoaJieGuoBean.setRegState(resultJsonObject.getString("RegState"));
								guaHoaJieGuoBean.setCLINIC_CODE(resultJsonObject.getString("CLINIC_CODE"));
								guaHoaJieGuoBean.setREG_DATE(resultJsonObject.getString("REG_DATE"));
								guaHoaJieGuoBean.setIsToday(resultJsonObject.getString("IsToday"));
								guaHoaJieGuoBean.setSPName(resultJsonObject.getString("SPName"));
								guaHoaJieGuoBean.setSPCODE(resultJsonObject.getString("SPCODE"));
								guaHoaJieGuoBean.setOUT_SER_NO(resultJsonObject.getString("OUT_SER_NO"));
								guaHoaJieGuoBean.setMESSAGE(resultJsonObject.getString("MESSAGE"));
								guaHoaJieGuoBean.setUGUID(resultJsonObject.getString("UGUID"));
								guaHoaJieGuoBean.setIsCanCancel(resultJsonObject.getString("IsCanCancel"));

								allArrayLists.add(guaHoaJieGuoBean);
							}
							// Hands the rebuilt list to the activity; this adapter's allArrayList
							// is not touched here.
							MyRegActivity.Repush(allArrayLists);
						}
					}
				}
			} catch (JSONException e) {
				// Catches malformed replies and missing keys from all three tags alike, so each of
				// them ends in the same generic toast.
				Toast.makeText(activity, "网络异常", Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * Holds one row's looked-up views so getView can rebind a recycled row without searching
	 * again.
	 */
	public class HolderView {
		TextView spname, doname, deptname, time, money, success, times, no;
		LinearLayout btn;
	}
}
