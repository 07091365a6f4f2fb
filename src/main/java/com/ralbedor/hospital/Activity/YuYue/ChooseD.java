/*
 * Shows the current hospital's hot departments and hot doctors, and lets the user switch to
 * another branch hospital. init reads the saved hospital objects and sends three requests:
 * departments (tag 0), doctors (tag 1) and the branch list (tag 3). Every response comes back
 * through onCallBack, which posts it to handler1, so parsing and view updates run on the thread
 * that created the handler. handler1 rebuilds deptBeans or docBeans and rebinds the grids, and it
 * turns the qiehuan button into a branch switcher when more than one branch comes back. Choosing a
 * branch runs onBack, which saves that branch and requests its details (tag 2). When those arrive,
 * hospital_xq is replaced and both lists are reloaded against the new base URL.
 */
package com.ralbedor.hospital.Activity.YuYue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbedor.hospital.Adapter.DeptApater;
import com.ralbedor.hospital.Adapter.DocAdapter;
import com.ralbedor.hospital.Dialog.SpName;
import com.ralbedor.hospital.Dialog.SpName_dialog;
import com.ralbedor.hospital.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;
import com.ralbedor.view.Bean.DeptBean;
import com.ralbedor.view.Bean.DocBean;
import com.ralbedor.view.Bean.Hospital;
import com.ralbedor.view.Bean.Hospital_XQ;
import com.ralbedor.view.View.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 选择科室
 */
