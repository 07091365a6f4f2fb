/*
 * Collects a name and an ID number, checks them locally, and posts them to the AddRelateUser
 * endpoint through DaoZhenService. The submit button runs checkEdit(), which shows a toast for the
 * first failing rule, and calls AddPeople() only when it returns true. The service replies through
 * onCallBack, which hands the text and tag to handler1 as a Message so the reply is handled on the
 * handler's thread. There the JSON is read, and when the tag is 0 and isOK is not "false", the
 * result code is set and the screen closes.
 */
package com.ralbedor.setting.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;
import com.ralbedor.setting.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implements ServiceCallBack so the activity can pass itself to DaoZhenService and receive the raw
 * reply text.
 */
public class Tian_People extends Activity implements ServiceCallBack {
    private ImageView back;
    private Button submit;
    private EditText name, idcard;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tian_people);
        // Registered with BaseApplication first; the back button and a successful reply both close
        // the screen through BaseApplication.getIns().finishActivity() rather than finish().
        BaseApplication.getIns().addActivity(this);
        // init() must run before the listeners below, because they are attached to the fields it
        // fills from the layout.
        init();
        back.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                BaseApplication.getIns().finishActivity();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (checkEdit()) {
                    AddPeople();
                }
            }
        });
    }

    private void init() {
        back = (ImageView) findViewById(R.id.tian_back);
        name = (EditText) findViewById(R.id.tian_name);
        idcard = (EditText) findViewById(R.id.tian_idcard);
        submit = (Button) findViewById(R.id.tian_sub);
    }

    /**
     * Returns true only when the name is non-empty and the ID has passed both the format pattern
     * and the birth-date check; otherwise it shows one toast for the first failing rule in the
     * else-if chain and returns false.
     */
    private boolean checkEdit() {
        boolean b = false;
        boolean SFbool = false;
        boolean SFbools = false;
        // Accepts 15 digits, 18 digits, or 17 digits followed by a digit or X/x, so
        // "11010119900101001X" matches while a 16-digit string does not.
        Pattern idNumPattern = Pattern.compile("^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$");
        String shenfenNum = idcard.getText().toString().trim();
        Matcher idNumMatcher = idNumPattern.matcher(shenfenNum);
        SFbool = idNumMatcher.matches();
        if (SFbool) {
            // Takes the year (2 digits in a 15-digit ID), month and day after the first 6 digits,
            // so "110101199013450011" reads month 13 and fails.
            Pattern birthDatePattern = Pattern.compile(shenfenNum.length() == 15 ? "\\d{6}(\\d{2})(\\d{2})(\\d{2}).*" : "\\d{6}(\\d{4})(\\d{2})(\\d{2}).*");
            Matcher birthDateMatcher = birthDatePattern.matcher(shenfenNum);
            if (birthDateMatcher.find()) {
                String month = birthDateMatcher.group(2);
                String date = birthDateMatcher.group(3);
                // Month must be at most 12 and day at most 31; for "110101900101001" the groups
                // are year "90", month "01" and day "01", so it passes.
                if (Integer.parseInt(month) <= 12 && Integer.parseInt(date) <= 31) {
                    SFbools = true;
                } else {
                    SFbools = false;
                }
            }
        }

            // The name is tested first, so an empty name hides any ID problem; SFbools can only be
            // true if SFbool was, so the second branch already covers both a bad pattern and a bad
            // date.
            if (name.getText().toString().trim().equals("")) {
                Toast.makeText(this,"请输入姓名",Toast.LENGTH_SHORT).show();
            }else if (!SFbools){
                Toast.makeText(this,"身份证格式不正确",Toast.LENGTH_SHORT).show();
            }else if (SFbool==false){
                Toast.makeText(this,"身份证格式不正确",Toast.LENGTH_SHORT).show();
            }
            else  if (idcard.getText().toString().trim().equals("")) {
                Toast.makeText(this,"身份证格式不正确",Toast.LENGTH_SHORT).show();
            }
            else  if (idcard.getText().toString().trim().length() != 18&&idcard.getText().toString().trim().length() !=15){
                Toast.makeText(this,"身份证格式不正确",Toast.LENGTH_SHORT).show();
        }else {
            b=true;
        }
        return b;
    }

    /**
     * The request carries the trimmed field text that validation checked.
     */
    private void AddPeople() {
        // mobilePhone is sent as an empty string alongside the name and ID.
        HashMap<String, String> map = new HashMap<>();
        map.put("mobilePhone", "");
        map.put("realname", name.getText().toString().trim());
        map.put("idcard", idcard.getText().toString().trim());
        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.methodNameString = "MobileAPIs/api/AuthApi/AddRelateUser";
        publicLinkService.map = map;
        // Tag 0 is the value handler1 requires before it treats a successful reply as finished.
        publicLinkService.tag = 0;
        // The activity is passed for all three arguments, one of them as the ServiceCallBack that
        // receives the reply.
        publicLinkService.LinkPostWebCenterService(this, this, this);
    }

    @Override
    public void onCallBack(String returnValue, int tag) {
        // Message.obtain takes a pooled message; the reply goes in obj and the tag in what, and
        // handleMessage reads them back out.
        Message message = Message.obtain();
        message.obj = returnValue;
        message.what = tag;
        handler1.sendMessage(message);
    }

    /**
     * Created in a field initializer, so it binds to the looper of the thread constructing the
     * activity, and handleMessage runs there to show toasts and finish.
     */
    Handler handler1 = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                int tag = msg.what;
                String returnValue = (String) msg.obj;
                Log.i(PublicData.TAG, tag + " " + returnValue);
                // Tag -1 is tested before parsing, so a failed request shows the network toast
                // without touching the JSON.
                if (tag == -1) {
                    Toast.makeText(Tian_People.this, "网络异常", Toast.LENGTH_SHORT).show();
                } else {
                    JSONTokener returnJsonTokener = new JSONTokener(returnValue);
                    // The cast fails if the reply is not a JSON object, and getString throws if
                    // isOK, ErrorMsg or RstData is missing; either way the catch below shows the
                    // network toast.
                    JSONObject dataJsonObject = (JSONObject) returnJsonTokener.nextValue();
                    String isOK = dataJsonObject.getString("isOK");
                    String ErrorMsg = dataJsonObject.getString("ErrorMsg");
                    dataJsonObject.getString("RstData");
                    if (isOK.equals("false")) {
                        Toast.makeText(Tian_People.this, ErrorMsg, Toast.LENGTH_SHORT).show();
                    } else if (tag == 0) {
                        Intent intent = getIntent();
                        // The launching intent is returned with RESULT_CODE_1 before the screen
                        // closes, so a caller that started this screen for a result receives that
                        // code.
                        setResult(PublicData.RESULT_CODE_1, intent);
                        BaseApplication.getIns().finishActivity();
                    }
                }
            } catch (Exception e) {
                Toast.makeText(Tian_People.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
