/*
 * Shows a Recharge order passed in the intent, loads the hospital's pay modes into a list and pays
 * with the chosen one. init must run before GetPayMode: it reads the saved HOSPITAL_XQ that
 * supplies the request's base URL and SPCode, and it creates the adapter the reply fills. The mode
 * coded "wexin" opens a WebActivity page for the order and checks the payment when that page
 * returns; any other mode checks at once through PayProvider.pay. On success the screen sets
 * RESULT_CODE_1 and closes through BaseApplication.
 */
package com.ralbedor.service.Money;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Money.Adapter.PayAdpters;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.R;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;
import com.ralbedor.service.WebActivity.WebActivity;
import com.ralbedor.view.Bean.Hospital_XQ;
import com.ralbedor.view.Bean.PayBean;
import com.ralbedor.view.Bean.Recharge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;

import payprovider.PayProvider;

/**
 * 支付：显示充值订单，选择支付方式并支付；支付成功返回 RESULT_CODE_1
 */
public class PayActivity extends Activity implements ServiceCallBack, AdapterView.OnItemClickListener {
	private ImageView back;
	private TextView name, money, number;
	private ListView listView;
	private Button btn;
	private Recharge recharge;
	private Hospital_XQ hospital_xq;
	/**
	 * Filled in place by handler1 and shared with payAdpters, so notifyDataSetChanged shows new
	 * rows without building a new adapter.
	 */
	private ArrayList<PayBean> payBeans = new ArrayList<PayBean>();
	private PayAdpters payAdpters;
	/**
	 * Index into payBeans of the selected mode; -1 until a row is tapped, which Pay reports as no
	 * choice.
	 */
	private int choose = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay);
		BaseApplication.getIns().addActivity(this);
		init();
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// finishActivity() closes the last registered screen, which is this one when
				// nothing registered after it.
				BaseApplication.getIns().finishActivity();
			}
		});
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Pay();
			}
		});
		GetPayMode();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Stored so Pay can read payBeans.get(choose); the adapter is told too so it can mark the
		// row.
		choose = position;
		payAdpters.setSelectItem(position);
		payAdpters.notifyDataSetChanged();
	}

	private void Pay() {
		// The mode code is lowercased before comparing, so "Wexin" or "WEXIN" also take the web
		// page path.
		if (choose == -1) {
			Toast.makeText(PayActivity.this, "请选择支付方式", Toast.LENGTH_SHORT).show();
		} else if (payBeans.get(choose).getPayModeCode().toLowerCase().equals("wexin")) {
			// 微信支付：打开医院的微信WEB支付页，由页面转到微信
			Intent intent = new Intent(PayActivity.this, WebActivity.class);
			// The page address is the hospital base URL followed by page/wxpay?orderguid= and the
			// order's guid.
			intent.putExtra("url", hospital_xq.getBaseUrl() + "page/wxpay?orderguid=" + recharge.getOrderguid());
			intent.putExtra("name", "微信WEB支付");
			// REQUEST_CODE_2 makes onActivityResult check the payment when the page closes,
			// whatever result it returns.
			startActivityForResult(intent, PublicData.REQUEST_CODE_2);
		} else {
			// Modes other than "wexin" ask PayProvider at once, with no page in between.
			PayResult();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 从微信支付页返回后查看支付结果
		if (requestCode == PublicData.REQUEST_CODE_2) {
			// The web page's result code is ignored; only PayProvider.pay decides whether the
			// order counts as paid.
			PayResult();
		}
	}

	/**
	 * 支付平台的支付结果：已支付则返回充值页，未支付则订单保留
	 */
	private void PayResult() {
		// On false the screen stays open with the order shown, so the user can pay again or pick
		// another mode.
		if (PayProvider.pay(recharge.getOrderguid())) {
			Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
			// RESULT_CODE_1 tells the screen that started this one that the order was paid, set
			// before this screen closes.
			setResult(PublicData.RESULT_CODE_1);
			BaseApplication.getIns().finishActivity();
		} else {
			Toast.makeText(PayActivity.this, "订单未支付", Toast.LENGTH_SHORT).show();
		}
	}

	private void GetPayMode() {
		DaoZhenService daoZhenService = new DaoZhenService();
		// Pay modes are asked per hospital by SPCode, at the hospital's own base URL set in url
		// below.
		daoZhenService.methodNameString = "api/PayUnit/GetPayMode?spcode=" + hospital_xq.getSPCode();
		daoZhenService.tag = 0;
		daoZhenService.url = hospital_xq.getBaseUrl();
		daoZhenService.LinkGetHosService(this, PayActivity.this, this);
	}

	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				String returnValue = (String) msg.obj;
				Log.i(PublicData.TAG, msg.what + " " + returnValue);
				// Only -1 is singled out; any other tag is parsed as a pay mode list, the only
				// request this screen sends.
				if (msg.what == -1) {
					Toast.makeText(PayActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				} else {
					JSONObject jsonObject = (JSONObject) new JSONTokener(returnValue).nextValue();
					String isOK = jsonObject.getString("isOK");
					String ErrorMsg = jsonObject.getString("ErrorMsg");
					String RstData = jsonObject.getString("RstData");
					if (isOK.equals("false")) {
						Toast.makeText(PayActivity.this, ErrorMsg, Toast.LENGTH_SHORT).show();
					} else {
						// RstData is the text of a JSON array whose objects carry PayModeCode and
						// PayModeName; each becomes a PayBean appended to payBeans.
						JSONArray jsonArray = new JSONArray(RstData);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject item = jsonArray.getJSONObject(i);
							PayBean payBean = new PayBean();
							payBean.setPayModeCode(item.getString("PayModeCode"));
							payBean.setPayModeName(item.getString("PayModeName"));
							payBeans.add(payBean);
						}
						payAdpters.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				Toast.makeText(PayActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}
	};

	private void init() {
		back = (ImageView) findViewById(R.id.pay_back);
		name = (TextView) findViewById(R.id.pay_name);
		money = (TextView) findViewById(R.id.pay_money);
		number = (TextView) findViewById(R.id.pay_number);
		listView = (ListView) findViewById(R.id.pay_listview);
		btn = (Button) findViewById(R.id.pay_btn);

		// Precondition: HOSPITAL_XQ has been saved and the intent carries a Serializable Recharge
		// under "Recharge"; both are used without null checks.
		hospital_xq = (Hospital_XQ) PublicMethod.getObject(PublicData.HOSPITAL_XQ, PayActivity.this);
		recharge = (Recharge) getIntent().getSerializableExtra("Recharge");
		name.setText(recharge.getOut_trade_name());
		money.setText(recharge.getTotal_fee() + "元");
		number.setText("订单号：" + recharge.getOut_ser_no());
		payAdpters = new PayAdpters(PayActivity.this, payBeans);
		listView.setAdapter(payAdpters);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onCallBack(String returnValue, int tag) {
		// Hands the reply to handler1 so the list and toasts are touched only on the main thread
		// where handler1 was created.
		Message msg = Message.obtain();
		msg.obj = returnValue;
		msg.what = tag;
		handler1.sendMessage(msg);
	}
}
