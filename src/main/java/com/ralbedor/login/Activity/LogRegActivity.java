/*
 * Runs the app's entry screen, a two-page pager with a login form and a registration form, and at
 * startup fetches hospital settings and version or notice data. Each server call builds a
 * DaoZhenService, gives it a numeric tag and names this activity as the callback. onCallBack
 * passes the raw reply and tag to handler1, so all parsing and UI updates happen in one branch per
 * tag. A successful login stores the session token and the user, starts the push client from the
 * hospital config cached by the startup request, and opens HospitalActivity. Registration checks
 * the phone number, requests an SMS code behind a 59-second countdown, then validates every field
 * before posting.
 */
package com.ralbedor.login.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.baidu.mobstat.StatService;
import com.github.mzule.activityrouter.annotation.Router;
import com.ralbedor.hospital.Activity.HospitalActivity;
import com.ralbedor.login.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.Push.MandalaTPush;
import com.ralbedor.service.Push.service.PushService;
import com.ralbedor.service.Push.util.LocalPreference;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;
import com.ralbedor.view.Bean.Hospital_XQ;
import com.ralbedor.view.Bean.User;
import com.ralbedor.view.View.BaseViewPager;
import com.ralbedor.view.View.MyDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The router annotation registers this screen under the route name LogRegActivity, so it can be
 * opened by that name as well as by class.
 */
@Router("LogRegActivity")
public class LogRegActivity extends Activity implements View.OnClickListener,UICheckUpdateCallback,ServiceCallBack {

    /**
     * Set to this activity at the start of init. handler1 and TimeCount use it for saving objects
     * and looking up colors, so it is null until init runs.
     */
    private Context context;
    private ArrayList<View> pageview;
    private TextView login, register,wjmm;
    private ImageView choose, choose1, eye,delete,weixinlogin;
    private BaseViewPager viewPager;
    /**
     * Computed in setpage from offset: one = offset * 2 + 40 and two = one * 2.
     */
    private int one, two;// 页卡1 -> 页卡2 偏移量
    private EditText name_edit, pwd_edit;
    private Button login_btn;
    private EditText reg_iphone, reg_pwd1, reg_pwd2, reg_username, reg_idcard, reg_code;
    private TextView reg_getcode;
    private Button reg_set;
    private ImageView reg_agree_choose;
    private TextView Mandalat_Agree;
    /**
     * Agreement flag; it starts true. It is flipped by tapping register_Agree or set from the
     * agreement screen's result, and the register button only goes on to Validate while it is
     * true.
     */
    private boolean reg_or = true;
    private int offset = 0;//动画图片偏移量
    /**
     * Updated by MyOnPageChangeListener to the index of the selected page: 0 for login, 1 for
     * register.
     */
    private int currIndex = 0;//当前页卡编号
    private int bmpW;//动画图片宽度
    private EventHandler eh;
    /**
     * True while a new SMS code may be requested. It is cleared when the tag 2 reply triggers
     * GetYZ and set back by TimeCount.onFinish, so taps during the countdown send nothing.
     */
    private boolean time_ = true;
    /**
     * Time of the last back press that showed the exit hint; onKeyDown compares it against the
     * 2000 ms window.
     */
    private long exitTime = 0;
    private String TAGS = "LogRegActivity";
    private boolean isOpenEye = false;
    /**
     * Notice text from the tag 10 reply; it is shown only while the current time is before
     * BroadValidTime.
     */
    static String Broadcast = "";
    String  BroadValidTime;
    /**
     * Version bounds and prompt text from the tag 10 reply. Being static, they keep their values
     * across instances of this screen within the process. An empty tishi means no update prompt is
     * shown.
     */
    static String minver="0.0.0",maxver="0.0.0",tishi="";
    /**
     * Download link from the tag 10 reply. The update dialog's confirm button opens it with
     * ACTION_VIEW when it is non-empty.
     */
    public static String url = "";
    static boolean updateAvailable = false;
    /**
     * Created fresh for each tag 10 reply and used for either the update prompt or the notice. The
     * inner listeners reach it through LogRegActivity.this.
     */
    private MyDialog dialog;

    //微信 API 代理对象
    IWXAPI mWxApi;

