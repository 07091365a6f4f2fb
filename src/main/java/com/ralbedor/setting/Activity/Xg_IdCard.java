package com.ralbedor.setting.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.github.mzule.activityrouter.router.Routers;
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

public class Xg_IdCard extends Activity implements ServiceCallBack {
    private ImageView back;
    private EditText code, name;
    private Button but;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xg_idcard);
        BaseApplication.getIns().addActivity(this);
        init();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseApplication.getIns().finishActivity();
            }
        });
        but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (check()) {
                    submit();
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                int tag = msg.what;
                String returnValue = (String) msg.obj;
                Log.i(PublicData.TAG, tag + " " + returnValue);
                // The reply is parsed before the tag is tested, so when the tag is -1 and the text
                // is not a JSON object with isOK and Info, the exception path shows the same
                // network toast.
                JSONTokener returnJsonTokener = new JSONTokener(returnValue);
                JSONObject dataJsonObject = (JSONObject) returnJsonTokener.nextValue();
                String isOK = dataJsonObject.getString("isOK");
                String Info = dataJsonObject.getString("Info");
                if (tag == -1) {
                    Toast.makeText(Xg_IdCard.this, "网络异常", Toast.LENGTH_SHORT).show();
                } else if (tag == 0) {
                    if (isOK.equals("true")) {
                        Toast.makeText(Xg_IdCard.this, "修改成功！", Toast.LENGTH_SHORT).show();
                        // After a successful change, the route is opened through ActivityRouter
                        // before this screen is closed.
                        Routers.open(Xg_IdCard.this,"mandala://LogRegActivity");
                        BaseApplication.getIns().finishActivity();
                    } else {
                        // When isOK is anything but "true", the server's Info text is shown as it
                        // is.
                        Toast.makeText(Xg_IdCard.this, Info, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                Toast.makeText(Xg_IdCard.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onCallBack(String returnValue, int tag) {
        // Moves the reply onto handler1's thread, with the text in obj and the tag in what.
        Message message = Message.obtain();
        message.obj = returnValue;
        message.what = tag;
        handler1.sendMessage(message);
    }

    private void submit() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("UName", name.getText().toString().trim());
        // The trimmed text is sent, as validation checked it.
        map.put("IDCard", code.getText().toString().trim());
        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.methodNameString = "MobileAPIs/api/AuthApi/UpdateIDCard";
        publicLinkService.map = map;
        // Besides -1, 0 is the only tag handler1 acts on.
        publicLinkService.tag = 0;
        publicLinkService.LinkPostWebCenterService(this, this, this);
    }

    /**
     * Here the ID is checked before the name, so an invalid ID hides an empty name; the method
     * returns true only when all checks pass.
     */
    private boolean check() {

        boolean SFbool = false;
        boolean SFbools = false;
        // Matches 15 digits, 18 digits, or 17 digits ending in a digit or X/x; the input is
        // trimmed first, so surrounding spaces do not cause a mismatch.
        Pattern idNumPattern = Pattern.compile("^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$");
        String shenfenNum = code.getText().toString().trim();
        Matcher idNumMatcher = idNumPattern.matcher(shenfenNum);
        SFbool = idNumMatcher.matches();
        if (SFbool) {
            // Reads the year, month and day after the first 6 digits (a 2-digit year in a
            // 15-digit ID); the year is read but never checked.
            Pattern birthDatePattern = Pattern.compile(shenfenNum.length() == 15 ? "\\d{6}(\\d{2})(\\d{2})(\\d{2}).*" : "\\d{6}(\\d{4})(\\d{2})(\\d{2}).*");
            Matcher birthDateMatcher = birthDatePattern.matcher(shenfenNum);
            if (birthDateMatcher.find()) {
                String year = birthDateMatcher.group(1);
                String month = birthDateMatcher.group(2);
                String date = birthDateMatcher.group(3);
                // For the 18-digit "110101199001311234", month "01" and day "31" pass, while day
                // "32" in the same place would fail.
                if (Integer.parseInt(month) <= 12 && Integer.parseInt(date) <= 31) {
                    SFbools = true;
                } else {
                    SFbools = false;
                }
            }
        }
        // Prints the date result and the format result to standard output.
        System.out.println(SFbools + "  " + SFbool);
        // SFbools is only set after SFbool matched, so this first branch already catches both a
        // bad format and a bad date.
        if (!SFbools) {
            Toast.makeText(this, "身份证格式不正确", Toast.LENGTH_SHORT).show();
        } else if (!SFbool) {
            Toast.makeText(this, "身份证格式不正确", Toast.LENGTH_SHORT).show();
        } else if (name.getText().toString().trim().equals("")) {
            Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

    private void init() {
        back = (ImageView) findViewById(R.id.xgidcard_back);
        code = (EditText) findViewById(R.id.xgidcard_idcard);
        name = (EditText) findViewById(R.id.xgidcard_name);
        but = (Button) findViewById(R.id.xgidcard_submit);
    }
}
