package com.ralbedor.setting.Activity;

import android.app.Activity;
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

public class Xg_Password extends Activity implements ServiceCallBack {
    private ImageView back, old_eyes, new_eyes,new_eyes2;
    private Button btn;
    /**
     * Each flag records whether its field currently shows plain text, so false means the next
     * click reveals the text; each eye listener flips only its own flag.
     */
    private boolean oldeyebool = false;
    private boolean neweyebool = false;
    private boolean neweyebool2 = false;
    private EditText old, news, news2, four_IdCard;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xgpwd);
        BaseApplication.getIns().addActivity(this);
        init();
        back.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                BaseApplication.getIns().finishActivity();
            }
        });
        // A click while revealed switches back to PasswordTransformationMethod and the login_yh
        // icon; a click while masked switches to HideReturnsTransformationMethod, which shows the
        // characters, and the login_yl icon.
        old_eyes.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (oldeyebool) {
                    old_eyes.setImageResource(R.mipmap.login_yh);
                    old.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    oldeyebool = false;
                } else {
                    old_eyes.setImageResource(R.mipmap.login_yl);
                    old.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    oldeyebool = true;
                }
            }
        });
        // Same toggle for the new-password field, with its own flag so the fields switch
        // independently.
        new_eyes.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (neweyebool) {
                    new_eyes.setImageResource(R.mipmap.login_yh);
                    news.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    neweyebool = false;
                } else {
                    new_eyes.setImageResource(R.mipmap.login_yl);
                    news.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    neweyebool = true;
                }
            }
        });
        // Same toggle for the confirmation field, driven by neweyebool2.
        new_eyes2.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (neweyebool2) {
                    new_eyes2.setImageResource(R.mipmap.login_yh);
                    news2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    neweyebool2 = false;
                } else {
                    new_eyes2.setImageResource(R.mipmap.login_yl);
                    news2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    neweyebool2 = true;
                }
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // No request is sent unless check() returns true.
                if (check())
                    UpdatePwd();
            }
        });
    }

    /**
     * Sends the old password and the last four ID digits as typed, untrimmed, even though check()
     * trims them; the new password goes trimmed, as check() passed it.
     */
    private void UpdatePwd() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("oldPassword", old.getText().toString());
        map.put("newPassword", news.getText().toString().trim());
        map.put("IDCard_EndFour", four_IdCard.getText().toString());
        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.methodNameString = "MobileAPIs/api/AuthApi/UpdatePassword";
        publicLinkService.map = map;
        // Tag 0 lets handler1 recognise this reply as the password update.
        publicLinkService.tag = 0;
        publicLinkService.LinkPostWebCenterService(this, this, this);
    }

    @Override public void onCallBack(String returnValue, int tag) {

        Message message = Message.obtain();
        message.obj = returnValue;
        message.what = tag;
        handler1.sendMessage(message);
    }

    /**
     * Field-initialized, so it is bound to the looper of the thread creating the activity, and
     * messages from onCallBack are handled there.
     */
    Handler handler1 = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                int tag = msg.what;
                String returnValue = (String) msg.obj;
                Log.i(PublicData.TAG, tag + "  " + returnValue);
                // Parsing comes before the tag test, so a -1 reply that is not a JSON object with
                // isOK throws and reaches the catch, which shows the same network toast.
                JSONTokener returnJsonTokener = new JSONTokener(returnValue);
                JSONObject dataJsonObject = (JSONObject) returnJsonTokener.nextValue();
                String isOK = dataJsonObject.getString("isOK");
                if (tag == -1) {
                    Toast.makeText(Xg_Password.this, "网络异常", Toast.LENGTH_SHORT).show();
                } else if (tag == 0) {
                    if (isOK.equals("true")) {
                        Routers.open(Xg_Password.this,"mandala://LogRegActivity");
                        BaseApplication.getIns().finishActivity();
                    } else {
                        // The server's own message is not shown here; every isOK other than "true"
                        // gives this fixed failure toast.
                        Toast.makeText(Xg_Password.this, "修改失败!", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                Toast.makeText(Xg_Password.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Returns true only when every check passes, in this order: old password present, new password
     * present, new password matches the pattern, confirmation present, confirmation equals the new
     * password, ID digits present; the first failure shows its toast and returns false.
     */
    private boolean check() {
        boolean b = false;
        // Allows 6 to 20 letters, digits or underscores: "abc_12" passes, "abc12" is too short,
        // and "abc-123" fails because of the hyphen.
        Pattern password = Pattern.compile("^[a-zA-Z0-9_]{6,20}$");
        String pwd = news.getText().toString().trim();
        Matcher pwd_b = password.matcher(pwd);
        boolean pwd_bs = pwd_b.matches();
        if (old.getText().toString().trim().equals("")) {
            Toast.makeText(this, "请输入旧密码", Toast.LENGTH_SHORT).show();
        } else if (news.getText().toString().trim().equals("")) {
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
        } else if (!pwd_bs) {
            Toast.makeText(this, "密码需要由6-20字符，数字字母和下划线组成", Toast.LENGTH_SHORT).show();
        } else if (news2.getText().toString().trim().equals("")) {
            Toast.makeText(this, "请再次确认密码", Toast.LENGTH_SHORT).show();
        } else if (!news2.getText().toString().trim().equals(news.getText().toString().trim())) {
            Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
        } else if (four_IdCard.getText().toString().trim().equals("")) {
            Toast.makeText(this, "请输入身份号后四位", Toast.LENGTH_SHORT).show();
        } else {
            b = true;
        }
        return b;
    }

    private void init() {
        back = (ImageView) findViewById(R.id.xgpwd_back);
        btn = (Button) findViewById(R.id.xgpwd_btn);
        old = (EditText) findViewById(R.id.xgpwd_old);
        news = (EditText) findViewById(R.id.xgpwd_new);
        news2 = (EditText) findViewById(R.id.xgpwd_news);
        four_IdCard = (EditText) findViewById(R.id.xgpwd_fourIdcard);
        old_eyes = (ImageView) findViewById(R.id.xgpwd_eyes);
        new_eyes = (ImageView) findViewById(R.id.xgpwd_eyes1);
        new_eyes2 = (ImageView) findViewById(R.id.xgpwd_eyes2);
    }
}
