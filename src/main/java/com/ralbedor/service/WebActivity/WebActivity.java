/*
 * Shows a web page in an embedded WebView, taking the title, address and mode from the launching
 * Intent extras "name", "url" and the boolean "is". When "is" is true, every load carries two
 * extra headers: the stored header string as "Bear" and the saved hospital's SP code as "spcode".
 * Links followed inside the page are loaded again with the same headers. Otherwise pages load
 * plainly, except on the page named "微信WEB支付", where WeChat pay links go to an external app and
 * other links get a fixed Referer. The back key steps back through history only in the hospital
 * mode.
 */
package com.ralbedor.service.WebActivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.R;
import com.ralbedor.view.Bean.Hospital;

import java.util.HashMap;

public class WebActivity extends Activity {

	private WebView webview;
	private ImageView back;
	private TextView webname;
	private String name;
	private String url;
	private String head;
	private String spcode;
	/**
	 * Extra request headers, filled once in onCreate and reused by the client for in-page
	 * navigation; it stays empty when isHosp is false.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Set from the "is" extra with default false; it chooses header-carrying loads over plain ones
	 * and decides whether back walks the history.
	 */
	private boolean isHosp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity);
		BaseApplication.getIns().addActivity(this);

		init();
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				BaseApplication.getIns().finishActivity();
			}
		});
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		name = intent.getStringExtra("name");
		isHosp = intent.getBooleanExtra("is", false);
		webname.setText(name);
		// Enabled before the first loadUrl so scripts on the initial page run.
		webview.getSettings().setJavaScriptEnabled(true);
		Log.i(PublicData.TAG, url);
		if (isHosp == true) {
			// Both values come from objects stored under the HEADSTRING and HOSPITAL keys.
			head = (String) PublicMethod.getObject(PublicData.HEADSTRING,
					this);
			Hospital hosp = (Hospital) PublicMethod.getObject(
					PublicData.HOSPITAL, this);
			spcode = hosp.getSPCode();
			map.put("Bear", head);
			map.put("spcode", spcode);
			webview.loadUrl(url, map);
		} else {
			webview.loadUrl(url);
		}
		// The client is attached after the first load call and handles navigations from then on.
		webview.setWebViewClient(new webViewClient());
	}

	@Override
	public void onPause() {
		super.onPause();
		webview.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		webview.onResume();
	}

	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view,
				WebResourceRequest request) {
			String url = request.getUrl().toString();
			if (isHosp == true) {
				// Headers passed to loadUrl apply to that one request, so each followed link is
				// loaded again with the same headers.
				view.loadUrl(url, map);
			} else {
				if (name.equals("微信WEB支付")) {
					// 微信支付链接交给外部应用处理
					if (url.startsWith("weixin://wap/pay?")) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						startActivity(intent);
						return true;
					} else {
						HashMap<String, String> maps = new HashMap<String, String>();
						maps.put("Referer", "http://referer.example");
						view.loadUrl(url, maps);
					}
				} else {
					webview.loadUrl(url);
				}
			}
			return false;
		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
		    // Any SSL error cancels the load, so a page with a certificate problem is not shown.
		    handler.cancel(); 
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a back key-down is consumed; any other key returns false so default handling goes
		// on.
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (keyCode == KeyEvent.KEYCODE_BACK)) {
			if (webview.canGoBack() == true && isHosp == true) {
				webview.goBack();
				return true;
			} else {
				BaseApplication.getIns().finishActivity();
				return true;
			}
		} else {
			return false;
		}
	}

	private void init() {
		back = (ImageView) findViewById(R.id.web_back);
		webname = (TextView) findViewById(R.id.web_name);
		webview = (WebView) findViewById(R.id.web_view);
	}
}
