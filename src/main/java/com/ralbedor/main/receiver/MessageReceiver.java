/*
 * Receives push-related broadcasts and keeps the push service alive. An alarm broadcast starts
 * PushService when it is not running, or otherwise schedules the next check five minutes later. A
 * received-message broadcast parses its JSON payload and opens PushActivity. Any action not
 * matched by a case is treated as a system event and also starts PushService if it is down, while
 * the listed push-internal actions are ignored. The alarm case and scheduleAlarm form a loop,
 * because the scheduled intent carries the same alarm action.
 */
package com.ralbedor.main.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.ralbedor.service.Push.service.PushService;
import com.ralbedor.push.utils.OkLogger;
import com.ralbedor.service.Push.MandalaTPush;
import com.ralbedor.service.Push.PushActivity;
import com.ralbedor.service.Push.Utils;
import com.ralbedor.service.Push.util.PushUtil;
import com.ralbedor.view.Bean.NotifyMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.List;

/**
 * 广播接收器
 * 用于收发推送服务的消息和响应
 */

public class MessageReceiver extends BroadcastReceiver {
    private final String TAG = MessageReceiver.class.getSimpleName();
    /**
     * 传输消息的广播
     **/
    public static final String MANDALAT_ACTION_TRANSMIT_MSG = "cn.com.mandalat.action.transmitMessage";
    /**
     * 每隔5分钟服务唤醒service的广播
     **/
    public static final String MANDALAT_ACTION_ALARM_SERVICE = "cn.com.mandalat.action.alarmThePushService";

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (null != intent) {
            String action = intent.getAction();
            OkLogger.i(TAG, "onReceive------action:" + action);
            switch (action) {
                case MANDALAT_ACTION_ALARM_SERVICE:

                    if (context != null) {
                        // The service is started only when it is not running, and no alarm is set
                        // on this path, so the five-minute check is rescheduled only when the
                        // service was found running.
                        if(!PushUtil.isPushServiceRunning(context, PushService.class)){
                            Intent i = new Intent();
                            i.setClass(context, PushService.class);
                            i.setAction("start from alarm");
                            context.startService(i);
                            OkLogger.i(TAG, "start push service");
                        }else {
                            scheduleAlarm(context);
                        }
                    }

                    break;

                // 收到推送消息：交给PushActivity显示
                case "cn.com.mandalat.action.receivedMessage":
                    try {
                        // The MANDALAT_DATA extra must hold a JSON object with string fields
                        // fromUser and body; malformed text or a missing field throws
                        // JSONException, which is printed, and the activity is then not opened.
                        JSONObject message = new JSONObject(intent.getStringExtra(MandalaTPush.MANDALAT_DATA));
                        // Sender and body are written to static fields of Utils before the
                        // activity is launched.
                        Utils.logStringTitle = message.getString("fromUser");
                        Utils.logStringCache = message.getString("body");
                        Intent push = new Intent(context, PushActivity.class);
                        // This flag is needed because the receiver's context is not an Activity.
                        push.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(push);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // These actions are consumed without work so they do not fall into the default
                // branch that starts the service.
                case MANDALAT_ACTION_TRANSMIT_MSG:
                    break;
                case "cn.com.mandalat.push.intent.PushService":
                case "cn.com.mandalat.push.intent.PushLogin":
                    break;
                // Every other action, such as a system broadcast, only restarts PushService when
                // it is down and schedules no alarm.
                default: {
                    if (null != intent) {
                        OkLogger.i(TAG, "system action:" + intent.getAction());
                        if (null != context){
                            if(!PushUtil.isPushServiceRunning(context, PushService.class)){
                                Intent i = new Intent();
                                i.setClass(context, PushService.class);
                                i.setAction("start from receiver");
                                context.startService(i);
                                OkLogger.i(TAG, "start push service");
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * 5分钟后发起定时提醒
     **/
    private void scheduleAlarm(Context context) {
        OkLogger.i(TAG, "scheduleAlarm()------in");

        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);

        if (alarmManager != null) {
            Calendar cal = Calendar.getInstance();
            // The trigger is based on the elapsed-realtime clock to match ELAPSED_REALTIME_WAKEUP;
            // for example, 1,000,000 ms plus five minutes gives 1,300,000 ms.
            cal.setTimeInMillis(SystemClock.elapsedRealtime());
            cal.add(Calendar.MINUTE, 5);

            Intent intent = new Intent(MANDALAT_ACTION_ALARM_SERVICE);
            // Request code 1 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time, so
            // a new call replaces any pending alarm instead of adding another.
            PendingIntent pi = PendingIntent
                    .getBroadcast(context, 1, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);

            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    cal.getTimeInMillis(), pi);
        }
    }

    private void receiptMessage(List<NotifyMessage> messages) {

        OkLogger.i(TAG, "receiptMessage()------in");


    }

    private void getUnreadMessage(Context context) {
        OkLogger.i(TAG, "getUnreadMessage()------in");

    }
}
