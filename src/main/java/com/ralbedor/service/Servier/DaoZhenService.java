/*
 * Runs one HTTP request per call on a new background thread and passes the response to a
 * ServiceCallBack along with the caller's tag. The caller first fills the public fields:
 * methodNameString, the form map, url, tag, and for downloads path, imgname or
 * isDownLoadFileBoolean. It then calls a Link or WXGet method, which stores the callback, context
 * and activity, shows a progress dialog, checks connectivity and starts the matching Runnable.
 * Each request joins a base address with methodNameString, opens it through Service(), and on
 * status 200 either returns the body as text or streams it to a file. Most failures reach the
 * callback as "Error:" text with tag -1.
 */
package com.ralbedor.service.Servier;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralbedor.service.Progress.MyProgressDialog;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.view.Bean.Hospital;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 接口实现类
 * <p>
 * 包含Http四种请求
 * 1:链接后台GetWebCenterService 无参数 GET（如：GetUserInfo）  LinkGetWebCenterService
 * 2:链接后台GetWebCenterService 有参数 POST（如：GetBanner）   LinkPostWebCenterService
 * 3:链接后台GetHosService 有参数 GET（如：GetRegInfo）         LinkGetHosService
 * 4:链接后台GetHosService 有参数 POST（如：GetUserRegInfo）    LinkPostHosService
 */
public class DaoZhenService {

    /**
     * Form parameters for POST bodies, encoded by getByte() and logged by WriteLog(). The two POST
     * request methods clear the map when they finish, so it must be refilled before every POST.
     */
    public Map<String, String> map = new HashMap<String, String>();

    /**
     * 接口提供的方法名
     */
    public String methodNameString;
    /**
     * 网络未连接时用于提示的handler
     */
    private Handler handler;

    /**
     * Obtained from the handler in ChuShi and sent only when no connected network is found.
     */
    private Message msg;

    /**
     * Invoked from the background request thread, not from the thread that started the request.
     */
    private ServiceCallBack callBack;

    /**
     * 界面loading信息
     */
    public MyProgressDialog myProgressDialog;

    /**
     * 当前页面Content
     */
    public Context context;

    /**
     * Tag标识 判断来自哪个接口
     */
    public int tag;

    /**
     * Used to build the progress dialog and the handler whose toast reports a missing network.
     */
    public Activity currentActivity;

    /**
     * Base address that the Hos request methods put in front of methodNameString; the other
     * requests use other bases.
     */
    public String url;

    /**
     * 是否下载文件
     */
    public Boolean isDownLoadFileBoolean = false;

    /**
     * Prepares each request on the calling thread. A previous dialog is cancelled and a fresh one
     * shown; if no network is connected, that dialog is dismissed and the toast is queued. The
     * caller starts its request thread afterwards regardless of the outcome.
     */
    private void ChuShi() {
        //启动Handler用于显示提示信息
        handler = new MsgHandler(currentActivity);
        // MsgHandler is created with Handler's default constructor, which binds it to the calling
        // thread's Looper, so the public entry points must be called from a thread that has one,
        // normally the UI thread.
        msg = handler.obtainMessage();

        //Loading链接线程
        if (myProgressDialog != null)
            myProgressDialog.cancel();

        myProgressDialog = new MyProgressDialog(context, currentActivity);
        myProgressDialog.show();

        if (!isNetworkAvailable(context)) {
            if (myProgressDialog != null && myProgressDialog.isShowing()) {
                myProgressDialog.dismiss();
            }
            msg.obj = "网络未连接";
            handler.sendMessage(msg);
        }

    }

    /**
     * 完整地址的GET请求
     */
    public void WXGetService(ServiceCallBack callBacks, Context contexts,
                             Activity activity) {
        // Every entry point follows the same order: store the collaborators, run ChuShi on this
        // thread, then start a new thread so the network call stays off the caller's thread. This
        // one uses methodNameString unchanged as the full address.
        this.callBack = callBacks;
        this.context = contexts;
        this.currentActivity = activity;
        ChuShi();
        new Thread(WXGetServiceRunnable).start();
    }

    /**
     * 广告链接请求
     */
    public void LinkGetGGService(ServiceCallBack callBacks, Context contexts,
                                 Activity activity) {
        // Requests PublicData.GgUrl followed by methodNameString.
        this.callBack = callBacks;
        this.context = contexts;
        this.currentActivity = activity;
        ChuShi();
        new Thread(serviceGetGGRunnable).start();
    }

