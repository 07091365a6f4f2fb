package com.ralbedor.service.Push.config;

import android.text.TextUtils;

import com.ralbedor.push.utils.OkLogger;
import com.ralbedor.service.Push.MandalaTPush;
import com.ralbedor.service.Push.util.PushUtil;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.UUID;

public class PushConfig {

	private static PushConfig instance;

	private final String TAG = PushConfig.class.getSimpleName();
	private String userId;
	private String pwd;
	private String serverIP;
	private int port;
	private String appSecret;
	private String loginUrl;
	private String pullMessageUrl;

	public static PushConfig getIns() {
		if (instance == null) {
			instance = new PushConfig();
		}
		return instance;
	}

	public boolean check() {
		OkLogger.i(TAG, "check()------in");
		OkLogger.i(TAG,
				"server:" + getServerIP() + " secret:***" + " port:" + getPort() + " login:"
						+ getLoginUrl() + " pull:" + getPullMessageUrl() + " userID:" + getId() + " pwd:***");
		return !TextUtils.isEmpty(getServerIP()) && !TextUtils.isEmpty(getAppSecret()) && getPort() > 0
				&& !TextUtils.isEmpty(getLoginUrl()) && !TextUtils.isEmpty(getPullMessageUrl())
				&& !TextUtils.isEmpty(getId()) && !TextUtils.isEmpty(getPwd());
	}

	/**
	 * UDP候补服务器-IP
	 */
	public PushConfig server(String serverIP) {
		OkLogger.i(TAG, "server()------serverIP:" + serverIP);
		this.serverIP = serverIP;
		return this;
	}

	/**
	 * UDP候补服务器-端口
	 */
	public PushConfig port(int port) {
		OkLogger.i(TAG, "port()------port:" + port);
		this.port = port;
		return this;
	}

	/**
	 * 应用私钥
	 */
	public PushConfig appSecret(String appSecret) {
		OkLogger.i(TAG, "appSecret()------appSecret:***");
		this.appSecret = appSecret;
		return this;
	}

	/**
	 * 登录消息推送服务器的HTTP url
	 */
	public PushConfig loginUrl(String loginUrl) {
		OkLogger.i(TAG, "loginUrl()------loginUrl:" + loginUrl);
		this.loginUrl = loginUrl;
		return this;
	}

	/**
	 * 拉取消息的HTTP Url
	 */
	public PushConfig pullUrl(String pullMessageUrl) {
		OkLogger.i(TAG, "pullUrl()------pullMessageUrl:" + pullMessageUrl);
		this.pullMessageUrl = pullMessageUrl;
		return this;
	}

	public PushConfig build() {
		OkLogger.i(TAG, "build()------in");
		return this;
	}

	public String getId() {
		return userId;
	}

	public void setId(String id) {
		this.userId = id;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getServerIP() {
		return serverIP;
	}

	public int getPort() {
		return port;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public String getLoginUrl() {
		return loginUrl;
	}

	public String getPullMessageUrl() {
		return pullMessageUrl;
	}

	// 64字节: 4字节应用编号 + 52字节令牌 + 8字节SHA1摘要
	public byte[] getHeaderParamByte() {
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(pwd)) {
			return new byte[64];
		}
		StringBuffer sp = new StringBuffer();
		sp.append(userId).append('\u0000');

		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		sp.append(calendar.getTimeInMillis()).append('\u0000');

		sp.append(UUID.randomUUID().toString().replace("-", ""));
		sp.append(UUID.randomUUID().toString().replace("-", ""));

		String tokenStr = sp.toString().substring(0, 52);
		String fullStr = tokenStr + getPwd();
		try {
			String hash = PushUtil.computeHashSHA1(fullStr);
			byte[] hashByte = PushUtil.bytesOfHexString(hash);
			byte[] headerByte = PushUtil.intToBytes(MandalaTPush.MANDALAT_APPCLIENTID);
			byte[] tokenByte = tokenStr.getBytes("UTF-8");
			byte[] full = new byte[64];
			System.arraycopy(headerByte, 0, full, 0, headerByte.length);
			System.arraycopy(tokenByte, 0, full, headerByte.length, 52);
			System.arraycopy(hashByte, 0, full, headerByte.length + 52, 8);
			return full;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return new byte[64];
	}

	public String getHeaderParam() {
		return PushUtil.bytesToHexString(getHeaderParamByte());
	}

}
