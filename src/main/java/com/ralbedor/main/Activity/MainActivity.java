/*
 * Builds the home screen from three lists: tuijian is filled by a hospital search request, news by
 * a news request, and lishi from the HOSPITALS object saved on disk, re-read each time the screen
 * resumes. Tapping a hospital in tuijian or lishi saves it as HOSPITAL and sends an info request
 * with tag 1. That reply is passed to SouSuo.SaveHosData, and the router then opens the hospital
 * screen. Every reply arrives in onCallBack, which forwards it with its tag to handler1, so
 * parsing and view updates happen on the main thread.
 */
package com.ralbedor.main.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbedor.main.Adapter.MainLiShiAdapter;
import com.ralbedor.main.Adapter.MainNewsAdapter;
import com.ralbedor.main.Adapter.MainTuiJianAdapter;
import com.ralbedor.main.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;
import com.ralbedor.view.Bean.Hospital;
import com.ralbedor.view.Bean.NewsBean;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;

/**
 * 主页面：搜索医院、推荐医院、去过的医院与新闻；选中医院后进入该医院首页
 */
@Router("MianActivity")
public class MainActivity extends Activity implements ServiceCallBack, AdapterView.OnItemClickListener {
    /**
     * Only tuijian and lishi get this class as item click listener; rows of news are not opened as
     * hospitals.
     */
    private ListView tuijian, lishi, news;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Registering lets BaseApplication.finishActivity and exitApp close this screen; the
        // application's lifecycle callback drops it again when it is destroyed.
        BaseApplication.getIns().addActivity(this);
        tuijian = (ListView) findViewById(R.id.main_tuijian);
        lishi = (ListView) findViewById(R.id.main_lishi);
        news = (ListView) findViewById(R.id.main_news);
        tuijian.setOnItemClickListener(this);
        lishi.setOnItemClickListener(this);
        findViewById(R.id.main_sousuo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, SouSuo.class));
            }
        });
        // 推荐医院
        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.methodNameString = "MobileAPIs/api/SPHosp/SearchHosps?nxtpg=1&city=&hospna=&feature=&pagenum=10";
        // Tag 0 routes the reply to the branch of handler1 that parses a Hospital list into
        // tuijian.
        publicLinkService.tag = 0;
        publicLinkService.LinkGetWebCenterService(this, this, this);
        // 新闻
        DaoZhenService newsService = new DaoZhenService();
        newsService.methodNameString = "News/GetNewsList";
        // Tag 2 routes the reply to the branch that parses a NewsBean list into news; this request
        // goes through LinkGetGGService, not the web-center call used for hospitals.
        newsService.tag = 2;
        newsService.LinkGetGGService(this, this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 去过的医院，回到本页时刷新
        ArrayList<Hospital> hospitals = (ArrayList<Hospital>) PublicMethod.getObject(PublicData.HOSPITALS, this);
        lishi.setAdapter(new MainLiShiAdapter(this, hospitals == null ? new ArrayList<Hospital>() : hospitals));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both tuijian and lishi adapters must return Hospital items here, or the cast throws.
        Hospital hospital = (Hospital) parent.getItemAtPosition(position);
        // Saved before the request, so the chosen hospital is already on disk when the tag 1 reply
        // opens the hospital screen.
        PublicMethod.saveObject(PublicData.HOSPITAL, hospital, this);//保存医院信息
        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.methodNameString = "MobileAPIs/api/SPHosp/SPAppInfo?SPCode=" + hospital.getSPCode();
        publicLinkService.tag = 1;
        publicLinkService.LinkGetWebCenterService(this, this, this);
    }

    @Override
    public void onCallBack(String returnValue, int tag) {
        // Message.obtain takes a pooled message; what carries the tag so handler1 can tell the
        // three requests apart.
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
                // -1 is handled before any parsing, so no JSON is read for a failed request.
                if (msg.what == -1) {
                    Toast.makeText(MainActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The reply must be a JSON object with isOK and RstData; any other shape throws
                // and lands in the catch, which shows the same network toast. getString turns a
                // JSON boolean false into the text "false", so both forms match the check below.
                JSONObject dataJsonObject = (JSONObject) new JSONTokener(returnValue).nextValue();
                String isOK = dataJsonObject.getString("isOK");
                String RstData = dataJsonObject.getString("RstData");
                if (isOK.equals("false")) {
                    Toast.makeText(MainActivity.this, dataJsonObject.getString("ErrorMsg"), Toast.LENGTH_SHORT).show();
                } else if (msg.what == 0) {
                    ArrayList<Hospital> hospitals = new Gson().fromJson(RstData, new TypeToken<ArrayList<Hospital>>() {
                    }.getType());
                    tuijian.setAdapter(new MainTuiJianAdapter(MainActivity.this, hospitals));
                } else if (msg.what == 1) {
                    // SaveHosData receives RstData before the route is opened, so the stored data
                    // is in place when the hospital screen starts.
                    SouSuo.SaveHosData(MainActivity.this, RstData);
                    Routers.open(MainActivity.this, "mandala://HospitalActivity");
                } else if (msg.what == 2) {
                    ArrayList<NewsBean> newsBeans = new Gson().fromJson(RstData, new TypeToken<ArrayList<NewsBean>>() {
                    }.getType());
                    news.setAdapter(new MainNewsAdapter(MainActivity.this, newsBeans));
                }
            } catch (Exception e) {
                Toast.makeText(MainActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
