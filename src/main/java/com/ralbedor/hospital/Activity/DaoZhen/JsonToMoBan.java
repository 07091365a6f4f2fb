/*
 * Loads a pre-diagnosis form template from the hospital server, shows one input view per question,
 * and posts the patient's answers back. init reads the stored hospital, appointment and user
 * objects plus two intent extras, then requests the template with tag 0. onCallBack hands every
 * reply to handler1: a tag 0 reply is parsed into YuZhenDan items that setYuZhen renders, and a
 * tag 1 reply closes the screen. The submit button has GetData collect answers from the three
 * per-type view lists into TjsonArray, and GetBiaoDan then posts them with tag 1.
 */
package com.ralbedor.hospital.Activity.DaoZhen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbedor.hospital.Activity.DaoZhen.YuZDView.DanXuan;
import com.ralbedor.hospital.Activity.DaoZhen.YuZDView.DuoXuan;
import com.ralbedor.hospital.Activity.DaoZhen.YuZDView.WenBen;
import com.ralbedor.hospital.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;
import com.ralbedor.view.Bean.Hospital_XQ;
import com.ralbedor.view.Bean.Make_Oppointment;
import com.ralbedor.view.Bean.User;
import com.ralbedor.view.Bean.YuZhenDan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

//生成预诊单模板
public class JsonToMoBan extends Activity implements ServiceCallBack {

    /**
     * Read from stored objects in init. hospital_xq supplies the spcode and base URL for both
     * requests, so it must be non-null before any request is made.
     */
    private Hospital_XQ hospital_xq;
    private Make_Oppointment make_oppointment;
    private User user;
    /**
     * Both come from intent extras and identify the template. They are sent in the fetch query and
     * again in the submit map.
     */
    private String Adv_FT_GUID, Adv_NAME;

    /**
     * Questions in server order, filled only by a tag 0 reply and read once by setYuZhen.
     */
    private ArrayList<YuZhenDan> yuZhenDans = new ArrayList<YuZhenDan>();

    private ImageView back;
    private TextView sub;
    private LinearLayout MoBan;

