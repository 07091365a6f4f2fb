/*
 * Collects a start and an end point for in-hospital navigation and starts MapNavigation with them.
 * Each pick comes back through onActivityResult, which turns the returned text into a C_Point
 * using the cache that init loads. setQiDian or setZhongDian then shows the name and stores the
 * point's ID and floor number. The navigate button sends these four stored values as extras.
 */
package com.ralbedor.hospital.Activity.Map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbedor.hospital.Activity.Map.SaoErWeiMa.app.CaptureActivity;
import com.ralbedor.hospital.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.view.Bean.Hospital_XQ;
import com.ralbedor.view.Bean.Map.C_Caches;
import com.ralbedor.view.Bean.Map.C_Point;

/**
 * Route entry screen: the start and end can each be typed through MapSearch, scanned through
 * CaptureActivity or picked from ChooseMapDept, and each source uses its own request code to
 * tell the results apart.
 */
public class MyMap extends Activity {
    //选科室（ChooseMapDept）的请求码
    private static final int REQUEST_CODE_5 = 5;
    /**
     * Request code for choosing the end point's department through ChooseMapDept.
     */
    private static final int REQUEST_CODE_6 = 6;
    private ImageView back;
    private EditText qidianT;
    private EditText zhongdianT;
    private ImageView qidianI;
    private ImageView zhongdianI;
    private TextView qidianK;
    private TextView zhongdianK;
    private Button btn;
    private boolean flag=false;
    //医院信息
    private Hospital_XQ hospital_xq;
    private Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mymap);
        // Registers this screen with BaseApplication. The back arrow calls BaseApplication's
        // finishActivity instead of finish().
        BaseApplication.getIns().addActivity(this);

        // Must run before the listeners below are attached, because it assigns every view they
        // use.
        init();
        //返回页
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.getIns().finishActivity();
            }
        });
        //起点手动输入
        qidianT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MyMap.this,MapSearch.class);
                // MapSearch returns the chosen model's name under "name".
                startActivityForResult(intent,PublicData.REQUEST_CODE_1);
            }
        });
        //终点手动输入
        zhongdianT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MyMap.this,MapSearch.class);
                startActivityForResult(intent,PublicData.REQUEST_CODE_2);
            }
        });
        //起点扫二维码
        qidianI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MyMap.this, CaptureActivity.class);
                // The scanner's decoded text is read back from the "result" extra.
                startActivityForResult(intent,PublicData.REQUEST_CODE_3);
            }
        });
        //终点扫二维码
        zhongdianI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MyMap.this, CaptureActivity.class);
                startActivityForResult(intent,PublicData.REQUEST_CODE_4);
            }
        });
        //起点选科室
        qidianK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MyMap.this, ChooseMapDept.class);
                // ChooseMapDept returns the floor as text under "louceng" and the place under
                // "didian".
                startActivityForResult(intent,REQUEST_CODE_5);
            }
        });
        //终点选科室
        zhongdianK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MyMap.this, ChooseMapDept.class);
                startActivityForResult(intent,REQUEST_CODE_6);
            }
        });
        //导航
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen start and end are handed on as floor number and point ID.
                Intent intent=new Intent(MyMap.this, MapNavigation.class);
                // If an end was never chosen, its ID is sent as null and its floor as 0, which are
                // the field defaults.
                intent.putExtra("StarNum",StarNum);
                intent.putExtra("StarId",StarId);
                intent.putExtra("EndNum",EndNum);
                intent.putExtra("EndId",EndId);
                startActivity(intent);
            }
        });
    }

    /**
     * Filled only by setQiDian and setZhongDian. They keep the null and 0 defaults until the first
     * pick.
     */
    private String StarId;
    private int StarNum;
    private String EndId;
    private int EndNum;
    private String nowdi;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CODE_0 means nothing was chosen. Any other code is taken to carry data, so data
        // must not be null for the branches.
        if (resultCode == PublicData.RESULT_CODE_0) {
            return;
        }
        //起点手动输入
        if (requestCode == PublicData.REQUEST_CODE_1) {
            // The returned name is both shown and looked up by name in the cache. If the name is
            // unknown, the lookup gives no point.
            setQiDian(data.getStringExtra("name"), C_Caches.FindPoint(data.getStringExtra("name")));
        }
        //终点手动输入
        else if (requestCode == PublicData.REQUEST_CODE_2) {
            setZhongDian(data.getStringExtra("name"), C_Caches.FindPoint(data.getStringExtra("name")));
        }
        //起点二维码
        else if (requestCode == PublicData.REQUEST_CODE_3) {
            // The scanned text itself is shown in the start field and used as the lookup key.
            setQiDian(data.getStringExtra("result"), C_Caches.FindPoint(data.getStringExtra("result")));
        }
        //终点二维码
        else if (requestCode == PublicData.REQUEST_CODE_4) {
            setZhongDian(data.getStringExtra("result"), C_Caches.FindPoint(data.getStringExtra("result")));
        }
        //起点选科室
        else if (requestCode == REQUEST_CODE_5) {
            // The floor text is parsed with Integer.parseInt, so text that is not a number throws
            // NumberFormatException. The shown name is the point's TypeMember, not the text that
            // was returned.
            C_Point point = C_Caches.FindPoint(Integer.parseInt(data.getStringExtra("louceng")), data.getStringExtra("didian"));
            setQiDian(point.TypeMember, point);
        }
        //终点选科室
        else if (requestCode == REQUEST_CODE_6) {
            C_Point point = C_Caches.FindPoint(Integer.parseInt(data.getStringExtra("louceng")), data.getStringExtra("didian"));
            setZhongDian(point.TypeMember, point);
        }
    }
    //起点：显示名称，记下所在楼层和点（地图上没有时为空）
    private void setQiDian(String name, C_Point point) {
        qidianT.setText(name);
        // A null point clears any earlier start to a null ID and floor 0, so an old ID does not
        // stay with a newly shown name.
        StarId = point == null ? null : point.C_PointID;
        StarNum = point == null ? 0 : point.C_FloorNum;
    }
    //终点
    private void setZhongDian(String name, C_Point point) {
        zhongdianT.setText(name);
        // Same rule as the start: an unknown end leaves a null ID and floor 0.
        EndId = point == null ? null : point.C_PointID;
        EndNum = point == null ? 0 : point.C_FloorNum;
    }
    //获取组件对象
    private void init() {
        hospital_xq= (Hospital_XQ) PublicMethod.getObject(PublicData.HOSPITAL_XQ,this);
        back= (ImageView) findViewById(R.id.mymap_back);
        qidianT= (EditText) findViewById(R.id.mymap_qidian);
        qidianI= (ImageView) findViewById(R.id.mymap_qidian_erwei);
        zhongdianT= (EditText) findViewById(R.id.mymap_zhongdian);
        zhongdianI= (ImageView) findViewById(R.id.mymap_zhongdian_erwei);
        btn= (Button) findViewById(R.id.mymap_btn);
        qidianK= (TextView) findViewById(R.id.mymap_qidian_ks);
        zhongdianK= (TextView) findViewById(R.id.mymap_zhongdian_ks);
        // 院内地图数据（选科室和导航用）
        C_Caches.Load(this);
    }


}
