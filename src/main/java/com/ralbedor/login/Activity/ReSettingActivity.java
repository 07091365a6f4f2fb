/*
 * Screen that lets a user set a new password after recovery. It reads the phone number and
 * recovery id from the launching Intent, checks the two typed passwords, and posts the new one to
 * the RetrieveAndChangeNewPassword endpoint through DaoZhenService. The service replies through
 * onCallBack, which forwards the result into handler1. The handler parses the JSON reply and
 * either shows the server's error or confirms and closes the screen. Two eye icons each toggle
 * masking of one password field.
 */
package com.ralbedor.login.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralbedor.login.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 重置密码
 */
public class ReSettingActivity extends Activity implements ServiceCallBack {


    private ImageView back, eyes, eyes1;
    private EditText password, password1;
    private Button submit;
    private String TAGS = "ReSettingActivity";
    /**
     * Each flag is true while its field shows plain text; both start false, so the first tap on an
     * eye icon reveals the text.
     */
    private boolean eyesbool = false, eyesbool1 = false;
    /**
     * Copied from the launching Intent's "phone" and "RetrieveGuid" extras in onCreate; either is
     * null when the extra is absent, and submit sends them as they are.
     */
    private String phone, RetrieveGuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resetting);
        BaseApplication.getIns().addActivity(this);
        // init must run before the listeners below are attached, since it assigns every view they
        // use.
        init();
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        RetrieveGuid = intent.getStringExtra("RetrieveGuid");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.getIns().finishActivity();
            }
        });
        eyes.setOnClickListener(new View.OnClickListener() {//眼睛
            @Override
            public void onClick(View v) {
                // Each tap flips the state: eyes_h with masking when hiding, eyes_g with plain
                // text when revealing.
                if (eyesbool) {
                    eyes.setImageResource(R.mipmap.eyes_h);
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    eyesbool = false;
                } else {
                    eyes.setImageResource(R.mipmap.eyes_g);
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    eyesbool = true;
                }
            }
        });
        eyes1.setOnClickListener(new View.OnClickListener() {//眼睛1
            @Override
            public void onClick(View v) {
                if (eyesbool1) {
                    eyes1.setImageResource(R.mipmap.eyes_h);
                    password1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    eyesbool1 = false;
                } else {
                    eyes1.setImageResource(R.mipmap.eyes_g);
                    password1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    eyesbool1 = true;
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {//提交
            @Override
            public void onClick(View v) {
                String pwd1 = password.getText().toString().trim();
                String pwd2 = password1.getText().toString().trim();
                // Only ASCII letters, digits and underscore, 6 to 20 of them: "abc_12" passes,
                // "abc12" fails on length and "abc-12" fails on the hyphen.
                String strPattern = "^[a-zA-Z0-9_]{6,20}$";// 密码
                Pattern p = Pattern.compile(strPattern);
                Matcher m = p.matcher(pwd1);
                boolean pwd_bs = m.matches();
                // Checks run in order and stop at the first failure; only pwd1 is matched against
                // the pattern, and pwd2 is covered by the equality check that follows.
                if (pwd1.equals("") || pwd2.equals("")) {
                    Toast.makeText(ReSettingActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                } else if (pwd_bs == false) {
                    Toast.makeText(ReSettingActivity.this, "密码需要由6-20字符，数字字母和下划线组成", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!pwd1.equals(pwd2)) {
                    Toast.makeText(ReSettingActivity.this, "两次密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    submit();
                }
            }
        });
    }

    /**
     * Builds the form for the reset request; the tag 0 set here is what handler1 recognises as
     * this request's reply.
     */
    private void submit() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("usercode", phone);
        map.put("RetrieveGuid", RetrieveGuid);
        // Sends the trimmed text that the checks passed.
        map.put("NewPassword", password.getText().toString().trim());
        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.methodNameString = "MobileAPIs/api/AuthApi/RetrieveAndChangeNewPassword";
        publicLinkService.map = map;
        publicLinkService.tag = 0;
        // The activity is passed for each of the three parameters; as the ServiceCallBack, it
        // receives the reply in onCallBack.
        publicLinkService.LinkPostWebCenterService(this, this, this);
    }

    @Override
    public void onCallBack(String returnValue, int tag) {
        // Wraps the reply and tag in a Message so the handling runs on handler1's thread rather
        // than on whichever thread the service calls back from.
        Message message = Message.obtain();
        message.obj = returnValue;
        message.what = tag;
        handler1.sendMessage(message);
    }

    /**
     * Created with no Looper argument, so it is bound to the thread that constructs the activity,
     * where the Toasts and the closing of the screen are done.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                String returnValue = (String) msg.obj;
                int tag = msg.what;
                Log.i(PublicData.TAG, tag + "; " + returnValue);
                // Tag -1 is treated as a network failure; any tag other than -1 and 0 is ignored.
                if (tag == -1) {
                    Toast.makeText(ReSettingActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                } else if (tag == 0) {
                    JSONTokener returnJsonTokener = new JSONTokener(returnValue);
                    // The cast fails if the reply is not a JSON object, and getString throws when
                    // a key is missing; both end up in the catch below.
                    JSONObject dataJsonObject = (JSONObject) returnJsonTokener.nextValue();
                    String isOK = dataJsonObject.getString("isOK");
                    // isOK is compared as text, so a JSON boolean true and the string "true" both
                    // match; any other value does nothing.
                    if (isOK.equals("false")) {
                        String ErrorMsg = dataJsonObject.getString("ErrorMsg");
                        Toast.makeText(ReSettingActivity.this, ErrorMsg, Toast.LENGTH_SHORT).show();
                    } else if (isOK.equals("true")) {
                        Toast.makeText(ReSettingActivity.this, "密码重置成功!", Toast.LENGTH_SHORT).show();
                        BaseApplication.getIns().finishActivity();
                    }
                }

            } catch (Exception ex) {
                // Any parse or cast error is reported with the same wording as a network failure,
                // followed by the exception message.
                Toast.makeText(ReSettingActivity.this, "网络异常" + ex.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }
    };


    private void init() {
        back = (ImageView) findViewById(R.id.ReSrtting_back);
        password = (EditText) findViewById(R.id.ReSrtting_pwd);
        password1 = (EditText) findViewById(R.id.ReSrtting_pwd1);
        eyes = (ImageView) findViewById(R.id.ReSrtting_eyes);
        eyes1 = (ImageView) findViewById(R.id.ReSrtting_eyes1);
        submit = (Button) findViewById(R.id.ReSrtting_submit);
    }
}
