/*
 * Base class for map search pages: calling setContentView opens the same bundled map as
 * BaseActivity. Once the map is ready, it creates a search analyser from the map path and one
 * image-marker layer per floor, keyed by floor id.
 */
package com.ralbedor.hospital.Activity.Map.FNMap;

import android.app.Activity;
import android.util.SparseArray;

import com.fengmap.android.analysis.search.FMSearchAnalyser;
import com.fengmap.android.map.FMMap;
import com.fengmap.android.map.FMMapView;
import com.fengmap.android.map.event.OnFMMapInitListener;
import com.fengmap.android.map.layer.FMLayer;

/**
 * 地图搜索页面的基类：打开院内地图，准备搜索和每层的图片标注图层
 */
public abstract class BaseActivitys extends Activity implements OnFMMapInitListener {
    protected FMMapView mMapView;
    protected FMMap mFMMap;
    protected FMSearchAnalyser mSearchAnalyser;
    //每层的图片标注图层，按楼层id
    protected SparseArray<FMLayer> mImageLayers = new SparseArray<>();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mMapView = BaseActivity.openMap(this, this);
        mFMMap = mMapView.getFMMap();
    }

    @Override
    public void onMapInitSuccess(String path) {
        // Built from the path the SDK reports for the loaded map, so searches run on the same
        // data.
        mSearchAnalyser = new FMSearchAnalyser(path);
        for (int groupId : mFMMap.getMapGroupIds()) {
            FMLayer layer = new FMLayer(mFMMap);
            mFMMap.addLayer(layer);
            mImageLayers.put(groupId, layer);
        }
    }

    protected void clearImageMarker() {
        // Clears the markers on every floor's layer but keeps the layers, so later markers can be
        // added without rebuilding them.
        for (int i = 0; i < mImageLayers.size(); i++) {
            mImageLayers.valueAt(i).removeAll();
        }
    }
}
