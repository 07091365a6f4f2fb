/*
 * Shows the user's list of appointments. onCreate finds the views, wires the back button, stores
 * this instance in the static fields and then requests the list from the service. The service
 * answers through onCallBack, which wraps the reply string and tag in a Message for handler1, so
 * parsing and view changes run on handler1's thread. handler1 treats tag -1 as a network failure
 * and otherwise reads isOK, ErrorMsg and RstData from the JSON reply. For tag 0 it turns each
 * RstData element into a MyRegBean in the shared static list and then builds the adapter; Repush
 * can swap the adapter from outside while an instance is alive.
 */
package com.ralbedor.yuyue.Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.github.mzule.activityrouter.annotation.Router;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;
import com.ralbedor.view.Bean.MyRegBean;
import com.ralbedor.yuyue.Adapter.MyRegAdapter;
import com.ralbedor.yuyue.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Registers this activity with the activityrouter library under the route name MyRegActivity.
 */
@Router("MyRegActivity")
public class MyRegActivity extends Activity implements ServiceCallBack {
    private ImageView back;
    private static ListView listView;
    private ImageView Dnull;
    /**
     * The adapter, list view and contexts are static so that Repush can reach them; they point at
     * the most recently created instance until it is destroyed.
     */
    private static MyRegAdapter BandAdapter;
    private static Activity activity;
    private static Context context;
    /**
     * Shared by all instances and not reset by onDestroy; handler1 clears it before each tag 0
     * parse, and SetMyReg hands this same list to the adapter.
     */
    private static ArrayList<MyRegBean> allArrayList = new ArrayList<MyRegBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_reg);
        BaseApplication.getIns().addActivity(this);
        // context and activity are set before the request so that Repush, which reads them, works
        // with this instance.
        context = this;
        activity = this;
        back = (ImageView) findViewById(R.id.myreg_back);
        listView = (ListView) findViewById(R.id.myreg_listview);
        Dnull = (ImageView) findViewById(R.id.myreg_null);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseApplication.getIns().finishActivity();
            }
        });
        // Issued last because the reply handler touches Dnull and listView, which must already be
        // found.
        GetMyReg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the instance that last ran onCreate clears the statics, so destroying an older
        // instance does not wipe a newer one's views.
        if (activity == this) {
            activity = null;
            context = null;
            listView = null;
            BandAdapter = null;
        }
    }

    /**
     * @Title SetMyReg
     * @Description 我的预约
     */
    private void SetMyReg() {
        // A new adapter is built over the shared list on each successful parse rather than
        // refreshing the old one.
        BandAdapter = new MyRegAdapter(this, this, allArrayList);
        listView.setAdapter(BandAdapter);
    }

    /**
     * @Title Repush
     * @Description 绑定后刷新预约单
     * @param allArrayLists
     */
    public static void Repush(ArrayList<MyRegBean> allArrayLists) {
        // Does nothing unless the screen is open: otherwise context, activity and listView are null.
        if (listView == null)
            return;
        // Uses the passed list directly; allArrayList keeps its old contents.
        BandAdapter = new MyRegAdapter(context, activity, allArrayLists);
        listView.setAdapter(BandAdapter);
    }

    /**
     * @Title GetMyReg
     * @Description 获取我的预约
     */
    private void GetMyReg() {
        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.methodNameString = "api/LifeTime/GetMyRegCache";
        // Tag 0 comes back through onCallBack and selects the list-parsing branch in handler1.
        publicLinkService.tag = 0;
        publicLinkService.LinkGetWebCenterService(this, this, this);
    }

    @Override
    public void onCallBack(String returnValue, int tag) {
        // 交给主线程处理
        Message message = Message.obtain();
        // handler1 reads the reply back from obj and the tag back from what.
        message.obj = returnValue;
        message.what = tag;
        handler1.sendMessage(message);
    }

    /**
     * A Handler built with no Looper argument binds to the Looper of the thread running this field
     * initializer, the one creating the activity.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            try {
                int tag = msg.what;
                String returnValue = (String) msg.obj;
                Log.i(PublicData.TAG, tag + "  " + returnValue);
                // A tag of -1 marks a failed request, so no JSON parsing is attempted.
                if (tag == -1) {
                    Dnull.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    Toast.makeText(MyRegActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                } else {
                    // All three keys are read before isOK is checked, so a reply missing RstData
                    // throws and ends in the catch with the generic toast instead of ErrorMsg.
                    JSONObject dataJsonObject = (JSONObject) new JSONTokener(returnValue).nextValue();
                    String isOK = dataJsonObject.getString("isOK");
                    String ErrorMsg = dataJsonObject.getString("ErrorMsg");
                    String RstData = dataJsonObject.getString("RstData");
                    // Only the exact string "false" counts as failure; a reply with isOK "false"
                    // and ErrorMsg "x" shows the empty image and a toast of x.
                    if (isOK.equals("false")) {
                        Dnull.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        Toast.makeText(MyRegActivity.this, ErrorMsg, Toast.LENGTH_SHORT).show();
                    } else if (tag == 0) {
                        Dnull.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        allArrayList.clear();
                        // RstData was read as a string, so it is parsed again here as a JSON
                        // array.
                        JSONArray jsonArray = new JSONArray(RstData);
                        // On an empty array the empty image is shown, but listView stays visible
                        // and SetMyReg is not called, so any earlier adapter remains.
                        if (jsonArray.length() < 1) {
                            Dnull.setVisibility(View.VISIBLE);
                        } else {
                            MyRegBean myRegBean;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Every key below is required; if the third element lacks
                                // IsCanCancel, getString throws, the first two beans stay in
                                // allArrayList, the adapter is not rebuilt and the catch shows its
                                // toast.
                                JSONObject resultJsonObject = jsonArray.getJSONObject(i);
                                myRegBean = new MyRegBean();
                                myRegBean.setRegCacheID(resultJsonObject.getString("RegCacheID"));
                                myRegBean.setRegCacheTime(resultJsonObject.getString("RegCacheTime"));
                                myRegBean.setIDCard(resultJsonObject.getString("IDCard"));
                                myRegBean.setRName(resultJsonObject.getString("RName"));
                                myRegBean.setTelePhone(resultJsonObject.getString("TelePhone"));
                                myRegBean.setRegType(resultJsonObject.getString("RegType"));
                                myRegBean.setRegContentType(resultJsonObject.getString("RegContentType"));
                                myRegBean.setRegContent(resultJsonObject.getString("RegContent"));
                                myRegBean.setDeptCode(resultJsonObject.getString("DeptCode"));
                                myRegBean.setDeptName(resultJsonObject.getString("DeptName"));
                                myRegBean.setDoctCode(resultJsonObject.getString("DoctCode"));
                                myRegBean.setDoctName(resultJsonObject.getString("DoctName"));
                                myRegBean.setScheduleID(resultJsonObject.getString("ScheduleID"));
                                myRegBean.setSubPeriodID(resultJsonObject.getString("SubPeriodID"));
                                myRegBean.setSC_Date(resultJsonObject.getString("SC_Date"));
                                myRegBean.setSC_NoonType(resultJsonObject.getString("SC_NoonType"));
                                myRegBean.setPeriodName(resultJsonObject.getString("PeriodName"));
                                myRegBean.setSC_Price(resultJsonObject.getString("SC_Price"));
                                myRegBean.setRegState(resultJsonObject.getString("RegState"));
                                myRegBean.setCLINIC_CODE(resultJsonObject.getString("CLINIC_CODE"));
                                myRegBean.setREG_DATE(resultJsonObject.getString("REG_DATE"));
                                myRegBean.setIsToday(resultJsonObject.getString("IsToday"));
                                myRegBean
                                        .setSPName(resultJsonObject.getString("SPName"));
                                myRegBean
                                        .setSPCODE(resultJsonObject.getString("SPCODE"));
                                myRegBean.setOUT_SER_NO(resultJsonObject
                                        .getString("OUT_SER_NO"));
                                myRegBean.setMESSAGE(resultJsonObject
                                        .getString("MESSAGE"));
                                myRegBean
                                        .setUGUID(resultJsonObject.getString("UGUID"));
                                myRegBean
                                        .setIsCanCancel(resultJsonObject
                                                .getString("IsCanCancel"));
                                allArrayList.add(myRegBean);
                            }
                            // The adapter is built only after every element has parsed.
                            SetMyReg();
                        }
                    }
                }
            } catch (Exception e) {
                Toast.makeText(MyRegActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                Dnull.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
    };
}
