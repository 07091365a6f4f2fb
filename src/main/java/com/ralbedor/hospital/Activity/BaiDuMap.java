/*
 * Shows the stored hospital's location on a Baidu map view and offers navigation through an
 * installed map app. onCreate initializes the map SDK, loads the Hospital object saved under
 * PublicData.HOSPITAL, parses its comma-separated coordinate and centres the map on it at zoom 18.
 * It checks once, at creation, which supported map apps are installed via getMapAppName. The
 * navigation text then either warns that none is installed or opens Map_Dialog with those names
 * and the coordinates. The activity forwards resume, pause and destroy to the TextureMapView.
 */
package com.ralbedor.hospital.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.ralbedor.hospital.Dialog.Map_Dialog;
import com.ralbedor.hospital.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.view.Bean.Hospital;

import java.util.List;

public class BaiDuMap extends Activity {
    private TextureMapView mapView;
    private ImageView back;
    private TextView daohang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SDKInitializer.initialize runs before setContentView so the SDK is ready when the
        // TextureMapView in the layout is inflated.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.baidumap);
        // Registers with BaseApplication's activity list; the back button then closes this screen
        // through BaseApplication.finishActivity.
        BaseApplication.getIns().addActivity(this);//添加Activity到容器中
        back = (ImageView) findViewById(R.id.map_back);
        mapView = (TextureMapView ) findViewById(R.id.map_View);
        daohang = (TextView) findViewById(R.id.map_mapdaohang);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.getIns().finishActivity();
            }
        });
        final Hospital hospital= (Hospital) PublicMethod.getObject(PublicData.HOSPITAL,this);
        BaiduMap mBaidumap = mapView.getMap();
        // MAPCOORDINATE is read as "longitude,latitude": for "116.40,39.90", index 0 gives
        // longitude 116.40 and index 1 gives latitude 39.90. A value without a comma throws
        // ArrayIndexOutOfBoundsException, and a non-numeric part makes Double.valueOf throw.
        String[] latLngData = hospital.getMAPCOORDINATE().split(",");
        final Double latitude=Double.valueOf(latLngData[1]);
        final Double longitude=Double.valueOf(latLngData[0]);
        LatLng end= new LatLng(latitude,longitude);
        MapStatus mMapStatus = new MapStatus.Builder().target(end).zoom(18).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaidumap.setMapStatus(mMapStatusUpdate);

        // mapName is computed once here, so a map app installed while this screen is open is not
        // seen until the activity is created again.
        final String mapName=getMapAppName(this);
        daohang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(TextUtils.isEmpty(mapName)){
                    Toast.makeText(BaiDuMap.this,"请先安装百度地图或高德地图！",Toast.LENGTH_LONG).show();
                }else {
                    Map_Dialog.showSheet(BaiDuMap.this, BaiDuMap.this,
                            mapName, latitude, longitude,hospital.getSPName()).show();
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // TextureMapView has to follow the activity lifecycle, so each of these callbacks is
        // forwarded to it.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    //获取手机内已安装百度地图或高德地图
    public static String getMapAppName(Context context) {
        String appName="";
        try{
            List<PackageInfo> list = context.getPackageManager().getInstalledPackages(0);
            for (int i = 0; i < list.size(); i++) {
                PackageInfo info = list.get(i);
                if (info.packageName.contains("com.baidu.BaiduMap")) {
                    appName="百度地图";
                }
                if (info.packageName.contains("com.autonavi.minimap")) {
                    if(appName.length()>0){
                        appName = appName+"|高德地图";
                    }else{
                        appName = "高德地图";
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return appName;
    }
}
