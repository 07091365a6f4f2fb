/*
 * Lists the doctors of one department and opens a doctor's schedule screen on tap. init reads the
 * DeptBean passed under "dept" and the saved hospital details, then LoadDocs sends a single
 * GetDoctors request with tag 0. onCallBack forwards the reply to handler1, which fills docBeans
 * and binds the grid. A network failure, an error reply, an empty list or any parse exception
 * instead hides the grid and shows the Dnull image.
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
import android.widget.TextView;
import android.widget.Toast;

import com.ralbedor.hospital.Adapter.DocAdapter;
import com.ralbedor.hospital.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;
import com.ralbedor.view.Bean.DeptBean;
import com.ralbedor.view.Bean.DocBean;
import com.ralbedor.view.Bean.Hospital_XQ;
import com.ralbedor.view.View.MyGridView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 科室内部医生列表
 */
public class DeptActivity extends Activity implements ServiceCallBack {
	private ImageView back;
	private TextView name;
	private ImageView Dnull;
	private MyGridView gridView;
	private DocAdapter docAdapter;
	/**
	 * Kept in grid order, so a tapped position indexes it directly.
	 */
	private ArrayList<DocBean> docBeans = new ArrayList<DocBean>();
	private DeptBean deptBean;
	private Hospital_XQ hospital_xq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dept);
		BaseApplication.getIns().addActivity(this);
		// init must run first, because LoadDocs reads deptBean and hospital_xq, which init sets.
		init();
		LoadDocs();
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				BaseApplication.getIns().finishActivity();
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(DeptActivity.this, DocPaiBan.class);
				Bundle bundle = new Bundle();
				// arg2 is the grid position, matching the index in docBeans the adapter was built
				// from.
				bundle.putSerializable("doc", docBeans.get(arg2));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

	}

	// 绑定科室医生
	private void BindDocs() {
		// Builds a fresh adapter on each bind, using the current hospital_xq.
		docAdapter = new DocAdapter(DeptActivity.this, this, docBeans,
				hospital_xq);
		gridView.setAdapter(docAdapter);
	}

	private void LoadDocs() {
		DaoZhenService publicLinkService = new DaoZhenService();
		// HospCode comes from the saved hospital details and deptcode from the department passed
		// in the intent.
		publicLinkService.methodNameString = "api/BizHospNew/GetDoctors?HospCode="
				+ hospital_xq.getSPCode() + "&deptcode="
				+ deptBean.getDEPT_CODE();
		publicLinkService.tag = 0;
		publicLinkService.url = hospital_xq.getBaseUrl();
		publicLinkService.LinkGetHosService(this, this, this);
	}

	private void init() {
		back = (ImageView) findViewById(R.id.dept_back);
		name = (TextView) findViewById(R.id.dept_name);
		Dnull = (ImageView) findViewById(R.id.dept_null);
		gridView = (MyGridView) findViewById(R.id.dept_list);
		// The "dept" extra must be present, because deptBean is dereferenced on the next line.
		deptBean = (DeptBean) getIntent().getSerializableExtra("dept");
		name.setText(deptBean.getDEPT_NAME());
		hospital_xq = (Hospital_XQ) PublicMethod.getObject(PublicData.HOSPITAL_XQ, this);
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
				int tag = msg.what;
				String returnValue = (String) msg.obj;
				Log.i(PublicData.TAG, tag + "  " + returnValue);
				if (tag == -1) {
					// Every failure path swaps the grid for the Dnull image.
					Dnull.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
					Toast.makeText(DeptActivity.this, "网络异常", Toast.LENGTH_SHORT)
							.show();
				} else {
					JSONTokener returnJsonTokener = new JSONTokener(
							returnValue);
					JSONObject dataJsonObject = (JSONObject) returnJsonTokener
							.nextValue();
					String isOK = dataJsonObject.getString("isOK");
					String ErrorMsg = dataJsonObject.getString("ErrorMsg");
					String RstData = dataJsonObject.getString("RstData");
					// Only the text "false" counts as an error; any other isOK value goes on to
					// parse.
					if (isOK.equals("false")) {
						Dnull.setVisibility(View.VISIBLE);
						gridView.setVisibility(View.GONE);
						Toast.makeText(DeptActivity.this, ErrorMsg,
								Toast.LENGTH_SHORT).show();
					} else {
						if (tag == 0) {
							// RstData must be JSON array text. A null RstData reads as "null",
							// which fails to parse and lands in the catch block.
							JSONArray jsonArray = new JSONArray(RstData);
							// An empty array shows Dnull without a toast and leaves docBeans as it
							// was.
							if (jsonArray.length() < 1) {
								Dnull.setVisibility(View.VISIBLE);
								gridView.setVisibility(View.GONE);
							} else {
								// The old doctors are dropped only once a non-empty result has
								// arrived.
								docBeans.clear();
								Dnull.setVisibility(View.GONE);
								gridView.setVisibility(View.VISIBLE);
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
								BindDocs();
							}
						}
					}
				}
			} catch (Exception e) {
				Dnull.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				Toast.makeText(DeptActivity.this, "网络异常", Toast.LENGTH_SHORT)
						.show();
			}
		};
	};
}
