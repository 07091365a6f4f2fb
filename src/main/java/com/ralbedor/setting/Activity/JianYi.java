/*
 * Collects a suggestion text and a contact phone and submits them with a GET request through
 * DaoZhenService. Replies come into onCallBack with a tag. onCallBack wraps each reply in a
 * Message for handler1, which parses the JSON and shows a toast. Tag 1 marks the submission and
 * tag -1 means no network. A reply with isOK "true" shows a success toast and closes the screen.
 */
package com.ralbedor.setting.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;
import com.ralbedor.setting.R;

import org.json.JSONObject;
import org.json.JSONTokener;

/*
 * 需求：意见建议
 * 
 * 功能：提交意见建议
 * 
 */
public class JianYi extends Activity implements ServiceCallBack{

	//定义所有控件
	private Button commitButton;
	private EditText contentEditText, contactEditText;
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//加载布局
		setContentView(R.layout.jianyi);
		//活动管理器，管理所有活动
		BaseApplication.getIns().addActivity(this);
		//实例化控件
		init();
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//删除活动
				BaseApplication.getIns().finishActivity();
			}
		});
		commitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = contentEditText.getText().toString().trim();
				String iphone = contactEditText.getText().toString().trim();
				// Both fields are trimmed first. The text must be non-empty and the phone exactly
				// 11 characters long; only the length is checked, so "1380013800" (10 characters)
				// gets the phone toast.
				if (!content.equals("")) {
					if (!iphone.equals("") && iphone.length() == 11) {
						AddNavAdvise();
					} else {
						Toast.makeText(JianYi.this, "请输入正确手机号！",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(JianYi.this, "请填写评价！", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}
	
	/**
	 * 初始化控件
	 */
	private void init() {
		back = (ImageView) findViewById(R.id.JY_back);
		contentEditText = (EditText) findViewById(R.id.JY_contentEditText);
		contactEditText = (EditText) findViewById(R.id.JY_contactEditText);
		commitButton = (Button) findViewById(R.id.JY_sub);
	}
	
	/**
	 *  请求提交意见建议数据
	 */
	private void AddNavAdvise() {
		DaoZhenService publicLinkService = new DaoZhenService();
		// The values are read from the fields again, untrimmed, and URL-encoded into the query
		// string.
		publicLinkService.methodNameString = "MobileAPIs/api/LifeTime/AddNavAdvise?advise="+PublicMethod.URLEnCoder(contentEditText.getText().toString())+"&telephone="+PublicMethod.URLEnCoder(contactEditText.getText().toString());
		// The tag comes back as msg.what, so the handler knows the reply belongs to this
		// submission.
		publicLinkService.tag = 1;
		publicLinkService.LinkGetWebCenterService(this, this, this);
	}

	/**
	 * Created without a Looper argument, the handler binds to the thread that builds the activity,
	 * so toasts and finishing run there.
	 */
	Handler handler1 = new Handler() { // 创建消息处理器对象

		@Override
		public void handleMessage(Message msg1) {
			// 处理消息
			super.handleMessage(msg1);
			try {
				int tag = msg1.what;
				String returnValue = (String) msg1.obj;
				Log.i(PublicData.TAG, tag + "  " + returnValue);
				JSONTokener returnJsonTokener = new JSONTokener(returnValue);
				JSONObject returnJsonObject = (JSONObject) returnJsonTokener
						.nextValue();
				// Parsing happens before the tag check. A reply that is not a JSON object with an
				// "isOK" field ends in the catch, which shows the same network toast.
				String isOK = returnJsonObject.getString("isOK");
				if (tag == -1) {
					// 找不到网络
					Toast.makeText(JianYi.this, "网络异常", Toast.LENGTH_SHORT)
							.show();
				} else if (tag == 1) {
					// Only the exact string "true" counts as success; any other value leaves the
					// screen open with no message.
					if (isOK.equals("true")) {
						Toast.makeText(JianYi.this, "提交成功!",
								Toast.LENGTH_SHORT).show();
						BaseApplication.getIns().finishActivity();
					}
				}
			} catch (Exception e) {
				Toast.makeText(JianYi.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onCallBack(String returnValue, int tag) {
		// Message.obtain takes a message from the shared pool instead of allocating a new one.
		Message message = Message.obtain();
		message.obj = returnValue;
		message.what = tag;
		handler1.sendMessage(message);
	}
	
}