@Router(value = { "ChooseD" })
public class ChooseD extends Activity implements ServiceCallBack, SpName {
	// Static, so every ChooseD instance shares it; each tag 3 response replaces it. onBack indexes
	// it with the dialog position, and that only matches because spnames is filled from it in the
	// same order.
	private static ArrayList<Hospital> Hospitals = new ArrayList<Hospital>();
	private MyGridView dept, doct;
	private LinearLayout sousuo;
	// Hot departments in grid order; each load that reaches the binding step ends it with the 更多科室
	// placeholder.
	private ArrayList<DeptBean> deptBeans = new ArrayList<DeptBean>();
	// Grid positions map directly to indexes here, because the doctor adapter is built from this
	// same list.
	private ArrayList<DocBean> docBeans = new ArrayList<DocBean>();
	private DeptApater deptApater;
	private DocAdapter docAdapter;
	private TextView spname, qiehuan;
	// Branch names offered by the switch dialog, kept in the same order as Hospitals.
	private ArrayList<String> spnames = new ArrayList<String>();
	private String code[] = { "WXWY" };// 这句话 获取医院列表 使用
	// Current hospital details; its SPCode and BaseUrl address the department and doctor requests,
	// and a tag 2 response replaces it.
	private Hospital_XQ hospital_xq;
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choosed);
		BaseApplication.getIns().addActivity(this);
		// init runs before the listeners are attached, because the listeners use the views that
		// init looks up.
		init();
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				BaseApplication.getIns().finishActivity();
			}
		});
		sousuo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ChooseD.this, SouSuo_Doc.class);
				Bundle bundle = new Bundle();
				// Hands the whole doctor list loaded so far to the search screen; if the tag 1
				// response hasn't arrived yet, this list is empty.
				bundle.putSerializable("doc", docBeans);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		doct.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(ChooseD.this, DocPaiBan.class);
				Bundle bundle = new Bundle();
				// arg2 is the grid position, which indexes docBeans directly because the adapter
				// was built from this list.
				bundle.putSerializable("doc", docBeans.get(arg2));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		qiehuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The label picks the action. handler1 changes it to 切换分院 only when more than one
				// branch comes back, otherwise the existing label stays. Any other label does
				// nothing.
				if (qiehuan.getText().toString().trim().equals("我的预约")) {
					Routers.open(ChooseD.this, "mandala://MyRegActivity");
				} else {
					if (qiehuan.getText().toString().trim().equals("切换分院")) {
						// This activity is also passed as the SpName implementation. onBack(int)
						// indexes Hospitals with its argument, so the names shown must be spnames
						// in Hospitals order.
						SpName_dialog.showSheet(ChooseD.this, ChooseD.this,
								ChooseD.this, spnames).show();
					}
				}
			}
		});
	}

	// 绑定热门科室
	private void BandHotKeShi() {
		// Each bind builds a fresh adapter, which takes the hospital_xq current at that moment.
		deptApater = new DeptApater(ChooseD.this, this, deptBeans,
				hospital_xq);
		dept.setAdapter(deptApater);
	}

	// 绑定热门医生
	private void BandHotDoc() {
		docAdapter = new DocAdapter(ChooseD.this, this, docBeans, hospital_xq);
		// Like the department grid, this builds a fresh adapter on every bind, so reloads show the
		// rebuilt list.
		doct.setAdapter(docAdapter);
	}

	private void init() {
		spname = (TextView) findViewById(R.id.ch_doc_spname);
		back = (ImageView) findViewById(R.id.ch_doc_back);
		sousuo = (LinearLayout) findViewById(R.id.ch_doc_sousuo);
		dept = (MyGridView) findViewById(R.id.ch_doc_dept);
		doct = (MyGridView) findViewById(R.id.ch_doc_doct);
		qiehuan = (TextView) findViewById(R.id.ch_doc_sp);
		// Both saved objects must be present. hospital is dereferenced two lines below, and the
		// loaders read hospital_xq, so it has to be assigned before they run.
		hospital_xq = (Hospital_XQ) PublicMethod.getObject(PublicData.HOSPITAL_XQ, this);
		Hospital hospital = (Hospital) PublicMethod.getObject(PublicData.HOSPITAL, this);
		PublicMethod.saveObject(PublicData.SPNAME, hospital.getSPName(), ChooseD.this);//存该医院名称
		spname.setText(hospital.getSPName());
		// All three requests go out without waiting for each other; responses can arrive in any
		// order, and the tag tells handler1 which one it has.
		LoadHospHotDepts();
		LoadHotDoc();
		GetHosps();
	}

	// 获取医院列表
	private void GetHosps() {
		// Builds one indexed parameter per code. For example, codes A and B give
		// API/SPHosp/SPAppInfoList?spcodelist[0]=A&spcodelist[1]=B.
		StringBuffer sb = new StringBuffer();
		sb.append("API/SPHosp/SPAppInfoList?");
		for (int i = 0; i < code.length; i++) {
			sb.append("spcodelist[" + i + "]=" + code[i]);
			if (i != code.length - 1) {
				sb.append("&");
			}
		}
		DaoZhenService publicLinkService = new DaoZhenService();
		publicLinkService.methodNameString = sb.toString();
		publicLinkService.tag = 3;
		// No url is set here, unlike the two hospital loaders, which point at hospital_xq's
		// BaseUrl and use LinkGetHosService.
		publicLinkService.LinkGetWebCenterService(this, this, this);
	}

	// 根据SPCode获取医院URL
	private void GetHosData(String spcode) {
		DaoZhenService publicLinkService = new DaoZhenService();
		publicLinkService.methodNameString = "MobileAPIs/api/SPHosp/SPAppInfo?SPCode="
				+ spcode;
		publicLinkService.tag = 2;
		publicLinkService.LinkGetWebCenterService(this, this, this);
	}

	// 加载科室
	private void LoadHospHotDepts() {
		DaoZhenService publicLinkService = new DaoZhenService();
		publicLinkService.methodNameString = "api/BizHospNew/LoadHospHotDepts?HospCode="
				+ hospital_xq.getSPCode();
		publicLinkService.tag = 0;
		// The request goes to the current hospital's own base URL, so after a branch switch it
		// follows the new hospital_xq.
		publicLinkService.url = hospital_xq.getBaseUrl();
		publicLinkService.LinkGetHosService(this, this, this);
	}

	// 加载医生
	private void LoadHotDoc() {
		DaoZhenService publicLinkService = new DaoZhenService();
		publicLinkService.methodNameString = "api/BizHospNew/LoadHotDoc?HospCode="
				+ hospital_xq.getSPCode() + "&page=0&pagenum=100";
		publicLinkService.tag = 1;
		publicLinkService.url = hospital_xq.getBaseUrl();
		publicLinkService.LinkGetHosService(this, this, this);
	}

	@Override
	public void onCallBack(String returnValue, int tag) {
		// Wraps the result and tag in a Message, so the work runs in handler1 whichever thread
		// delivers the callback.
		Message message = Message.obtain();
		message.obj = returnValue;
		message.what = tag;
		handler1.sendMessage(message);
	}

	// Tags mean: -1 network failure, 0 hot departments, 1 hot doctors, 2 hospital details, 3 the
	// hospital's branches.
	Handler handler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				int tag = msg.what;
				String returnValue = (String) msg.obj;
				Log.i(PublicData.TAG, tag + "  " + returnValue);
				// A network failure only shows a toast; the lists and grids keep what they had.
				if (tag == -1) {
					Toast.makeText(ChooseD.this, "网络异常", Toast.LENGTH_SHORT)
							.show();
				} else {
					JSONTokener returnJsonTokener = new JSONTokener(
							returnValue);
					JSONObject dataJsonObject = (JSONObject) returnJsonTokener
							.nextValue();
					// A missing key makes getString throw, which lands in the catch below and
					// shows the same toast as a network failure.
					String isOK = dataJsonObject.getString("isOK");
					String ErrorMsg = dataJsonObject.getString("ErrorMsg");
					String RstData = dataJsonObject.getString("RstData");
					// isOK is compared as text: only "false" counts as an error, and any other
					// value carries on.
					if (isOK.equals("false")) {
						Toast.makeText(ChooseD.this, ErrorMsg,
								Toast.LENGTH_SHORT).show();
					} else {
						// A JSON null comes back from getString as the text "null". In that case
						// the department grid is reset to the lone placeholder and the doctor grid
						// is emptied. Tags 2 and 3 only show the toast.
						if (RstData.equals("null") || RstData.equals("")) {
							Toast.makeText(ChooseD.this, "暂无数据",
									Toast.LENGTH_SHORT).show();
							if (tag == 0) {
								deptBeans.clear();
								DeptBean deptBean = new DeptBean();
								deptBean.setDEPT_CODE("");
								deptBean.setDEPT_ENAME("");
								deptBean.setDEPT_NAME("更多科室");
								deptBean.setDEPT_PY("");
								deptBean.setChildDeptList("");
								deptBean.setSDEPT_CODE("");
								deptBean.setDeptBeans(null);
								deptBeans.add(deptBean);
								BandHotKeShi();
							}
							if (tag == 1) {
								docBeans.clear();
								BandHotDoc();
							}

						} else {

							if (tag == 0) {
								deptBeans.clear();
								JSONArray jsonArray = new JSONArray(RstData);
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray
											.getJSONObject(i);
									DeptBean deptBean = new DeptBean();
									deptBean.setDEPT_CODE(jsonObject
											.getString("DEPT_CODE"));
									deptBean.setDEPT_ENAME(jsonObject
											.getString("DEPT_ENAME"));
									deptBean.setDEPT_NAME(jsonObject
											.getString("DEPT_NAME"));
									deptBean.setDEPT_PY(jsonObject
											.getString("DEPT_PY"));
									deptBean.setChildDeptList(jsonObject
											.getString("ChildDeptList"));
									deptBean.setSDEPT_CODE(jsonObject
											.getString("SDEPT_CODE"));
									deptBean.setIcon(jsonObject
											.getString("Icon"));
									// A missing or null Type defaults to "1".
									if (jsonObject.isNull("Type")) {
										deptBean.setType("1");
									} else {
										deptBean.setType(jsonObject
												.getString("Type"));
									}

									// ChildDeptList arrives as JSON text and is expanded one level
									// only; each child keeps its own ChildDeptList as a raw
									// string.
									if (!jsonObject.getString("ChildDeptList")
											.equals("null")
											&& !jsonObject
													.getString("ChildDeptList")
													.equals("")) {
										JSONArray array = new JSONArray(
												jsonObject
														.getString("ChildDeptList"));
										ArrayList<DeptBean> deptBeans = new ArrayList<DeptBean>();
										for (int j = 0; j < array.length(); j++) {
											JSONObject jsonObject2 = array
													.getJSONObject(j);
											DeptBean deptBean2 = new DeptBean();
											deptBean2.setDEPT_CODE(jsonObject2
													.getString("DEPT_CODE"));
											deptBean2.setDEPT_ENAME(jsonObject2
													.getString("DEPT_ENAME"));
											deptBean2.setDEPT_NAME(jsonObject2
													.getString("DEPT_NAME"));
											deptBean2.setDEPT_PY(jsonObject2
													.getString("DEPT_PY"));
											deptBean2
													.setChildDeptList(jsonObject2
															.getString("ChildDeptList"));
											deptBean2.setSDEPT_CODE(jsonObject2
													.getString("SDEPT_CODE"));
											deptBean2.setIcon(jsonObject2
													.getString("Icon"));
											if (jsonObject2.isNull("Type")) {
												deptBean2.setType("1");
											} else {
												deptBean2.setType(jsonObject2
														.getString("Type"));
											}
											deptBeans.add(deptBean2);
										}

										deptBean.setDeptBeans(deptBeans);
									}
									deptBeans.add(deptBean);
								}
								// Appended after the parsed departments, so the placeholder is
								// always the last grid cell.
								DeptBean deptBean = new DeptBean();
								deptBean.setDEPT_CODE("");
								deptBean.setDEPT_ENAME("");
								deptBean.setDEPT_NAME("更多科室");
								deptBean.setDEPT_PY("");
								deptBean.setChildDeptList("");
								deptBean.setSDEPT_CODE("");
								deptBean.setDeptBeans(null);
								deptBeans.add(deptBean);
								BandHotKeShi();
							}
							if (tag == 1) {
								// Replaces the doctor list wholesale rather than merging it with
								// earlier results.
								docBeans.clear();
								JSONArray jsonArray = new JSONArray(RstData);
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject resultJsonObject = jsonArray
											.getJSONObject(i);
									DocBean docBean = new DocBean();
									docBean.setDOCT_CODE(resultJsonObject
											.getString("DOCT_CODE"));
									docBean.setDOCT_NAME(resultJsonObject
											.getString("DOCT_NAME"));
									docBean.setDEPT_CODE(resultJsonObject
											.getString("DEPT_CODE"));
									docBean.setDEPT_NAME(resultJsonObject
											.getString("DEPT_NAME"));
									docBean.setREGLEVL_CODE(resultJsonObject
											.getString("REGLEVL_CODE"));
									docBean.setREG_LEVEL_NAME(resultJsonObject
											.getString("REG_LEVEL_NAME"));
									docBean.setPhotoAddr(resultJsonObject
											.getString("PhotoAddr"));
									docBean.setIsPre(resultJsonObject
											.getString("IsPre"));
									docBean.setSPECIALITY(resultJsonObject
											.getString("SPECIALITY"));
									docBean.setIsCanAppoint(resultJsonObject
											.getString("IsCanAppoint"));
									docBean.setMessage(resultJsonObject
											.getString("Message"));
									docBeans.add(docBean);
								}
								BandHotDoc();
							}
							if (tag == 2) {
								Hospital_XQ hospital_XQ = new Hospital_XQ();
								JSONObject rstdataJsonObject = (JSONObject) new JSONTokener(
										RstData).nextValue();
								hospital_XQ.setBaseUrl(rstdataJsonObject
										.getString("BaseUrl"));
								hospital_XQ
										.setSPAppMenuVer(rstdataJsonObject
												.getString("SPAppMenuVer"));
								hospital_XQ.setSPCode(rstdataJsonObject
										.getString("SPCode"));
								hospital_XQ.setSPNavPkgVer(rstdataJsonObject
										.getString("SPNavPkgVer"));
								hospital_XQ.setDataFilePath(rstdataJsonObject
										.getString("DataFilePath"));
								hospital_XQ
										.setDeptInfoFilePath(rstdataJsonObject
												.getString("DeptInfoFilePath"));
								hospital_XQ.setDeptInfoVer(rstdataJsonObject
										.getString("DeptInfoVer"));
								hospital_XQ
										.setDocInfoFilePath(rstdataJsonObject
												.getString("DocInfoFilePath"));
								hospital_XQ.setDocInfoVer(rstdataJsonObject
										.getString("DocInfoVer"));
								hospital_XQ.setMapFilePath(rstdataJsonObject
										.getString("MapFilePath"));
								hospital_XQ.setResType(rstdataJsonObject
										.getString("ResType"));
								hospital_XQ.setSP_PayType(rstdataJsonObject
										.getString("SP_PayType"));
								// configlist is an array of {k, v} pairs flattened into a map. For
								// duplicate keys, the later one wins:
								// [{"k":"a","v":"1"},{"k":"a","v":"2"}] gives a=2.
								String guize = rstdataJsonObject
										.getString("configlist");
								HashMap<String, String> map = new HashMap<String, String>();
								JSONArray jsonArray = new JSONArray(guize);
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject RstDataJsonObject = jsonArray
											.getJSONObject(i);
									map.put(RstDataJsonObject.getString("k"),
											RstDataJsonObject.getString("v"));
								}
								hospital_XQ.setConfiglist(map);
								// The new details are saved first, then assigned to hospital_xq
								// before the reloads, because both loaders read that field for
								// SPCode and BaseUrl.
								PublicMethod.saveObject(
										PublicData.HOSPITAL_XQ, hospital_XQ,
										ChooseD.this);
								PublicMethod.GetDeptInfo(ChooseD.this, ChooseD.this, hospital_XQ);
								hospital_xq = hospital_XQ;
								LoadHospHotDepts();
								LoadHotDoc();
							}
							if (tag == 3) {// 分院列表：有多个分院时按钮为切换分院
								// Replaces the shared static list; spnames is rebuilt from it
								// right after, so the two stay in the same order.
								Hospitals = new Gson().fromJson(RstData, new TypeToken<ArrayList<Hospital>>() {
								}.getType());
								spnames.clear();
								for (Hospital hosp : Hospitals) {
									spnames.add(hosp.getSPName());
								}
								if (Hospitals.size() > 1) {
									qiehuan.setText("切换分院");
								}
							}
						}
					}
				}
			} catch (Exception e) {
				// Catches parse errors and wrong casts as well as runtime failures, and reports
				// them all as a network problem.
				Toast.makeText(ChooseD.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		};
	};

	@Override
	public void onBack(int i) {
		// Both lists are cleared at once, but they are only refilled after the tag 2 response
		// arrives and the reloads it starts return.
		deptBeans.clear();
		docBeans.clear();
		// i must be a valid index into Hospitals. The chosen branch is saved as the current
		// hospital, so the next init starts from it.
		PublicMethod.saveObject(PublicData.HOSPITAL, Hospitals.get(i),
				ChooseD.this);
		spname.setText(Hospitals.get(i).getSPName());
		PublicMethod.saveObject(PublicData.SPNAME, Hospitals.get(i).getSPName(),
				ChooseD.this);//存该医院名称
		GetHosData(Hospitals.get(i).getSPCode());
	}
}