    /**
     * One list per view kind. Each wrapper's YZD points back to its question, and GetData reads
     * answers from these lists rather than from the layout.
     */
    private ArrayList<WenBen> WBview = new ArrayList<WenBen>();
    private ArrayList<DanXuan> DanXview = new ArrayList<DanXuan>();
    private ArrayList<DuoXuan> DuoXview = new ArrayList<DuoXuan>();
    /**
     * Answer array built by GetData and sent as ADV_RD_DETAIL.
     */
    private JSONArray TjsonArray = new JSONArray();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jsontomoban);
        BaseApplication.getIns().addActivity(this);
        init();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseApplication.getIns().finishActivity();
            }
        });
        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // Reset before GetData, which only appends; without it a second submit would
                    // send every answer twice.
                    TjsonArray=new JSONArray("[]");
                    GetData();
                    // Runs only if GetData threw nothing, so a JSON error stops the submit and
                    // shows the toast instead.
                    GetBiaoDan();
                }catch (Exception e){
                    // Also covers a JSONException from GetData, so nothing is posted in that case.
                    Toast.makeText(JsonToMoBan.this,"网络异常",Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    /**
     * Must run after setContentView, because the findViewById lookups need the inflated layout.
     */
    private void init() {
        back = (ImageView) findViewById(R.id.yuzhendan_back);
        sub = (TextView) findViewById(R.id.yuzhendan_sub);
        MoBan = (LinearLayout) findViewById(R.id.yuzhendan_Content);

        Intent intent = getIntent();
        hospital_xq = (Hospital_XQ) PublicMethod.getObject(PublicData.HOSPITAL_XQ, this);
        make_oppointment = (Make_Oppointment) PublicMethod.getObject(PublicData.MAKE_OPPOINTMENT, this);
        user = (User) PublicMethod.getObject(PublicData.USER, this);
        // A missing extra gives null, which string concatenation turns into the text "null" in the
        // fetch URL.
        Adv_FT_GUID = intent.getStringExtra("Adv_FT_GUID");
        Adv_NAME = intent.getStringExtra("Adv_NAME");

        //加载界面
        GetPerClinicTem(Adv_FT_GUID);
    }

    /**
     * Builds the form fields for the submit. tag 1 routes the reply to the branch that confirms
     * success and closes the screen.
     */
    private void GetBiaoDan(){
        HashMap<String, String> map=new HashMap<String, String>();
        map.put("spcode",hospital_xq.getSPCode());
        map.put("BizCode",make_oppointment.getCLINIC_CODE());
        map.put("DEPTCODE",make_oppointment.getDEPT_CODE());
        map.put("DEPTNAME",make_oppointment.getDEPT_NAME());
        map.put("ADV_NAME",Adv_NAME);
        map.put("Adv_FT_GUID",Adv_FT_GUID);

        // Only ASCII letters are pattern letters, so 日 and the three spaces are copied literally,
        // giving year/month/day, then 日, the spaces, and a 24-hour time.
        SimpleDateFormat  formatter   =   new   SimpleDateFormat   ("yyyy/MM/dd日   HH:mm:ss");
        Date curDate =   new Date(System.currentTimeMillis());//获取当前时间
        String   str   =   formatter.format(curDate);

        map.put("ADV_RD_CTTIME",str);
        // Must follow GetData, since the detail is the array that GetData just filled.
        map.put("ADV_RD_DETAIL",TjsonArray.toString());
        map.put("U_REALNAME",user.getName());

        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.methodNameString = "api/BizHospNew/SubmitPerClinicContent";
        publicLinkService.map = map;
        // handler1 checks for this value to tell a submit reply from a template reply.
        publicLinkService.tag = 1;
        publicLinkService.url = hospital_xq.getBaseUrl();
        publicLinkService.LinkPostHosService(this, this, this);
    }

    private void GetPerClinicTem(String code) {
        DaoZhenService publicLinkService = new DaoZhenService();
        // spcode and the GUID are concatenated into the query string without URL encoding.
        publicLinkService.methodNameString = "api/BizHospNew/GetPerClinicTemContent?spcode=" + hospital_xq.getSPCode() + "&Adv_FT_GUID=" + code;
        // tag 0 makes handler1 parse the reply as the template array.
        publicLinkService.tag = 0;
        publicLinkService.url = hospital_xq.getBaseUrl();
        publicLinkService.LinkGetHosService(this, this, this);
    }

    //控制预诊单显示
    private void setYuZhen() {
        // Views are added in server order, but each is also kept in a per-type list, so GetData
        // emits text, then multi-choice, then single-choice entries regardless of on-screen order.
        for (int i = 0; i < yuZhenDans.size(); i++) {


            // Type codes: "3" text, "2" multi-choice, "1" and "4" single-choice. Any other type
            // gets no view and so never appears in the submitted answers.
            if (yuZhenDans.get(i).getType().equals("3")) {
                //文字
                WenBen wb = new WenBen();
                // The back-reference gives GetData the question's Num, Type, Title and
                // ContentList.
                wb.YZD = yuZhenDans.get(i);
                MoBan.addView(wb.createLinearLayout(this, yuZhenDans.get(i).getTitle()));
                WBview.add(wb);
            } else if (yuZhenDans.get(i).getType().equals("2")) {
                //多选
                ArrayList<HashMap<String, String>> list = yuZhenDans.get(i).getContentList();
                ArrayList<String> duoArrayList = new ArrayList<String>();
                // Option labels keep the ContentList order, so index j of a view's buttons matches
                // index j of ContentList in GetData.
                for (int j = 0; j < list.size(); j++) {
                    duoArrayList.add(list.get(j).get("ItemContent"));
                }
                DuoXuan DuoX = new DuoXuan();
                DuoX.YZD = yuZhenDans.get(i);
                MoBan.addView(DuoX.createLinearLayout(this, yuZhenDans.get(i).getTitle(), duoArrayList));
                DuoXview.add(DuoX);
            } else if (yuZhenDans.get(i).getType().equals("1") || yuZhenDans.get(i).getType().equals("4")) {
                //单选
                ArrayList<HashMap<String, String>> list = yuZhenDans.get(i).getContentList();
                ArrayList<String> danxuanArrayList = new ArrayList<String>();
                for (int j = 0; j < list.size(); j++) {
                    danxuanArrayList.add(list.get(j).get("ItemContent"));
                }
                DanXuan DanX = new DanXuan();
                DanX.YZD = yuZhenDans.get(i);
                MoBan.addView(DanX.createLinearLayout(this, yuZhenDans.get(i).getTitle(), danxuanArrayList));
                DanXview.add(DanX);
            }
        }

    }

    /**
     * Created with no looper argument, so it runs on the looper of the thread that built the
     * activity. Every non-failure reply shares the envelope isOK/ErrorMsg/RstData; if any key is
     * missing, getString throws and the catch shows the network toast.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                int tag = msg.what;
                String returnString = (String) msg.obj;
                Log.i(PublicData.TAG, tag + "  " + returnString);
                if (tag == -1) {
                    Toast.makeText(JsonToMoBan.this, "网络异常", Toast.LENGTH_SHORT).show();
                } else {
                    JSONTokener returnJsonTokener = new JSONTokener(returnString);
                    // A reply that is not a JSON object fails this cast, and the catch below
                    // handles it.
                    JSONObject dataJsonObject = (JSONObject) returnJsonTokener.nextValue();
                    String isOK = dataJsonObject.getString("isOK");
                    String ErrorMsg = dataJsonObject.getString("ErrorMsg");
                    String RstData = dataJsonObject.getString("RstData");
                    // Compared as text, so either a JSON boolean false or the string "false"
                    // counts as failure, because getString converts the value to text.
                    if (isOK.equals("false")) {
                        //失败
                        Toast.makeText(JsonToMoBan.this, ErrorMsg, Toast.LENGTH_SHORT).show();
                    } else {
                        //成功
                        if (!RstData.equals("") && !RstData.equals("null")) {
                            if (tag == 0) {
                                // For tag 0, RstData is itself the text of a JSON array of
                                // questions.
                                JSONArray arr = new JSONArray(RstData);
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject temp = (JSONObject) arr.get(i);
                                    YuZhenDan YZD = new YuZhenDan();
                                    YZD.setNum(temp.getString("Num"));
                                    YZD.setType(temp.getString("Type"));
                                    YZD.setTitle(temp.getString("Title"));
                                    YZD.setCanSelectNum(temp.getString("CanSelectNum"));
                                    // Type "3" questions carry no options. Every other type must
                                    // have ContentList, or getString throws and the whole template
                                    // is dropped with a toast.
                                    if (!temp.getString("Type").equals("3")) {
                                        JSONArray arr1 = new JSONArray(temp.getString("ContentList"));
                                        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
                                        for (int j = 0; j < arr1.length(); j++) {
                                            HashMap<String, String> map = new HashMap<String, String>();
                                            JSONObject temp1 = (JSONObject) arr1.get(j);
                                            map.put("Num", temp1.getString("Num"));
                                            map.put("ItemContent", temp1.getString("ItemContent"));
                                            map.put("IsCanWriteText", temp1.getString("IsCanWriteText"));
                                            list.add(map);
                                        }
                                        YZD.setContentList(list);
                                    }
                                    // Appends without clearing, so the list holds exactly one
                                    // template only because init fetches once.
                                    yuZhenDans.add(YZD);
                                }
                                // Called only after every item has parsed, so a bad item renders
                                // nothing at all.
                                setYuZhen();
                            }
                            if(tag==1){
                                Toast.makeText(JsonToMoBan.this, "提交成功！", Toast.LENGTH_SHORT).show();
                                // The screen closes only after the server reports success.
                                BaseApplication.getIns().finishActivity();
                            }

                        } else {
                            Toast.makeText(JsonToMoBan.this, "暂无信息", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            } catch (Exception e) {
                Toast.makeText(JsonToMoBan.this, "网络异常", Toast.LENGTH_SHORT).show();
            }


        }
    };

    //JSON处理模块
    private void GetData() throws JSONException {
        //遍历文字盒子
        for (int i = 0; i < WBview.size(); i++) {
            JSONObject object = new JSONObject();
            object.put("Num", WBview.get(i).YZD.getNum());
            object.put("Type", WBview.get(i).YZD.getType());
            object.put("Title", WBview.get(i).YZD.getTitle());
            object.put("Content", WBview.get(i).editText.getText().toString());
            TjsonArray.put(object);
        }
        //遍历多选盒子
        for (int i = 0; i < DuoXview.size(); i++) {
            ArrayList<CheckBox> list = DuoXview.get(i).CB;
            JSONObject object1 = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).isChecked()) {
                    //判断是否是其他选项
                    if (list.get(j).getText().toString().equals("其它")) {
                        JSONObject object = new JSONObject();
                        // Assumes the view created one checkbox per ContentList entry. If CB were
                        // longer, get(j) would throw and the submit would stop.
                        object.put("Num", DuoXview.get(i).YZD.getContentList().get(j).get("Num"));
                        object.put("ItemContent", "其它");
                        object.put("TextContent", DuoXview.get(i).editText.getText().toString());
                        object.put("IsCanWriteText", true);
                        jsonArray.put(object);
                    } else {
                        JSONObject object = new JSONObject();
                        object.put("Num", DuoXview.get(i).YZD.getContentList().get(j).get("Num"));
                        object.put("ItemContent", list.get(j).getText().toString());
                        object.put("IsCanWriteText", false);
                        jsonArray.put(object);
                    }
                }

            }
            // ContentList is always written here, even as an empty array when nothing is checked.
            object1.put("Num", DuoXview.get(i).YZD.getNum());
            object1.put("Type", DuoXview.get(i).YZD.getType());
            object1.put("Title", DuoXview.get(i).YZD.getTitle());
            object1.put("ContentList", jsonArray);
            TjsonArray.put(object1);
        }
        //遍历单选盒子
        for (int i = 0; i < DanXview.size(); i++) {
            ArrayList<RadioButton> RB = DanXview.get(i).RB;
            JSONObject object1 = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // Unlike the multi-choice loop, ContentList is added only when a button is checked, so
            // an unanswered single-choice question is sent without that key.
            object1.put("Num", DanXview.get(i).YZD.getNum());
            object1.put("Type", DanXview.get(i).YZD.getType());
            object1.put("Title", DanXview.get(i).YZD.getTitle());
            for (int j = 0; j < RB.size(); j++) {
                if (RB.get(j).isChecked()) {
                    JSONObject object4 = new JSONObject();
                    //判断是否是其他选项
                    if (RB.get(j).getText().toString().equals("其它")) {
                        // Same index pairing as the multi-choice loop: button j maps to
                        // ContentList entry j.
                        object4.put("Num", (DanXview.get(i).YZD.getContentList().get(j)).get("Num"));
                        object4.put("ItemContent", "其它");
                        object4.put("TextContent", DanXview.get(i).editText.getText().toString());
                        object4.put("IsCanWriteText", true);

                    } else {
                        object4.put("Num", (DanXview.get(i).YZD.getContentList().get(j)).get("Num"));
                        object4.put("ItemContent", RB.get(j).getText().toString());
                        object4.put("IsCanWriteText", false);

                    }
                    jsonArray.put(object4);
                    // Re-putting the same array is harmless. If several buttons were checked, each
                    // would be appended to it.
                    object1.put("ContentList", jsonArray);
                }

            }
            // Each single-choice question adds exactly one entry, answered or not.
            TjsonArray.put(object1);
        }
    }

    @Override
    public void onCallBack(String returnValue, int tag) {
        Message message = Message.obtain();
        message.obj = returnValue;
        message.what = tag;
        handler1.sendMessage(message);
    }
}
