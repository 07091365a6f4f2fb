/*
 * Lists the people linked to the account, fetched from GetRelateUsers, and lets the user add one
 * through Tian_People started for a result. Coming back with RESULT_CODE_1 triggers a new fetch.
 * Each reply reaches onCallBack, which posts it to handler1. The handler parses RstData into
 * Peoples objects in arraylist and binds a fresh Peoples_Adapter. A network failure, isOK "false",
 * an empty array or any parse error hides the list and shows the Dnull placeholder. The screen is
 * registered with the router under "Peoples_List".
 */
package com.ralbedor.setting.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.github.mzule.activityrouter.annotation.Router;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;
import com.ralbedor.setting.Adapter.Peoples_Adapter;
import com.ralbedor.setting.R;
import com.ralbedor.view.Bean.Peoples;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/*
 * 需求：就诊人列表
 * 
 * 功能：显示和添加就诊人
 * 
 */
@Router("Peoples_List")
public class Peoples_List extends Activity implements ServiceCallBack {

	private ImageView back;
	private ImageView Dnull;
	private Context context;
	private Activity activity;
	private RelativeLayout Tian;
	private ListView list;
	private Peoples_Adapter peoples_adapter;
	/**
	 * Cleared and refilled on each successful non-empty reply; the private SetPeoples binds a new
	 * adapter over this same list.
	 */
	private ArrayList<Peoples> arraylist = new ArrayList<Peoples>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.peoples);
		BaseApplication.getIns().addActivity(this);
		init();
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BaseApplication.getIns().finishActivity();
			}
		});
		Tian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Peoples_List.this,
						Tian_People.class);
				// REQUEST_CODE_1 is matched in onActivityResult, which also needs RESULT_CODE_1
				// before it fetches again.
				startActivityForResult(intent, PublicData.REQUEST_CODE_1);
			}
		});
		// The first fetch starts on create; the layout stays as inflated until a reply arrives.
		GetPeople();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PublicData.REQUEST_CODE_1
				&& resultCode == PublicData.RESULT_CODE_1) {
			GetPeople();
		}
	}

	/**
	 * Hides the list and shows the empty placeholder, the same switch the handler does inline.
	 */
	public void None() {
		list.setVisibility(View.GONE);
		Dnull.setVisibility(View.VISIBLE);
	}

	private void init() {
		context = this;
		activity = this;
		Dnull = (ImageView) findViewById(R.id.peoples_null);
		back = (ImageView) findViewById(R.id.peoples_back);
		list = (ListView) findViewById(R.id.peoples_list);
		Tian = (RelativeLayout) findViewById(R.id.peoples_btn);
	}

	private void GetPeople() {
		DaoZhenService publicLinkService = new DaoZhenService();
		publicLinkService.methodNameString = "MobileAPIs/api/AuthApi/GetRelateUsers";
		// Tag 0 marks this request. A reply with any other tag besides -1 is parsed but otherwise
		// ignored.
		publicLinkService.tag = 0;
		publicLinkService.LinkGetWebCenterService(this, this, this);
	}

	/**
	 * Shows the list and binds a new adapter over the caller's list rather than arraylist.
	 */
	public void SetPeoples(ArrayList<Peoples> arraylists) {
		list.setVisibility(View.VISIBLE);
		Dnull.setVisibility(View.GONE);
		peoples_adapter = new Peoples_Adapter(context, activity, arraylists);
		list.setAdapter(peoples_adapter);
	}

	/**
	 * Binds arraylist without touching visibility, because the handler has already shown the list.
	 */
	private void SetPeoples() {
		peoples_adapter = new Peoples_Adapter(this, this, arraylist);
		list.setAdapter(peoples_adapter);
	}

	Handler handler1 = new Handler() { // 创建消息处理器对象

		@Override
		public void handleMessage(Message msg) {
			// 处理消息
			super.handleMessage(msg);
			try {
				int tag = msg.what;
				String returnValue = (String) msg.obj;
				Log.i(PublicData.TAG, tag + "  " + returnValue);
				// Tag -1 means no network: the placeholder and a toast are shown without parsing
				// the reply.
				if (tag == -1) {
					// 找不到网络
					list.setVisibility(View.GONE);
					Dnull.setVisibility(View.VISIBLE);
					Toast.makeText(Peoples_List.this, "网络异常",
							Toast.LENGTH_SHORT).show();
				} else {
					JSONTokener returnJsonTokener = new JSONTokener(returnValue);
					JSONObject dataJsonObject = (JSONObject) returnJsonTokener
							.nextValue();
					if (tag == 0) {
						String isOK = dataJsonObject.getString("isOK");
						String ErrorMsg = dataJsonObject.getString("ErrorMsg");
						// getString throws when a key is missing, sending the reply to the catch.
						// RstData is read as text and parsed as a JSON array below.
						String RstData = dataJsonObject.getString("RstData");
						if (isOK.equals("false")) {
							// 请求不成功
							Toast.makeText(Peoples_List.this, ErrorMsg,
									Toast.LENGTH_SHORT).show();
							list.setVisibility(View.GONE);
							Dnull.setVisibility(View.VISIBLE);
						} else {
							JSONArray jsonArray = new JSONArray(RstData);
							// An empty array shows the placeholder and leaves arraylist and the
							// adapter unchanged.
							if (jsonArray.length() < 1) {
								list.setVisibility(View.GONE);
								Dnull.setVisibility(View.VISIBLE);
							} else {
								list.setVisibility(View.VISIBLE);
								Dnull.setVisibility(View.GONE);
								// Clearing first keeps repeat fetches, such as the one after
								// adding a person, from duplicating entries.
								arraylist.clear();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray
											.getJSONObject(i);
									Peoples people = new Peoples();
									// Each element must have uguid, name, idcard and a boolean
									// iscurr. A missing field throws partway through the loop, and
									// the catch then shows the placeholder.
									people.setUguid(jsonObject
											.getString("uguid"));
									people.setName(jsonObject.getString("name"));
									people.setIdcard(jsonObject
											.getString("idcard"));
									people.setIscurr(jsonObject
											.getBoolean("iscurr"));
									arraylist.add(people);
								}
								SetPeoples();
							}
						}
					}
				}
			} catch (Exception e) {
				// Any exception, including an unexpected reply shape, gets the same handling as a
				// network failure.
				list.setVisibility(View.GONE);
				Dnull.setVisibility(View.VISIBLE);
				Toast.makeText(Peoples_List.this, "网络异常", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	@Override
	public void onCallBack(String returnValue, int tag) {
		Message message = Message.obtain();
		message.obj = returnValue;
		message.what = tag;
		handler1.sendMessage(message);
	}
}
