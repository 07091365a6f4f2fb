/*
 * Shows two tabs, past medical records and evaluation tasks, each filled from a web-center
 * endpoint, and lets the user submit an evaluation. init binds the views, loads stored objects and
 * requests records with tag 0. The tab listeners restyle the headers and then request records (tag
 * 0) or evaluation tasks (tag 1). Replies arrive through onCallBack, which posts them to handler1,
 * where the tag picks which list is parsed and which adapter is bound. An evaluation submitted
 * through onClick is posted with tag 2, and a successful reply reloads the task list; both lists
 * share Dnull as a single empty-state image.
 */
package com.ralbedor.bingli.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mzule.activityrouter.annotation.Router;
import com.ralbedor.bingli.Adapter.LiShiBLA;
import com.ralbedor.bingli.Adapter.PingJia_Adapter;
import com.ralbedor.bingli.Interface.OnPingJiaSelected;
import com.ralbedor.bingli.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;
import com.ralbedor.view.Bean.BingLi_List;
import com.ralbedor.view.Bean.Hospital_XQ;
import com.ralbedor.view.Bean.Make_Oppointment;
import com.ralbedor.view.Bean.PingJiaList;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 历史病例
 */
@Router("LiShi_BL")
public class LiShi_BL_Activity extends Activity implements ServiceCallBack,OnPingJiaSelected {
    private ImageView back;
    private ImageView Dnull;
    /**
     * Tab headers; the selected one gets the title color and shows its underline view, the other
     * the explain color and a hidden underline.
     */
    private TextView bl,pj;
    private View bl_line,pj_line;
    private ListView bl_listview,pj_listview;
    private LiShiBLA liShiBingLi_adapter;
    private PingJia_Adapter pingJia_adapter;
    /**
     * Rows from the last tag-0 reply, bound by SetBingLi.
     */
    private ArrayList<BingLi_List> bingLi_lists = new ArrayList<BingLi_List>();
    /**
     * Rows from the last tag-1 reply, bound by SetPingJia.
     */
    private ArrayList<PingJiaList> pingJia_lists = new ArrayList<PingJiaList>();
    private Make_Oppointment make_Oppointment;
    private Hospital_XQ hosp_xq;

