/*
 * Hospital home page: shows the current hospital's name, the current patient and a grid of the
 * hospital's function menu. The hospital details stored under HOSPITAL_XQ decide which hospital is
 * shown. If the stored HOSPITAL record is missing or belongs to another hospital code, it is
 * fetched first (tag 2), then the menu is fetched (tag 0). Tapping a menu item opens a web page or
 * a native screen, and the inpatient item requests the patient's stay (tag 1). All network replies
 * go through onCallBack into handler1, which branches on the tag.
 */
package com.ralbedor.hospital.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbedor.hospital.Activity.DaoZhen.DaoZhenActivity;
import com.ralbedor.hospital.Activity.GuaHao.HuaHaoActivity;
import com.ralbedor.hospital.Activity.Map.MyMap;
import com.ralbedor.hospital.Activity.ZhuYuan.InHosp_New;
import com.ralbedor.hospital.Adapter.HospFunAdapter;
import com.ralbedor.hospital.Dialog.Hosp_Content_Dialog;
import com.ralbedor.hospital.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Money.ReChargeActivity;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;
import com.ralbedor.service.WebActivity.WebActivity;
import com.ralbedor.view.Bean.Hospital;
import com.ralbedor.view.Bean.Hospital_GN;
import com.ralbedor.view.Bean.Hospital_XQ;
import com.ralbedor.view.Bean.User;
import com.ralbedor.view.Bean.ZhuYuanBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 医院首页：医院名称、就诊人与医院功能菜单
 */
