/*
 * Runs the phone-based password recovery screen. Tapping the code label checks that the phone has
 * 11 characters, starts a 59-second countdown and sends a phone check (tag 0). If that reply
 * carries RstData "0", GetYZ asks for an SMS code (tag 2). Submit sends the phone and the typed
 * code (tag 1). A successful reply opens ReSettingActivity with the phone and RetrieveGuid. Every
 * server reply goes through onCallBack, which reposts it to handler1 so parsing and UI updates run
 * on the main thread. The time_ flag, shared by the click listener and TimeCount, decides whether
 * a new code may be requested.
 */
package com.ralbedor.login.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbedor.login.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ForgetPwdActivity extends Activity implements ServiceCallBack {

    private ImageView back;
    private EditText iphone;
    private Button submit;
    private EditText yanzhenma;
    private TextView getcode;
    /**
     * Null until the first code request. A new timer replaces it on each later request, and
     * onDestroy cancels the latest one.
     */
    private TimeCount timeD;
    /**
     * True while a code may be requested. The getcode click sets it false, and only
     * TimeCount.onFinish sets it back, even if the phone check fails.
     */
    private boolean time_ = true;
    private ImageView clean;
    private String TAGS = "ForgetPwdActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgetpwd);
        BaseApplication.getIns().addActivity(this);
        // Must run after setContentView and before the listeners below, because they use the views
        // that init looks up.
        init();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                BaseApplication.getIns().finishActivity();
            }
        });
        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iphone.setText("");
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Trimmed length must be exactly 11. For example, " 1380013800 " trims to 10
                // characters and is rejected before any request.
                if (iphone.getText().toString().trim().equals("") || iphone.getText().toString().trim().length() != 11) {
                    Toast.makeText(ForgetPwdActivity.this,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
                    return ;
                }
                // The code is only checked for being blank here. Its length and digits are left to
                // the server.
                if (yanzhenma.getText().toString().trim().equals("")) {
                    // 提示验证码
                    Toast.makeText(ForgetPwdActivity.this,"请输入正确的验证码",Toast.LENGTH_SHORT).show();
                    return ;
                }
                submit();
            }
        });
        getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(iphone.getText().toString().trim())) {
                    Toast.makeText(ForgetPwdActivity.this,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
                    return ;
                }
                if (iphone.getText().toString().trim().length() != 11) {
                    Toast.makeText(ForgetPwdActivity.this,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
                    return ;
                }
                // While the countdown runs, time_ is false, so further taps do nothing. The flag
                // is cleared before any reply arrives.
                if (time_) {
                    CheckPhone();
                    // 开始计时
                    time_ = false;
                    // 59000 ms total with 1000 ms ticks. The label counts down about once a second
                    // until onFinish restores it.
                    timeD = new TimeCount(59000, 1000);
                    timeD.start();
                }
            }
        });
    }

    /**
     * Inner class, so it can write time_ and getcode of the enclosing activity directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {
            // Reopens the request gate and restores the label text and theme color.
            time_ = true;
            getcode.setText("获取验证码");
            getcode.setTextColor(PublicMethod.GetColor(ForgetPwdActivity.this, R.color.MyTheme_Color));
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction. For example, 58400 ms left shows 58 before the
            // retry label.
            getcode.setText(millisUntilFinished / 1000 + "s重新获取");
            getcode.setTextColor(PublicMethod.GetColor(ForgetPwdActivity.this, R.color.Choice_False));
        }
    }

    // 获取验证码
    private void GetYZ() {
        HashMap<String, String> map = new HashMap<String, String>();
        // The phone is sent trimmed, as validation checked it.
        map.put("telephone", iphone.getText().toString().trim());
        // A new service object is made per request, and its fields are set before the call that
        // sends it.
        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.methodNameString = "MobileAPIs/api/AuthApi/RequestSmsCode";
        publicLinkService.map = map;
        // 验证码tag
        publicLinkService.tag = 2;
        publicLinkService.LinkPostWebCenterService(this, this,this);
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it is bound to the
     * main looper. Toasts and view changes in handleMessage therefore run on the UI thread.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                String returnValue = (String)msg.obj;
                int tag = msg.what;
                Log.i(PublicData.TAG, tag + "; " + returnValue);
                // Tag -1 marks a failed request rather than a server reply.
                if (tag == -1) {
                    Toast.makeText(ForgetPwdActivity.this, "网络异常",Toast.LENGTH_LONG).show();
                } else {
                    // 检查手机号
                    if (tag == 0) {
                        JSONTokener returnJsonTokener = new JSONTokener(returnValue);
                        // The cast assumes the reply is a JSON object. Any other value, or a
                        // missing isOK, ErrorMsg or RstData key, throws and ends in the catch
                        // below.
                        JSONObject dataJsonObject = (JSONObject) returnJsonTokener.nextValue();
                        String isOK = dataJsonObject.getString("isOK");
                        String ErrorMsg = dataJsonObject.getString("ErrorMsg");
                        String RstData = dataJsonObject.getString("RstData");
                        // The server's message is shown, and the SMS code is not requested.
                        if (isOK.equals("false")) {
                            Toast.makeText(ForgetPwdActivity.this,ErrorMsg, Toast.LENGTH_SHORT).show();
                            return ;
                        }
                        // "0" is the only RstData value that moves on to the SMS request. Any
                        // other value is treated as an unregistered number.
                        if (RstData.equals("0")) {
                            // 获取验证码
                            GetYZ();
                            Log.i(PublicData.TAG, iphone.getText().toString());

                        } else {
                            Toast.makeText(ForgetPwdActivity.this, "此手机号码未注册！",Toast.LENGTH_SHORT).show();
                        }
                    }
                    // 验证验证码
                    if (tag == 1) {
                        JSONTokener returnJsonTokener = new JSONTokener(returnValue);
                        JSONObject dataJsonObject = (JSONObject) returnJsonTokener.nextValue();
                        String isOK = dataJsonObject.getString("isOK");
                        String ErrorMsg = dataJsonObject.getString("ErrorMsg");
                        String RstData = dataJsonObject.getString("RstData");
                        // If isOK is neither "false" nor "true", nothing is shown.
                        if (isOK.equals("false")) {
                            Toast.makeText(ForgetPwdActivity.this,ErrorMsg, Toast.LENGTH_SHORT).show();
                        } else if (isOK.equals("true")) {
                            // 验证ok
                            JSONTokener rstJsonTokener = new JSONTokener(RstData);
                            // RstData is itself JSON text, so it is parsed a second time to read
                            // RetrieveGuid.
                            JSONObject rstJsonObject = (JSONObject) rstJsonTokener.nextValue();
                            String RetrieveGuid = rstJsonObject.getString("RetrieveGuid"); // 传给下一个界面
                            Intent intent = new Intent(ForgetPwdActivity.this,
                                    ReSettingActivity.class);
                            intent.putExtra("phone", iphone.getText().toString().trim()); // 手机号码
                            intent.putExtra("RetrieveGuid", RetrieveGuid);
                            // The reset screen is started before this screen is handed to
                            // BaseApplication.getIns().finishActivity(), which matches the
                            // addActivity call in onCreate.
                            startActivity(intent);

                            BaseApplication.getIns().finishActivity();
                        }
                    }

                }
            } catch (Exception e) {
                // Bad JSON and wrong casts show the same message as a network failure.
                Toast.makeText(ForgetPwdActivity.this, "网络异常",Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Sends the trimmed phone and typed code as tag 1; the code is sent untrimmed even though the
     * click check trimmed it.
     */
    private void submit() {
        String ValidMessage = yanzhenma.getText().toString();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("telephone", iphone.getText().toString().trim());
        map.put("code", ValidMessage);
        map.put("VerifyType", "netease");
        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.methodNameString = "MobileAPIs/api/AuthApi/TelephoneSSL";
        publicLinkService.map = map;
        // 验证码tag
        publicLinkService.tag = 1;
        publicLinkService.LinkPostWebCenterService(this, this,this);
    }
    /**
     * Sent as GET, unlike the two POST calls, with tag 0 so that handler1's tag 0 branch handles
     * the reply.
     */
    private void CheckPhone() {
        DaoZhenService publicLinkService = new DaoZhenService();
        // The trimmed phone is appended to the URL without URL encoding.
        publicLinkService.methodNameString = "api/AuthApi/CheckPhone?telephone="
                + iphone.getText().toString().trim();
        // 检查手机号tag
        publicLinkService.tag = 0;
        publicLinkService.LinkGetWebCenterService(this, this,this);
    }

    @Override
    public void onCallBack(String returnValue, int tag) {
        // Message.obtain takes a pooled message. The tag goes in what and the raw reply in obj,
        // which handleMessage reads back.
        Message message = Message.obtain();
        message.obj = returnValue;
        message.what = tag;
        handler1.sendMessage(message);
    }

    public void init() {
        back = (ImageView) findViewById(R.id.forget_pwd_back);
        iphone = (EditText) findViewById(R.id.forget_pwd_iphone);
        submit = (Button) findViewById(R.id.forget_pwd_submit);
        yanzhenma = (EditText) findViewById(R.id.forget_pwd_yanzhengma);
        getcode = (TextView) findViewById(R.id.forget_pwd_GetCode);
        clean = (ImageView) findViewById(R.id.forget_pwd_clear);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timeD stays null if no code was ever requested. Cancelling stops further ticks from
        // writing to getcode after destruction.
        if (timeD != null) timeD.cancel();
    }
}