    /**
     * LinkGetWebCenterService请求
     */
    public void LinkGetWebCenterService(ServiceCallBack callBacks, Context contexts,
                                        Activity activity) {
        // GET against PublicData.url followed by methodNameString.
        this.callBack = callBacks;
        this.context = contexts;
        this.currentActivity = activity;
        ChuShi();
        new Thread(serviceGetWebCenterRunnable).start();
    }

    /**
     * LinkPostWebCenterService请求
     */
    public void LinkPostWebCenterService(ServiceCallBack callBacks, Context contexts,
                                         Activity activity) {
        // POSTs the form map to PublicData.url; the map is cleared when the request ends.
        this.callBack = callBacks;
        this.context = contexts;
        this.currentActivity = activity;
        ChuShi();
        new Thread(servicePostWebCenterRunnable).start();
    }

    /**
     * LinkGetHosService请求
     */
    public void LinkGetHosService(ServiceCallBack callBacks, Context contexts,
                                  Activity activity) {
        // GET against the url field followed by methodNameString.
        this.callBack = callBacks;
        this.context = contexts;
        this.currentActivity = activity;
        ChuShi();
        new Thread(serviceGetRunnable).start();
    }

    /**
     * LinkPostHosService请求
     */
    public void LinkPostHosService(ServiceCallBack callBacks, Context contexts,
                                   Activity activity) {
        // POSTs the form map to the url field; the map is cleared when the request ends.
        this.callBack = callBacks;
        this.context = contexts;
        this.currentActivity = activity;
        ChuShi();
        new Thread(servicePostRunnable).start();
    }

    /**
     * LinkGetWebCenterDownLoad请求
     */
    public void LinkGetWebCenterDownLoad(ServiceCallBack callBacks, Context contexts,
                                         Activity activity) {
        // Downloads PublicData.url plus methodNameString into the file named by the path and
        // imgname fields, which must be set before this call.
        this.callBack = callBacks;
        this.context = contexts;
        this.currentActivity = activity;
        ChuShi();
        new Thread(DownLoadGetWebCenterRunnable).start();
    }

    /**
     * Each Runnable logs the current form map and then runs one request method. Being instance
     * fields, they read the field values in force when the thread runs.
     */
    Runnable WXGetServiceRunnable = new Runnable() {

        @Override
        public void run() {

            WriteLog();
            // WXServiceGet封装的接口请求方法
            WXServiceGet();
        }

    };

    /**
     * MyProgressDialog.show()之后执行的线程
     */
    Runnable serviceGetGGRunnable = new Runnable() {

        @Override
        public void run() {

            WriteLog();
            // CallServiceGetGg封装的接口请求方法
            CallServiceGetGg();
        }

    };

    /**
     * MyProgressDialog.show()之后执行的线程
     */
    Runnable serviceGetWebCenterRunnable = new Runnable() {

        @Override
        public void run() {

            WriteLog();
            // CallServiceGetWebCenter封装的接口请求方法
            CallServiceGetWebCenter();
        }

    };

    /**
     * MyProgressDialog.show()之后执行的线程
     */
    Runnable servicePostWebCenterRunnable = new Runnable() {

        @Override
        public void run() {

            WriteLog();
            // CallServicePostWebCenter封装的接口请求方法
            CallServicePostWebCenter();
        }

    };

    /**
     * CallServicePost封装的接口请求方法之后执行的线程
     */
    Runnable servicePostRunnable = new Runnable() {

        @Override
        public void run() {
            WriteLog();
            // CallServicePost封装的接口请求方法
            CallServiceHosPost();
        }
    };
    /**
     * CallServiceGet封装的接口请求方法之后执行的线程
     */
    Runnable serviceGetRunnable = new Runnable() {

        @Override
        public void run() {
            WriteLog();
            // CallServiceGet封装的接口请求方法
            CallServiceHosGet();

        }
    };


