/*
 * Entry point to the push client: a lazily created singleton that keeps the Context in a static
 * field, starts the UDP client in init, and in login hands a bundle to PushService. init must run
 * before login or getDeviceInfo, because login builds its Intent from the stored Context.
 * getDeviceInfo gives an empty JSON object until a Context is set.
 */
package com.ralbedor.service.Push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.ralbedor.push.utils.OkLogger;
import com.ralbedor.service.Push.protool.client.UdpClient;
import com.ralbedor.service.Push.service.PushService;

import org.json.JSONObject;

public class MandalaTPush {

	// Fuc: starting the push service
	public static final String MANDALAT_ACTION_STARTPUSH = "cn.com.mandalat.push.intent.PushService";

	// Fuc: user logined
	public static final String MANDALAT_ACTION_PUSH_LOGIN = "cn.com.mandalat.push.intent.PushLogin";

	// Fuc: message received
	public static final String MANDALAT_ACTION_RECEIVED_MSG = "cn.com.mandalat.action.receivedMessage";
	public static final String MANDALAT_DATA = "cn.com.mandalat.final.data";
	/**
	 * PushConfig writes this id as the first four bytes of the 64-byte authentication block in
	 * each heartbeat.
	 */
	public static final int MANDALAT_APPCLIENTID = 18;

	private static Context context;
	private static MandalaTPush instance;

	private MandalaTPush() {

	}

	public static MandalaTPush getIns() {
		if (instance == null) {
			instance = new MandalaTPush();
		}
		return instance;
	}

	public void init(Context context) {
		MandalaTPush.context = context;
		UdpClient.getIns(context);
	}

	/**
	 * UDP 登陆入口
	 */
	public void login(Bundle bundle) {
		OkLogger.i("MandalaTPush", "login()------in");
		// A null bundle makes login do nothing, so the service is not started.
		if (bundle != null) {
			Intent service = new Intent(context, PushService.class);
			service.setAction("start after login");
			service.putExtra("CMD_TYPE", 170612);
			// Bundle extras are added after CMD_TYPE, so a CMD_TYPE key inside the bundle would
			// overwrite the code set above.
			service.putExtras(bundle);
			context.startService(service);
		}
	}

	/**
	 *
	 * @return 设备信息，含 DeviceToken、Model、OS、OSVer、Ver、Build
	 */
	public JSONObject getDeviceInfo() {
		OkLogger.i("MandalaTPush", "getDeviceID()------in");

		JSONObject deviceJSON = new JSONObject();

		if (context != null) {
			try {
				// Build.ID serves as the device token, so devices running the same build share
				// this value.
				String deviceToken = Build.ID;
				String model = Build.MODEL;
				// For example, SDK level 28 with codename REL gives "Android|28|REL".
				String os = "Android|" + Build.VERSION.SDK_INT + "|" + Build.VERSION.CODENAME;
				String osVer = "Android|" + Build.VERSION.RELEASE;
				String ver = "1.0";
				int build = 1;
				deviceJSON.put("DeviceToken", deviceToken);
				deviceJSON.put("Model", model);
				deviceJSON.put("OS", os);
				deviceJSON.put("OSVer", osVer);
				deviceJSON.put("Ver", ver);
				deviceJSON.put("Build", build);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deviceJSON;
	}
}
