/*
 * Loads the patient's medical-record list for the hospital stored under PublicData.HOSPITAL_XQ and
 * shows it in a ListView, or shows an empty-state layout when nothing usable comes back. onCreate
 * reads the hospital, and GetBingLi then issues a GET with tag 0. The service reports through
 * onCallBack, which forwards the raw reply and its tag as a Message to handler1. handler1 parses
 * the JSON envelope (isOK, ErrorMsg, RstData), refills bingLi_lists and calls SetBingLi to bind a
 * fresh adapter, so bingLi_lists is the state shared between the parser and the adapter.
 */
package com.ralbedor.bingli.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.github.mzule.activityrouter.annotation.Router;
import com.ralbedor.bingli.Adapter.LiShiBingLi_Adapter;
import com.ralbedor.bingli.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;
import com.ralbedor.view.Bean.BingLi_List;
import com.ralbedor.view.Bean.Hospital_XQ;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 病历
 */

@Router("BingLi")
public class BingLi extends Activity implements ServiceCallBack{
    private ImageView back;
    /**
     * Empty-state layout, shown whenever the list is hidden because of an error or an empty
     * result.
     */
    private LinearLayout Dnull;
    private ListView bl_list;
    private Hospital_XQ hospital_XQ;
    private LiShiBingLi_Adapter liShiBingLi_adapter;

    /**
     * Rows parsed from the last successful tag-0 reply; cleared before each refill so repeated
     * loads do not stack duplicates.
     */
    private ArrayList<BingLi_List> bingLi_lists = new ArrayList<BingLi_List>();

    /**
     * Created as an activity field with the no-argument Handler constructor, so it binds to the
     * looper of the thread that constructs the activity, the main thread, and every view update
     * below runs there.
     */
    Handler handler1 = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            try {
                int tag = msg.what;
                String ReturnValue = (String) msg.obj;
                Log.i(PublicData.TAG, tag + "; " + ReturnValue);
                // Tag -1 is treated as a transport failure: nothing is parsed, and only the error
                // toast and the empty view are shown.
                if (tag == -1) {
                    Toast.makeText(BingLi.this, "网络异常", Toast.LENGTH_SHORT).show();
                    bl_list.setVisibility(View.GONE);
                    Dnull.setVisibility(View.VISIBLE);
                } else {
                    // All three keys are read with getString, so a reply missing any of them
                    // throws into the catch below; an array in RstData comes back as its JSON text
                    // and is re-parsed at the JSONArray step.
                    JSONObject DataJsonObject = (JSONObject) new JSONTokener(ReturnValue).nextValue();
                    String isOK = DataJsonObject.getString("isOK");
                    String ErrorMsg = DataJsonObject.getString("ErrorMsg");
                    String RstData = DataJsonObject.getString("RstData");
                    if (isOK.equals("false")) {
                        bl_list.setVisibility(View.GONE);
                        Dnull.setVisibility(View.VISIBLE);
                        Toast.makeText(BingLi.this, ErrorMsg, Toast.LENGTH_SHORT).show();
                    } else if (RstData.equals("null") || RstData.equals("")) {
                        bl_list.setVisibility(View.GONE);
                        Dnull.setVisibility(View.VISIBLE);
                        Toast.makeText(BingLi.this, ErrorMsg, Toast.LENGTH_SHORT).show();
                    } else {
                        // Only tag 0 is parsed; a successful reply carrying any other tag leaves
                        // the views unchanged.
                        if (tag == 0) {
                            // The list is hidden first and shown again only when at least one row
                            // parses; with a zero-length array only the empty view appears.
                            bl_list.setVisibility(View.GONE);
                            JSONArray jsonArray = new JSONArray(RstData);
                            if (jsonArray.length() < 1) {
                                Dnull.setVisibility(View.VISIBLE);
                            } else {
                                bl_list.setVisibility(View.VISIBLE);
                                Dnull.setVisibility(View.GONE);
                                bingLi_lists.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    BingLi_List bingLi_list = new BingLi_List();
                                    bingLi_list.setBIZDATE(jsonObject.getString("BIZDATE"));
                                    bingLi_list.setDATESPAN(jsonObject.getString("DATESPAN"));
                                    bingLi_list.setSPNAME(jsonObject.getString("SPNAME"));
                                    bingLi_list.setType(jsonObject.getString("Type"));
                                    bingLi_list.setUHID(jsonObject.getString("UHID"));
                                    bingLi_list.setUNAME(jsonObject.getString("UNAME"));
                                    bingLi_list.setDate_validated(jsonObject.getString("date_validated"));
                                    bingLi_list.setDeptname(jsonObject.getString("deptname"));
                                    bingLi_lists.add(bingLi_list);
                                }
                                // Binds a new adapter over the refilled list instead of notifying
                                // an existing one.
                                SetBingLi();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Toast.makeText(BingLi.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        };
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bingli);
        BaseApplication.getIns().addActivity(this);
        back = (ImageView)findViewById(R.id.bingli_back);
        Dnull = (LinearLayout)findViewById(R.id.bingli_null);
        bl_list = (ListView)findViewById(R.id.bingli_list);
        // The stored hospital is a precondition: GetBingLi calls its getters straight away.
        hospital_XQ = (Hospital_XQ) PublicMethod.getObject(PublicData.HOSPITAL_XQ,BingLi.this);
        GetBingLi();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through BaseApplication rather than finish(), matching the addActivity
                // registration made in onCreate.
                BaseApplication.getIns().finishActivity();
            }
        });
    }
    /**
     * Builds a new LiShiBingLi_Adapter over bingLi_lists each time the handler has refilled it.
     */
    private void SetBingLi(){
        liShiBingLi_adapter = new LiShiBingLi_Adapter(BingLi.this,BingLi.this,bingLi_lists);
        bl_list.setAdapter(liShiBingLi_adapter);
    }
    /**
     * 获取历史病例
     * */
    private void GetBingLi(){
        DaoZhenService publicLinkService = new DaoZhenService();
        // The hospital code goes into the query string and the hospital's own base URL is used, so
        // records come from the selected hospital's server; tag 0 routes the reply to the parsing
        // branch in handler1.
        publicLinkService.methodNameString = "api/UHID/GetNavUMIDS?HospCode="+hospital_XQ.getSPCode();
        publicLinkService.tag = 0;
        publicLinkService.url = hospital_XQ.getBaseUrl();
        publicLinkService.LinkGetHosService(BingLi.this, BingLi.this, BingLi.this);
    }
    /**
     * Hands the service reply to handler1 as a Message (what = tag, obj = reply), so parsing and
     * view updates happen on the handler's thread rather than the caller's.
     */
    @Override
    public void onCallBack(String reString, int tag) {
        Message message = Message.obtain();
        message.obj = reString;
        message.what = tag;
        handler1.sendMessage(message);
    }
}
