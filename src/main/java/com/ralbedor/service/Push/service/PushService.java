package com.ralbedor.service.Push.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ralbedor.push.utils.OkLogger;
import com.ralbedor.service.Push.config.PushConfig;
import com.ralbedor.service.Push.protool.client.UdpClient;
import com.ralbedor.service.Push.util.LocalPreference;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 长连接推送,采用UDP方式
 */

public class PushService extends Service implements UdpClient.LoginCallback {

    /**
     * Log tag is the simple class name, so renaming the class changes every log line this service
     * writes.
     */
    private final String TAG = PushService.class.getSimpleName();

    public static final String CMD_TYPE = "CMD_TYPE";
    /**
     * Value for the CMD_TYPE extra. Nothing in onStartCommand reads CMD_TYPE, so this value
     * changes no path here.
     */
    public static final int CMD_TYPE_LOGIN = 170612;

    /******************
     * 用户名
     *******************/
    public static final String EXTRA_PUSH_USERID = "EXTRA_PUSH_USERID";

    /******************
     * 密码
     *******************/
    public static final String EXTRA_PSWD = "EXTRA_PSWD";


    /******************
     * 登录效验用token
     *******************/
    public static final String EXTRA_PUSH_TOKEN = "EXTRA_PUSH_TOKEN";


    /******************
     * 服务器地址
     *******************/
    public static final String EXTRA_PUSH_SERVER = "EXTRA_PUSH_SERVER";


    /******************
     * 服务器端口
     *******************/
    public static final String EXTRA_PUSH_PORT = "EXTRA_PUSH_PORT";


    /******************
     * 服务器推送登录地址
     *******************/
    public static final String EXTRA_PUSH_LOGINURL = "EXTRA_PUSH_LOGINURL";


    /******************
     * 服务器推送拉取信息地址
     *******************/
    public static final String EXTRA_PUSH_PULLMESSAGEURL = "EXTRA_PUSH_PULLMESSAGEURL";

    /******************
     * 服务器推送回执
     *******************/
    public static final String EXTRA_PUSH_RECEIPTMESSAGEURL = "EXTRA_PUSH_RECEIPTMESSAGEURL";

    /******************
     * App-Secret
     *******************/
    public static final String EXTRA_PUSH_APPSECRET = "EXTRA_PUSH_AREASECRET";

    /******************
     * Area-Id
     *******************/
    public static final String EXTRA_PUSH_AREAID = "EXTRA_PUSH_AREAID";

    /******************
     * Client-Id
     *******************/
    public static final String EXTRA_PUSH_CLIENTID = "EXTRA_PUSH_CLIENTID";


    /**
     * Not a bound service; returning null makes bindService calls fail to connect.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        //被bind的时候调用
        return null;
    }

    /**
     * Runs once per process lifetime of the service and arms a single five-minute alarm. Later
     * alarms only come from whatever receives the alarm broadcast starting the service again.
     */
    @Override
    public void onCreate() {
        OkLogger.i(TAG, "onCreate()-------in");
        super.onCreate();
        //在系统调用onStartCommand()方法前，系统调用该方法一次。如果服务已经运行，则不会执行此方法。
        scheduleAlarm();
    }

