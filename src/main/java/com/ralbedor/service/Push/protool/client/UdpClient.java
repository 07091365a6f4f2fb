package com.ralbedor.service.Push.protool.client;

import android.content.Context;
import android.content.Intent;

import com.ralbedor.push.utils.OkLogger;
import com.ralbedor.service.Push.MandalaTPush;
import com.ralbedor.service.Push.config.PushConfig;
import com.ralbedor.service.Push.protool.AbsMsg;
import com.ralbedor.service.Push.protool.HeartBeatMsg;
import com.ralbedor.service.Push.protool.PushMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Scanner;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 推送客户端：先经HTTP登录推送服务器，再每 HEARTBEAT_SECONDS 秒以UDP发送心跳（HeartBeatMsg）。
 * 服务器发来的都是 PushMessage，签名不符的丢弃；带未读条数（unReadStatus）时经HTTP拉取消息，
 * 每条消息以广播 MandalaTPush.MANDALAT_ACTION_RECEIVED_MSG 发出（MANDALAT_DATA 为该条消息的JSON）。
 * HTTP请求的表单：AppSecret，Header（PushConfig.getHeaderParam()：应用编号、令牌与签名）；
 * 应答 {"isOK","ErrorMsg","RstData"}，拉取消息时 RstData 为 [{"fromUser","body"}]。
 */
public class UdpClient {

    /**
     * 心跳周期（秒）
     */
    public static final int HEARTBEAT_SECONDS = 30;

    /**
     * 服务器的命令：心跳的应答沿用心跳的命令（Beat = 1），有新消息时服务器主动发来 CMD_NEW_MSG
     */
    public static final byte CMD_NEW_MSG = 2;

    private static final String TAG = UdpClient.class.getSimpleName();
    private static UdpClient instance;

    private Context context;
    private DatagramSocket socket;
    private Timer timer;

    public interface LoginCallback {
        void _onSuccess();
    }

    public static UdpClient getIns(Context context) {
        // Only the application context is kept, so the singleton never holds an Activity. Each
        // call replaces the context stored earlier.
        getIns().context = context.getApplicationContext();
        return instance;
    }

    public static UdpClient getIns() {
        if (instance == null) {
            instance = new UdpClient();
        }
        return instance;
    }

    /**
     * 登录：HTTP登录成功后回调 _onSuccess，再开始UDP心跳
     */
    public void login(final String userId, String pwd, final LoginCallback callback) {
        // Stops any earlier heartbeat and socket first, so repeated logins leave only one session
        // running.
        disConnect();
        // Network calls cannot run on the Android main thread, so login works on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    post(PushConfig.getIns().getLoginUrl());
                    OkLogger.i(TAG, "login()------success userId:" + userId);
                    // Runs on this background thread, and only after the HTTP login succeeds. If
                    // connect() then fails, the callback has already run and the error is only
                    // logged.
                    callback._onSuccess();
                    connect();
                } catch (Exception e) {
                    OkLogger.e(TAG, "login()------" + e);
                }
            }
        }).start();
    }

    /**
     * 拉取未读消息，逐条广播（在登录与接收的线程中调用）
     */
    public void pullMessages() {
        try {
            // Any failure (network error, isOK not true, missing RstData) drops the whole batch.
            // Nothing is retried here.
            JSONArray messages = post(PushConfig.getIns().getPullMessageUrl()).getJSONArray("RstData");
            for (int i = 0; i < messages.length(); i++) {
                Intent intent = new Intent(MandalaTPush.MANDALAT_ACTION_RECEIVED_MSG);
                // Setting the package limits delivery to receivers inside this app.
                intent.setPackage(context.getPackageName());
                intent.putExtra(MandalaTPush.MANDALAT_DATA, messages.getJSONObject(i).toString());
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            OkLogger.e(TAG, "pullMessages()------" + e);
        }
    }

    public synchronized void disConnect() {
        // connect() sets timer and socket together, so a non-null timer means a socket exists.
        // Closing the socket makes receive() throw, and the receiver loop ends.
        if (timer != null) {
            timer.cancel();
            socket.close();
            timer = null;
        }
    }

    private synchronized void connect() throws IOException {
        // Kept in a local variable that the heartbeat and the receiver capture, so each keeps
        // using this socket even after the field is replaced.
        final DatagramSocket udp = new DatagramSocket();
        // Connecting fixes the peer, so send needs no address and receive accepts packets only
        // from the server.
        udp.connect(new InetSocketAddress(PushConfig.getIns().getServerIP(), PushConfig.getIns().getPort()));
        socket = udp;
        // A daemon timer does not keep the process alive.
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    byte[] beat = new HeartBeatMsg().toBinary();
                    udp.send(new DatagramPacket(beat, beat.length));
                } catch (IOException e) {
                    OkLogger.e(TAG, "heartBeat()------" + e);
                }
            }
        }, 0, HEARTBEAT_SECONDS * 1000L);
        Thread receiver = new Thread(new Runnable() {
            @Override
            public void run() {
                // One buffer is reused for every packet.
                byte[] buffer = new byte[AbsMsg.MAX_REQUEST_PACKET_LENGTH];
                while (!udp.isClosed()) {
                    try {
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        udp.receive(packet);
                        // Copy only the received length, because the shared buffer may still hold
                        // bytes from a longer earlier packet.
                        PushMessage message = new PushMessage(Arrays.copyOf(buffer, packet.getLength()));
                        // Packets that fail the signature check or carry no unread count are
                        // ignored.
                        if (message.valid && message.unReadStatus > 0) {
                            pullMessages();
                        }
                    } catch (IOException e) {
                        // After disConnect closes the socket, isClosed() is true and the loop
                        // exits.
                        OkLogger.i(TAG, "receive()------" + e);
                    }
                }
            }
        });
        receiver.setDaemon(true);
        receiver.start();
    }

    /**
     * 向推送服务器POST表单，isOK 不为 true 时抛出 ErrorMsg
     */
    private JSONObject post(String url) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Each step fails after 30 s, and the caller's catch then logs it.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.setDoOutput(true);
        String form = "AppSecret=" + URLEncoder.encode(PushConfig.getIns().getAppSecret(), "UTF-8")
                + "&Header=" + PushConfig.getIns().getHeaderParam();
        OutputStream out = connection.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        // The \\A delimiter makes next() return the whole body. An empty body throws
        // NoSuchElementException, which callers catch as Exception.
        JSONObject answer = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        // getString turns a JSON boolean true into "true", so both the boolean and the string
        // forms pass.
        if (!"true".equals(answer.getString("isOK"))) {
            throw new IOException(answer.getString("ErrorMsg"));
        }
        return answer;
    }
}
