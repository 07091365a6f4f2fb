/*
 * Shows one inspection or examination report passed in through the intent. onCreate reads the
 * report and a stored hospital record, then getData builds a request from the report's search keys
 * and hands it to a service object. The reply comes back through onCallBack, which posts it to
 * handler1 so the views are updated by the handler. handler1 checks the JSON envelope; report type
 * "2" shows plain text, while type "1" renders a table in the WebView through biaoges, and any
 * other type leaves both views hidden.
 */
package com.ralbedor.hospital.Activity.Today;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbedor.hospital.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;
import com.ralbedor.view.Bean.HospReport;
import com.ralbedor.view.Bean.Hospital_XQ;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 检验，检查报告
 * 
 *
 */
public class BGActivity extends Activity implements ServiceCallBack {

	private ImageView back;// 返回
	private TextView name, content,time;// 标题,报告内容
	private WebView webView;//表格
	/**
	 * Read from the "bg" intent extra in init and used without a null check, so the extra must be
	 * present or init throws.
	 */
	private HospReport hospReport;
	/**
	 * Supplies the hospital code and base URL that getData puts into the request.
	 */
	private Hospital_XQ hospital_xq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bglayout);
		BaseApplication.getIns().addActivity(this);
		// init must run before getData, because getData reads hospReport and hospital_xq.
		init();
		getData();
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseApplication.getIns().finishActivity();
			}
		});
	}

	private void init() {
		back = (ImageView) findViewById(R.id.bg_back);
		name = (TextView) findViewById(R.id.bg_name);
		content = (TextView) findViewById(R.id.bg_content);
		webView = (WebView) findViewById(R.id.bg_web);
		time = (TextView) findViewById(R.id.bg_time);

		hospReport = (HospReport) getIntent().getSerializableExtra("bg");
		hospital_xq = (Hospital_XQ) PublicMethod.getObject(PublicData.HOSPITAL_XQ, this);
		name.setText(hospReport.getReportShowName());
		time.setText(hospReport.getReportTime());

		// Both views start hidden; handler1 reveals only the one that matches the report type.
		content.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
	}


	/**
	 * Created with no looper argument while the activity is constructed, so it is bound to the
	 * main thread's looper and can touch the views.
	 */
	Handler handler1 = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				int tag = msg.what;
				String returnString = (String) msg.obj;
				Log.i(PublicData.TAG, tag + "  " + returnString);
				// A tag of -1 is shown as a network error without parsing the reply.
				if (tag == -1) {
					Toast.makeText(BGActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				} else {
					JSONTokener returnJsonTokener1 = new JSONTokener(returnString);
					JSONObject dataJsonObject1 = (JSONObject) returnJsonTokener1.nextValue();
					String isOK = dataJsonObject1.getString("isOK");
					String ErrorMsg = dataJsonObject1.getString("ErrorMsg");
					// RstData is read as a string and parsed again as a JSON object below; a
					// missing key throws and ends in the catch.
					String RstData = dataJsonObject1.getString("RstData");
					if (isOK.equals("false")) {
						Toast.makeText(BGActivity.this, ErrorMsg, Toast.LENGTH_SHORT).show();
					} else {
						JSONTokener rstDataJsonTokener = new JSONTokener(RstData);
						JSONObject rstDataJsonObject = (JSONObject) rstDataJsonTokener.nextValue();
						// Only tag 0, the tag set in getData, updates the views.
						if (tag == 0) {
							if(hospReport.getReportType().equals("2")){
								content.setVisibility(View.VISIBLE);
								webView.setVisibility(View.GONE);
								content.setText(rstDataJsonObject.getString("ReportText"));
							}else if (hospReport.getReportType().equals("1")) {
								content.setVisibility(View.GONE);
								webView.setVisibility(View.VISIBLE);
								biaoges(rstDataJsonObject.getString("ReprotTable"));
							}
						}
					}
				}
			} catch (Exception e) {
				// Any JSON error, missing key or non-object value lands here and shows the same
				// toast as a network failure.
				Toast.makeText(BGActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}
	};

	// 将报告行数据拼成 HTML 表格并显示在 WebView 中
	private void biaoges(String reportTable) throws JSONException {
		JSONArray jsonArray = new JSONArray(reportTable);
		StringBuilder sb = new StringBuilder();
		sb.append("<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/><title></title><style type=\"text/css\"> .table1 {width: 98%;border-collapse: collapse;margin-left: 1%;align :center;valign：middle} .table1 thead td{width: 100%;word-break:break-all"
				+ "text-align: center;} .table1 tbody td{border: 1px solid #999999;word-break:break-all;text-align: center;height: 40px;max-width: 100px;}</style></head>");
		sb.append("<body><table class=\"table1\">");
		sb.append("<tbody><tr style=\" background-color: rgb(216, 234, 254); \" >");
		sb.append("<td>名称</td>");
		sb.append("<td>测量值</td>");
		sb.append("<td>正常值</td>");
		sb.append("<td>分析</td>");
		sb.append("</tr>");

		for (int i = 0; i < jsonArray.length(); i++) {
			// Brackets, quotes and backslashes become spaces, so an element like
			// ["Na","140","135-145","ok"] becomes a comma list whose parts keep surrounding
			// spaces.
			String string = jsonArray.getString(i).replace('[', ' ').replace(']', ' ').replace('"', ' ').replace('\\', ' ');
			// Rows with fewer than four parts are skipped, and parts after the fourth are dropped.
			if (string.split(",").length > 3) {
				String[] strings = string.split(",");
				sb.append("<tr>");
				sb.append("<td>" + TextUtils.htmlEncode(strings[0]) + "</td>");
				sb.append("<td>" + TextUtils.htmlEncode(strings[1]) + "</td>");
				sb.append("<td>" + TextUtils.htmlEncode(strings[2]) + "</td>");
				sb.append("<td>" + TextUtils.htmlEncode(strings[3]) + "</td>");
				sb.append("</tr>");
			}
		}
		sb.append("</table></body></html>");
		// The page is loaded from a string with a null base URL, so it has no origin for relative
		// links.
		webView.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);
	}

	private void getData() {
		DaoZhenService publicLinkService = new DaoZhenService();
		publicLinkService.methodNameString = "api/BizHospNew/LoadHospReportDetail?HospCode=" + hospital_xq.getSPCode() + "&SearchKey1=" + hospReport.getSearchKey1() + "&SearchKey2=" + hospReport.getSearchKey2() + "&SearchKey3="
				+ hospReport.getSearchKey3() + "&SearchKey4=" + hospReport.getSearchKey4() + "&ReportDB=" + hospReport.getReportDB() + "&ReportType=" + hospReport.getReportType();
		publicLinkService.tag = 0;
		publicLinkService.url = hospital_xq.getBaseUrl();
		// The reply arrives later through onCallBack with the tag set above.
		publicLinkService.LinkGetHosService(this, this, this);
	}

	@Override
	public void onCallBack(String returnValue, int tag) {
		// Wraps the reply so handleMessage processes it on handler1's thread, with the tag in what
		// and the string in obj.
		Message msg = Message.obtain();
		msg.what = tag;
		msg.obj = returnValue;
		handler1.sendMessage(msg);
	}
}