    /**
     * Two login sources. Extras in the start intent take priority. Without extras, for example
     * after a sticky restart delivers a null intent, login data come from LocalPreference. Every
     * path returns START_STICKY, including failures.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        OkLogger.i(TAG, "onStartCommand()------flags:" + flags + " startId:" + startId);
        OkLogger.i(TAG, "onStartCommand()------intent:" + (intent == null));
        try {
            if (intent != null) {
                OkLogger.i(TAG, "onStartCommand()------intent:bundle:" + (intent.getExtras() == null));

                OkLogger.i(TAG, "onStartCommand()------intent.action:" + intent.getAction());
            }

            if (intent != null && intent.getExtras() != null) {

                Bundle bundle = null;
                bundle = intent.getExtras();

                // Cannot be true after the getExtras() check above; kept only as a guard.
                if (bundle == null) {
                    return START_STICKY;
                }

                final String userId = bundle.getString(EXTRA_PUSH_USERID);
                final String pwd = bundle.getString(EXTRA_PSWD);
                final String pushServer = bundle.getString(EXTRA_PUSH_SERVER);
                final int pushPort = bundle.getInt(EXTRA_PUSH_PORT);
                final String pushAppSecret = bundle.getString(EXTRA_PUSH_APPSECRET);
                final String pushLoginUrl = bundle.getString(EXTRA_PUSH_LOGINURL);
                final String pushPullUlr = bundle.getString(EXTRA_PUSH_PULLMESSAGEURL);

                // PushConfig is a shared singleton, so each start overwrites the settings of the
                // previous login.
                PushConfig config = PushConfig.getIns()
                        .server(pushServer)
                        .port(pushPort)
                        .appSecret(pushAppSecret)
                        .loginUrl(pushLoginUrl)
                        .pullUrl(pushPullUlr);

                config.setId(userId);
                config.setPwd(pwd);

                // Login is skipped silently apart from the log line when check() fails; the
                // service still stays sticky.
                if (!config.check()) {
                    OkLogger.e(TAG, "PushConfig.check() is false, please check it!");
                } else {
                    UdpClient.getIns().login(config.getId(),
                            config.getPwd(),
                            PushService.this);

                    OkLogger.i(TAG, "login()------userId:" + config.getId());
                }
            } else {
                //登录数据从缓存中获取
                String obj = (String) LocalPreference.get(PushService.this, "P_USER", new String());
                String password = (String) LocalPreference.get(PushService.this, "P_USERPASSWORD", new String());

                // No cached user means nothing to log in with; the service stays alive idle until
                // a start intent carries extras.
                if (TextUtils.isEmpty(obj)) {
                    return START_STICKY;
                }

                // Initialises the client with this service as context before the cached path logs
                // in. The extras path calls only getIns() without it.
                UdpClient.getIns(PushService.this);

                JSONObject json = new JSONObject(obj);
                // getString throws JSONException when USER_ID is absent; the outer catch swallows
                // it and START_STICKY is still returned.
                final String userId = json.getString("USER_ID");
                final String pwd = password;
                String pushServer = null;
                int pushPort = 0;
                String pushAppSecret = null;
                String pushLoginUrl = null;
                String pushPullUlr = null;

                if (json.has("PUSH_API_CONFIG")) {
                    JSONObject obj_push_config = json.getJSONObject("PUSH_API_CONFIG");
                    String pushBaseuri = "";
                    // getJSONObject never returns null, so in practice the else branch is not
                    // reached.
                    if (obj_push_config != null) {
                        pushBaseuri = obj_push_config.getString("BaseUri");
                        while (pushBaseuri.endsWith("/")) {
                            pushBaseuri = pushBaseuri.substring(0, pushBaseuri.length() - 1);
                        }
                        pushLoginUrl = pushBaseuri + "/api/acc/Login";
                        pushPullUlr = pushBaseuri + "/api/msg/ListMessages";

                        pushAppSecret = obj_push_config.getString("AppSecret");
                        pushServer = obj_push_config.getString("UdpServer");
                        pushPort = obj_push_config.getInt("UdpPort");
                    } else {
                        return START_STICKY;
                    }
                } else {
                    return START_STICKY;
                }

                PushConfig config = PushConfig.getIns()
                        .server(pushServer)
                        .port(pushPort)
                        .appSecret(pushAppSecret)
                        .loginUrl(pushLoginUrl)
                        .pullUrl(pushPullUlr);

                config.setId(userId);
                config.setPwd(pwd);

                if (!config.check()) {
                    OkLogger.e(TAG, "PushConfig.check() is false, please check it!");
                } else {
                    UdpClient.getIns().login(config.getId(),
                            config.getPwd(),
                            PushService.this);

                    OkLogger.i(TAG, "login()------userId:" + config.getId());
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return START_STICKY;
        //这个取决于service的具体实现方式，有3种选择：
        //START_STICKY：服务会自动重启，但是不会传递上次的intent 对象过来；
        //START_NOT_STICKY：服务不会自动重启，同样不会传递上次的intent 对象过来；
        //START_REDELIVER_INTENT：服务会自动重启，并且可以传递上次的intent 对象。
    }

    /**
     * Sets a one-shot wakeup alarm five minutes ahead that broadcasts the restart action.
     * FLAG_UPDATE_CURRENT with request code 1 means a second call replaces the pending alarm
     * rather than adding one.
     */
    private void scheduleAlarm() {
        OkLogger.i(TAG, "scheduleAlarm()------in");
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (am != null) {
            Calendar calendar = Calendar.getInstance();
            // Loads elapsed-since-boot time into the Calendar only to add minutes. Example:
            // 1000000 ms plus 5 minutes gives 1300000 ms, which matches the
            // ELAPSED_REALTIME_WAKEUP time base.
            calendar.setTimeInMillis(SystemClock.elapsedRealtime());
            calendar.add(Calendar.MINUTE, 5);

            Intent i = new Intent("cn.com.mandalat.action.alarmThePushService");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(PushService.this, 1, i, PendingIntent.FLAG_UPDATE_CURRENT);

            am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }


    /**
     * Login callback. Messages are pulled only after a successful login.
     */
    @Override
    public void _onSuccess() {
        OkLogger.i(TAG, "_onSuccess()------in");
        UdpClient.getIns().pullMessages();
    }

    @Override
    public void onDestroy() {
        OkLogger.i(TAG, "onDestroy()------in");
        // Disconnect failures are swallowed so super.onDestroy() always runs.
        try {
            UdpClient.getIns().disConnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

}