    /**
     * Private preferences file that keeps the last phone number that logged in, under the key
     * "iPhone". It is opened in onCreate and written after a successful login.
     */
    private SharedPreferences userdataPreferences ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. init must run before setpage, which needs viewPager and choose, and
        // before name_edit is filled at the end. GetHosData is started early because the login
        // button refuses to proceed until its reply has cached the hospital data.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logreg);
        verifyStoragePermissions(this);
        // Registers this activity with the application object, which later calls finishActivity
        // and exitApp on it.
        BaseApplication.getIns().addActivity(this);
        init();
        setpage();
        GetHosData();
        GetAppVer();
        PublicMethod.GetBaiDuMap(this);
        // Starts the update check with this activity as the UICheckUpdateCallback; both callback
        // methods below are empty.
        BDAutoUpdateSDK.uiUpdateAction(this,this);
        userdataPreferences = getSharedPreferences("userdataPreferences", MODE_PRIVATE);
        // Prefills the login phone field with the last number that logged in successfully. The
        // default is an empty string when nothing has been saved yet.
        String userNumber = userdataPreferences.getString("iPhone","");
        userdataPreferences.getString("PassWord","");
        name_edit.setText(userNumber);

    }

    /**
     * Single click handler for every view wired in init. It branches on the view id, and each
     * branch works on the page that view belongs to.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The tab headers swap text colors, move the pager and show the underline of the chosen
        // tab. Page 0 is login and page 1 is register, matching the order in pageview.
        if (id == R.id.login_button) {
            login.setTextColor(PublicMethod.GetColor(this,R.color.Text_Title_Color));//登录颜色
            register.setTextColor(PublicMethod.GetColor(this,R.color.Text_Explain_Color));//注册颜色
            viewPager.setCurrentItem(0);
            choose.setVisibility(View.VISIBLE);
            choose1.setVisibility(View.INVISIBLE);
        } else if (id == R.id.register_button) {
            login.setTextColor(PublicMethod.GetColor(this,R.color.Text_Explain_Color));//登录颜色
            register.setTextColor(PublicMethod.GetColor(this,R.color.Text_Title_Color));//注册颜色
            viewPager.setCurrentItem(1);
            choose.setVisibility(View.INVISIBLE);
            choose1.setVisibility(View.VISIBLE);
        } else if (id == R.id.login_buttons) {
            // Masks the password again and resets the eye icon before anything else, so a failed
            // attempt still leaves the password hidden.
            eye.setImageResource(R.mipmap.eyes_h);
            pwd_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            this.isOpenEye=false;
            String login = name_edit.getText().toString().trim();
            Hospital_XQ hospital_xq = (Hospital_XQ) PublicMethod.getObject(PublicData.HOSPITAL_XQ,this);
            // Proceeds only if a phone number of exactly 11 characters is present and the tag 4
            // reply has already cached HOSPITAL_XQ. A missing cache also produces the phone-number
            // toast. Example: "1380013800" has 10 characters, so the toast appears and no request
            // is sent.
            if(login.equals("") || hospital_xq==null || login.length()!=11) {
                Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            }else{
                GetData();
            }
        } else if (id == R.id.login_delete) {
            name_edit.setText("");
        } else if (id == R.id.login_eye) {
            // Toggles between masked and plain password display; isOpenEye records the current
            // mode for the next tap.
            if(this.isOpenEye) {
                eye.setImageResource(R.mipmap.eyes_h);
                pwd_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                this.isOpenEye = false;
            }else{
                eye.setImageResource(R.mipmap.eyes_g);
                pwd_edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                this.isOpenEye = true;
            }
        } else if (id == R.id.login_wjmm) {
            Intent intent1 = new Intent(this, ForgetPwdActivity.class);
            startActivity(intent1);
        } else if (id == R.id.register_GetCode) {//注册获取验证码的方法
            // Only checks that the number is present and exactly 11 characters long. The SMS code
            // itself is requested later, from the tag 2 reply, once the server reports the number
            // is free.
            String iphone = reg_iphone.getText().toString().trim();
            if (TextUtils.isEmpty(iphone)) {
                Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            if (iphone.length() != 11) {
                Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            CheckPhone(iphone);
        } else if (id == R.id.register_set) {//注册的方法
            // Both gates must pass: the agreement flag, then Validate, which shows its own toast
            // for the first field that fails.
            if (reg_or) {//判断是否同意预览协议
                if (Validate()) {//验证是否正确
                    Register();//注册
                }
            } else {
                Toast.makeText(this, "请确认您已同意阅读协议规则内容!", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.register_Agree) {
            // Unticking the agreement also makes the register button unclickable. Ticking it again
            // restores the button, the same way the agreement screen's result does.
            if (reg_or) {
                reg_agree_choose.setImageResource(R.mipmap.login_xh);
                reg_or = false;
                reg_set.setClickable(false);//设置注册不可点击
            } else {
                reg_agree_choose.setImageResource(R.mipmap.login_xl);
                reg_or = true;
                reg_set.setClickable(true);
            }
        } else if (id == R.id.MandalaUserAgreement) {
            // The agreement screen answers with RESULT_CODE_2 and a "TF" extra, which
            // onActivityResult reads.
            Intent intent = new Intent(this, UserAgreementActivity.class);
            startActivityForResult(intent, PublicData.REQUEST_CODE_2);
        } else if (id == R.id.login_weixin) {
            // Sends an authorization request for user-info scope through mWxApi, which init
            // created, together with a fixed state string. Nothing else happens in this method.
            if (!mWxApi.isWXAppInstalled()) {
                Toast.makeText(this,"您还未安装微信客户端",Toast.LENGTH_SHORT).show();
            }else{
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "diandi_wx_login";
                mWxApi.sendReq(req);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // REQUEST_CODE_1 belongs to RegSuccessActivity, which is started after a successful
        // registration. RESULT_CODE_1 returns the user to the login page.
        if (requestCode == PublicData.REQUEST_CODE_1 && resultCode == PublicData.RESULT_CODE_1) {
            login.setTextColor(PublicMethod.GetColor(this, R.color.Text_Title_Color));//登录颜色
            register.setTextColor(PublicMethod.GetColor(this,R.color.Text_Explain_Color));//注册颜色
            viewPager.setCurrentItem(0);
        }
        if(requestCode==PublicData.REQUEST_CODE_2 && resultCode==PublicData.RESULT_CODE_2) {
            // With RESULT_CODE_2, data is expected to be non-null and to carry a "TF" string. Only
            // the exact value "true" counts as agreeing; any other value unticks and disables
            // registration.
            String tf = data.getStringExtra("TF");
            if(tf.equals("true")) {
                reg_agree_choose.setImageResource(R.mipmap.login_xl);
                reg_or = true;
                reg_set.setClickable(true);
            }else{
                reg_agree_choose.setImageResource(R.mipmap.login_xh);
                reg_or = false;
                reg_set.setClickable(false);
            }
        }
    }

    /**
     * 获取医院基本数据
     */
    private void GetHosData() {
        // GET with tag 4. Its reply builds the Hospital_XQ cache that login and the push setup
        // both read.
        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.methodNameString = "MobileAPIs/api/SPHosp/SPAppInfo?SPCode=WXWY";
        publicLinkService.tag = 4;
        publicLinkService.LinkGetWebCenterService(this, this, this);
    }

    /**
     * 获取版本信息
     */
    private void GetAppVer() {
        // GET with tag 10. HeadBool is a static field of DaoZhenService, so setting it to false
        // here stays in effect for later DaoZhenService calls until something else changes it.
        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.methodNameString = "MobileAPIs/api/AuthApi/GetNotice";
        publicLinkService.tag = 10;
        DaoZhenService.HeadBool = false;
        publicLinkService.LinkGetWebCenterService(this, this, this);
    }

    /**
     * 登录方法请求数据
     */
    private void GetData() {
        // The only password check is for an empty value. The phone number was already checked by
        // onClick, and its trimmed form is what gets sent.
        if(pwd_edit.getText().toString().equals("")){
            Toast.makeText(this, "请输入正确的登录密码", Toast.LENGTH_SHORT).show();
        }else {
            HashMap<String, String> map = new HashMap<>();
            map.put("TelePhone", name_edit.getText().toString().trim());
            map.put("Password", pwd_edit.getText().toString());
            map.put("PhoneType", "ANDROID");
            map.put("PhoneCard", PublicData.channelId);
            map.put("ClientCode", "0");
            map.put("ClientSecret", "YOUR_CLIENT_SECRET");
            map.put("rememberme", "");
            DaoZhenService publicLinkService = new DaoZhenService();
            publicLinkService.methodNameString = "MobileAPIs/api/AuthApi/LogOnPhone";
            publicLinkService.map = map;
            publicLinkService.tag = 0;
            // POST with tag 0; handler1 treats the reply as a login result.
            publicLinkService.LinkPostWebCenterService(this, this, this);
        }
    }

    /**
     * 注册
     */
    private void Register() {
        String userName = "";
        // The password is trimmed here exactly as Validate trimmed it, so the value checked is the
        // value sent. The verify code is sent as typed.
        String password = reg_pwd1.getText().toString().trim();
        String eMail = "";
        String mobilePhone = reg_iphone.getText().toString().trim();
        String registerIP = "";
        String realname = reg_username.getText().toString().trim();
        String idcard = reg_idcard.getText().toString().trim();
        String PhoneCard = "";
        String PhoneType = "ANDROID";
        String code = reg_code.getText().toString();
        HashMap<String, String> map = new HashMap<>();
        map.put("userName", userName);
        map.put("password", password);
        map.put("eMail", eMail);
        map.put("mobilePhone", mobilePhone);
        map.put("registerIP", registerIP);
        map.put("realname", realname);
        map.put("idcard", idcard);
        map.put("PhoneCard", PhoneCard);
        map.put("PhoneType", PhoneType);
        map.put("userName", userName);
        map.put("VerifyCode", code);
        map.put("VerifyType", "netease");
        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.methodNameString = "MobileAPIs/api/AuthApi/UserRegister";
        publicLinkService.map = map;
        publicLinkService.tag = 1;
        // POST with tag 1; on success handler1 saves the returned user and opens
        // RegSuccessActivity.
        publicLinkService.LinkPostWebCenterService(this, this, this);
    }

    /**
     * 判断手机号码是否被注册
     *
     * @param iphone
     */
    private void CheckPhone(String iphone) {
        DaoZhenService publicLinkService = new DaoZhenService();
        // GET with tag 2. The number travels in the query string, and the reply decides whether
        // GetYZ runs.
        publicLinkService.methodNameString = "api/AuthApi/CheckPhone?telephone=" + iphone;
        publicLinkService.tag = 2;
        publicLinkService.LinkGetWebCenterService(this, this, this);
    }

    /**
     * 请求短信验证码
     */
    private void GetYZ(){
        HashMap<String,String> map= new HashMap<>();
        // Reads the phone field again when the request is sent rather than reusing the value that
        // was checked. handler1 has no tag 3 branch, so this reply is only logged.
        map.put("telephone",reg_iphone.getText().toString().trim());
        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.methodNameString = "MobileAPIs/api/AuthApi/RequestSmsCode";
        publicLinkService.map = map;
        publicLinkService.tag = 3;
        publicLinkService.LinkPostWebCenterService(this, this, this);
    }

    @Override
    public void onCallBack(String returnValue, int tag) {
        // Every service reply comes through here. It is packed into a Message, with the tag as
        // what and the reply as obj, so that parsing and UI work run in handler1 instead of in the
        // caller.
        Message message = Message.obtain();
        message.obj = returnValue;
        message.what = tag;
        handler1.sendMessage(message);
    }

    /**
     * Created while this activity is being constructed, so it is bound to that thread's looper.
     * Any exception in a branch, such as a JSON parse error, a missing key, a bad number or a bad
     * date, ends in the generic network-error toast.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                int tag = msg.what;
                String returnValue = (String) msg.obj;
                // 响应中含登录凭证，只记录请求标识
                Log.i(PublicData.TAG, tag + "");
                // Tag -1 reports a connection timeout instead of a real reply.
                if(tag==-1){
                    Toast.makeText(LogRegActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                }else if(tag==0){//登录
                    // The login reply must hold isOK, Info, Rst and OtherInfo, all as strings. Rst
                    // is the session token; it becomes the shared request header and is also saved
                    // under HEADSTRING.
                    JSONObject dataJsonObject = (JSONObject)new JSONTokener(returnValue).nextValue();
                    String isOK = dataJsonObject.getString("isOK");
                    String Info = dataJsonObject.getString("Info");
                    String Rst = dataJsonObject.getString("Rst");
                    String OtherInfo = dataJsonObject.getString("OtherInfo");
                    if(isOK.equals("true")) {
                        DaoZhenService.Head = Rst;
                        PublicMethod.saveObject(PublicData.HEADSTRING,Rst,context);



                        //登录成功后记录用户输入的用户名，密码不在本地保存
                        SharedPreferences.Editor userdataEditor = userdataPreferences.edit();
                        userdataEditor.putString("iPhone",name_edit.getText().toString());
                        userdataEditor.remove("PassWord");
                        userdataEditor.commit();


                        // OtherInfo is itself a JSON string and is parsed again. All seven user
                        // keys are required, and a missing one throws after the token has already
                        // been saved.
                        JSONObject userdataJsonObject = (JSONObject)new JSONTokener(OtherInfo).nextValue();
                        User userBean = new User();
                        userBean.setName(userdataJsonObject.getString("name"));
                        userBean.setIdcard(userdataJsonObject.getString("idcard"));
                        userBean.setFace(userdataJsonObject.getString("face"));
                        userBean.setIphone(userdataJsonObject.getString("telephone"));
                        userBean.setUsercode(userdataJsonObject.getString("usercode"));
                        userBean.setStatus(userdataJsonObject.getString("status"));
                        userBean.setUguid(userdataJsonObject.getString("uguid"));
                        PublicMethod.saveObject(PublicData.USER,userBean,context);
                        // 登录推送服务：医院配置中的推送服务器，用户的uguid为推送账号，登录凭证为推送密码
                        String pushConfig = ((Hospital_XQ) PublicMethod.getObject(PublicData.HOSPITAL_XQ, context)).getConfiglist().get("PUSH_API_CONFIG");
                        if (pushConfig != null) {
                            JSONObject push = new JSONObject(pushConfig);
                            // 缓存推送账号：推送服务被重新拉起时从缓存登录
                            LocalPreference.put(context, "P_USER", new JSONObject().put("USER_ID", userBean.getUguid())
                                    .put("PUSH_API_CONFIG", push).toString());
                            LocalPreference.put(context, "P_USERPASSWORD", Rst);
                            // Strips trailing slashes so that the appended paths get exactly one
                            // slash. Example: "base//" becomes "base", and the login path becomes
                            // "base/api/acc/Login".
                            String pushBaseuri = push.getString("BaseUri").replaceAll("/+$", "");
                            // The push server address, UDP port and app secret come from the
                            // config JSON. The user id is the uguid, and the password is the same
                            // Rst token that was cached above.
                            Bundle bundle = new Bundle();
                            bundle.putString(PushService.EXTRA_PUSH_USERID, userBean.getUguid());
                            bundle.putString(PushService.EXTRA_PSWD, Rst);
                            bundle.putString(PushService.EXTRA_PUSH_SERVER, push.getString("UdpServer"));
                            bundle.putInt(PushService.EXTRA_PUSH_PORT, push.getInt("UdpPort"));
                            bundle.putString(PushService.EXTRA_PUSH_APPSECRET, push.getString("AppSecret"));
                            bundle.putString(PushService.EXTRA_PUSH_LOGINURL, pushBaseuri + "/api/acc/Login");
                            bundle.putString(PushService.EXTRA_PUSH_PULLMESSAGEURL, pushBaseuri + "/api/msg/ListMessages");
                            MandalaTPush.getIns().login(bundle);
                        }
                        // Opens the main screen and then calls BaseApplication.finishActivity,
                        // which onCreate gave this activity to.
                        Intent intent = new Intent(LogRegActivity.this, HospitalActivity.class);
                        startActivity(intent);
                        BaseApplication.getIns().finishActivity();
                    }else{
                        Toast.makeText(LogRegActivity.this, Info, Toast.LENGTH_SHORT).show();
                    }
                }else if(tag==1){//注册
                    // The registration reply uses RstData and ErrorMsg, not the Info and OtherInfo
                    // keys of the login reply. RstData is a nested JSON string with the same seven
                    // user keys.
                    JSONObject dataJsonObject = (JSONObject)new JSONTokener(returnValue).nextValue();
                    String isOK = dataJsonObject.getString("isOK");
                    String RstData = dataJsonObject.getString("RstData");
                    String ErrorMsg = dataJsonObject.getString("ErrorMsg");
                    if(isOK.equals("true")) {
                        JSONObject userdataJsonObject = (JSONObject)new JSONTokener(RstData).nextValue();
                        User userBean = new User();
                        userBean.setName(userdataJsonObject.getString("name"));
                        userBean.setIdcard(userdataJsonObject.getString("idcard"));
                        userBean.setFace(userdataJsonObject.getString("face"));
                        userBean.setIphone(userdataJsonObject.getString("telephone"));
                        userBean.setUsercode(userdataJsonObject.getString("usercode"));
                        userBean.setStatus(userdataJsonObject.getString("status"));
                        userBean.setUguid(userdataJsonObject.getString("uguid"));
                        PublicMethod.saveObject(PublicData.USER,userBean,context);
                        Intent intents = new Intent(LogRegActivity.this,RegSuccessActivity.class);
                        // Started for a result, so that RESULT_CODE_1 from the success screen
                        // switches this screen back to the login page.
                        startActivityForResult(intents,PublicData.REQUEST_CODE_1);
                    }else{
                        Toast.makeText(LogRegActivity.this, ErrorMsg, Toast.LENGTH_SHORT).show();
                    }
                }else if(tag==2) {
                    JSONObject dataJsonObject = (JSONObject)new JSONTokener(returnValue).nextValue();
                    String isOK = dataJsonObject.getString("isOK");
                    String ErrorMsg = dataJsonObject.getString("ErrorMsg");
                    String RstData = dataJsonObject.getString("RstData");
                    // Here RstData "0" means the number is already taken, and any other value
                    // counts as free.
                    if (isOK.equals("false")) {
                        Toast.makeText(LogRegActivity.this, ErrorMsg, Toast.LENGTH_SHORT).show();
                    } else {
                        if (RstData.equals("0")) {
                            Toast.makeText(LogRegActivity.this, "该手机已被注册！", Toast.LENGTH_SHORT).show();
                        } else {
                            // The time_ gate means a free number found while the countdown runs
                            // sends no new code.
                            if (time_) {
                                GetYZ();
                                time_ = false;
                                // 59000 ms in 1000 ms steps. The first onTick shows about 59s and
                                // onFinish re-enables requests. The new timer replaces timeD,
                                // which onDestroy cancels.
                                timeD = new TimeCount(59000, 1000);//构造CountDownTimer对象
                                timeD.start();//开始计时
                            }
                        }
                    }
                }else if(tag==4){//获取医院信息
                    // The hospital name is a fixed string. Every other field copies the key of the
                    // same name from RstData, and any missing key throws before anything is saved.
                    JSONObject dataJsonObject = (JSONObject)new JSONTokener(returnValue).nextValue();
                    String isOK = dataJsonObject.getString("isOK");
                    String ErrorMsg = dataJsonObject.getString("ErrorMsg");
                    String RstData = dataJsonObject.getString("RstData");
                    if (isOK.equals("false")) {
                        Toast.makeText(LogRegActivity.this, ErrorMsg, Toast.LENGTH_SHORT).show();
                    }else{
                        Hospital_XQ hospital_XQ = new Hospital_XQ();
                        JSONObject rstdataJsonObject = (JSONObject)new JSONTokener(RstData).nextValue();
                        hospital_XQ.setSPName("示例医院");
                        hospital_XQ.setBaseUrl(rstdataJsonObject.getString("BaseUrl"));
                        hospital_XQ.setSPAppMenuVer(rstdataJsonObject.getString("SPAppMenuVer"));
                        hospital_XQ.setSPCode(rstdataJsonObject.getString("SPCode"));
                        hospital_XQ.setSPNavPkgVer(rstdataJsonObject.getString("SPNavPkgVer"));
                        hospital_XQ.setDataFilePath(rstdataJsonObject.getString("DataFilePath"));
                        hospital_XQ.setDeptInfoFilePath(rstdataJsonObject.getString("DeptInfoFilePath"));
                        hospital_XQ.setDeptInfoVer(rstdataJsonObject.getString("DeptInfoVer"));
                        hospital_XQ.setDocInfoFilePath(rstdataJsonObject.getString("DocInfoFilePath"));
                        hospital_XQ.setDocInfoVer(rstdataJsonObject.getString("DocInfoVer"));
                        hospital_XQ.setMapFilePath(rstdataJsonObject.getString("MapFilePath"));
                        hospital_XQ.setResType(rstdataJsonObject.getString("ResType"));
                        hospital_XQ.setSP_PayType(rstdataJsonObject.getString("SP_PayType"));
                        // configlist is a JSON array string of objects with "k" and "v". Each is
                        // stored as a map entry, and a repeated k keeps the last value. Example:
                        // an entry with k PUSH_API_CONFIG gives the config that the login branch
                        // reads.
                        String guize = rstdataJsonObject.getString("configlist");
                        HashMap<String,String> map = new HashMap<>();
                        JSONArray jsonArray = new JSONArray(guize);
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject RstDataJsonObject = jsonArray.getJSONObject(i);
                            map.put(RstDataJsonObject.getString("k"),RstDataJsonObject.getString("v"));
                        }
                        hospital_XQ.setConfiglist(map);
                        // Saves the whole object and, separately under MUB, the pay type.
                        // GetDeptInfo is then called with this activity as the callback.
                        PublicMethod.saveObject(PublicData.HOSPITAL_XQ,hospital_XQ,LogRegActivity.this);
                        PublicMethod.saveObject(PublicData.MUB,hospital_XQ.getSP_PayType(),LogRegActivity.this);
                        PublicMethod.GetDeptInfo(LogRegActivity.this, LogRegActivity.this, hospital_XQ);
                    }
                }else if(tag==10){//获取APP版本信息
                    // Expected shape: RstData holds Broadcast, BroadValidTime and androidwx_prjt.
                    // androidwx_prjt is a further JSON string with minver, maxver, url and desc.
                    JSONObject returnJsonObjects = (JSONObject)new JSONTokener(returnValue).nextValue();
                    String isOK = returnJsonObjects.getString("isOK");
                    returnJsonObjects.getString("ErrorMsg");
                    String RstData = returnJsonObjects.getString("RstData");
                    if (!isOK.equals("false") && !RstData.equals("") && RstData != null) {//请求成功 并返回数据
                        JSONObject dataJsonObject = (JSONObject)new JSONTokener(RstData).nextValue();
                        Broadcast = dataJsonObject.getString("Broadcast");
                        BroadValidTime = dataJsonObject.getString("BroadValidTime");
                        String  android = dataJsonObject.getString("androidwx_prjt");
                        final JSONObject android_JSO = (JSONObject) new JSONTokener(android).nextValue();
                        minver = android_JSO.getString("minver");
                        maxver = android_JSO.getString("maxver");
                        url = android_JSO.getString("url");
                        android_JSO.getString("desc");

                        PackageManager pm = getPackageManager();
                        PackageInfo pi = pm.getPackageInfo(getPackageName(),0);
                        String versionName = pi.versionName;
                        // All three version strings are split on dots and indexed up to [2], so
                        // each needs at least three numeric parts. Anything shorter or non-numeric
                        // throws into the catch, and no dialog appears.
                        String num[] = versionName.split("\\.");
                        String [] minvers = minver.split("\\.");
                        String [] maxvers = maxver.split("\\.");

                        // Compared part by part against maxver: updateAvailable turns true, with an
                        // "update available" prompt, when this build is older than maxver. A build
                        // newer than maxver leaves updateAvailable unchanged.
                        if(!versionName.equals(maxver)){
                            // Example: versionName 1.2.3 against maxver 1.3.0. The first parts
                            // match and the second parts differ, and 2 > 3 is false, so
                            // updateAvailable becomes true with the update prompt. When
                            // versionName equals maxver, this whole block is skipped.
                            if(num[0].equals(maxvers[0])){
                                if(num[1].equals(maxvers[1])){
                                    if(Integer.parseInt(num[2])>Integer.parseInt(maxvers[2])){
                                        updateAvailable = false;
                                    }else{
                                        tishi = "发现新最新版本，请更新！";
                                        updateAvailable = true;
                                    }
                                }else{
                                    if(Integer.parseInt(num[1])>Integer.parseInt(maxvers[1])){
                                        updateAvailable = false;
                                    }else {
                                        tishi = "发现新最新版本，请更新！";
                                        updateAvailable = true;
                                    }
                                }
                            }else{
                                if(Integer.parseInt(num[0])>Integer.parseInt(maxvers[0])){
                                    updateAvailable = false;
                                }else {
                                    tishi = "发现新最新版本，请更新！";
                                    updateAvailable = true;
                                }
                            }
                        }
                        // Only runs when an update is available. It compares at the first part
                        // that differs from minver and replaces the prompt with the urgent text
                        // when the build is older. Example: 1.0.5 against minver 1.1.0 differs at
                        // the second part, and 0 < 1 gives the urgent message.
                        if(updateAvailable){
                            if(num[0].equals(minvers[0])){
                                if(num[1].equals(minvers[1])){
                                    if(Integer.parseInt(num[2])<Integer.parseInt(minvers[2])){
                                        tishi = "请立即更新，否则当前版本有部分功能无法使用！";
                                    }
                                }else{
                                    if(Integer.parseInt(num[1])<Integer.parseInt(minvers[1])){
                                        tishi = "请立即更新，否则当前版本有部分功能无法使用！";
                                    }
                                }
                            }else{
                                if(Integer.parseInt(num[0])<Integer.parseInt(minvers[0])){
                                    tishi = "请立即更新，否则当前版本有部分功能无法使用！";
                                }
                            }
                        }

                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                        //new Date()为获取当前系统时间，也可使用当前时间戳
                        Date date1 = new Date();
                        // BroadValidTime must match the format above. A parse failure throws into
                        // the catch before the dialog is built, so neither the update prompt nor
                        // the notice appears.
                        Date date2 = df.parse(BroadValidTime);
                        dialog = new MyDialog(LogRegActivity.this);
                        dialog.setNoOnclickListener("取消", new MyDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                dialog.dismiss();
                            }
                        });
                        // Dismisses the dialog on back but returns false, so the key event is not
                        // consumed.
                        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK
                                        && LogRegActivity.this.dialog.isShowing()) {
                                    LogRegActivity.this.dialog.dismiss();
                                }
                                return false;
                            }
                        });
                        // The update prompt takes precedence: the notice is only considered when
                        // tishi is empty, and only while the current time is before
                        // BroadValidTime.
                        if(!tishi.equals("")){
                            dialog.setMessage(tishi);
                            dialog.setYesOnclickListener("确定", new MyDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    dialog.dismiss();
                                    if(!url.equals("")){
                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.VIEW");
                                        intent.setData(Uri.parse(url));
                                        startActivity(intent);
                                    }
                                }
                            });
                            dialog.show();
                        }else if(date1.getTime()<date2.getTime()){
                            dialog.setMessage(Broadcast);
                            dialog.setYesOnclickListener("确定", new MyDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    }else{
                        // Shown when isOK is "false" or RstData is empty; both outcomes leave the
                        // static version fields unchanged.
                        Toast.makeText(LogRegActivity.this,"网络异常",Toast.LENGTH_LONG).show();
                    }
                }
            }catch (Exception e) {
                Toast.makeText(LogRegActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 初始化控件操作
     */
    private void init() {
        // context must be set first, because later callbacks read it.
        context = this;

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        mWxApi = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID",false);


        login = (TextView) findViewById(R.id.login_button);
        register = (TextView) findViewById(R.id.register_button);
        choose = (ImageView) findViewById(R.id.choose_line);//登录动画
        choose1 = (ImageView) findViewById(R.id.choose_line1);//注册动画
        viewPager = (BaseViewPager) findViewById(R.id.viewPager);
        LayoutInflater inflater = getLayoutInflater();
        // Both pages are inflated without a parent and kept in pageview in a fixed order: login at
        // index 0, register at 1. Their controls are found through view1 and view2, because these
        // views are not part of the activity's own layout.
        View view1 = inflater.inflate(R.layout.login, null);
        View view2 = inflater.inflate(R.layout.register, null);
        pageview = new ArrayList<>();
        pageview.add(view1);
        pageview.add(view2);
        login.setOnClickListener(this);
        register.setOnClickListener(this);
        name_edit = (EditText) view1.findViewById(R.id.login_name);
        pwd_edit = (EditText) view1.findViewById(R.id.login_password);
        login_btn = (Button) view1.findViewById(R.id.login_buttons);
        delete = (ImageView) view1.findViewById(R.id.login_delete);
        eye = (ImageView) view1.findViewById(R.id.login_eye);
        wjmm = (TextView) view1.findViewById(R.id.login_wjmm);
        weixinlogin = (ImageView) view1.findViewById(R.id.login_weixin);
        login_btn.setOnClickListener(this);
        delete.setOnClickListener(this);
        eye.setOnClickListener(this);
        wjmm.setOnClickListener(this);
        weixinlogin.setOnClickListener(this);

        reg_iphone = (EditText) view2.findViewById(R.id.register_iPhone);
        reg_pwd1 = (EditText) view2.findViewById(R.id.register_password1);
        reg_pwd2 = (EditText) view2.findViewById(R.id.register_password2);
        reg_username = (EditText) view2.findViewById(R.id.register_username);
        reg_idcard = (EditText) view2.findViewById(R.id.register_IdCard);
        reg_code = (EditText) view2.findViewById(R.id.register_code);
        reg_getcode = (TextView) view2.findViewById(R.id.register_GetCode);
        reg_set = (Button) view2.findViewById(R.id.register_set);
        reg_agree_choose = (ImageView) view2.findViewById(R.id.register_Agree);
        Mandalat_Agree = (TextView) view2.findViewById(R.id.MandalaUserAgreement);
        reg_getcode.setOnClickListener(this);
        reg_set.setOnClickListener(this);
        reg_agree_choose.setOnClickListener(this);
        Mandalat_Agree.setOnClickListener(this);
    }

    /**
     * 验证注册信息
     * @return
     */
    private boolean Validate() {
        // Accepts 15 digits, 18 digits, or 17 digits followed by X or x, and matches() requires
        // the whole string to fit.
        Pattern pp1 = Pattern.compile("^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$");
        String Number = reg_idcard.getText().toString().trim();
        Matcher mm1 = pp1.matcher(Number);
        boolean SFbool = mm1.matches();
        boolean SFbools = false;
        if(SFbool){
            // Skips the 6-digit prefix and reads the year (2 digits in a 15-digit number, else 4),
            // month and day. Only month <= 12 and day <= 31 are checked, so "00" passes. Example:
            // ...19900230... gives month 02 and day 30, which passes.
            Pattern expression = Pattern.compile("\\d{6}(\\d{" + (Number.length() == 15 ? 2 : 4) + "})(\\d{2})(\\d{2}).*");
            Matcher m = expression.matcher(Number);
            if (m.find()) {
                m.group(1);
                String month = m.group(2);
                String date = m.group(3);
                if (Integer.parseInt(month) <= 12 && Integer.parseInt(date) <= 31) {
                    SFbools = true;
                } else {
                    SFbools = false;
                }
            }
        }
        boolean DHbool = false;
        // The first character of the phone field must be "1". It is read from the untrimmed text.
        if(!reg_iphone.getText().toString().trim().equals("")) {
            if (reg_iphone.getText().toString().substring(0, 1).equals("1")) {
                DHbool = true;
            } else {
                DHbool = false;
            }
        }
        // 6 to 20 letters, digits or underscores. Example: "abc_12" passes and "abc-12" fails.
        Pattern p1 = Pattern.compile("^[a-zA-Z0-9_]{6,20}$");
        String pwd = reg_pwd1.getText().toString().trim();
        Matcher m1 = p1.matcher(pwd);
        boolean mm = m1.matches();

        // Checks run in this order. The first one that fails shows its toast and the method
        // returns false; true comes only when every check passes.
        if(reg_iphone.getText().toString().trim().equals("")) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else if(!DHbool){
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else if(reg_iphone.getText().toString().trim().length() != 11) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else if(reg_pwd1.getText().toString().trim().equals("")) {
            Toast.makeText(this, "密码必须6-20字符，只能包含字母、数字、下划线", Toast.LENGTH_SHORT).show();
        } else if(!mm) {
            Toast.makeText(this, "密码必须6-20字符，只能包含字母、数字、下划线", Toast.LENGTH_SHORT).show();
        } else if(!reg_pwd1.getText().toString().trim().equals(reg_pwd2.getText().toString().trim())){
            Toast.makeText(this, "登录密码与确认密码不一致", Toast.LENGTH_SHORT).show();
        } else if(reg_username.getText().toString().trim().equals("")) {
            Toast.makeText(this, "请输入您的姓名", Toast.LENGTH_SHORT).show();
        } else if(reg_idcard.getText().toString().trim().equals("")) {
            Toast.makeText(this, "身份证格式不正确", Toast.LENGTH_SHORT).show();
        } else if(!SFbools){
            Toast.makeText(this, "身份证格式不正确", Toast.LENGTH_SHORT).show();
        } else if(!SFbool) {
            Toast.makeText(this, "身份证格式不正确", Toast.LENGTH_SHORT).show();
        } else if(!(reg_idcard.getText().toString().trim().length() == 18) && !(reg_idcard.getText().toString().trim().length() == 15)){
            Toast.makeText(this, "身份证格式不正确", Toast.LENGTH_SHORT).show();
        } else if(reg_code.getText().toString().trim().equals("")){
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

    /**
     * Callbacks for the update check started in onCreate; nothing is done when no update is found.
     */
    @Override
    public void onNoUpdateFound() {

    }

    /**
     * Also part of the update check callback; completion needs no handling here.
     */
    @Override
    public void onCheckComplete() {

    }

    // 动态获取用户权限
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both storage permissions are requested together under request code 1.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    //动态请求存储权限
    private void verifyStoragePermissions(Activity activity) {
        // Check if we have read and write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // requestPermissions does not wait for the user's answer, so onCreate carries on.
        int permission1 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED || permission1 != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    private void setpage() {
        // The adapter hands out the pre-inflated views from pageview. isViewFromObject compares by
        // identity because instantiateItem returns the view itself as the key.
        PagerAdapter mPagerAdapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return pageview.size();
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(pageview.get(position));
            }

            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(pageview.get(position));
                return pageview.get(position);
            }
        };
        // Pages are changed in code through setCurrentItem, from onClick and onActivityResult.
        viewPager.setScrollable(false);
        viewPager.setAdapter(mPagerAdapter);//设置适配器
        viewPager.setCurrentItem(0);//默认显示登录页
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // The underline image width is fixed at 85 px. Example for a screen 1080 px wide: offset =
        // (360 - 85) / 2 = 137 in integer division, one = 314 and two = 628.
        bmpW = 85;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        offset = (screenW / 3 - bmpW) / 2;
        // 计算2倍偏移量
        one = offset * 2 + 40;
        two = one * 2;
        // 设置动画初始位置
        Matrix matrix = new Matrix();
        // Shifts the login underline right by offset so it starts centred under its tab.
        matrix.postTranslate(offset, 0);
        choose.setImageMatrix(matrix);// 设置动画初始位置
    }

    /**
     * 获取验证码倒计时
     */
    TimeCount timeD;
    /**
     * Countdown shown on the get-code label. It writes the outer fields time_ and reg_getcode, so
     * it must not outlive the views, which is why onDestroy cancels it.
     */
    class TimeCount extends CountDownTimer {
        /**
         * @param millisInFuture    倒计时总时长（毫秒）
         * @param countDownInterval 每次回调的间隔（毫秒）
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Allows the next code request and restores the label and its theme color.
            time_ = true;
            reg_getcode.setText("获取验证码");
            reg_getcode.setTextColor(PublicMethod.GetColor(context, R.color.MyTheme_Color));
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Shows whole seconds left using integer division. Example: 42999 ms shows "42s重新获取".
            reg_getcode.setText(millisUntilFinished / 1000 + "s重新获取");
            reg_getcode.setTextColor(PublicMethod.GetColor(context, R.color.Choice_False));
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        @Override
        public void onPageSelected(int position) {
            // Records the selected page index in currIndex.
            currIndex = position;
        }
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    @Override
    protected void onResume() {
        // Reports page start and end to the statistics library around the usual lifecycle calls.
        StatService.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        StatService.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a running countdown so its callbacks do not update the label after the activity
        // is gone.
        if (timeD != null) timeD.cancel();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A second back press within 2000 ms exits through BaseApplication.exitApp. Example:
            // presses at 0 ms and 1500 ms exit, while a second press at 2500 ms only shows the
            // hint again. Returning true consumes the key, so the activity is never closed
            // directly by back.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                BaseApplication.getIns().exitApp(this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
