/*
 * Lets the user enter a recharge amount and starts a pre-charge order on the hospital's server.
 * init reads the stored hospital, pay type and appointment, and for pay type "1" asks for the card
 * balance; the button validates the amount and posts one of two pre-charge requests. Each request
 * goes through DaoZhenService with this activity as callback, and onCallBack hands the reply to
 * handler1, whose tag tells which request answered: 0 for pre-charge, 1 for balance, -1 for a
 * network failure. A successful pre-charge opens PayActivity for a result.
 */
package com.ralbedor.service.Money;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.R;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;
import com.ralbedor.view.Bean.Hospital_XQ;
import com.ralbedor.view.Bean.Make_Oppointment;
import com.ralbedor.view.Bean.Recharge;
import com.ralbedor.view.View.MyDialog;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 充值
 *
 */
public class ReChargeActivity extends Activity implements ServiceCallBack {
	private ImageView back;
	private EditText editText;
	private Button btn;
	private Hospital_XQ hospital_xq;
	private Make_Oppointment make_oppointment;
	private String payType;
	private TextView money_yue;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge);
		BaseApplication.getIns().addActivity(this);
		init();
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseApplication.getIns().finishActivity();
			}
		});

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (validateAmount()) {
					// payType is read in init(); "1" sends the clinic-card recharge, any other value
					// sends the ID-card recharge, which omits CardNo.
					if (payType.equals("1")) {
						SubmitPreChargemessage();
					} else {
						SubmitPreChargemessageForIDCard();
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Closes this screen only when the activity started with REQUEST_CODE_1 returns
		// RESULT_CODE_1; any other result leaves the amount form open.
		if (requestCode == PublicData.REQUEST_CODE_1 && resultCode == PublicData.RESULT_CODE_1) {
			BaseApplication.getIns().finishActivity();
		}
	}

	/**
	 * Returns true only for a non-zero amount of at most 100000 with up to two decimals, showing a
	 * toast for the first check that fails.
	 */
	private boolean validateAmount() {
		boolean isTrue = false;
		String money = editText.getText().toString().trim();
		// Accepts a whole part with no leading zero, or a lone 0, plus an optional one or two
		// decimal places: "12.5" and "0.01" pass, while "012", "1.234", "1." and "" fail.
		Pattern pattern = Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){1,2})?$");
		boolean SFbool = pattern.matcher(money).matches();
		double dd = 0;
		if (SFbool) {
			dd = Double.valueOf(money);
		}
		// Zero is rejected by its spellings, so "0.00" is caught here while "0.01" goes on to the
		// range check.
		if (money.equals("0") || money.equals("0.0") || money.equals("0.00")) {
			Toast.makeText(ReChargeActivity.this, "请输入金额", Toast.LENGTH_SHORT).show();
		} else {
			if (money.equals("")) {
				Toast.makeText(ReChargeActivity.this, "请输入金额", Toast.LENGTH_SHORT).show();
			} else {
				if (!SFbool) {
					Toast.makeText(ReChargeActivity.this, "请输入有效金额", Toast.LENGTH_SHORT).show();
				} else {
					// The limit is inclusive: 100000 passes and 100000.01 is rejected.
					if (dd > 100000) {
						Toast.makeText(ReChargeActivity.this, "一次充值不能超过100000", Toast.LENGTH_SHORT).show();
					} else {
						isTrue = true;
					}
				}
			}
		}
		return isTrue;
	}

	private void SubmitPreChargemessageForIDCard() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("total_fee", editText.getText().toString().trim());
		map.put("spcode", hospital_xq.getSPCode());
		DaoZhenService daoZhenService = new DaoZhenService();
		daoZhenService.methodNameString = "api/PayUnit/SubmitPreChargemessageForIDCard";
		daoZhenService.map = map;
		// Tag 0 routes the reply in handler1 to the branch that builds the order and opens
		// PayActivity.
		daoZhenService.tag = 0;
		daoZhenService.url = hospital_xq.getBaseUrl();
		daoZhenService.LinkPostHosService(this, ReChargeActivity.this, this);
	}

	private void SubmitPreChargemessage() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("CardNo", make_oppointment.getCLINIC_CODE());
		map.put("total_fee", editText.getText().toString().trim());
		map.put("spcode", hospital_xq.getSPCode());
		DaoZhenService daoZhenService = new DaoZhenService();
		daoZhenService.methodNameString = "api/PayUnit/SubmitPreChargemessage";
		daoZhenService.map = map;
		daoZhenService.tag = 0;
		daoZhenService.url = hospital_xq.getBaseUrl();
		daoZhenService.LinkPostHosService(this, ReChargeActivity.this, this);
	}

	private void GetBalance() {
		DaoZhenService daoZhenService = new DaoZhenService();
		// Sent as a GET with spcode and BizCode in the query string; tag 1 routes the reply to the
		// balance display.
		daoZhenService.methodNameString = "api/PayUnit/GetBalance?spcode=" + hospital_xq.getSPCode() + "&BizCode=" + make_oppointment.getCLINIC_CODE();
		daoZhenService.tag = 1;
		daoZhenService.url = hospital_xq.getBaseUrl();
		daoZhenService.LinkGetHosService(this, ReChargeActivity.this, this);
	}

	/**
	 * Bound to the looper of the thread that creates the activity, so replies posted from
	 * onCallBack update the views there. Any parse error, such as a missing key or a reply that is
	 * not a JSON object, falls to the catch and shows the same network-error toast.
	 */
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				int tag = msg.what;
				String returnValue = (String) msg.obj;
				Log.i(PublicData.TAG, tag + " " + returnValue);
				if (tag == -1) {
					Toast.makeText(ReChargeActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				} else {
					JSONTokener jsonTokener = new JSONTokener(returnValue);
					JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
					String isOK = jsonObject.getString("isOK");
					String ErrorMsg = jsonObject.getString("ErrorMsg");
					String RstData = jsonObject.getString("RstData");
					// isOK is compared as text, so only the exact string "false" shows the
					// server's ErrorMsg in a dialog; any other value goes on to read RstData.
					if (isOK.equals("false")) {
						final MyDialog dialog = new MyDialog(ReChargeActivity.this);
						dialog.setTitle("提示");
						dialog.setMessage(ErrorMsg);
						dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

							@Override
							public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
								if (arg1 == KeyEvent.KEYCODE_BACK && dialog.isShowing()) {
									dialog.dismiss();
								}
								// Returning false leaves the key event to the dialog's default
								// handling after the dismiss.
								return false;
							}
						});
						dialog.setYesOnclickListener("确定", new MyDialog.onYesOnclickListener() {

							@Override
							public void onYesClick() {
								dialog.dismiss();
							}
						});
						dialog.show();
					} else {
						// An empty or "null" RstData is treated as a failure even when isOK is not
						// "false".
						if (RstData.equals("") || RstData.equals("null")) {
							Toast.makeText(ReChargeActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
						} else {
							if (tag == 0) {
								Recharge recharge = new Recharge();
								JSONTokener jsonTokener2 = new JSONTokener(RstData);
								// For tag 0, RstData is itself a JSON string holding the order, so
								// it is parsed a second time.
								JSONObject jsonObject2 = (JSONObject) jsonTokener2.nextValue();
								recharge.setOrderguid(jsonObject2.getString("orderguid"));
								recharge.setOut_ser_no(jsonObject2.getString("out_ser_no"));
								recharge.setOut_trade_name(jsonObject2.getString("out_trade_name"));
								recharge.setTotal_fee(jsonObject2.getString("total_fee"));
								jsonObject2.getString("body");
								recharge.setStatus(jsonObject2.getString("status"));
								recharge.setUguid(jsonObject2.getString("uguid"));
								recharge.setCreatetime(jsonObject2.getString("createtime"));
								recharge.setExpireTime(jsonObject2.getString("ExpireTime"));
								recharge.setSpcode(jsonObject2.getString("spcode"));
								recharge.setCLINIC_CODE(jsonObject2.getString("CLINIC_CODE"));
								recharge.setCard_NO(jsonObject2.getString("Card_NO"));
								recharge.setIDCARD(jsonObject2.getString("IDCARD"));
								Intent intent = new Intent(ReChargeActivity.this, PayActivity.class);
								Bundle b = new Bundle();
								b.putSerializable("Recharge", recharge);
								intent.putExtras(b);
								// Started for a result so that onActivityResult can close this
								// screen on RESULT_CODE_1.
								startActivityForResult(intent, PublicData.REQUEST_CODE_1);
							}
							if (tag == 1) {
								// For tag 1 the balance text is shown unchanged.
								money_yue.setText(RstData);
							}
						}
					}
				}
			} catch (Exception e) {
				Toast.makeText(ReChargeActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Must run after setContentView, since it looks up the views and may start the balance request
	 * whose reply writes to money_yue.
	 */
	private void init() {
		back = (ImageView) findViewById(R.id.recharge_back);
		editText = (EditText) findViewById(R.id.recharge_Edit);
		btn = (Button) findViewById(R.id.recharge_btn);
		money_yue= (TextView) findViewById(R.id.recharge_money);

		hospital_xq = (Hospital_XQ) PublicMethod.getObject(PublicData.HOSPITAL_XQ, ReChargeActivity.this);
		// payType must be non-null here and in the button handler, or equals throws.
		payType = (String) PublicMethod.getObject(PublicData.MUB, ReChargeActivity.this);
		make_oppointment = (Make_Oppointment) PublicMethod.getObject(PublicData.MAKE_OPPOINTMENT, ReChargeActivity.this);
		// The balance is fetched only for payType "1", because that request needs the clinic code from
		// make_oppointment.
		if (payType.equals("1")) {
			GetBalance();
		}
	}

	@Override
	public void onCallBack(String returnValue, int tag) {
		// Passes the reply to handler1 as a Message whose what is the request tag and whose obj is
		// the raw reply text.
		Message msg = Message.obtain();
		msg.obj = returnValue;
		msg.what = tag;
		handler1.sendMessage(msg);
	}
}
