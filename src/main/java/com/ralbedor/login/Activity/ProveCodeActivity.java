/*
 * Runs a four-digit verification code screen with its own digit layouts in place of the system
 * keyboard. Each digit tap goes to inputnumber, which fills the four boxes in order using
 * currentEdit, and the fourth digit submits the phone and code at once (tag 0). The reply returns
 * through onCallBack to handler1 on the main thread. A rejection clears all boxes and restarts
 * entry, and acceptance opens ReSettingActivity with the phone and RetrieveGuid. The delete button
 * walks currentEdit back one box at a time.
 */
package com.ralbedor.login.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbedor.login.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ProveCodeActivity extends Activity implements ServiceCallBack{
	private ImageView back;
	private TextView yanzhengtishiTextView;
	private TextView secphoneSubmitTextView;
	private EditText oneEditText;
	private EditText twoEditText;
	private EditText threeEditText;
	private EditText fourEditText;
	private LinearLayout onelayout;
	private LinearLayout twolayout;
	private LinearLayout threelayout;
	private LinearLayout fourlayout;

	private LinearLayout fivelayout;
	private LinearLayout sixlayout;
	private LinearLayout sevenlayout;
	private LinearLayout eightlayout;
	private LinearLayout ninelayout;
	private LinearLayout zerolayout;
	private ImageView delete;
	private String phone;
	private String TAGS = "ProveCodeActivity";
	/**
	 * Position of the next box to fill: 1 to 4, or 5 once all four are filled. inputnumber raises
	 * it, delete lowers it, and a failed reply resets it to 1.
	 */
	private int currentEdit = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.provecode);
		BaseApplication.getIns().addActivity(this);
		init();
		// The phone comes only from the launching intent's "phone" extra and is passed on
		// unchanged. The keyboard toggle that follows uses show flags 0 and HIDE_IMPLICIT_ONLY,
		// while digits come from the layouts below.
		phone = getIntent().getStringExtra("phone");
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);

		// Calls finish() directly instead of going through BaseApplication.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Each digit layout passes its digit as a one-character string. The ten listeners differ
		// only in that value.
		onelayout.setOnClickListener(new View.OnClickListener() {   //"1"的单击事件监听器
			@Override
			public void onClick(View arg0) {
				inputnumber("1");
			}
		});
		twolayout.setOnClickListener(new View.OnClickListener() {  //"2"的单击事件监听器
			@Override
			public void onClick(View arg0) {
				inputnumber("2");
			}
		});
		threelayout.setOnClickListener(new View.OnClickListener() {  //"3"的单击事件监听器
			@Override
			public void onClick(View arg0) {
				inputnumber("3");
			}
		});
		fourlayout.setOnClickListener(new View.OnClickListener() {   //"4"的单击事件监听器
			@Override
			public void onClick(View arg0) {
				inputnumber("4");
			}
		});
		fivelayout.setOnClickListener(new View.OnClickListener() {   //"5"的单击事件监听器
			@Override
			public void onClick(View arg0) {
				inputnumber("5");
			}
		});
		sixlayout.setOnClickListener(new View.OnClickListener() {    //"6"的单击事件监听器
			@Override
			public void onClick(View arg0) {
				inputnumber("6");
			}
		});
		sevenlayout.setOnClickListener(new View.OnClickListener() {   //"7"的单击事件监听器
			@Override
			public void onClick(View arg0) {
				inputnumber("7");
			}
		});
		eightlayout.setOnClickListener(new View.OnClickListener() {  //"8"的单击事件监听器
			@Override
			public void onClick(View arg0) {
				inputnumber("8");
			}
		});
		ninelayout.setOnClickListener(new View.OnClickListener() {  //"9"的单击事件监听器
			@Override
			public void onClick(View arg0) {
				inputnumber("9");
			}
		});
		zerolayout.setOnClickListener(new View.OnClickListener() {   //"0"的单击事件监听器
			@Override
			public void onClick(View arg0) {
				inputnumber("0");
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {    //"删除"监听事件监听器
			@Override
			public void onClick(View arg0) {
				// Clears the box before currentEdit. For example, at 3 it empties the second box
				// and sets currentEdit to 2. At 1 nothing happens, and at 5 the fourth box is
				// cleared.
				if (currentEdit == 2) {
					oneEditText.setText("");
					currentEdit -= 1;
				}else if (currentEdit == 3){
					twoEditText.setText("");
					currentEdit -= 1;
				}else if (currentEdit == 4){
					threeEditText.setText("");
					currentEdit -= 1;
				}else if (currentEdit == 5){
					fourEditText.setText("");
					currentEdit -= 1;
				}
			}
		});
	}

	/**
	 * Joins the four boxes in order, so "1", "2", "3", "4" becomes "1234". The tag is 0 because
	 * this activity's handler reads tag 0 as the code check.
	 */
	private void submit() {
		// 验证码
		String ValidMessage = oneEditText.getText().toString()
				+ twoEditText.getText().toString()
				+ threeEditText.getText().toString()
				+ fourEditText.getText().toString();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("telephone", phone);
		map.put("code", ValidMessage);
		map.put("VerifyType", "netease");
		DaoZhenService publicLinkService = new DaoZhenService();
		publicLinkService.methodNameString = "MobileAPIs/api/AuthApi/TelephoneSSL";
		publicLinkService.map = map;
		publicLinkService.tag = 0;
		publicLinkService.LinkPostWebCenterService(this,this,this);
	}

	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				String returnValue = (String)msg.obj;
				int tag = msg.what;
				Log.i(PublicData.TAG, tag + "; " + returnValue);
				if (tag == -1) {
					Toast.makeText(ProveCodeActivity.this, "网络异常",Toast.LENGTH_SHORT).show();
				} else {
					if (tag == 0) {
						// 验证验证码
						JSONTokener returnJsonTokener = new JSONTokener(
								returnValue);
						JSONObject dataJsonObject = (JSONObject) returnJsonTokener
								.nextValue();
						String isOK = dataJsonObject.getString("isOK");
						String ErrorMsg = dataJsonObject.getString("ErrorMsg");
						String RstData = dataJsonObject.getString("RstData");
						// The server's message is shown, then every box is emptied so entry starts
						// again from the first box.
						if (isOK.equals("false")) {
							Toast.makeText(ProveCodeActivity.this,ErrorMsg, Toast.LENGTH_SHORT).show();
							// 清空输入，重新开始
							oneEditText.setText("");
							twoEditText.setText("");
							threeEditText.setText("");
							fourEditText.setText("");
							currentEdit = 1;
						} else if (isOK.equals("true")) {
							// 验证ok
							JSONTokener rstJsonTokener = new JSONTokener(
									RstData);
							// RstData holds nested JSON text, so it is parsed again to get
							// RetrieveGuid.
							JSONObject rstJsonObject = (JSONObject) rstJsonTokener
									.nextValue();
							String RetrieveGuid = rstJsonObject
									.getString("RetrieveGuid"); // 传给下一个界面
							Intent intent = new Intent(ProveCodeActivity.this,
									ReSettingActivity.class);
							intent.putExtra("phone", phone);
							intent.putExtra("RetrieveGuid", RetrieveGuid);
							startActivity(intent);
							// The next screen is started first, then this one is handed to
							// BaseApplication's finishActivity.
							BaseApplication.getIns().finishActivity();
						}
					}
				}
			} catch (Exception e) {
				// Any parsing failure, including a reply that is not a JSON object, shows the
				// network error message.
				Toast.makeText(ProveCodeActivity.this, "网络异常",Toast.LENGTH_SHORT).show();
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

	private void inputnumber(String number){
		// At currentEdit 5 none of the branches match, so digit taps are ignored until delete or a
		// failed reply lowers it.
		if (currentEdit == 1) {
			oneEditText.setText(number);
			currentEdit += 1;
		}else if (currentEdit == 2) {
			twoEditText.setText(number);
			currentEdit += 1;
		}else if (currentEdit == 3) {
			threeEditText.setText(number);
			currentEdit += 1;
		}else if (currentEdit == 4) {
			fourEditText.setText(number);
			// Raised to 5 before submit(), so extra taps during the request do not overwrite the
			// fourth box.
			currentEdit += 1;
			// submit
			submit();
		}
	}

	/**
	 * Must run after setContentView, because the listeners in onCreate use these views.
	 */
	private void init(){
		back = (ImageView) findViewById(R.id.provecode_back); //返回
		oneEditText = (EditText) findViewById(R.id.provecode_E_one); //验证码一
		twoEditText = (EditText) findViewById(R.id.provecode_E_two); //验证码二
		threeEditText = (EditText) findViewById(R.id.provecode_E_three); //验证码三
		fourEditText = (EditText) findViewById(R.id.provecode_E_four); //验证码四
		onelayout = (LinearLayout) findViewById(R.id.provecode_one); //具体到某一个数字
		twolayout = (LinearLayout) findViewById(R.id.provecode_two);
		threelayout = (LinearLayout) findViewById(R.id.provecode_three);
		fourlayout = (LinearLayout) findViewById(R.id.provecode_four);

		fivelayout = (LinearLayout) findViewById(R.id.provecode_five);
		sixlayout = (LinearLayout) findViewById(R.id.provecode_six);
		sevenlayout = (LinearLayout) findViewById(R.id.provecode_seven);
		eightlayout = (LinearLayout) findViewById(R.id.provecode_eight);
		ninelayout = (LinearLayout) findViewById(R.id.provecode_nine);
		zerolayout = (LinearLayout) findViewById(R.id.provecode_zero);
		delete = (ImageView) findViewById(R.id.provecode_delete);
	}

}
