/*
 * Base class for indoor navigation pages. Calling setContentView opens the bundled hospital map
 * and wires the start button. When the map is ready, the start and end models named in the intent
 * extras are looked up. analyzeNavigation turns the NavCalc result into one point list per stretch
 * on the same floor. Walking then goes segment by segment: setFocusGroupId shows a floor and
 * setupTargetLine draws its next segment and hands the points to FMLocationAPI, whose callbacks
 * the subclass receives. mWalkIndex is shared state that tracks the segment being walked.
 */
package com.ralbedor.hospital.Activity.Map.FNMap;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.fengmap.android.analysis.navi.FMNaviAnalyser;
import com.fengmap.android.data.FMMapDataManager;
import com.fengmap.android.map.FMMap;
import com.fengmap.android.map.FMMapUpgradeInfo;
import com.fengmap.android.map.FMMapView;
import com.fengmap.android.map.event.OnFMMapInitListener;
import com.fengmap.android.map.geometry.FMMapCoord;
import com.fengmap.android.map.layer.FMLayer;
import com.fengmap.android.map.marker.FMLineMarker;
import com.fengmap.android.map.marker.FMModel;
import com.fengmap.android.map.marker.FMSegment;
import com.fengmap.android.utils.FMFileUtils;
import com.ralbedor.hospital.Activity.Map.FNMap.utils.FMLocationAPI;
import com.ralbedor.hospital.Activity.Map.FNMap.utils.ViewHelper;
import com.ralbedor.hospital.R;
import com.ralbedor.view.Bean.Map.C_Caches;
import com.ralbedor.view.Bean.Map.C_NavResult;
import com.ralbedor.view.Bean.Map.C_Point;
import com.ralbedor.view.Bean.Map.NavCalc;

import java.io.File;
import java.util.ArrayList;

/**
 * 导航页面的基类：打开院内地图，用NavCalc计算起点（extra "StarNum"/"StarId"）到终点
 * （"EndNum"/"EndId"）的路线，点"开始导航"后按楼层逐段模拟步行
 */
