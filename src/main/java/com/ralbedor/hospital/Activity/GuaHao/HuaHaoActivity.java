/*
 * Loads today's departments for the stored hospital and shows them as two linked lists: top-level
 * departments in listView1 and the chosen department's children in listView2. init reads the
 * hospital detail object and GetAllDepts sends the request built from it. The service answers
 * through onCallBack, which forwards the reply as a Message to handler1, where the JSON is parsed
 * into deptBeans1 and SetList builds both adapters. The field dept always holds the list behind
 * listView2, so both click listeners index into it; picking a child opens GuaHaoING with that
 * DeptBean.
 */
package com.ralbedor.hospital.Activity.GuaHao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.ralbedor.hospital.Adapter.Dept_item;
import com.ralbedor.hospital.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;
import com.ralbedor.view.Bean.DeptBean;
import com.ralbedor.view.Bean.Hospital_XQ;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HuaHaoActivity extends Activity implements ServiceCallBack {
	private ImageView back;
	private ListView listView1, listView2;
	private Hospital_XQ hospital_xq;
	/**
	 * Top-level departments from the latest reply, each carrying its parsed children; cleared
	 * before every parse so a repeated reply does not append.
	 */
	private ArrayList<DeptBean> deptBeans1 = new ArrayList<DeptBean>();
	private Dept_item deptItem1, deptItem2;
	private boolean multiLevel = true;// 用于判断科室是否加载一级目录
	/**
	 * Must always be the same list that deptItem2 was built on, because a tap on listView2 uses
	 * its position to index this list.
	 */
	private ArrayList<DeptBean> dept = new ArrayList<DeptBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mostdept);
		BaseApplication.getIns().addActivity(this);

		// init has to run first, since GetAllDepts dereferences hospital_xq.
		init();
		GetAllDepts();

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				BaseApplication.getIns().finishActivity();// 关闭这个页面
			}
		});

		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// The right list is rebuilt with the tapped department's children, and dept is
				// swapped at the same time so later taps on listView2 index the new list.
				dept = deptBeans1.get(position).getDeptBeans();
				deptItem1.setSelectedPosition(position);
				// Invalidating redraws the left list so the new selected row is highlighted.
				deptItem1.notifyDataSetInvalidated();
				deptItem2 = new Dept_item(HuaHaoActivity.this,
						HuaHaoActivity.this, dept);
				listView2.setAdapter(deptItem2);
			}
		});

		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				DeptBean bean = dept.get(position);
				Intent intent = new Intent(HuaHaoActivity.this, GuaHaoING.class);
				Bundle bundle = new Bundle();
				// The chosen department travels to GuaHaoING as a serializable extra under the key
				// "dept".
				bundle.putSerializable("dept", bean);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void SetList() {
		if (multiLevel) {
			// The first top-level department is preselected. With an empty reply array get(0)
			// throws, and the catch in handler1 shows the network-error toast.
			dept = deptBeans1.get(0).getDeptBeans();
			deptItem1 = new Dept_item(HuaHaoActivity.this, HuaHaoActivity.this,
					deptBeans1);
			listView1.setAdapter(deptItem1);
			deptItem1.setSelectedPosition(0);// 设置选中
			deptItem1.notifyDataSetInvalidated();
			deptItem2 = new Dept_item(HuaHaoActivity.this, HuaHaoActivity.this,
					dept);
			listView2.setAdapter(deptItem2);
		} else {
			// Single-level layout: the top-level list goes straight into the right list and
			// listView1 gets no adapter.
			dept = deptBeans1;
			deptItem2 = new Dept_item(HuaHaoActivity.this, HuaHaoActivity.this,
					deptBeans1);
			listView2.setAdapter(deptItem2);
		}
	}

	@SuppressWarnings("unchecked")
	private void init() {
		back = (ImageView) findViewById(R.id.mostdept_back);
		listView1 = (ListView) findViewById(R.id.mostdept_list1);
		listView2 = (ListView) findViewById(R.id.mostdept_list2);
		// hospital_xq comes from the store behind PublicMethod.getObject under
		// PublicData.HOSPITAL_XQ; its SPCode and base URL make up the request.
		hospital_xq = (Hospital_XQ) PublicMethod.getObject(
				PublicData.HOSPITAL_XQ, HuaHaoActivity.this);
	}

	/**
	 * 获取科室信息
	 */
	private void GetAllDepts() {
		DaoZhenService publicLinkService = new DaoZhenService();
		publicLinkService.methodNameString = "api/BizHospNew/GetAllDeptsToday?HospCode="
				+ hospital_xq.getSPCode();
		// Tag 1 is echoed back in onCallBack and selects the department parser in handler1.
		publicLinkService.tag = 1;
		publicLinkService.url = hospital_xq.getBaseUrl();
		publicLinkService.LinkGetHosService(HuaHaoActivity.this,
				HuaHaoActivity.this, this);
	}

	@Override
	public void onCallBack(String returnValue, int tag) {
		// The reply is only wrapped here; parsing, Toasts and adapter changes happen when handler1
		// runs the message.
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
				if (tag == -1) {// 网络异常
					Toast.makeText(HuaHaoActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				} else {
					// The reply must be one JSON object with isOK, ErrorMsg and RstData; a missing
					// key makes getString throw, which lands in the catch below.
					JSONTokener returnJsonTokener = new JSONTokener(
							returnValue);
					JSONObject dataJsonObject = (JSONObject) returnJsonTokener
							.nextValue();
					String isOK = dataJsonObject.getString("isOK");
					String ErrorMsg = dataJsonObject.getString("ErrorMsg");
					String RstData = dataJsonObject.getString("RstData");
					// A reply whose isOK is "false", or that has no data, shows the server's ErrorMsg
					// instead of being parsed.
					if (isOK.equals("false")
							|| (RstData.equals("null") || RstData == null)) {// 判断是否存在错误
						Toast.makeText(HuaHaoActivity.this, ErrorMsg, Toast.LENGTH_SHORT)
								.show();
					} else {
						// Only tag 1 is parsed; a successful reply with any other tag is ignored.
						if (tag == 1) {// 得到科室信息
							deptBeans1.clear();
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
								// A missing or JSON-null Type defaults to "1"; children get the
								// same rule below.
								if (jsonObject.isNull("Type")) {
									deptBean.setType("1");
								} else {
									deptBean.setType(jsonObject
											.getString("Type"));
								}
								// ChildDeptList is kept as a raw string on the bean and also
								// parsed here into the child beans.
								JSONArray jsonArray2 = new JSONArray(
										jsonObject.getString("ChildDeptList"));
								ArrayList<DeptBean> deptBeans = new ArrayList<DeptBean>();
								// A top-level department without children is its own only child, so
								// it can be chosen too. Grandchildren stay as the ChildDeptList
								// string and are not parsed.
								if (jsonArray2.length() == 0) {
									jsonArray2.put(jsonObject);
								}
								// After the step above the length is at least 1, so every
								// top-level entry is added. Example: two entries, one with three
								// children and one with "[]", give deptBeans1 of size 2 with child
								// lists of sizes 3 and 1.
								if (jsonArray2.length() > 0) {
									multiLevel = true;// 设置科室多级目录标志
									for (int j = 0; j < jsonArray2.length(); j++) {
										JSONObject jsonObject1 = jsonArray2
												.getJSONObject(j);
										DeptBean deptBean2 = new DeptBean();
										deptBean2.setDEPT_CODE(jsonObject1
												.getString("DEPT_CODE"));
										deptBean2.setDEPT_ENAME(jsonObject1
												.getString("DEPT_ENAME"));
										deptBean2.setDEPT_NAME(jsonObject1
												.getString("DEPT_NAME"));
										deptBean2.setDEPT_PY(jsonObject1
												.getString("DEPT_PY"));
										deptBean2.setChildDeptList(jsonObject1
												.getString("ChildDeptList"));
										deptBean2.setSDEPT_CODE(jsonObject1
												.getString("SDEPT_CODE"));
										if (jsonObject1.isNull("Type")) {
											deptBean2.setType("1");
										} else {
											deptBean2.setType(jsonObject1
													.getString("Type"));
										}
										deptBeans.add(deptBean2);
										// Logging only; it does not change the lists.
										if (deptBean2.getDEPT_NAME().equals(
												"心理咨询")) {
											Log.i(PublicData.TAG, "心理咨询:Type="
													+ deptBean2.getType());
										}
									}
									deptBean.setDeptBeans(deptBeans);
									deptBeans1.add(deptBean);
								}
							}
							// Runs once after the whole array is parsed, replacing both adapters.
							SetList();
						}
					}
				}
			} catch (Exception e) {
				Toast.makeText(HuaHaoActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		};
	};
}