@Router("HospitalActivity")
public class HospitalActivity extends Activity implements ServiceCallBack, AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Views bound in onCreate; user is filled in onResume from the stored patient.
     */
    private TextView name, user;
    private GridView gridView;
    /**
     * Hospital details held in memory; onResume compares its code with the stored one to detect a
     * branch switch made on another page.
     */
    private Hospital_XQ hospital_xq;
    /**
     * Holds only the menu items whose STATUS is "1", in server order, so a grid position indexes
     * this list directly in onItemClick.
     */
    private ArrayList<Hospital_GN> gnArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hospital);
        BaseApplication.getIns().addActivity(this);
        name = (TextView) findViewById(R.id.hospital_name);
        user = (TextView) findViewById(R.id.hospital_user);
        gridView = (GridView) findViewById(R.id.hospital_gridview);
        gridView.setOnItemClickListener(this);
        // Assumes HOSPITAL_XQ has already been stored before this page opens, since it is
        // dereferenced right away.
        hospital_xq = (Hospital_XQ) PublicMethod.getObject(PublicData.HOSPITAL_XQ, this);
        name.setText(hospital_xq.getSPName());
        findViewById(R.id.hospital_change).setOnClickListener(this);
        findViewById(R.id.hospital_intro).setOnClickListener(this);
        findViewById(R.id.hospital_map).setOnClickListener(this);
        // 登录进入时只存了医院详情：挂号、地图等页面读取的当前医院按医院编码取来，取到后再取菜单
        Hospital hospital = (Hospital) PublicMethod.getObject(PublicData.HOSPITAL, this);
        // A refetch is needed when no hospital is stored or the stored one has a different SPCode;
        // otherwise the stored record is promoted to the front of the history and the menu loads
        // at once.
        if (hospital == null || !hospital_xq.getSPCode().equals(hospital.getSPCode())) {
            GetHosp();
        } else {
            SetHospital(hospital);
            GetMenu();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hospital_change) {// 切换医院
            Routers.open(this, "mandala://MianActivity");
            BaseApplication.getIns().finishActivity();
        } else if (v.getId() == R.id.hospital_intro) {// 医院简介
            // Uses the stored HOSPITAL record for the intro sheet, not hospital_xq.
            Hosp_Content_Dialog.showSheet(this, this, (Hospital) PublicMethod.getObject(PublicData.HOSPITAL, this));
        } else {// 医院位置
            startActivity(new Intent(this, BaiDuMap.class));
        }
    }

    /**
     * 保存当前医院，并记入去过的医院（最近的在前）
     */
    private void SetHospital(Hospital hospital) {
        // Saves the hospital as current, then moves it to the front of the visited list. For
        // example [A, B, C] with B passed becomes [B, A, C].
        PublicMethod.saveObject(PublicData.HOSPITAL, hospital, this);
        ArrayList<Hospital> hospitals = (ArrayList<Hospital>) PublicMethod.getObject(PublicData.HOSPITALS, this);
        if (hospitals == null) {
            hospitals = new ArrayList<>();
        }
        // Iterates backwards so that removing an entry does not shift the indices still to be
        // checked; this removes every duplicate with the same SPCode.
        for (int i = hospitals.size() - 1; i >= 0; i--) {
            if (hospitals.get(i).getSPCode().equals(hospital.getSPCode())) {
                hospitals.remove(i);
            }
        }
        hospitals.add(0, hospital);
        PublicMethod.saveObject(PublicData.HOSPITALS, hospitals, this);
    }

    /**
     * 按医院编码获取医院信息
     */
    private void GetHosp() {
        DaoZhenService publicLinkService = new DaoZhenService();
        // Uses the list API with a single code, so the reply is an array that handler1 searches
        // for a matching SPCode.
        publicLinkService.methodNameString = "API/SPHosp/SPAppInfoList?spcodelist[0]=" + hospital_xq.getSPCode();
        publicLinkService.tag = 2;
        publicLinkService.LinkGetWebCenterService(this, this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 切换分院后显示当前医院及其菜单
        Hospital_XQ current = (Hospital_XQ) PublicMethod.getObject(PublicData.HOSPITAL_XQ, this);
        if (!current.getSPCode().equals(hospital_xq.getSPCode())) {
            hospital_xq = current;
            // The name comes from the stored HOSPITAL record, so that record must already match
            // the new code.
            name.setText(((Hospital) PublicMethod.getObject(PublicData.HOSPITAL, this)).getSPName());
            GetMenu();
        }
        // 切换就诊人后刷新
        User userBean = (User) PublicMethod.getObject(PublicData.USER, this);
        if (userBean != null) {
            user.setText("就诊人：" + userBean.getName());
        }
    }

    /**
     * 获取医院功能菜单
     */
    private void GetMenu() {
        DaoZhenService publicLinkService = new DaoZhenService();
        // Tag 0 is the default branch in handler1, which rebuilds the grid.
        publicLinkService.methodNameString = "MobileAPIs/api/SPHosp/SPAppMenu?SPCode=" + hospital_xq.getSPCode();
        publicLinkService.tag = 0;
        publicLinkService.LinkGetWebCenterService(this, this, this);
    }

    /**
     * 获取就诊人当前的住院信息（tag 1）
     */
    private void GetZhuYuan() {
        User userBean = (User) PublicMethod.getObject(PublicData.USER, this);
        DaoZhenService publicLinkService = new DaoZhenService();
        // Requires a stored user with an ID card number; the request goes to the hospital's own
        // base URL through LinkGetHosService rather than the central service.
        publicLinkService.methodNameString = "api/BeHospitalized/LoadInPatient?HospCode=" + hospital_xq.getSPCode() + "&IDCard=" + userBean.getIdcard();
        publicLinkService.tag = 1;
        publicLinkService.url = hospital_xq.getBaseUrl();
        publicLinkService.LinkGetHosService(this, this, this);
    }

    /**
     * 保存住院信息，打开住院页面（今天）
     */
    private void OpenZhuYuan(JSONObject stay) throws Exception {
        // Copies the five stay fields into a ZhuYuanBean and stores it for the inpatient page;
        // getString throws if any field is missing, and handler1 catches that as a network error.
        ZhuYuanBean zhuYuanBean = new ZhuYuanBean();
        zhuYuanBean.setPatientNo(stay.getString("PatientNo"));
        zhuYuanBean.setInPatientNo(stay.getString("InPatientNo"));
        zhuYuanBean.setCardNo(stay.getString("CardNo"));
        zhuYuanBean.setInDate(stay.getString("InDate"));
        zhuYuanBean.setOutDate(stay.getString("OutDate"));
        PublicMethod.saveObject(PublicData.ZHUYUAN, zhuYuanBean, this);
        Calendar today = Calendar.getInstance();
        Intent intent = new Intent(this, InHosp_New.class);
        intent.putExtra("year", today.get(Calendar.YEAR) + "");
        // Calendar.MONTH is zero-based, so March gives 2 and is passed as "3"; all three date
        // parts are passed as strings.
        intent.putExtra("month", today.get(Calendar.MONTH) + 1 + "");
        intent.putExtra("day", today.get(Calendar.DAY_OF_MONTH) + "");
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Hospital_GN gn = gnArrayList.get(position);
        // MDTYPE "2" marks a web item, which opens its URLADDRESS in WebActivity with MDNAME as
        // the title; any other type is dispatched by MDCODE below.
        if ("2".equals(gn.getMDTYPE())) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", gn.getURLADDRESS());
            intent.putExtra("name", gn.getMDNAME());
            intent.putExtra("is", true);
            startActivity(intent);
            return;
        }
        switch (gn.getMDCODE()) {
            case "k_ycz":
                // 就诊卡充值（MUB "1"）要用当前就诊的就诊卡号
                if ("1".equals(PublicMethod.getObject(PublicData.MUB, this)) && PublicMethod.getObject(PublicData.MAKE_OPPOINTMENT, this) == null) {
                    Toast.makeText(this, "暂无就诊信息", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(this, ReChargeActivity.class));
                }
                break;
            case "k_yndh":
                startActivity(new Intent(this, MyMap.class));
                break;
            case "k_sz":
                Routers.open(this, "mandala://SettingActivity");
                break;
            case "k_switch":
                Routers.open(this, "mandala://Peoples_List");
                break;
            case "k_clinicreg_biz":
                Routers.open(this, "mandala://ChooseD");
                break;
            case "k_todayreg_biz":
                startActivity(new Intent(this, HuaHaoActivity.class));
                break;
            case "k_yyls":
                Routers.open(this, "mandala://MyRegActivity");
                break;
            case "k_history_biz":
                Routers.open(this, "mandala://BingLi");
                break;
            case "k_history":
                Routers.open(this, "mandala://LiShi_BL");
                break;
            case "k_daozhen_biz":
                if (PublicMethod.getObject(PublicData.MAKE_OPPOINTMENT, this) == null) {
                    Toast.makeText(this, "暂无就诊信息", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(this, DaoZhenActivity.class));
                }
                break;
            case "k_inhosp_biz":
                GetZhuYuan();
                break;
            // Any code not listed here shows "not yet available" instead of failing.
            default:
                Toast.makeText(this, "暂未开放", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Service callbacks may arrive off the UI thread, so the reply and tag are posted as a Message
     * to handler1, which handles them on the thread it was created on.
     */
    @Override
    public void onCallBack(String returnValue, int tag) {
        Message message = Message.obtain();
        message.obj = returnValue;
        message.what = tag;
        handler1.sendMessage(message);
    }

    /**
     * Created during field initialisation on the main thread, so messages are handled on the main
     * looper.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                String returnValue = (String) msg.obj;
                Log.i(PublicData.TAG, msg.what + "  " + returnValue);
                // Tag -1 signals a failed request; any other tag expects JSON with isOK and
                // ErrorMsg fields.
                if (msg.what == -1) {
                    Toast.makeText(HospitalActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                } else {
                    JSONObject dataJsonObject = (JSONObject) new JSONTokener(returnValue).nextValue();
                    String isOK = dataJsonObject.getString("isOK");
                    String ErrorMsg = dataJsonObject.getString("ErrorMsg");
                    // Only the literal "false" stops processing; every other isOK value falls
                    // through to the tag branches.
                    if (isOK.equals("false")) {
                        Toast.makeText(HospitalActivity.this, ErrorMsg, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (msg.what == 1) {
                        // Tag 1: RstData holds a JSON object string for the current stay.
                        OpenZhuYuan((JSONObject) new JSONTokener(dataJsonObject.getString("RstData")).nextValue());
                        return;
                    }
                    if (msg.what == 2) {
                        // Tag 2: each hospital whose SPCode matches is saved; if none matches,
                        // nothing is saved but the menu is still requested.
                        ArrayList<Hospital> hospitals = new Gson().fromJson(dataJsonObject.getString("RstData"), new TypeToken<ArrayList<Hospital>>() {
                        }.getType());
                        for (Hospital hospital : hospitals) {
                            if (hospital.getSPCode().equals(hospital_xq.getSPCode())) {
                                SetHospital(hospital);
                            }
                        }
                        GetMenu();
                        return;
                    }
                    // Tag 0, or any other tag: RstData is a JSON array of menu items.
                    JSONArray jsonArray = new JSONArray(dataJsonObject.getString("RstData"));
                    // Cleared before refilling so a reload does not append duplicates and
                    // positions stay aligned with the new adapter.
                    gnArrayList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        // 只显示开启的功能
                        if (!item.getString("STATUS").equals("1")) {
                            continue;
                        }
                        Hospital_GN gn = new Hospital_GN();
                        gn.setMDID(item.getString("MDID"));
                        gn.setMDNAME(item.getString("MDNAME"));
                        gn.setMDCODE(item.getString("MDCODE"));
                        gn.setMDIMAGE(item.getString("MDIMAGE"));
                        gn.setMDTYPE(item.getString("MDTYPE"));
                        gn.setURLADDRESS(item.getString("URLADDRESS"));
                        gn.setREMARK(item.getString("REMARK"));
                        gn.setSTATUS(item.getString("STATUS"));
                        gnArrayList.add(gn);
                    }
                    gridView.setAdapter(new HospFunAdapter(HospitalActivity.this, hospital_xq, gnArrayList));
                }
            } catch (Exception e) {
                // Any parse or field error, including a non-JSON reply, is reported as a network
                // error.
                Toast.makeText(HospitalActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