    /**
     * Bound to the main-thread looper when the activity is constructed; it serves all three
     * request tags, 0 for records, 1 for evaluation tasks and 2 for a submitted evaluation.
     */
    Handler handler1 = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            try {
                int tag = msg.what;
                String ReturnValue = (String) msg.obj;
                Log.i(PublicData.TAG, tag + "; " + ReturnValue);
                // A -1 tag hides both lists, whichever request failed.
                if (tag == -1) {
                    Toast.makeText(LiShi_BL_Activity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    bl_listview.setVisibility(View.GONE);
                    pj_listview.setVisibility(View.GONE);
                    Dnull.setVisibility(View.VISIBLE);
                } else {
                    // RstData is read as text, so the array branches below re-parse it; a missing
                    // key throws into the catch at the end.
                    JSONObject DataJsonObject = (JSONObject) new JSONTokener(ReturnValue).nextValue();
                    String isOK = DataJsonObject.getString("isOK");
                    String ErrorMsg = DataJsonObject.getString("ErrorMsg");
                    String RstData = DataJsonObject.getString("RstData");
                    if (isOK.equals("false")) {
                        bl_listview.setVisibility(View.GONE);
                        pj_listview.setVisibility(View.GONE);
                        Dnull.setVisibility(View.VISIBLE);
                        Toast.makeText(LiShi_BL_Activity.this, ErrorMsg, Toast.LENGTH_SHORT).show();
                    } else if (isOK.equals("true") && RstData.equals("未查到历史就诊病历") ) {
                        bl_listview.setVisibility(View.GONE);
                        pj_listview.setVisibility(View.GONE);
                        Dnull.setVisibility(View.VISIBLE);
                        Toast.makeText(LiShi_BL_Activity.this, "未查到历史就诊病历", Toast.LENGTH_SHORT).show();
                    } else {
                        if (tag == 0) {
                            // Both lists are hidden up front so that only the records list can
                            // reappear, even if the evaluation list was showing before.
                            bl_listview.setVisibility(View.GONE);
                            pj_listview.setVisibility(View.GONE);
                            JSONArray jsonArray = new JSONArray(RstData);
                            if (jsonArray.length() < 1) {
                                Dnull.setVisibility(View.VISIBLE);
                            } else {
                                bl_listview.setVisibility(View.VISIBLE);
                                Dnull.setVisibility(View.GONE);
                                // Cleared before refilling, so switching back to the records tab
                                // does not duplicate rows.
                                bingLi_lists.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    BingLi_List bingLi_list = new BingLi_List();
                                    // Same fields as in BingLi except deptname, which is not read
                                    // from this reply.
                                    bingLi_list.setBIZDATE(jsonObject.getString("BIZDATE"));
                                    bingLi_list.setDATESPAN(jsonObject.getString("DATESPAN"));
                                    bingLi_list.setSPNAME(jsonObject.getString("SPNAME"));
                                    bingLi_list.setType(jsonObject.getString("Type"));
                                    bingLi_list.setUHID(jsonObject.getString("UHID"));
                                    bingLi_list.setUNAME(jsonObject.getString("UNAME"));
                                    bingLi_list.setDate_validated(jsonObject.getString("date_validated"));
                                    bingLi_lists.add(bingLi_list);
                                }
                                SetBingLi();
                            }
                        }else if (tag == 1){
                            // Evaluation tasks use the same hide-then-show pattern, with
                            // pj_listview shown only for a non-empty array.
                            bl_listview.setVisibility(View.GONE);
                            pj_listview.setVisibility(View.GONE);
                            JSONArray jsonArray = new JSONArray(RstData);
                            if (jsonArray.length() < 1) {
                                Dnull.setVisibility(View.VISIBLE);
                            } else {
                                pj_listview.setVisibility(View.VISIBLE);
                                Dnull.setVisibility(View.GONE);
                                pingJia_lists.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // Nineteen string fields are copied per task; a missing key
                                    // aborts the loop with pingJia_lists partly filled, the list
                                    // already made visible and no new adapter bound.
                                    PingJiaList pingJiaList = new PingJiaList();
                                    pingJiaList.setASSESSID(jsonObject.getString("ASSESSID"));
                                    pingJiaList.setUGUID(jsonObject.getString("UGUID"));
                                    pingJiaList.setBIZCODE(jsonObject.getString("BIZCODE"));
                                    pingJiaList.setBIZDATE(jsonObject.getString("BIZDATE"));
                                    pingJiaList.setASSCONTENT(jsonObject.getString("ASSCONTENT"));
                                    pingJiaList.setASSTIME(jsonObject.getString("ASSTIME"));
                                    pingJiaList.setDOCSCORE(jsonObject.getString("DOCSCORE"));
                                    pingJiaList.setSTATUS(jsonObject.getString("STATUS"));
                                    pingJiaList.setCREATETIME(jsonObject.getString("CREATETIME"));
                                    pingJiaList.setSPCODE(jsonObject.getString("SPCODE"));
                                    pingJiaList.setSPNAME(jsonObject.getString("SPNAME"));
                                    pingJiaList.setSERSCORE(jsonObject.getString("SERSCORE"));
                                    pingJiaList.setHOSSCORE(jsonObject.getString("HOSSCORE"));
                                    pingJiaList.setREGLEVLCODE(jsonObject.getString("REGLEVLCODE"));
                                    pingJiaList.setREGLEVLNAME(jsonObject.getString("REGLEVLNAME"));
                                    pingJiaList.setDEPTCODE(jsonObject.getString("DEPTCODE"));
                                    pingJiaList.setDEPTNAME(jsonObject.getString("DEPTNAME"));
                                    pingJiaList.setDOCTCODE(jsonObject.getString("DOCTCODE"));
                                    pingJiaList.setDOCTNAME(jsonObject.getString("DOCTNAME"));
                                    pingJia_lists.add(pingJiaList);
                                }
                                SetPingJia();
                            }
                        }else if(tag == 2){
                            // Reply to a submitted evaluation: RstData is not parsed, and on isOK
                            // "true" the task list is requested again with tag 1 so the new state
                            // shows; pj_listview keeps its current visibility until that reply
                            // arrives.
                            bl_listview.setVisibility(View.GONE);
                            Dnull.setVisibility(View.GONE);
                            if (isOK.equals("true")){
                                GetPingJia();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any parse failure, for any tag, shows the same network toast without changing
                // visibility.
                Toast.makeText(LiShi_BL_Activity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lishi_bingli);
        BaseApplication.getIns().addActivity(this);
        // init also starts the first records request, so the records list loads before any header
        // is tapped.
        init();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.getIns().finishActivity();
            }
        });
        // Records tab: selected styling on bl, muted styling on pj, underlines swapped, then a
        // fresh tag-0 request; the handler decides which list becomes visible.
        bl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bl.setTextColor(PublicMethod.GetColor(LiShi_BL_Activity.this,R.color.Text_Title_Color));
                pj.setTextColor(PublicMethod.GetColor(LiShi_BL_Activity.this,R.color.Text_Explain_Color));
                bl_line.setVisibility(View.VISIBLE);
                pj_line.setVisibility(View.INVISIBLE);
                GetBingLi();
            }
        });
        // Evaluation tab mirrors the records tab, requesting with tag 1.
        pj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bl.setTextColor(PublicMethod.GetColor(LiShi_BL_Activity.this,R.color.Text_Explain_Color));
                pj.setTextColor(PublicMethod.GetColor(LiShi_BL_Activity.this,R.color.Text_Title_Color));
                bl_line.setVisibility(View.INVISIBLE);
                pj_line.setVisibility(View.VISIBLE);
                GetPingJia();
            }
        });

    }
    private void SetBingLi(){
        liShiBingLi_adapter = new LiShiBLA(LiShi_BL_Activity.this,LiShi_BL_Activity.this,bingLi_lists);
        bl_listview.setAdapter(liShiBingLi_adapter);
    }
    /**
     * Rebuilds PingJia_Adapter over pingJia_lists after each successful tag-1 parse, replacing any
     * earlier adapter.
     */
    private void SetPingJia(){
        pingJia_adapter = new PingJia_Adapter(LiShi_BL_Activity.this,this,LiShi_BL_Activity.this,pingJia_lists);
        pj_listview.setAdapter(pingJia_adapter);
    }
    /**
     * 获取历史病例
     * */
    private void GetBingLi(){
        // Uses LinkGetWebCenterService with no hospital code or base URL, unlike the
        // hospital-scoped request in BingLi.
        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.methodNameString = "MobileAPIs/api/LifeTime/GetNavUMIDS";
        publicLinkService.tag = 0;
        publicLinkService.LinkGetWebCenterService(LiShi_BL_Activity.this, LiShi_BL_Activity.this, LiShi_BL_Activity.this);
    }
    public void GetPingJia(){
        DaoZhenService publicLinkService = new DaoZhenService();
        // Requests a single page of up to 400 tasks (currpage=1, pagecount=400); tasks beyond that
        // count are not fetched, since no further page is ever requested.
        publicLinkService.methodNameString = "MobileAPIs/api/LifeTime/GetAssessTaskList?currpage=1&pagecount=400";
        publicLinkService.tag = 1;
        publicLinkService.LinkGetWebCenterService(LiShi_BL_Activity.this, LiShi_BL_Activity.this, LiShi_BL_Activity.this);
    }

    /**
     * Looks up every view before GetBingLi runs, because the reply handler touches them.
     */
    private void init(){
        back = (ImageView)findViewById(R.id.lishi_bingli_back);
        bl = (TextView)findViewById(R.id.lishi_choose_bingli);
        pj = (TextView)findViewById(R.id.lishi_choose_pingjia);
        bl_line = findViewById(R.id.choose_bingli_line);
        pj_line = findViewById(R.id.choose_pingjia_line);
        bl_listview = (ListView)findViewById(R.id.lishi_bingli_listview);
        pj_listview = (ListView)findViewById(R.id.lishi_pingjia_listview);
        Dnull = (ImageView)findViewById(R.id.lishi_null);
        make_Oppointment = (Make_Oppointment) PublicMethod.getObject(PublicData.MAKE_OPPOINTMENT,LiShi_BL_Activity.this);
        hosp_xq = (Hospital_XQ)PublicMethod.getObject(PublicData.HOSPITAL_XQ,LiShi_BL_Activity.this);
        GetBingLi();
    }

    /**
     * Forwards the reply to handler1 as a Message (what = tag, obj = reply), so the tag alone
     * decides which branch parses it.
     */
    @Override
    public void onCallBack(String reString, int tag) {
        Message message = Message.obtain();
        message.obj = reString;
        message.what = tag;
        handler1.sendMessage(message);
    }
    /**
     * Submission callback from OnPingJiaSelected: the ratings map to serscore (zhiliang), docscore
     * (taidu) and hosscore (huanjing), so ratings 5, 4 and 3 become "5", "4" and "3"; the text
     * goes to asscontent and id goes to assessid.
     */
    @Override
    public void onClick(String str, int zhiliang, int taidu, int huanjing, String id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("assessid",id);
        map.put("asscontent",str);
        map.put("serscore",""+zhiliang);
        map.put("docscore",""+taidu);
        map.put("hosscore",""+huanjing);

        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.methodNameString = "MobileAPIs/api/LifeTime/SubmitAssessTask";
        publicLinkService.map = map;
        // Tag 2 makes handler1 reload the task list once the server confirms the submission.
        publicLinkService.tag = 2;
        publicLinkService.LinkPostWebCenterService(LiShi_BL_Activity.this,LiShi_BL_Activity.this, LiShi_BL_Activity.this);
    }
}