    /**
     * DownLoad封装的接口请求方法之后执行的线程
     */
    Runnable DownLoadGetWebCenterRunnable = new Runnable() {

        @Override
        public void run() {
            WriteLog();
            // DownLoad封装的接口请求方法
            DownLoadImg(path, imgname);
        }
    };
    /**
     * Opens a connection and, for POST, already sends the body, so callers only read the response
     * code next. On any exception the dialog is dismissed and the returned connection may be null
     * or unsent, so the caller's getResponseCode throws into its own catch.
     */
    private HttpURLConnection Service(String urlstr, String Method) {
        HttpURLConnection conn = null;
        URL url = null;
        try {
            // Escapes spaces only: a method name "Get List" becomes "Get%20List".
            urlstr = urlstr.replaceAll(" ", "%20");
            url = new URL(urlstr);
            conn = (HttpURLConnection) url.openConnection();
            // Head is a static cache shared by all instances; it is loaded from stored data only
            // while empty, and stays empty if loading fails, so the next request tries again.
            if (Head == null || Head.equals("")) {
                try {
                    Head = (String) PublicMethod.getObject(PublicData.HEADSTRING, context);
                } catch (Exception e) {
                    Head = "";
                }
            }
            // The cached value goes out in a header named Bear on every request, GET or POST.
            conn.setRequestProperty("Bear", Head);
            conn.setRequestMethod(Method);
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            // POST turns off caching and redirect following, and writes and closes the body from
            // getByte() before any response is requested.
            if (Method.equals("POST")) {
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setInstanceFollowRedirects(false);
                DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                dos.write(getByte());
                dos.flush();
                dos.close();
            }
        } catch (Exception e) {
            myProgressDialog.dismiss();
            e.printStackTrace();
        }
        return conn;
    }
    /**
     * Shared across instances and request threads; an empty value makes the next Service() call
     * reload it.
     */
    public static String Head = "";
    public static boolean HeadBool = true;