public abstract class BaseActivity extends Activity implements OnFMMapInitListener, View.OnClickListener,
        FMLocationAPI.OnFMLocationListener {
    /** 院内地图的id */
    public static final String MAP_ID = "hospital";

    /**
     * Set in setContentView; the layers and models below exist only after onMapInitSuccess.
     */
    protected FMMap mFMMap;
    protected FMNaviAnalyser mNaviAnalyser = new FMNaviAnalyser();
    protected FMLocationAPI mLocationAPI = new FMLocationAPI();
    protected FMLayer mLocationLayer;
    /**
     * Null when the intent names a point that C_Caches cannot find.
     */
    protected FMModel stCoord;
    protected FMModel endCoord;

    private FMLayer mLineLayer;
    //路线：每层一段
    private ArrayList<FMSegment> mRoute = new ArrayList<>();
    /**
     * Index into mRoute of the segment being walked; -1 before the first segment is chosen.
     */
    private int mWalkIndex = -1;

    /**
     * 打开院内地图：把应用自带的地图数据放到地图SDK的目录后按id打开
     */
    public static FMMapView openMap(Activity activity, OnFMMapInitListener listener) {
        // The layout passed to setContentView must contain R.id.map_view.
        FMMapView mapView = (FMMapView) activity.findViewById(R.id.map_view);
        try {
            // The cached map text is written as UTF-8 to the path the SDK uses for MAP_ID, so
            // openMapById loads that data; a write failure only shows a toast and opening still
            // proceeds.
            File file = new File(FMMapDataManager.getFMMapFilePath(MAP_ID));
            file.getParentFile().mkdirs();
            FMFileUtils.writeFile(file, C_Caches.Load(activity).getBytes("UTF-8"), false);
        } catch (Exception e) {
            Toast.makeText(activity, "地图数据读取失败", Toast.LENGTH_SHORT).show();
        }
        mapView.getFMMap().setOnFMMapInitListener(listener);
        mapView.getFMMap().openMapById(MAP_ID, false);
        return mapView;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Layout inflation must come first because the button and map view are looked up in it;
        // the button stays disabled until a route exists.
        super.setContentView(layoutResID);
        findViewById(R.id.btn_start).setOnClickListener(this);
        setStartAnimationEnable(false);
        mFMMap = openMap(this, this).getFMMap();
    }

    @Override
    public void onMapInitSuccess(String path) {
        mLocationLayer = new FMLayer(mFMMap);
        mLineLayer = new FMLayer(mFMMap);
        // The location layer is added after the line layer.
        mFMMap.addLayer(mLineLayer);
        mFMMap.addLayer(mLocationLayer);
        mLocationAPI.setFMLocationListener(this);
        stCoord = findModel("StarNum", "StarId");
        endCoord = findModel("EndNum", "EndId");
    }

    private FMModel findModel(String floorKey, String idKey) {
        // A missing floor extra defaults to 0; returns null when no cached point matches,
        // otherwise the map model with that point's id.
        C_Point point = C_Caches.FindPoint(getIntent().getIntExtra(floorKey, 0), getIntent().getStringExtra(idKey));
        return point == null ? null : mFMMap.getFMLayerProxy().queryFMModelByFid(point.C_PointID);
    }

    @Override
    public void onMapInitFailure(String path, int errorCode) {
        Toast.makeText(this, "地图加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onUpgrade(FMMapUpgradeInfo upgradeInfo) {
        // Returning false declines the map data upgrade.
        return false;
    }

    /**
     * 计算路线：NavCalc在院内地图缓存上找路，路线上的点换成地图坐标，同层相连的几段合为一段
     */
    protected void analyzeNavigation(FMModel start, FMModel end) {
        // A new list is built so a failed or empty calculation leaves no segments from an earlier
        // route.
        mRoute = new ArrayList<>();
        if (start == null || end == null) {
            ViewHelper.setViewText(this, R.id.txt_info, "请选择起点和终点");
        } else {
            ArrayList<C_NavResult> results = new NavCalc().Calc(C_Caches.FindPoint(start.getGroupId(), start.getFID()),
                    C_Caches.FindPoint(end.getGroupId(), end.getFID()));
            for (C_NavResult result : results) {
                // The first result that cannot be found clears the route and shows its message, so
                // a partly found route is never walked.
                if (!result.CanFind) {
                    ViewHelper.setViewText(this, R.id.txt_info, result.RstInfo);
                    mRoute.clear();
                    break;
                }
                FMSegment last = mRoute.isEmpty() ? null : mRoute.get(mRoute.size() - 1);
                // Consecutive results on the same floor are appended to one segment; a change of
                // floor starts a new segment. A floor visited again later gets a separate segment.
                if (last == null || last.getGroupId() != result.CurFloorNum) {
                    last = new FMSegment(result.CurFloorNum, new ArrayList<FMMapCoord>());
                    mRoute.add(last);
                }
                // NavPaths is a comma-separated list of model ids, each mapped to its model's
                // centre coordinate.
                for (String id : result.NavPaths.split(",")) {
                    FMMapCoord coord = mFMMap.getFMLayerProxy().queryFMModelByFid(id).getCenterMapCoord();
                    ArrayList<FMMapCoord> points = last.getPointList();
                    if (points.isEmpty() || points.get(points.size() - 1) != coord) {
                        points.add(coord);
                    }
                }
            }
        }
        mNaviAnalyser.setNaviResults(mRoute);
        // The start button is enabled only when at least one segment exists.
        setStartAnimationEnable(!mRoute.isEmpty());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_start) {
            startWalkingRouteLine();
        }
    }

    /**
     * 从起点开始走
     */
    public void startWalkingRouteLine() {
        setStartAnimationEnable(false);
        // Resetting to -1 makes setupTargetLine search from the first segment again.
        mWalkIndex = -1;
        setFocusGroupId(mRoute.get(0).getGroupId());
    }

    protected void setFocusGroupId(int groupId) {
        mFMMap.setFocusByGroupId(groupId, null);
        setupTargetLine(groupId);
    }

    /**
     * 画出该楼层要走的下一段路线，并开始走这一段
     */
    protected void setupTargetLine(int groupId) {
        // Searches forward from the current index for the next segment on this floor, so a floor
        // that appears twice is walked in route order.
        for (int i = mWalkIndex + 1; i < mRoute.size(); i++) {
            if (mRoute.get(i).getGroupId() == groupId) {
                mWalkIndex = i;
                break;
            }
        }
        FMSegment segment = mRoute.get(mWalkIndex);
        ArrayList<FMSegment> line = new ArrayList<>();
        // The line marker gets a clone of the segment wrapped in a one-element list; removeAll
        // first clears the line drawn for the previous segment.
        line.add(segment.clone());
        mLineLayer.removeAll();
        mLineLayer.addMarker(new FMLineMarker(line));
        mLocationAPI.startWalk(segment.getPointList(), groupId);
    }

    protected boolean isWalkComplete() {
        // True once the last segment has been chosen.
        return mWalkIndex >= mRoute.size() - 1;
    }

    protected int getWillWalkingGroupId() {
        // Floor of the segment after the current one; call only when isWalkComplete is false.
        return mRoute.get(mWalkIndex + 1).getGroupId();
    }

    protected void setStartAnimationEnable(boolean enable) {
        findViewById(R.id.btn_start).setEnabled(enable);
    }

    /** 楼层控件随当前楼层更新（由子类实现） */
    public void updateLocateGroupView() {
    }

    protected void moveToCenter(FMMapCoord coord) {
        mFMMap.moveToCenter(coord, true);
    }

    protected void animateRotate(float angle) {
        mFMMap.setRotateAngle(angle);
    }
}
