/*
 * Lists the reports for the current visit. onCreate loads the stored hospital and appointment
 * objects and then requests the report list from the hospital's base URL. The service reply
 * arrives through onCallBack, which forwards it to handler1. There the JSON is parsed into
 * HospReport objects, which back both the Bg_Adapter rows and the item clicks that open BGActivity
 * with the chosen report.
 */
package com.ralbedor.hospital.Activity.Today;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbedor.hospital.Adapter.Bg_Adapter;
import com.ralbedor.hospital.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;
import com.ralbedor.view.Bean.HospReport;
import com.ralbedor.view.Bean.Hospital_XQ;
import com.ralbedor.view.Bean.Make_Oppointment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;

/**
 * 今日报告：当前就诊的检验、检查报告列表，点击查看报告详情
 */
public class TodayBL extends Activity implements ServiceCallBack {
    private ListView list;
    private View Dnull;
    private Hospital_XQ hospital_xq;
    private Make_Oppointment make_oppointment;
    /**
     * Shared by the adapter and the click handler, so a clicked position maps directly to the
     * report shown in that row.
     */
    private ArrayList<HospReport> hospReports = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.todaybl);
        BaseApplication.getIns().addActivity(this);
        // GetReport reads its query values from these two objects, so both must be loaded before
        // it runs.
        hospital_xq = (Hospital_XQ) PublicMethod.getObject(PublicData.HOSPITAL_XQ, this);
        make_oppointment = (Make_Oppointment) PublicMethod.getObject(PublicData.MAKE_OPPOINTMENT, this);
        ((TextView) findViewById(R.id.todaybl_spname)).setText(getIntent().getStringExtra("spname"));
        list = (ListView) findViewById(R.id.todaybl_list);
        Dnull = findViewById(R.id.todaybl_null);
        findViewById(R.id.todaybl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.getIns().finishActivity();
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TodayBL.this, BGActivity.class);
                // The report is passed as an intent extra under "bg", so HospReport must be
                // Serializable or Parcelable for putExtra to accept it.
                intent.putExtra("bg", hospReports.get(position));
                startActivity(intent);
            }
        });
        GetReport();
    }

    private void GetReport() {
        DaoZhenService publicLinkService = new DaoZhenService();
        // Query parameters: HospCode comes from the hospital's SPCode, BizCode from the
        // appointment's clinic code, and CardNo from its card number. The reply comes back with
        // tag 0.
        publicLinkService.methodNameString = "api/BizHospNew/LoadHospReport?HospCode=" + hospital_xq.getSPCode() + "&BizCode=" + make_oppointment.getCLINIC_CODE() + "&CardNo=" + make_oppointment.getCARDNO();
        publicLinkService.tag = 0;
        publicLinkService.url = hospital_xq.getBaseUrl();
        publicLinkService.LinkGetHosService(this, this, this);
    }

    @Override
    public void onCallBack(String returnValue, int tag) {
        // Wraps the reply and its tag in a Message so that parsing and view updates run in
        // handler1, on the main thread where that handler was created.
        Message message = Message.obtain();
        message.obj = returnValue;
        message.what = tag;
        handler1.sendMessage(message);
    }

    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                String returnValue = (String) msg.obj;
                Log.i(PublicData.TAG, msg.what + "  " + returnValue);
                // Tag -1 marks a failed request, so no JSON is parsed.
                if (msg.what == -1) {
                    Toast.makeText(TodayBL.this, "网络异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONObject dataJsonObject = (JSONObject) new JSONTokener(returnValue).nextValue();
                // isOK is compared as a string, so "true" or any value other than "false" falls
                // through to parsing.
                if (dataJsonObject.getString("isOK").equals("false")) {
                    Toast.makeText(TodayBL.this, dataJsonObject.getString("ErrorMsg"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // RstData is read as a string and then parsed again as a JSON array.
                JSONArray jsonArray = new JSONArray(dataJsonObject.getString("RstData"));
                // Clearing first means a repeated reply replaces the list instead of appending
                // duplicate reports.
                hospReports.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    HospReport report = new HospReport();
                    // Every field is required: a missing key throws a JSONException, which the
                    // catch below reports as a network error toast.
                    report.setBizCode(item.getString("BizCode"));
                    report.setReportShowName(item.getString("ReportShowName"));
                    report.setReportTime(item.getString("ReportTime"));
                    report.setReportType(item.getString("ReportType"));
                    report.setSearchKey1(item.getString("SearchKey1"));
                    report.setSearchKey2(item.getString("SearchKey2"));
                    report.setSearchKey3(item.getString("SearchKey3"));
                    report.setSearchKey4(item.getString("SearchKey4"));
                    report.setReportDB(item.getString("ReportDB"));
                    hospReports.add(report);
                }
                list.setAdapter(new Bg_Adapter(TodayBL.this, hospReports));
                // The empty-state view is shown only when no reports came back; otherwise it is
                // hidden.
                Dnull.setVisibility(hospReports.size() < 1 ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
                Toast.makeText(TodayBL.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