    /**
     * 完整地址的GET请求服务
     */
    private void WXServiceGet() {

        HttpURLConnection conn;
        int code = -1;
        String uriString;
        try {
            uriString = this.methodNameString;

            conn = Service(uriString, "GET");
            code = conn.getResponseCode();
            android.util.Log.i(PublicData.TAG, "" + tag + " " + code + " "
                    + uriString);
            // Any status other than 200 produces no callback at all; only the dialog is dismissed
            // in finally.
            if (code == 200) {

                // 将输入流转化成字符串并返回
                String result = streamToString(conn.getInputStream());
                if (callBack != null) {

                    callBack.onCallBack(result, tag);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            // Failures, including a null connection from Service(), are reported as "Error:" plus
            // the exception message with tag -1 instead of the request's tag.
            callBack.onCallBack("Error:" + e.getMessage(), -1);

        } finally {
            // Dismissing in finally closes the dialog whether the request succeeds, returns
            // another status or fails.
            myProgressDialog.dismiss();
        }

    }


    /**
     * 广告链接请求服务
     */
    private void CallServiceGetGg() {

        HttpURLConnection conn;
        int code = -1;
        String uriString;
        try {
            uriString = PublicData.GgUrl + this.methodNameString;

            conn = Service(uriString, "GET");
            code = conn.getResponseCode();
            android.util.Log.i(PublicData.TAG, "" + tag + " " + code + " "
                    + uriString);
            if (code == 200) {

                // 将输入流转化成字符串并返回
                String result = streamToString(conn.getInputStream());
                if (callBack != null) {

                    callBack.onCallBack(result, tag);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            callBack.onCallBack("Error:" + e.getMessage(), -1);

        } finally {
            myProgressDialog.dismiss();
        }

    }

    /**
     * CallServiceGet("接口方法名", context)。
     */
    private void CallServiceGetWebCenter() {
        HttpURLConnection conn;
        int code = -1;
        String uriString;
        try {
            uriString = PublicData.url + this.methodNameString;
            conn = Service(uriString, "GET");
            code = conn.getResponseCode();
            android.util.Log.i(PublicData.TAG, "" + tag + " " + code + " "
                    + uriString);

            if (code == 200) {
                // With isDownLoadFileBoolean set, the 200 body is saved as a zip archive under the
                // stored hospital's folder instead of being returned as text.
                if (isDownLoadFileBoolean) {

                    Hospital bean = (Hospital) PublicMethod.getObject(PublicData.HOSPITAL, context);

                    // The folder is MandalaPath() plus the hospital's SPCode; mkdirs also creates
                    // any missing parent folders.
                    String path = PublicMethod.MandalaPath() + bean.getSPCode();
                    File mFile = new File(path);

                    if (!mFile.exists()) {
                        mFile.mkdirs();
                    }

                    // 根据URL得到输入流


                    InputStream is = conn.getInputStream();
                    // 创建一个Buffer

                    byte[] buffer = new byte[1024 * 8];

                    // 每次读取的长度，如果为-1，代表全部读取完毕
                    int len = 0;

                    // 创建一个输出流存储zip文件

                    FileOutputStream or = new FileOutputStream(new File(path + "/DaoZhen.zip"));

                    // 将读取的输入流数据写入文件，直到全部读完
                    try {
                        // Copies in 8 KB chunks until read returns -1; the finally closes both
                        // streams even if a write fails, and an existing DaoZhen.zip is
                        // overwritten because the name is fixed.
                        while ((len = is.read(buffer)) != -1) {

                            or.write(buffer, 0, len);

                        }
                    } finally {
                        or.close();

                        is.close();
                    }
                    if (callBack != null) {
                        // An empty string with the request tag signals that the archive was saved.
                        callBack.onCallBack("", tag);
                    }
                } else {
                    String result = streamToString(conn.getInputStream());
                    if (callBack != null) {

                        callBack.onCallBack(result, tag);
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            callBack.onCallBack("Error:" + e.getMessage(), -1);

        } finally {
            myProgressDialog.dismiss();
        }
    }

    /**
     * CallServiceGet("接口方法名", context)。
     */
    private void CallServicePostWebCenter() {
        HttpURLConnection conn;
        int code = -1;
        String uriAPI;
        try {
            uriAPI = PublicData.url + this.methodNameString;

            conn = Service(uriAPI, "POST");
            code = conn.getResponseCode();
            android.util.Log.i(PublicData.TAG, "" + tag + " " + code + " "
                    + uriAPI);

            if (code == 200) {
                // 将输入流转化成字符串并返回
                String result = streamToString(conn.getInputStream());
                if (callBack != null) {
                    callBack.onCallBack(result, tag);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            callBack.onCallBack("Error:" + e.getMessage(), -1);

        } finally {
            // Clearing here stops parameters from carrying over into the next request, so callers
            // refill the map before each POST.
            map.clear();
            myProgressDialog.dismiss();
        }

    }

    /**
     * CallServiceGet("接口方法名", context)。
     * <p>
     * 例 ： CallServiceGet("GetHospitalList",context);
     */
    private void CallServiceHosGet() {
        HttpURLConnection conn;
        int code = -1;
        String uriAPI;
        try {
            uriAPI = url + this.methodNameString;

            conn = Service(uriAPI, "GET");
            code = conn.getResponseCode();
            android.util.Log.i(PublicData.TAG, "" + tag + " " + code + " "
                    + uriAPI);
            if (code == 200) {
                // 将输入流转化成字符串并返回
                String result = streamToString(conn.getInputStream());
                if (callBack != null) {
                    callBack.onCallBack(result, tag);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            callBack.onCallBack("Error:" + e.getMessage(), -1);

        } finally {
            myProgressDialog.dismiss();
        }

    }

    /**
     * CallServicePost("接口方法名", context map)。
     * <p>
     * 例 ：CallServicePost("GetRegListOne",context,map);
     */
    private void CallServiceHosPost() {
        HttpURLConnection conn;
        int code = -1;
        String uriAPI;
        try {
            uriAPI = url + this.methodNameString;

            conn = Service(uriAPI, "POST");
            code = conn.getResponseCode();
            android.util.Log.i(PublicData.TAG, "" + tag + " " + code + " "
                    + uriAPI);

            if (code == 200) {
                // 将输入流转化成字符串并返回
                String result = streamToString(conn.getInputStream());
                if (callBack != null) {
                    callBack.onCallBack(result, tag);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            callBack.onCallBack("Error:" + e.getMessage(), -1);

        } finally {
            map.clear();
            myProgressDialog.dismiss();
        }

    }


    /**
     * 图片保存文件名
     */
    public String imgname;
    /**
     * 保存的路径
     */
    public String path;

    /**
     * 下载文件并保存到指定路径
     *
     * @param path    保存的路径
     * @param imgname 保存的文件名
     */
    private void DownLoadImg(String path, String imgname) {

        HttpURLConnection conn;
        int code = -1;
        String uriString;
        try {
            // The parameters shadow the path and imgname fields, but the Runnable passes in those
            // fields' values.
            uriString = PublicData.url + this.methodNameString;

            conn = Service(uriString, "GET");
            code = conn.getResponseCode();
            android.util.Log.i(PublicData.TAG, "" + tag + " " + code + " "
                    + uriString);

            if (code == 200) {
                // mkdirs creates the target folder and any missing parents; a file with the same
                // name is overwritten.
                File mFile = new File(path);
                if (!mFile.exists()) {
                    mFile.mkdirs();
                }

                // 根据URL得到输入流

                InputStream is = conn.getInputStream();

                // 创建一个Buffer

                byte[] buffer = new byte[1024 * 8];

                // 每次读取的长度，如果为-1，代表全部读取完毕

                int len = 0;

                // 创建一个输出流存储文件

                FileOutputStream or = new FileOutputStream(new File(path + "/"
                        + imgname));

                // 将读取的输入流数据写入文件，直到全部读完
                try {
                    while ((len = is.read(buffer)) != -1) {

                        or.write(buffer, 0, len);

                    }
                } finally {
                    or.close();

                    is.close();
                }

                if (callBack != null) {
                    // Success is reported as "ok" with the request tag.
                    callBack.onCallBack("ok", tag);
                }

            }

        } catch (Exception e) {
            // Unlike the other requests, failures here are logged and reported as "false" with tag
            // -1, and only when a callback is set.
            android.util.Log.i(PublicData.TAG, e.getMessage());
            if (callBack != null) {
                callBack.onCallBack("false", -1);
            }
        } finally {
            myProgressDialog.dismiss();
        }
    }

    /**
     * 把参数转化成字节
     *
     * @return
     * @throws Exception
     */
    public byte[] getByte() throws Exception {
        // Builds a form-encoded body: keys are appended as they are, values are URL-encoded as
        // UTF-8, and pairs are joined by "&". For example, {name: "a b", id: "7"} gives
        // "name=a+b&id=7" or the pairs swapped, since order follows HashMap iteration. An empty
        // map gives an empty body.
        StringBuilder tempParams = new StringBuilder();
        int pos = 0;
        for (String key : this.map.keySet()) {
            if (pos > 0) {
                tempParams.append("&");
            }
            tempParams.append(String.format("%s=%s", key,
                    URLEncoder.encode(this.map.get(key), "UTF-8")));
            pos++;
        }
        String params = tempParams.toString();
        return params.getBytes();
    }

    /**
     * 查看网络状态
     *
     * @param context 上下文
     * @return 是否有网
     */
    @SuppressLint("MissingPermission")
    public boolean isNetworkAvailable(Context context) {
        // From Lollipop on, every network is checked and the first CONNECTED one returns true;
        // older releases scan getAllNetworkInfo the same way. No connected network, or no network
        // information, gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = connectivityManager.getAllNetworks();
            NetworkInfo networkInfo;
            for (Network mNetwork : networks) {
                networkInfo = connectivityManager.getNetworkInfo(mNetwork);
                if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        } else {
            if (connectivityManager == null) {
            } else {
                NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
                if (info != null) {
                    for (NetworkInfo anInfo : info) {
                        if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                            Log.d("Network", "NETWORKNAME: "
                                    + anInfo.getTypeName());
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    // 将输入流转化成字符串
    public String streamToString(InputStream is) throws Exception {
        // Reads the whole body into memory in 1 KB chunks and closes the input stream. The bytes
        // are decoded with the platform default charset, which is UTF-8 on Android.
        String result = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.close();
            is.close();
            byte[] byteArray = baos.toByteArray();

            result = new String(byteArray);

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // 读取失败交给调用处按请求出错处理
            throw e;
        }
    }

    /**
     * Logs every form parameter, key and value, before the request runs.
     */
    private void WriteLog() {
        if (map != null) {
            Iterator<Map.Entry<String, String>> entries = map.entrySet()
                    .iterator();
            while (entries.hasNext()) {
                Map.Entry<String, String> entry = entries.next();
                android.util.Log.i(PublicData.TAG, "Key = " + entry.getKey()
                        + ", Value = " + entry.getValue());
            }
        }
    }

}
