package com.ralbedor.hospital.Activity.Map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralbedor.hospital.Activity.Map.SaoErWeiMa.app.CaptureActivity;
import com.ralbedor.hospital.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.view.Bean.Hospital_XQ;

/**
 * Route entry screen: the start and end can each be typed through MapSearch or scanned through
 * CaptureActivity, and each source uses its own request code to tell the results apart.
 */
public class MyMap extends Activity {
    private ImageView back;
    private EditText qidianT;
    private EditText zhongdianT;
    private ImageView qidianI;
    private ImageView zhongdianI;
    private Button btn;
    private boolean flag=false;
    //医院信息
    private Hospital_XQ hospital_xq;
    private Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mymap);
        // Registered with the application so that finishActivity on the back button can close it.
        BaseApplication.getIns().addActivity(this);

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
                // Tapping the field opens MapSearch instead of editing the text in place; the
                // chosen name comes back in onActivityResult.
                Intent intent=new Intent(MyMap.this,MapSearch.class);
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
        //导航
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts navigation without passing the start or end, so MapNavigation gets no
                // route data from here.
                Intent intent=new Intent(MyMap.this, MapNavigation.class);

                startActivity(intent);
            }
        });
    }

    private String StarId;
    private int StarNum;
    private String EndId;
    private int EndNum;
    private String nowdi;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CODE_0 means nothing was chosen. Any other code is taken to carry data, so data
        // must not be null for the first two branches.
        if (resultCode == PublicData.RESULT_CODE_0) {
            return;
        }
        //起点手动输入
        if (requestCode == PublicData.REQUEST_CODE_1) {
            // Reads the "name" extra that MapSearch sets with RESULT_CODE_1.
            qidianT.setText(data.getStringExtra("name"));
        }
        //终点手动输入
        else if (requestCode == PublicData.REQUEST_CODE_2) {
            zhongdianT.setText(data.getStringExtra("name"));
        }
        //起点二维码
        else if (requestCode == PublicData.REQUEST_CODE_3) {

        }
        //终点二维码
        else if (requestCode == PublicData.REQUEST_CODE_4) {
        }

    }
    //获取组件对象
    private void init() {
        // Loads the stored hospital details; the rest of this class never reads them.
        hospital_xq= (Hospital_XQ) PublicMethod.getObject(PublicData.HOSPITAL_XQ,this);
        back= (ImageView) findViewById(R.id.mymap_back);
        qidianT= (EditText) findViewById(R.id.mymap_qidian);
        qidianI= (ImageView) findViewById(R.id.mymap_qidian_erwei);
        zhongdianT= (EditText) findViewById(R.id.mymap_zhongdian);
        zhongdianI= (ImageView) findViewById(R.id.mymap_zhongdian_erwei);
        btn= (Button) findViewById(R.id.mymap_btn);
    }


}
